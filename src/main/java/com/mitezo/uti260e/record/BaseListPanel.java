/*
 * Defines the abstract contract for a record list panel built on BaseWidget. Subclasses take
 * either grouped RecordList entries or flat RecordBean lists, and handle stop, refresh and next
 * requests. They also clear and redraw their data and run a select mode whose chosen records come
 * back from getSelectedList. Only the two constructors carry code, and both pass straight through
 * to BaseWidget.
 */
package com.mitezo.uti260e.record;

import android.app.Activity;
import android.content.Context;

import com.mitezo.common.widget.BaseWidget;
import com.mitezo.uti260e.bean.RecordBean;
import com.mitezo.uti260e.bean.RecordList;

import java.util.List;

public abstract class BaseListPanel extends BaseWidget {

    public BaseListPanel(Context context) {
        super(context);

    }


    public BaseListPanel(Context context, Activity activity) {
        super(context, activity);

    }

    public abstract void setList(List<RecordList> mListRecord);

    public abstract void setData(List<RecordBean> mListRecord);

    public abstract void onRequest_Stop();

    public abstract void onRequest_Refresh();

    public abstract void onRequest_Next();

    public abstract void cleanData();

    public abstract boolean isSelectMode();

    public abstract void setSelectMode(boolean mode);

    public abstract List<RecordBean> getSelectedList();

    public abstract void onDestroy();

    public abstract void notifyDataChange();
}
