/*
 * Shows RecordBean items in a three-column GridView wrapped in a SwipeRefreshLayout, and turns
 * gestures into MyCallback requests. The panel owns the datas list and shares that same object
 * with GridAdapter; setData swaps the list, addData appends to it, and cleanData empties it. A
 * swipe calls onRequest_Refresh only while isRequesting is clear, and onRequest_Stop must reset
 * it. Reaching the bottom calls onRequest_Next once per arrival, using isOnBottom. The constructor
 * uses mGridView right after super returns, so the view must already be built through initView by
 * then.
 */
package com.mitezo.uti640q.record;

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
import com.mitezo.uti640q.bean.RecordBean;
import com.mitezo.uti640q.bean.RecordList;

import java.util.ArrayList;
import java.util.List;

public class GridPanel extends BaseListPanel {

    /**
     * Set when the bottom is reached and onRequest_Next fires; it is cleared on scrolling away,
     * setData or cleanData, so the next arrival fires again.
     */
    private boolean isOnBottom;
    private boolean noMoreData;

    SwipeRefreshLayout mSwipeRefreshLayout;
    GridView mGridView;


    GridAdapter mAdapter;

    MyCallback mMyCallback;

    /**
     * Starts as an empty list that is passed to the adapter in the constructor, so addData can
     * append to it before any setData call.
     */
    List<RecordBean> datas=new ArrayList<>();

    /**
     * True from a swipe until onRequest_Stop; while true, further swipes only show a toast.
     */
    boolean isRequesting;

    private GridPanel(Context context) {
        super(context);

    }

    public GridPanel(Context context, Activity activity,MyCallback myCallback) {
        super(context, activity);

        mMyCallback = myCallback;
        // The callback given here is the one item taps reach; setMyCallback later updates both the
        // panel and the adapter.
        mAdapter = new GridAdapter(mContext, myCallback);
        mGridView.setAdapter(mAdapter);

        mAdapter.setDatas(datas);




    }

    @Override
    public  void setSelectMode(boolean selectMode)
    {

        mAdapter.setSelectMode(selectMode);



    }

    @Override
    public boolean isSelectMode() {
        return mAdapter.isSelectMode();
    }

    @Override
    public List<RecordBean> getSelectedList() {
        List<RecordBean> list=null;

        try {
            list=mAdapter.getList_selected();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    public void cleanSelectStatus()
    {
        try {

            mAdapter.cleanSelectStatus();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setAllSelected()
    {


        try {

            mAdapter.setAllSelected();

        } catch (Exception e) {
            e.printStackTrace();
        }



    }

    public boolean checkAllSelected()
    {
        boolean isAllSelected=false;

        try {
            isAllSelected=mAdapter.checkAllSelected();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return isAllSelected;
    }


    @Override
    protected void updateTheme() {

    }

    /**
     * Replaces the list reference in both the panel and the adapter; the adapter's setDatas also
     * clears the selection.
     */
    @Override
    public void setData(List<RecordBean> datas) {

        try {

            this.datas=datas;
            isOnBottom = false;

            mAdapter.setDatas(datas);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Appends into the current list object, which the adapter also holds, so a plain notify is
     * enough; a failure is only logged.
     */
    public void addData(List<RecordBean> datas) {

        try {
            this.datas.addAll(datas);

            mAdapter.notifyDataSetChanged();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setList(List<RecordList> list) {

    }

    /**
     * Empties the same list in place, then passes it to the adapter again, which clears the
     * selection, before redrawing.
     */
    @Override
    public void cleanData() {

        datas.clear();
        isOnBottom = false;

        mAdapter.setDatas(datas);

        notifyDataChange();

    }

    @Override
    public void onDestroy() {

    }

    /**
     * Hides the spinner and clears the guard so the next swipe reaches the callback.
     */
    @Override
    public void onRequest_Stop() {
        try {
            mSwipeRefreshLayout.setRefreshing(false);

            isRequesting=false;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onRequest_Refresh() {

    }

    @Override
    public void onRequest_Next() {

    }

    @Override
    public void notifyDataChange() {

        try {
            if(mAdapter!=null)
            {
                mAdapter.notifyDataSetChanged();

            }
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
    protected View initView() {

        View contentView = initListView();

        return contentView;
    }

    /**
     * Builds the grid and refresh layout once and reuses them on later calls.
     */
    private View initListView() {
        initSwipeRefreshLayout();
        if (mGridView == null) {
            mGridView = new GridView(mContext);
            mGridView.setNumColumns(3);
            mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {

                /**
                 * scrollState
                 *   SCROLL_STATE_IDLE 表示静止 0
                 *   SCROLL_STATE_TOUCH_SCROLL 滚动状态的一种，手指在滚动时，手指离开后状态会改变 1
                 *   SCROLL_STATE_FLING 滚动状态的一种，手指不接触屏幕，惯性很大的滚动 2
                 */
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    if (scrollState == SCROLL_STATE_IDLE) {
                        // Stopping at the last item only logs; onRequest_Next is driven from
                        // onScroll.
                        if (view.getLastVisiblePosition() == (view.getCount() - 1)) {

                            Log.e("onScrollStateChanged", ">>>>>>>>>onScrollStateChanged>>>>>>>>>>>" + SCROLL_STATE_IDLE);



                            MyCallback myCallback = mMyCallback;
                        }

                    }

                }


                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // An empty or null list returns early, so an empty grid never requests more
                    // data.
                    if (datas == null || datas.size() == 0) {
                        Log.e("ListView", ">>>>>datas.size()>>>>>>>>>null>>>>>>>>>");
                        return;
                    }

                    //第一个可视item + 可视item总数 = item总数时，已滚动到底部
                    if (firstVisibleItem + visibleItemCount == totalItemCount) {

                        if (isOnBottom == false) {
                            Log.d("ListView", "##### 滚动到底部 ######");

                            isOnBottom = true;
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

        // Detaches the grid from any earlier parent, since a view can have only one parent and
        // this method may run again.
        LayoutUtil.removeView(mGridView);

        mSwipeRefreshLayout.addView(mGridView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        return mSwipeRefreshLayout;
    }

    private void initSwipeRefreshLayout() {

        if (mSwipeRefreshLayout == null) {
            mSwipeRefreshLayout = new SwipeRefreshLayout(mContext);

            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {

                    if (mMyCallback != null) {

                        // A second swipe before onRequest_Stop shows "wait loading" instead of
                        // calling the callback again.
                        if(!isRequesting)
                        {
                            isRequesting=true;

                            mMyCallback.onRequest_Refresh();
                        }else
                            {
                                ToastUtil.showShortMsg(mContext ,"wait loading");
                            }


                    }
                }
            });

        }


    }

    /**
     * Implemented by the screen that owns the panel: refresh on swipe, next when the bottom is
     * reached, and item taps outside select mode.
     */
    public interface MyCallback {

        void onRequest_Refresh();

        void onRequest_Next();

        void onItemClick(final RecordBean fileObj);
    }


}
