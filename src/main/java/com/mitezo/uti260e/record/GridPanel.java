/*
 * Shows a list of RecordBean items in a three-column GridView inside a SwipeRefreshLayout, and
 * passes user actions on to a MyCallback. A pull-down gesture calls onRequest_Refresh once, and it
 * is not sent again until onRequest_Stop clears the isRequesting guard. Reaching the end of the
 * grid calls onRequest_Next once per arrival, through the isOnBottom latch. Selection state is
 * kept by GridAdapter, and the panel only delegates to it. setData, addData and cleanData change
 * the panel's datas list and then hand it to the adapter or ask the adapter to redraw.
 */
package com.mitezo.uti260e.record;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mitezo.common.util.LayoutUtil;
import com.mitezo.common.util.ToastUtil;
import com.mitezo.uti260e.bean.RecordBean;
import com.mitezo.uti260e.bean.RecordList;

import java.util.ArrayList;
import java.util.List;

public class GridPanel extends BaseListPanel {
    /**
     * Created lazily by initListView and reused on later calls. The constructor reads it, so it
     * must already exist when the adapter is attached.
     */
    GridView mGridView;

    List<RecordBean> datas = new ArrayList<>();
    GridAdapter mAdapter;
    MyCallback mMyCallback;
    /** 使用刷新控件 */
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Guard for pull-to-refresh. It is set when onRequest_Refresh is sent and cleared only by
     * onRequest_Stop, so the caller must call onRequest_Stop after each refresh or later pulls
     * only show a toast.
     */
    boolean isRequesting;

    private GridPanel(Context mContext) {
        super(mContext);
    }

    public GridPanel(Context mContext, Activity act, MyCallback callback) {
        super(mContext, act);

        this.mMyCallback = callback;
        mAdapter = new GridAdapter(this.mContext, callback);
        mGridView.setAdapter(mAdapter);
        mAdapter.setDatas(datas);
    }

    public interface MyCallback {
        void onRequest_Refresh();

        void onRequest_Next();

        void onItemClick(RecordBean involveData);
    }

    @Override
    public void setSelectMode(boolean selectmode) {
        mAdapter.setSelectMode(selectmode);
    }

    @Override
    public boolean isSelectMode() {
        return mAdapter.isSelectMode();
    }

    @Override
    public List<RecordBean> getSelectedList() {
        // Stays null, and is returned as null, if the adapter throws, so callers must handle null.
        List<RecordBean> list = null;
        try {
            list = mAdapter.getList_selected();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    @Override
    public void setData(List<RecordBean> data) {
        try {
            // Stores the caller's list object itself, so later addData and cleanData calls change
            // that same list.
            this.datas = data;
            // Re-arms the bottom latch, so new data that still ends at the bottom can request the
            // next page again.
            isOnBottom = false;
            mAdapter.setDatas(datas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setList(List<RecordList> data) {

    }

    public void addData(List<RecordBean> data) {
        try {
            // Appends in place. With null data, addAll throws a NullPointerException, which is
            // caught and printed, and nothing changes.
            this.datas.addAll(data);
            mAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void cleanData() {
        // Clears the list in place rather than replacing it, so any holder of the same list also
        // sees it empty.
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
            // Stops the spinner and releases the isRequesting guard that onRefresh set.
            mSwipeRefreshLayout.setRefreshing(false);
            isRequesting = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void notifyDataChange() {
        try {
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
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
            // Falls back to false on any exception from the adapter.
            return mAdapter.checkAllSelected();
        } catch (Exception e) {
            e.printStackTrace();

        }
        return false;
    }

    public void setMyCallback(MyCallback mMyCallback) {
        try {
            // Updates both the panel's copy, which the scroll and refresh listeners use, and the
            // adapter's copy, so the two always hold the same callback.
            this.mMyCallback = mMyCallback;
            mAdapter.setMyCallback(mMyCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected View initView() {

        return initListView();
    }

    private boolean noMoreData;

    private View initListView() {
        // The refresh layout must exist first, because the grid is added into it below.
        initSwipeRefreshLayout();
        if (mGridView == null) {
            mGridView = new GridView(mContext);
            mGridView.setNumColumns(3);
            mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                    if (scrollState == SCROLL_STATE_IDLE) {
                        // True when the last item is on screen. For example, with 10 items the
                        // last visible position is 9.
                        if (absListView.getLastVisiblePosition() == absListView.getCount() - 1) {
                            // 到底部了
                            Log.e("onScrollStateChanged",">>>>>>>>>onScrollStateChanged>>>>>>>>>>>0");
                            if (mMyCallback != null) {
                            }
                        }
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // With no data, nothing is requested and isOnBottom keeps its current value.
                    if (datas == null || datas.size() == 0) {
                        Log.e("ListView", ">>>>>datas.size()>>>>>>>>>null>>>>>>>>>");
                    }else if (firstVisibleItem + visibleItemCount == totalItemCount) {
                        // This latch fires onRequest_Next only once per arrival at the bottom. It
                        // is reset by scrolling away from the bottom, or by clearing or setting
                        // data. A list that fits on one screen counts as bottom, not top.
                        if (!isOnBottom) {
                            // For example, firstVisibleItem 6, visibleItemCount 9 and
                            // totalItemCount 15 give 6 + 9 = 15, so this branch is taken.
                            Log.d("ListView", "##### 滚动到底部 ######");
                            isOnBottom = true;
                            if (mMyCallback != null) {
                                // 请求更多数据
                                mMyCallback.onRequest_Next();
                            }
                        }

                    } else if (firstVisibleItem == 0) {
                        isOnBottom = false;
                        Log.d("ListView", "##### 滚动到顶部 #####");
                    } else {
                        isOnBottom = false;
                        Log.d("ListView", "##### out of 底部 ######");
                    }
                }
            });
        }

        // mGridView is reused across calls, and Android's addView throws when a view already has a
        // parent, so it is detached from any earlier parent first.
        LayoutUtil.removeView(mGridView);
        mSwipeRefreshLayout.addView(mGridView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        // The refresh layout, not the grid, is the root view of the panel.
        return mSwipeRefreshLayout;
    }

    private boolean isOnBottom;

    @Override
    protected void updateTheme() {
    }

    private void initSwipeRefreshLayout() {
        if (mSwipeRefreshLayout == null) {
            mSwipeRefreshLayout = new SwipeRefreshLayout(mContext);

            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

                @Override
                public void onRefresh() {
                    // Without a callback, a pull does nothing and the guard stays clear.
                    if (mMyCallback != null) {
                        if (!isRequesting) {
                            isRequesting = true;
                            // 请求更新数据
                            mMyCallback.onRequest_Refresh();
                        } else {
                            // A further pull while a refresh is still pending only shows this
                            // toast.
                            ToastUtil.showShortMsg(mContext,"wait loading");
                        }
                    }


                }
            });
        }
    }

    @Override
    public void onDestroy() {

    }

}
