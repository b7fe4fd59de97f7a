/*
 * Shows records in a three-column grid inside a pull-to-refresh container and reports refresh,
 * next-page and item-click requests through a MyCallback. The grid and refresh layout are built by
 * initView, and the constructor then attaches a GridAdapter that shares the panel's record list.
 * Two flags pace the requests: isRequesting stops a second refresh until onRequest_Stop clears it,
 * and isOnBottom makes reaching the end of the grid fire onRequest_Next only once until the user
 * scrolls away or new data is set. Selection state lives in the adapter, and the panel forwards
 * those calls to it.
 */
package com.mitezo.uti260bj.record;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mitezo.common.util.LayoutUtil;
import com.mitezo.common.util.ToastUtil;
import com.mitezo.uti260bj.bean.RecordBean;
import com.mitezo.uti260bj.bean.RecordList;

import java.util.ArrayList;
import java.util.List;

public class GridPanel extends BaseListPanel {

    //数据源
    List<RecordBean> datas = new ArrayList<>();

    GridView mGridView;
    GridAdapter mAdapter;

    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * True from a swipe-triggered refresh until onRequest_Stop; while it is set, more swipes only
     * show a toast.
     */
    boolean isRequesting;



    public interface MyCallback{
        void onRequest_Refresh();
        void onRequest_Next();
        void onItemClick(RecordBean info);
    }
    private GridPanel(Context context) {
        super(context);
    }

    GridPanel.MyCallback mMyCallback;

    /**
     * mGridView must already exist when the adapter is attached here, and only initListView
     * creates it.
     */
    public GridPanel(Context context, Activity act, GridPanel.MyCallback myCallback) {
        super(context ,act);
        this.mMyCallback= myCallback;
        mAdapter=new GridAdapter(mContext ,this.mMyCallback);
        mGridView.setAdapter( mAdapter );
        // The adapter starts on the same list object the panel holds, which is empty at this
        // point.
        mAdapter.setDatas( datas );
    }

    @Override
    public void setSelectMode(boolean status){
        mAdapter.setSelectMode(status);
    }

    @Override
    public boolean isSelectMode(){
        return mAdapter.isSelectMode();
    }
    /**
     * Returns null instead of throwing if the adapter call fails, so callers must handle null.
     */
    @Override
    public List<RecordBean> getSelectedList(){
        try {
            return mAdapter.getList_selected();
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    public void cleanSelectStatus(){
        try {
            mAdapter.cleanSelectStatus();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void setAllSelected(){
        try {
            mAdapter.setAllSelected();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Any exception from the adapter is logged and reported as false, the same result as "not all
     * selected".
     */
    public boolean checkAllSelected(){
        try {
            return mAdapter.checkAllSelected();
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void setData(List<RecordBean> datas) {
        try {
            // Keeps the caller's list by reference and clears the bottom latch, so the next scroll
            // to the end can request another page.
            this.datas = datas;
            isOnBottom = false;
            mAdapter.setDatas(datas);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void setList(List<RecordList> albumList) {

    }

    public void addData(List<RecordBean> datas) {
        try {
            // Appends into the current list in place, which is the list passed to the last setData
            // call if there was one.
            this.datas.addAll(datas);
            mAdapter.notifyDataSetChanged(); //更新内容
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void cleanData() {
        // Empties the current list object instead of replacing it and clears the bottom latch,
        // then rebinds the adapter to that list and refreshes the grid.
        this.datas.clear();
        isOnBottom = false;
        mAdapter.setDatas( this.datas );
        this.notifyDataChange(); //更新内容
    }

    @Override
    public void onRequest_Stop(){
        try {
            mSwipeRefreshLayout.setRefreshing(false);
            isRequesting = false;
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy(){

    }
    @Override
    public void onRequest_Refresh(){

    }
    @Override
    public void onRequest_Next(){

    }

    @Override
    public void notifyDataChange() {
        try {
            if( mAdapter != null ) mAdapter.notifyDataSetChanged();
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Updates the callback in both places, so scroll and refresh events (panel) and item clicks
     * (adapter) all use the new one.
     */
    public void setMyCallback(GridPanel.MyCallback myCallback) {
        try {
            this.mMyCallback = myCallback;
            mAdapter.setMyCallback(this.mMyCallback);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    @Override
    protected View initView() {
        return initListView();
    }

    private View initListView() {

        initSwipeRefreshLayout();

        // The grid and its scroll listener are created once and reused on later initView calls.
        if (mGridView == null) {
            mGridView = new GridView(mContext);
            mGridView.setNumColumns(3);

            mGridView.setOnScrollListener (new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState    )
                {
                    if(scrollState == SCROLL_STATE_IDLE)
                    {
                        // Only logs; paging is driven by onScroll below.
                        if (view.getLastVisiblePosition() == view.getCount() - 1) {
                            Log.e("onScrollStateChanged" ,">>>>>>>>>onScrollStateChanged>>>>>>>>>>>" + scrollState);
                        }
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                     int totalItemCount)
                {
                    // An empty or null list never triggers a next-page request, even though the
                    // grid is then at its end.
                    if (datas == null || datas.size() == 0) {
                        Log.e("ListView" ,">>>>>datas.size()>>>>>>>>>null>>>>>>>>>" );
                        return;
                    }
                    // 判断是否滚到底部
                    if (firstVisibleItem + visibleItemCount == totalItemCount)
                    {
                        // onScroll fires many times while the view stays at the bottom; the latch
                        // lets only the first of those call onRequest_Next.
                        if (isOnBottom)
                            return;

                        Log.d("ListView","##### 滚动到底部 ######");
                        isOnBottom = true;

                        if( mMyCallback != null ) mMyCallback.onRequest_Next();

                    }
                    else if (firstVisibleItem == 0)
                    {
                        // Scrolling away from the end clears the latch, so returning to the bottom
                        // requests the next page again.
                        isOnBottom = false;
                        Log.d("ListView","##### 滚动到顶部 #####");
                    }
                    else {
                        isOnBottom = false;
                        Log.d("ListView","##### out of 底部 ######");
                    }
                }
            });

        }

        // -1 for width and height is MATCH_PARENT, so the grid fills the refresh layout, and the
        // returned view is that layout.
        LayoutUtil.removeView(mGridView);
        mSwipeRefreshLayout.addView(mGridView,-1,-1);
        return mSwipeRefreshLayout;
    }


    private void initSwipeRefreshLayout() {
        if (mSwipeRefreshLayout == null) {
            mSwipeRefreshLayout = new SwipeRefreshLayout(mContext);
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {

                    if (mMyCallback != null) {
                        // The flag is set before the callback runs; only onRequest_Stop clears it
                        // and stops the spinner.
                        if (!isRequesting) {
                            isRequesting = true;

                            mMyCallback.onRequest_Refresh();
                        }else{
                            ToastUtil.showShortMsg( mContext , "wait loading");
                        }
                    }
                }
            });
        }

    }



    private boolean noMoreData;
    private boolean isOnBottom;



    @Override
    protected void updateTheme() {

    }





}
