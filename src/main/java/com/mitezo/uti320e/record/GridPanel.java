/*
 * Shows record beans in a three-column grid inside a swipe-to-refresh layout, and passes
 * pull-to-refresh and reach-the-bottom events to a MyCallback that loads the data. The adapter
 * holds the same list as the datas field, so setData, addData and cleanData change that list and
 * then refresh the adapter. The isRequesting flag blocks repeated pulls until onRequest_Stop
 * clears it. The isOnBottom flag lets each arrival at the bottom ask for the next page only once.
 */
package com.mitezo.uti320e.record;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mitezo.common.util.LayoutUtil;
import com.mitezo.common.util.ToastUtil;
import com.mitezo.uti320e.bean.RecordBean;
import com.mitezo.uti320e.bean.RecordList;

import java.util.ArrayList;
import java.util.List;

/**
 * \brief 包含gridview的panel
 *
 */
public class GridPanel extends BaseListPanel {

    /**
     * Set true when a refresh is handed to the callback and cleared only in onRequest_Stop; while
     * it is true, another pull shows a toast instead of a second request.
     */
    boolean isRequesting;
    SwipeRefreshLayout mSwipeRefreshLayout;
    GridView mGridView;
    /**
     * This list object is shared with the adapter, so in-place changes need only a notify, while
     * setData swaps in the caller's list.
     */
    List<RecordBean> datas = new ArrayList<RecordBean>();
    private boolean noMoreData = false;
    /**
     * Latch for the bottom check in onScroll; setData and cleanData reset it so that the next
     * scroll to the bottom can load again.
     */
    private boolean isOnBottom = false;
    GridAdapter mAdapter;
    MyCallback mMyCallback;

    private GridPanel(Context context) {
        super(context);
    }

    public GridPanel(Context context, Activity activity, MyCallback callback) {
        super(context, activity);
        mMyCallback = callback;
        mAdapter = new GridAdapter(mContext,callback);
        // Relies on mGridView being non-null once the super constructor returns; a null grid here
        // throws a NullPointerException.
        mGridView.setAdapter(mAdapter);
        mAdapter.setDatas(datas);
    }


    @Override
    protected View initView() {

        return initListView();
    }

    @Override
    protected void updateTheme() {

    }

    @Override
    public void setSelectMode(boolean select) {
        mAdapter.setSelectMode(select);
    }


    @Override
    public boolean isSelectMode() {
        return mAdapter.isSelectMode();
    }

    @Override
    public List<RecordBean> getSelectedList() {
        // Returns null when the adapter throws, so callers must handle a null list.
        try {
            return mAdapter.getList_selected();
        } catch (Exception e) {
            e.printStackTrace();

        }
        return null;
    }


    @Override
    public void setData(List<RecordBean> datas) {
        try {
            // Keeps the caller's list by reference, so a later addData or cleanData also changes
            // that list.
            this.datas = datas;
            isOnBottom = false;
            mAdapter.setDatas(datas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setList(List<RecordList> list) {

    }

    public void addData(List<RecordBean> list) {
        try {
           // isOnBottom is not reset here; once more items arrive, the next onScroll no longer
           // sees the bottom and clears the flag.
           datas.addAll(list);
            mAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void cleanData() {
        // Clears in place, so a list passed in earlier through setData is emptied too.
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
            // The loader should call this when a request ends; without it the spinner keeps
            // turning and every later pull only shows the toast.
            mSwipeRefreshLayout.setRefreshing(false);
            isRequesting = false;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void notifyDataChange() {
        try {
            if (mAdapter!=null){
                mAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {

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
        // Returns false when the adapter throws, so an error reads as not all selected.
        return false;
    }

    public void setMyCallback(MyCallback callback) {
        try {
            mMyCallback = callback;
            mAdapter.setMyCallback(callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private View initListView() {

        initSwipeRefreshLayout();

        // The grid and the refresh layout are created once and reused if initView runs again.
        if (mGridView == null) {
            mGridView = new GridView(mContext);
            mGridView.setNumColumns(3);
            mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {


                    if (scrollState == SCROLL_STATE_IDLE) {
                        /**判断是否滚动到底部*/
                        if (view.getLastVisiblePosition() == view.getCount() - 1) {
                            Log.e("onScrollStateChanged", ">>>>>>>>>onScrollStateChanged>>>>>>>>>>>0");
                        }
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    if (datas != null && datas.size() != 0) {
                        //滚动到底部
                        if (firstVisibleItem + visibleItemCount == totalItemCount) {
                            // onScroll fires many times while the bottom stays in view, and this
                            // check keeps it to one next-page request.
                            if (!isOnBottom) {
                                Log.d("ListView", "##### 滚动到底部 ######");
                                isOnBottom = true;
                                if (mMyCallback != null) {
                                    mMyCallback.onRequest_Next();
                                }
                            }
                        }
                        //滚动到顶部
                        else if (firstVisibleItem == 0) {
                            isOnBottom = false;
                            Log.d("ListView", "##### 滚动到顶部 #####");
                        } else {
                            isOnBottom = false;
                            Log.d("ListView", "##### out of 底部 ######");
                        }
                    } else {
                        Log.e("ListView", ">>>>>datas.size()>>>>>>>>>null>>>>>>>>>");

                    }

                }
            });
        }
        // A view can have only one parent, so the grid is detached before it is added again; the
        // two -1 sizes are MATCH_PARENT.
        LayoutUtil.removeView(mGridView);
        mSwipeRefreshLayout.addView(mGridView, -1, -1);

        return mSwipeRefreshLayout;

    }

    private void initSwipeRefreshLayout() {
        if (mSwipeRefreshLayout == null) {
            mSwipeRefreshLayout = new SwipeRefreshLayout(mContext);
            mSwipeRefreshLayout.setOnRefreshListener(
                    new SwipeRefreshLayout.OnRefreshListener() {
                        @Override
                        public void onRefresh() {

                            if (mMyCallback != null) {
                                // With no callback set, nothing is requested and isRequesting
                                // stays false.
                                if (!isRequesting) {
                                    isRequesting = true;
                                    mMyCallback.onRequest_Refresh();
                                } else {
                                    ToastUtil.showShortMsg(mContext, "wait loading");
                                }
                            }

                        }
                    }

            );
        }
    }

    public interface MyCallback {
        void onRequest_Refresh();

        void onRequest_Next();

        void onItemClick(RecordBean record);

    }
}
