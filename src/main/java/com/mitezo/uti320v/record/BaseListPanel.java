/*
 * Abstract widget contract for a record list panel: subclasses receive folder and record lists,
 * toggle selection mode and report selected records, and handle refresh, load-more and stop
 * requests along with clearing and teardown.
 */
package com.mitezo.uti320v.record;

import android.app.Activity;
import android.content.Context;

import com.mitezo.common.widget.BaseWidget;
import com.mitezo.uti320v.bean.RecordBean;
import com.mitezo.uti320v.bean.RecordList;

import java.util.List;

public abstract class BaseListPanel extends BaseWidget{
    public BaseListPanel(Context context) {
        super(context);
    }

    public BaseListPanel(Context context, Activity activity) {
        super(context, activity);
    }

    /**
     * 通知刷新数据
     */
    public abstract void notifyDataChange();

    public abstract void onDestroy() ;

    /**
     * Folders arrive as RecordList items, separate from the RecordBean records given to setData.
     */
    public abstract void setList(List<RecordList> folderList) ;

    public abstract void setData(List<RecordBean> dataList);

    public abstract  boolean isSelectMode() ;

    /**
     * 下拉刷新
     */
    public  abstract  void onRequest_Refresh();
    /**
     * 加载更多
     */
    public  abstract  void onRequest_Next();

    public abstract void setSelectMode(boolean isSelectMode) ;

    public abstract List<RecordBean> getSelectedList() ;

    public abstract void cleanData() ;

    public abstract  void onRequest_Stop() ;
}
