/*
 * Sets the contract for a record list widget: it takes record or record-list data, has a selection
 * mode that returns the chosen records, handles refresh, next and stop requests, and supports
 * clearing and teardown. Subclasses supply all behaviour; this class only passes its constructors
 * on to the base widget.
 */
package com.mitezo.uti384h.record;

import android.app.Activity;
import android.content.Context;

import com.mitezo.common.widget.BaseWidget;
import com.mitezo.uti384h.bean.RecordBean;
import com.mitezo.uti384h.bean.RecordList;

import java.util.List;

public abstract class BaseListPanel extends BaseWidget {

    public BaseListPanel(Context context) {
        super(context);
    }

    public BaseListPanel(Context context, Activity activity) {
        super(context, activity);
    }

    public abstract void setData(List<RecordBean> data);

    public abstract void setList(List<RecordList> data);

    public abstract void notifyDataChange();

    public abstract void setSelectMode(boolean isSelect);

    public abstract boolean isSelectMode();

    public abstract List<RecordBean> getSelectedList();

    public abstract void onRequest_Refresh();
    public abstract void onRequest_Next();
    public abstract void onRequest_Stop();

    public abstract void cleanData();

    public abstract void onDestroy();


}
