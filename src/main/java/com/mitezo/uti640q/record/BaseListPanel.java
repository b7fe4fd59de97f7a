/*
 * Abstract widget contract for a record list panel. Subclasses report the selected records and
 * whether select mode is on, and accept data as record lists or record beans. They also clear and
 * redraw their content, react to next-page, refresh and stop requests, and release resources in
 * onDestroy. Both constructors only forward to BaseWidget.
 */
package com.mitezo.uti640q.record;

import android.app.Activity;
import android.content.Context;

import com.mitezo.common.widget.BaseWidget;
import com.mitezo.uti640q.bean.RecordBean;
import com.mitezo.uti640q.bean.RecordList;

import java.util.List;

public abstract class BaseListPanel extends BaseWidget {

    public BaseListPanel(Context context) {
        super(context);
    }

    public BaseListPanel(Context context, Activity activity) {
        super(context, activity);
    }

    public abstract List<RecordBean> getSelectedList();

    public abstract void notifyDataChange();

    public abstract boolean isSelectMode();

    public abstract void setSelectMode(boolean isEdit);

    public abstract void setList(List<RecordList> list);

    public abstract void setData(List<RecordBean> list);

    public abstract void cleanData();

    /**
     * Paging hooks: a subclass decides what loading the next page, reloading, and stopping a
     * pending request mean for its list.
     */
    public abstract void onRequest_Next();
    public abstract void onRequest_Refresh();
    public abstract void onRequest_Stop();

    public abstract void onDestroy();
}
