/*
 * Hosts a three-column GridView inside a SwipeRefreshLayout and drives it through a GridAdapter,
 * passing selection calls straight to the adapter. A pull to refresh calls
 * MyCallback.onRequest_Refresh, guarded by isRequesting until onRequest_Stop clears it. Reaching
 * the bottom of the grid calls MyCallback.onRequest_Next once per arrival. The panel and the
 * adapter share one data list, which setData replaces and cleanData empties. The callback is held
 * both here, for the scroll and refresh listeners, and in the adapter, for item taps.
 */
package com.mitezo.uti384g.record;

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
import com.mitezo.uti384g.bean.RecordBean;
import com.mitezo.uti384g.bean.RecordList;

import java.util.ArrayList;
import java.util.List;

public class GridPanel extends BaseListPanel {
    /**
     * Starts empty and is the same list object the adapter binds; setData swaps in the caller's
     * list.
     */
    List<RecordBean> datas = new ArrayList<>();
    GridAdapter mAdapter;
    MyCallback mMyCallback;
    GridView mGridView;
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Set when a refresh request starts and cleared only by onRequest_Stop.
     */
    boolean isRequesting;//是否正在刷新中：用于控制显示ui等提示
    private boolean noMoreData;//是否没有更多数据了
    private boolean isOnBottom;

    private GridPanel(Context context) {
        super(context);
    }

    public GridPanel(Context context, Activity activity, MyCallback callback) {
        super(context, activity);
        this.mMyCallback = callback;
        // The adapter keeps the callback passed here; setMyCallback passes a later one on to it.
        mAdapter = new GridAdapter(mContext, mMyCallback);
        // mGridView is assigned only in initListView, so that method must already have run when
        // this line is reached.
        mGridView.setAdapter(mAdapter);

        // Starts the adapter on the panel's own empty list so getCount has a list to measure.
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
    public List<RecordBean> getSelectedList() {
        // Returns the adapter's live selection list, or null if the adapter call throws, so
        // callers must handle null.
        List<RecordBean> selectedList = null;
        try {
            selectedList = mAdapter.getList_selected();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return selectedList;
    }

    //清除选中列表
    public void cleanSelectStatus() {
        try {
            mAdapter.cleanSelectStatus();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //全选
    public void setAllSelected() {
        try {
            mAdapter.setAllSelected();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean checkAllSelected() {
        boolean allSelected = false;
        try {
            allSelected = mAdapter.checkAllSelected();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return allSelected;
    }

    /**
     * 设置数据
     */
    @Override
    public void setData(List<RecordBean> datas) {
        // Both the panel and the adapter now hold the caller's list, so a later cleanData empties
        // that list too. The grid keeps its current scroll position.
        this.datas = datas;
        isOnBottom = false;
        // Going through the adapter's setDatas also clears the selection.
        mAdapter.setDatas(datas);
    }

    /**
     * 清除数据
     */
    @Override
    public void cleanData() {
        // Empties the list in place, which is the list the adapter holds and, after setData, the
        // caller's list; the adapter then drops its selection and redraws.
        datas.clear();
        isOnBottom = false;
        mAdapter.setDatas(datas);
        notifyDataChange();
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onRequest_Stop() {
        // Stops the spinner and clears isRequesting; this is the only place it is cleared, so the
        // next pull can start a new request.
        mSwipeRefreshLayout.setRefreshing(false);
        isRequesting = false;
    }

    //通知数据更新
    @Override
    public void notifyDataChange() {
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();
    }

    public void setMyCallback(MyCallback mMyCallback) {
        this.mMyCallback = mMyCallback;
        // Both places need the new callback: the panel field serves the scroll and refresh
        // listeners, the adapter field serves item taps.
        mAdapter.mMyCallback = mMyCallback;
    }

    /**
     * These overrides are left empty; paging and refreshing go out through MyCallback instead.
     */
    @Override
    public void setList(List<RecordList> list) {
    }

    @Override
    protected void updateTheme() {

    }

    @Override
    public void onRequest_Next() {

    }

    @Override
    public void onRequest_Refresh() {

    }

    /**
     * onItemClick is called from adapter taps, onRequest_Next from reaching the bottom of the
     * grid, and onRequest_Refresh from a pull to refresh.
     */
    public interface MyCallback {
        void onItemClick(RecordBean item);

        void onRequest_Next();

        void onRequest_Refresh();
    }

    @Override
    protected View initView() {
        return initListView();
    }

    private View initListView() {
        initSwipeRefreshLayout();
        // The grid and its scroll listener are built once; later calls reuse them and only re-add
        // the grid to the refresh layout.
        if (mGridView == null) {
            mGridView = new GridView(mContext);
            mGridView.setNumColumns(3);

            //设置滚动监听
            mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
                // Only logs when scrolling stops on the last item; loading more is triggered from
                // onScroll instead.
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    //当不滚动时
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                        //判断是否滚动到底部
                        if (view.getLastVisiblePosition() == view.getCount() - 1) {
                            Log.e("onScrollStateChanged", ">>>>>>>>>onScrollStateChanged>>>>>>>>>>>0");
                        }
                    }
                }

                /**
                 * firstVisibleItem:当前显示窗口第一个子项的索引值（索引值从0开始）
                 * visibleItemCount:当前显示窗口中子项的数量
                 * totalItemCount:适配器所有的子项数量
                 */
                @Override
                public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // An empty list skips the bottom check, so an empty grid never asks for more
                    // data.
                    if (datas == null || datas.size() == 0) {
                        Log.e("ListView", ">>>>>datas.size()>>>>>>>>>null>>>>>>>>>");
                        return;
                    }

                    // Example: firstVisibleItem 9 with 6 visible out of 15 gives 15, so the last
                    // item is on screen. A list short enough to fit whole gives lastOne equal to
                    // totalItemCount at position 0 and still counts as the bottom, because this
                    // branch is tested before the top branch.
                    int lastOne = firstVisibleItem + visibleItemCount;
                    if (lastOne == totalItemCount) {//当前真正显示到最后一项
                        // isOnBottom makes onRequest_Next fire once per arrival at the bottom. It
                        // is reset anywhere away from the bottom, and when data is set or cleared.
                        if (!isOnBottom) {
                            //第一次到达底部
                            Log.d("ListView", "##### 滚动到底部 ######");
                            isOnBottom = true;
                            if (mMyCallback != null)
                                mMyCallback.onRequest_Next();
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
        // Android's addView throws when the child already has a parent, and the grid is reused
        // across calls, so it goes through LayoutUtil.removeView first.
        LayoutUtil.removeView(mGridView);

        mSwipeRefreshLayout.addView(mGridView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return mSwipeRefreshLayout;
    }

    private void initSwipeRefreshLayout() {
        // Created once; the refresh listener reads mMyCallback at refresh time, so a callback set
        // later through setMyCallback is used.
        if (mSwipeRefreshLayout == null) {
            mSwipeRefreshLayout = new SwipeRefreshLayout(mContext);
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    if (mMyCallback != null) {
                        // A second pull while a request is pending only shows a toast;
                        // isRequesting stays true until onRequest_Stop.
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
}
