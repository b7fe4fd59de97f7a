/*
 * Declares the abstract contract for a record list widget built on BaseWidget. Subclasses accept
 * RecordBean or RecordList data, are told of changes through notifyDataChange, track a select mode
 * and return the selected records, and handle next, stop and refresh requests. They also provide
 * cleanup through cleanData and onDestroy.
 */
package com.mitezo.uti260v.record;

import android.app.Activity;
import android.content.Context;

import com.mitezo.common.widget.BaseWidget;
import com.mitezo.uti260v.bean.RecordBean;
import com.mitezo.uti260v.bean.RecordList;

import java.util.List;

public abstract class BaseListPanel extends BaseWidget {

    public BaseListPanel(Context context) {
        super(context);
    }

    public BaseListPanel(Context context, Activity activity) {
        super(context, activity);
    }

    public abstract void setData(List<RecordBean> list);

    public abstract void setList(List<RecordList> list);

    public abstract void notifyDataChange();

    public abstract void setSelectMode(boolean b);

    public abstract boolean isSelectMode();

    public abstract List<RecordBean> getSelectedList();

    public abstract void onRequest_Next();

    public abstract void onRequest_Stop();

    public abstract void onRequest_Refresh();

    public abstract void onDestroy();

    public abstract void cleanData();
}
