/*
 * Abstract widget contract for a record list panel. Subclasses take records (`setData`) or record
 * lists (`setList`), answer paging requests (next, refresh, stop) and clear or refresh their
 * contents. They also run a selection mode and report the records selected in it. The class holds
 * no state of its own; callers drive it only through these methods.
 */
package com.mitezo.uti320e.record;

import android.app.Activity;
import android.content.Context;

import com.mitezo.common.widget.BaseWidget;
import com.mitezo.uti320e.bean.RecordBean;
import com.mitezo.uti320e.bean.RecordList;

import java.util.List;

public abstract class BaseListPanel extends BaseWidget {


    public BaseListPanel(Context mContext) {
        super(mContext);
    }

    public BaseListPanel(Context mContext, Activity mActivity) {
        super(mContext, mActivity);
    }

    public abstract void setData(List<RecordBean> mData);

    public abstract void onRequest_Next();

    public abstract void onRequest_Refresh();

    public abstract void onRequest_Stop();

    public abstract void onDestroy();


    public abstract List<RecordBean> getSelectedList();

    public abstract boolean isSelectMode();

    public abstract void setSelectMode(boolean isSelectMode);

    public abstract void setList(List<RecordList> mList);

    public abstract void cleanData();

    public abstract void notifyDataChange();

}
