/*
 * Shows record beans in a three-column grid inside a pull-to-refresh container and turns user
 * gestures into requests on a MyCallback. The panel and its GridAdapter share one datas list, so
 * appends only need a notify, while setData and cleanData hand the list to the adapter again.
 * Pulling down calls onRequest_Refresh once, then blocks further pulls until the owner calls
 * onRequest_Stop. Scrolling to the last row calls onRequest_Next once per arrival. Selection state
 * lives in the adapter, and the panel only forwards selection calls to it.
 */
package com.mitezo.uti260t.record;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mitezo.common.util.LayoutUtil;
import com.mitezo.uti260t.bean.RecordBean;
import com.mitezo.uti260t.bean.RecordList;

import java.util.ArrayList;
import java.util.List;

public class GridPanel extends BaseListPanel {
    GridAdapter mAdapter;
    GridView mGridView;
    SwipeRefreshLayout mSwipeRefreshLayout;
    MyCallback mMyCallback;

    /*************数据集******************/
    List<RecordBean> datas = new ArrayList();
    /**
     * Set when a pull-to-refresh reaches the callback and cleared only by onRequest_Stop. Until
     * then, further pulls do not call onRequest_Refresh again.
     */
    boolean isRequesting;
    /**
     * Latch for the bottom-of-grid check in onScroll. It stops the many onScroll calls made while
     * resting at the bottom from each requesting the next page.
     */
    private boolean isOnBottom;
    private boolean noMoreData;


    private GridPanel(Context context) {
        super(context);
    }

    /**
     * The constructor expects mGridView to be non-null by the time it binds the adapter. The
     * callback is given both to the panel, which uses it for refresh and paging, and to the
     * adapter, which uses it for item actions.
     */
    public GridPanel(Context context, Activity activity, MyCallback mMyCallback) {
        super(context, activity);
        this.mMyCallback = mMyCallback;

        /********初始化 适配器*********/
        mAdapter = new GridAdapter(mContext, mMyCallback);

        /********绑定 适配器*********/
        mGridView.setAdapter(mAdapter);


        /********设置数据*********/
        mAdapter.setDatas(datas);


    }

    /********外部入口*********/
    @Override
    public void setSelectMode(boolean isEnter) {
        mAdapter.setSelectMode(isEnter);

    }

    @Override
    public boolean isSelectMode() {
        return mAdapter.isSelectMode();
    }

    /**
     * Returns null instead of throwing if the adapter fails, so callers must handle a null list.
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

    /**
     * Resetting isOnBottom lets the first arrival at the bottom of the new data request another
     * page.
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
     * Appends a page to the shared list and only notifies, because the adapter already holds this
     * same list object.
     */
    public void addData(List<RecordBean> list) {
        try {
            this.datas.addAll(list);
            mAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the list in place, so the adapter, which holds the same object, also becomes empty
     * before it is notified.
     */
    @Override
    public void cleanData() {
        datas.clear();
        isOnBottom = false;
        mAdapter.setDatas(datas);
        notifyDataChange();
    }

    /**
     * Owners must call this after every onRequest_Refresh. Otherwise isRequesting stays true and
     * later pulls are ignored.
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

    public boolean checkAllSelected() {
        try {
            return mAdapter.checkAllSelected();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Updates both the panel's callback, used for refresh and paging, and the adapter's callback,
     * so the two stay the same.
     */
    public void setMyCallback(MyCallback mAdapterCallback) {
        try {
            this.mMyCallback = mAdapterCallback;
            mAdapter.setMyCallback(mAdapterCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {

    }

    /***************** 回调接口 ********************/
    public interface MyCallback {
        public void onRequest_Refresh();//刷新数据
        public void onRequest_Next();//加载下一页
        public void onItemClick(RecordBean data);//单击条目
        public void onItemModify(RecordBean data, int position);//修改条目
    }


    @Override
    protected void updateTheme() {

    }

    @Override
    protected View initView() {
        return initListView();
    }

    /**
     * Creates the grid and its scroll listener only once and reuses them on later calls. The grid
     * is handed to LayoutUtil.removeView before it is added to the refresh layout, so the layout
     * returned here holds the grid at full size.
     */
    private View initListView() {
        initSwipeRefreshLayout();

        if (mGridView == null) {
            mGridView = new GridView(mContext);
            mGridView.setNumColumns(3);
            mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    // Only logs when scrolling stops on the last item. Paging is driven from
                    // onScroll instead.
                    if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
                        Log.e("onScrollStateChanged", ">>>>>>>>>onScrollStateChanged>>>>>>>>>>>" + scrollState);
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                     int totalItemCount) {

                    // On an empty grid, 0 + 0 == 0 would look like the bottom, so this return
                    // keeps onRequest_Next from firing when there is no data.
                    if (datas == null || datas.size() == 0) {
                        Log.e("ListView", ">>>>>datas.size()>>>>>>>>>null>>>>>>>>>");
                        return;
                    }

                    // With nine records in three columns, firstVisibleItem 3 plus visibleItemCount
                    // 6 equals totalItemCount 9, so the bottom is reached. isOnBottom latches, so
                    // onRequest_Next fires once per arrival. Scrolling away from the bottom, or
                    // clearing or setting data, clears it.
                    if (firstVisibleItem + visibleItemCount == totalItemCount) {
                        if (!isOnBottom) {
                            isOnBottom = true;
                            Log.d("ListView", "##### 滚动到底部 ######");
                            //下一页
                            if (mMyCallback != null) {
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
        LayoutUtil.removeView(mGridView);
        mSwipeRefreshLayout.addView(mGridView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        return mSwipeRefreshLayout;
    }

    /**
     * Builds the refresh layout only once, so repeated initView calls keep the same listener and
     * the same isRequesting guard.
     */
    private void initSwipeRefreshLayout() {
        if (mSwipeRefreshLayout == null) {
            mSwipeRefreshLayout = new SwipeRefreshLayout(mContext);

            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // With no callback set, a pull leaves isRequesting unchanged. The spinner is
                    // cleared only by onRequest_Stop.
                    if (mMyCallback != null) {
                        if (!isRequesting) {
                            isRequesting = true;
                            mMyCallback.onRequest_Refresh();
                        }
                    }
                }
            });
        }
    }


    @Override
    public void onRequest_Refresh() {

    }

    @Override
    public void onRequest_Next() {

    }

    @Override
    public void setList(List<RecordList> list) {

    }
}
