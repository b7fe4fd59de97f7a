/*
 * Hosts a three-column grid inside a pull-to-refresh layout and relays the adapter's selection
 * calls. A pull calls MyCallback.onRequest_Refresh only while no request is running, and
 * isRequesting stays set until onRequest_Stop is called. Scrolling until the last item is visible
 * calls onRequest_Next once per arrival, tracked by isOnBottom. That flag is reset when the list
 * moves away from the end or new data is set. The data list is held by reference and passed
 * straight to GridAdapter.
 */
package com.mitezo.thermal_link.folder;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mitezo.common.bean.folder.FolderBean;
import com.mitezo.common.util.LayoutUtil;
import com.mitezo.common.util.ToastUtil;
import com.mitezo.common.widget.BaseWidget;
import com.mitezo.uti260e.bean.RecordList;

import java.util.ArrayList;
import java.util.List;

public class GridPanel extends BaseWidget {

    /**
     * Starts as an empty list that the constructor hands to the adapter. setData replaces it with
     * the caller's list rather than copying it.
     */
    List<FolderBean> datas = new ArrayList<>();
    GridAdapter mAdapter;
    SwipeRefreshLayout mSwipeRefreshLayout;
    GridView mGridView;
    /**
     * Set when a pull starts a refresh and cleared only by onRequest_Stop. While it is set,
     * further pulls show a toast instead of requesting.
     */
    boolean isRequesting;
    MyCallback mMyCallback;


    private GridPanel(Context mContext) {
        super(mContext);
    }

    public void setSelectMode(boolean selectMode) {
        mAdapter.setSelectMode(selectMode);
    }

    public boolean isSelectMode() {
        return mAdapter.isSelectMode();
    }

    public List<FolderBean> getSelectedList() {
        try {
            return mAdapter.getList_selected();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * mGridView must already exist when setAdapter runs, because nothing in this constructor
     * creates it. The adapter gets the same callback as this panel, and setDatas with the empty
     * list gives the grid its initial state.
     */
    public GridPanel(Context mContext, Activity activity, MyCallback myCallback) {
        super(mContext, activity);
        this.mMyCallback = myCallback;
        mAdapter = new GridAdapter(mContext, myCallback);
        mGridView.setAdapter(mAdapter);
        mAdapter.setDatas(datas);
    }


    /**
     * Resets isOnBottom so that reaching the end of the new list fires onRequest_Next again.
     * Through setDatas, the adapter also clears its selection.
     */
    public void setData(List<FolderBean> data) {
        try {
            datas = data;
            isOnBottom = false;
            mAdapter.setDatas(datas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Appends into the current list, which after setData is the caller's own list. The current
     * selection is kept.
     */
    public void addData(List<FolderBean> data) {
        try {
            datas.addAll(data);
            mAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties the list in place, so a list passed earlier through setData is emptied for its owner
     * too.
     */
    public void cleanData() {
        datas.clear();
        isOnBottom = false;
        mAdapter.setDatas(datas);
        notifyDataChange();
    }

    public void onRequest_Refresh() {
    }

    public void onRequest_Next() {
    }

    public void setList(List<RecordList> list) {

    }

    public void onDestroy() {

    }

    /**
     * Stops the spinner and allows the next pull. Folder_Local calls this after every load,
     * including failed ones.
     */
    public void onRequest_Stop() {
        try {
            mSwipeRefreshLayout.setRefreshing(false);
            isRequesting = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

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
            return mAdapter.checkAllSelected();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Updates both this panel and the adapter, so pull, scroll and tap events all reach the same
     * listener.
     */
    public void setMyCallback(MyCallback callback) {
        try {
            this.mMyCallback = callback;
            mAdapter.setMyCallback(callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected View initView() {
        return initListView();
    }


    private View initListView() {
        initSwipeRefreshLayout();
        // The grid and its scroll listener are built once; later calls only re-attach the existing
        // grid to the layout.
        if (mGridView == null) {
            mGridView = new GridView(mContext);
            mGridView.setNumColumns(3);
            mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    if (scrollState == SCROLL_STATE_IDLE) {
                        if (view.getLastVisiblePosition() == view.getCount() - 1) {
                            Log.e("onScrollStateChanged", ">>>>>>>>>onScrollStateChanged>>>>>>>>>>>" + scrollState);
                        }
                    }
                }

                @Override
                public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // With no items, neither bottom nor top handling runs and isOnBottom is left
                    // as it was.
                    if (datas == null || datas.size() == 0) {
                        Log.e("ListView", ">>>>>datas.size()>>>>>>>>>null>>>>>>>>>");
                        return;
                    }

                    // The last item is visible when the first visible position plus the visible
                    // count equals the total. With 30 items, first 24 and 6 visible give 30, so
                    // onRequest_Next fires once. Further scroll events at the bottom are ignored
                    // until isOnBottom is reset.
                    if (firstVisibleItem + visibleItemCount == totalItemCount) { // 滚动到底部
                        if (!isOnBottom) {
                            Log.d("ListView", "##### 滚动到底部 ######");
                            isOnBottom = true;
                            if (mMyCallback != null) {
                                mMyCallback.onRequest_Next();
                            }
                        }
                    } else {
                        // Any position away from the bottom, including the top, resets the flag.
                        if (firstVisibleItem == 0) // 滚动到顶部
                        {
                            isOnBottom = false;
                            Log.d("ListView", "##### 滚动到顶部 #####");
                            return;
                        } else {
                            isOnBottom = false;
                            Log.d("ListView", "##### out of 底部 ######");
                        }
                    }
                }
            });
        }
        // addView throws if the grid still has a parent, so it is detached first when initView
        // runs again.
        LayoutUtil.removeView(mGridView);
        mSwipeRefreshLayout.addView(mGridView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return mSwipeRefreshLayout;
    }

    private boolean noMoreData;
    private boolean isOnBottom;

    /**
     * The layout is created only once, so the refresh listener is registered a single time.
     */
    private void initSwipeRefreshLayout() {
        if (mSwipeRefreshLayout == null) {
            mSwipeRefreshLayout = new SwipeRefreshLayout(mContext);
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // With no callback set, a pull does nothing and leaves isRequesting untouched.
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

    @Override
    protected void updateTheme() {

    }

    /**
     * The contract between the grid and its owner. GridAdapter calls onItemClick and onItemModify,
     * and this panel calls onRequest_Refresh and onRequest_Next.
     */
    public interface MyCallback {
        void onItemClick(FolderBean fileObj);

        void onItemModify(FolderBean fileObj, int pos);

        void onRequest_Refresh();

        void onRequest_Next();
    }

}
