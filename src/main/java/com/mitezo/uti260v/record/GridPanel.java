/*
 * Shows RecordBean items in a three-column GridView inside a SwipeRefreshLayout and turns user
 * gestures into MyCallback requests. A pull-down calls onRequest_Refresh, and isRequesting blocks
 * further pulls until the owner calls onRequest_Stop. Scrolling until the last cell is visible
 * calls onRequest_Next once, and isOnBottom blocks repeats. The owner feeds results back through
 * setData, addData or cleanData, which all work on the one datas list. Selection state lives in
 * GridAdapter; the panel only forwards select calls to it and returns a default when they throw.
 */
package com.mitezo.uti260v.record;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mitezo.common.util.LayoutUtil;
import com.mitezo.common.util.ToastUtil;
import com.mitezo.uti260v.bean.RecordBean;
import com.mitezo.uti260v.bean.RecordList;

import java.util.ArrayList;
import java.util.List;

public class GridPanel extends BaseListPanel {

    /**
     * Holds the list given to the adapter; setData swaps in the caller's list, and addData and
     * cleanData then change that list in place.
     */
    List<RecordBean> datas = new ArrayList<>();
    GridView mGridView;
    GridAdapter mAdapter;
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * True from a pull-to-refresh until onRequest_Stop runs; it does not block next-page requests.
     */
    boolean isRequesting;
    /**
     * Set when onScroll fires a next-page request, so the request fires once per arrival at the
     * bottom; scrolling away, setData or cleanData clears it.
     */
    private boolean isOnBottom;
    //请求数据条件,
    private boolean noMoreData;
    MyCallback mMyCallback;

    private GridPanel(Context context) {
        super(context);
    }

    /**
     * mGridView must already be non-null when the super constructor returns, because setAdapter is
     * called on it here; the adapter starts bound to the empty datas list.
     */
    public GridPanel(Context context, Activity activity, MyCallback callback) {
        super(context, activity);
        this.mMyCallback = callback;
        mAdapter = new GridAdapter(mContext, mMyCallback);
        mGridView.setAdapter(mAdapter);
        mAdapter.setDatas(datas);
    }

    @Override
    public void setSelectMode(boolean selectMode) {
        mAdapter.setSelectMode(selectMode);
    }

    @Override
    public boolean isSelectMode() {
        return mAdapter.isSelectMode();
    }

    @Override
    protected void updateTheme() {

    }

    /**
     * Returns null, not an empty list, when the adapter call throws.
     */
    @Override
    public List<RecordBean> getSelectedList() {
        try {
            return mAdapter.getList_selected();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    @Override
    protected View initView() {
        //////////swiperefreshlayout 设置为listview的父视图
        return initListView();
    }


    /**
     * Keeps a reference to the caller's list, so later addData and cleanData calls change that
     * same list; clearing isOnBottom lets a new next-page request fire.
     */
    @Override
    public void setData(List<RecordBean> datas) {
        try {
            this.datas = datas;
            isOnBottom = false;
            mAdapter.setDatas(datas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null list throws inside addAll, the exception is only printed, and nothing is appended.
     */
    public void addData(List<RecordBean> list) {
        try {
            datas.addAll(list);
            mAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties the current list in place, which also empties any list the caller passed to setData,
     * then rebinds and redraws.
     */
    @Override
    public void cleanData() {
        datas.clear();
        isOnBottom = false;
        mAdapter.setDatas(datas);
        notifyDataChange();
    }

    @Override
    public void setList(List<RecordList> list) {

    }


    /**
     * Until this runs after a refresh, every further pull only shows the wait toast.
     */
    @Override
    public void onRequest_Stop() {
        try {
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

    /**
     * Returns false when the adapter throws.
     */
    public boolean checkAllSelected() {
        try {
            return mAdapter.checkAllSelected();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Both the scroll and refresh listeners read mMyCallback when they fire, so the new callback
     * takes effect for them at once as well as in the adapter.
     */
    public void setMyCallback(MyCallback callback) {
        try {
            this.mMyCallback = callback;
            mAdapter.setMyCallback(mMyCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Creates the grid and its listeners only on the first call; later calls reuse them and only
     * reattach the grid to the refresh layout, which is what initView returns.
     */
    private View initListView() {
        //////////swiperefreshlayout 设置为listview的父视图
        initSwipeRefreshLayout();

        if (mGridView == null) {
            mGridView = new GridView(mContext);
            mGridView.setNumColumns(3);
            mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {

                //滚动状态改变时调用
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    // Only logs; the next-page request is made in onScroll instead.
                    if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {//到达底部
                        Log.e("onScrollStateChanged", ">>>>>>>>>onScrollStateChanged>>>>>>>>>>>" + scrollState);
                    }
                }

                //正在滚动时调用
                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    //当一页显示完全，就开始请求拉下一页的数据
                    if (datas == null || datas.size() == 0) {
                        Log.e("ListView", ">>>>>datas.size()>>>>>>>>>null>>>>>>>>>");
                        return;
                    }
                    // Example: with 30 items, firstVisibleItem 24 and visibleItemCount 6 give 30
                    // == totalItemCount, so the last cell is on screen; the request fires once,
                    // and later scroll events at the bottom just return until isOnBottom is
                    // cleared.
                    if (firstVisibleItem + visibleItemCount == totalItemCount) {
                        //滚动到底部
                        if (!isOnBottom) {
                            Log.d("ListView", "##### 滚动到底部 ######");
                            isOnBottom = true;
                            if (mMyCallback != null) {
                                mMyCallback.onRequest_Next();
                            }
                        }
                        return;
                    }

                    // Reaching the top or the middle region re-arms the bottom request.
                    if (firstVisibleItem == 0) {
                        //滚动到顶部
                        isOnBottom = false;
                        Log.d("ListView", "##### 滚动到顶部 #####");
                        return;
                    }

                    //中间区域
                    isOnBottom = false;
                    Log.d("ListView", "##### out of 底部 ######");
                }
            });

        }
        // addView throws if the grid still has a parent, so the grid is detached from any earlier
        // parent first; -1, -1 are MATCH_PARENT for width and height.
        LayoutUtil.removeView(mGridView);
        mSwipeRefreshLayout.addView(mGridView, -1, -1);

        return mSwipeRefreshLayout;
    }


    private void initSwipeRefreshLayout() {
        // Created only once; the listener reads mMyCallback when a pull happens, not when it is
        // built.
        if (mSwipeRefreshLayout == null) {
            mSwipeRefreshLayout = new SwipeRefreshLayout(mContext);
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    if (mMyCallback != null) {
                        // With no callback set, a pull does nothing, and isRequesting stays false.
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
     * These panel-level request hooks are empty; requests go out through MyCallback.
     */
    @Override
    public void onRequest_Next() {

    }

    @Override
    public void onRequest_Refresh() {

    }

    //管理每个项Item点击事件的接口
    public interface MyCallback {

        void onItemClick(RecordBean bean);

        void onRequest_Next();

        void onRequest_Refresh();
    }

    @Override
    public void onDestroy() {

    }
}
