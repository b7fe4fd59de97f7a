/*
 * Declares what a record list widget must provide: taking records and folder lists, next-page and
 * refresh requests, stopping the refresh animation, clearing and redrawing its content, and
 * multi-select state with access to the selection. Concrete panels supply all of this behaviour,
 * and this base only forwards its constructors to BaseWidget.
 */
package com.mitezo.uti260bj.record;

import android.app.Activity;
import android.content.Context;

import com.mitezo.common.widget.BaseWidget;
import com.mitezo.uti260bj.bean.RecordBean;
import com.mitezo.uti260bj.bean.RecordList;

import java.util.List;

/**
 * 记录列表的基础模板
 */
public abstract class BaseListPanel extends BaseWidget {

    public BaseListPanel(Context mContext) {
        super(mContext);
    }

    /**
     * This variant also passes the hosting Activity to BaseWidget, for panels that need it.
     */
    public BaseListPanel(Context mContext, Activity activity) {
        super(mContext, activity);
    }

    /**
     * 设置数据
     */
    public abstract void setData(List<RecordBean> list);

    /**
     * 在往下滚动到底部，请求下一页数据
     */
    public abstract void onRequest_Next();

    /**
     * 在下拉刷新时，请求最新的数据
     */
    public abstract void onRequest_Refresh();

    /**
     * 停止刷新动画
     */
    public abstract void onRequest_Stop();

    /**
     * 该界面销毁
     */
    public abstract void onDestroy();

    /**
     * 设置文件夹列表
     */
    public abstract void setList(List<RecordList> list);

    /**
     * 刷新界面的所有文件
     */
    public abstract void notifyDataChange();

    /**
     * 清空当前显示的所有数据
     */
    public abstract void cleanData();

    /**
     * 设置是否为 多选模式
     */
    public abstract void setSelectMode(boolean enable);

    /**
     * 是否为 多选模式
     */
    public abstract boolean isSelectMode();

    /**
     * 获取当前选中的列表。
     */
    public abstract List<RecordBean> getSelectedList();

}
