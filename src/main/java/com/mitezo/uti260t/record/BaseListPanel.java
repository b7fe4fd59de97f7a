/*
 * Abstract widget contract for panels that show record data. Subclasses take RecordBean items
 * through setData or RecordList groups through setList, and handle clearing and teardown. They
 * also react to next, refresh and stop requests, and track a select mode along with its selected
 * records.
 */
package com.mitezo.uti260t.record;

import android.app.Activity;
import android.content.Context;

import com.mitezo.common.widget.BaseWidget;
import com.mitezo.uti260t.bean.RecordBean;
import com.mitezo.uti260t.bean.RecordList;

import java.util.List;

public abstract class BaseListPanel extends BaseWidget {

    public BaseListPanel(Context context) {
        super(context);
    }

    /**
     * Passes the hosting Activity on to BaseWidget along with the context.
     */
    public BaseListPanel(Context context, Activity activity) {
        super(context, activity);
    }

    public abstract void notifyDataChange();

    public abstract void setData(List<RecordBean> mData);

    public abstract void cleanData();

    public abstract void onDestroy();

    public abstract void onRequest_Next();

    public abstract void onRequest_Refresh();

    public abstract void onRequest_Stop();

    public abstract boolean isSelectMode();

    public abstract void setSelectMode( boolean selectMode);

    public abstract List<RecordBean> getSelectedList();

    public abstract void setList(List<RecordList> list);
}
