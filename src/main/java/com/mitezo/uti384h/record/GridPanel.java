/*
 * Shows record beans in a three-column grid inside a pull-to-refresh container and passes refresh,
 * next-page and item-click requests to a MyCallback. The grid and the adapter share the list in
 * datas, so appends only need a redraw. Two flags limit repeat requests: isOnBottom sends one
 * load-next per arrival at the last row, and isRequesting blocks new pull-refreshes until
 * onRequest_Stop is called. Selection calls go to the adapter, and most public methods catch and
 * print any exception.
 */
package com.mitezo.uti384h.record;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mitezo.common.util.LayoutUtil;
import com.mitezo.common.util.ToastUtil;
import com.mitezo.uti384h.bean.RecordBean;
import com.mitezo.uti384h.bean.RecordList;

import java.util.ArrayList;
import java.util.List;

public class GridPanel extends BaseListPanel {
    /**
     * The list given to the adapter; addData appends to it in place, while setData replaces the
     * reference, so the list passed to setData must accept addAll.
     */
    List<RecordBean> datas = new ArrayList<>();
    GridView mGridView;
    SwipeRefreshLayout mSwipeRefreshLayout;
    GridAdapter mAdapter;
    /**
     * Latch set on the first scroll event that reaches the last row; cleared by scrolling away,
     * setData or cleanData so the next arrival can request more.
     */
    private boolean isOnBottom;
    MyCallback mMyCallback;
    /**
     * Set when a pull-refresh is passed to the callback and cleared only in onRequest_Stop; while
     * it is true, further pulls only show a toast.
     */
    boolean isRequesting;

    private GridPanel(Context context) {
        super(context);
    }

    /**
     * The adapter gets the same callback as the panel; mGridView must already exist when the
     * superclass constructor returns, or setAdapter fails.
     */
    public GridPanel(Context context, Activity activity, MyCallback myCallback) {
        super(context, activity);
        mMyCallback = myCallback;
        mAdapter = new GridAdapter(mContext, mMyCallback);
        mGridView.setAdapter(mAdapter);
        mAdapter.setDatas(datas);
    }

    public void setSelectMode(boolean is) {
        mAdapter.setSelectMode(is);
    }

    public boolean isSelectMode() {
        return mAdapter.isSelectMode();
    }

    /**
     * Returns null if the adapter throws, so callers must check for null.
     */
    public List<RecordBean> getSelectedList() {
        try {
            return mAdapter.getList_selected();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    public void cleanSelectStatus() {
        try {
            mAdapter.cleanSelectStatus();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setAllSelected() {
        try {
            mAdapter.setAllSelected();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean checkAllSelected() {
        try {
            return mAdapter.checkAllSelected();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    @Override
    public void setList(List<RecordList> list) {

    }

    /**
     * Resetting isOnBottom lets the next arrival at the bottom fire onRequest_Next again for the
     * new list.
     */
    public void setData(List<RecordBean> list) {
        try {
            datas = list;
            isOnBottom = false;
            mAdapter.setDatas(datas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addData(List<RecordBean> list) {
        try {
            // No setDatas here: the append assumes the adapter holds this same list object, so
            // only a redraw is needed.
            datas.addAll(list);
            mAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void cleanData() {
        // Clears the shared list in place, then hands it back and redraws so the grid empties at
        // once.
        datas.clear();
        isOnBottom = false;
        mAdapter.setDatas(datas);
        notifyDataChange();
    }

    @Override
    public void onRequest_Refresh() {

    }

    @Override
    public void onRequest_Next() {

    }

    @Override
    public void onRequest_Stop() {
        try {
            // Stops the spinner and clears isRequesting; if this is never called, every later pull
            // only shows the wait toast.
            mSwipeRefreshLayout.setRefreshing(false);
            isRequesting = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void notifyDataChange() {
        try {
            if (mAdapter != null)
                mAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setMyCallback(MyCallback myCallback) {
        try {
            mMyCallback = myCallback;
            mAdapter.setMyCallback(mMyCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {

    }

    @Override
    protected void updateTheme() {

    }

    @Override
    protected View initView() {
        return initListView();
    }

    /**
     * Both views are created once and reused; removeView detaches the grid from any earlier parent
     * first, because Android throws when a view that already has a parent is added.
     */
    private View initListView() {
        initSwipeRefreshLayout();
        if (mGridView == null) {
            mGridView = new GridView(mContext);
            mGridView.setNumColumns(3);
            mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    if (scrollState == SCROLL_STATE_IDLE) {
                        if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                            Log.e("onScrollStateChanged", ">>>>>>>>>onScrollStateChanged>>>>>>>>>>>0");
                        }

                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem,
                                     int visibleItemCount, int totalItemCount) {
                    // An empty or null list returns early, so an empty grid never asks for a next
                    // page.
                    if (datas == null || datas.size() == 0) {
                        Log.e("ListView", ">>>>>datas.size()>>>>>>>>>null>>>>>>>>>");
                        return;
                    }
                    // Bottom test example: firstVisibleItem 6, visibleItemCount 6, totalItemCount
                    // 12 gives 6 + 6 == 12, so the last row is on screen.
                    if ((firstVisibleItem + visibleItemCount) == totalItemCount) {// 滚动到底部只执行一次
                        if (!isOnBottom) {
                            Log.d("ListView", "##### 滚动到底部 ######");
                            isOnBottom = true;
                            if (mMyCallback != null)
                                mMyCallback.onRequest_Next();
                        }
                    } else if (firstVisibleItem == 0) { // 滚动到顶部
                        // Any scroll position away from the bottom clears the latch.
                        isOnBottom = false;
                        Log.d("ListView", "##### 滚动到顶部 #####");
                    } else {
                        isOnBottom = false;
                        Log.d("ListView", "##### out of 底部 ######");
                    }
                }
            });

        }
        LayoutUtil.removeView(mGridView);
        mSwipeRefreshLayout.addView(mGridView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return mSwipeRefreshLayout;
    }

    private void initSwipeRefreshLayout() {
        if (mSwipeRefreshLayout == null) {
            mSwipeRefreshLayout = new SwipeRefreshLayout(mContext);

            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                /**
                 * 下拉刷新
                 */
                @Override
                public void onRefresh() {
                    // With no callback, a pull does nothing and isRequesting stays false.
                    if (mMyCallback != null) {
                        if (!isRequesting) {
                            isRequesting = true;
                            mMyCallback.onRequest_Refresh();
                        } else {
                            ToastUtil.showShortMsg(mContext, "wait loading");
                        }
                    }
                }
            });
        }

    }


    /**
     * Implemented by the host: refresh comes from a pull, next from reaching the bottom, and item
     * clicks are passed to the adapter.
     */
    public interface MyCallback {
        void onRequest_Refresh();

        void onRequest_Next();
        void onItemClick(RecordBean bean);
    }

}
