/*
 * Shows record items in a three-column grid inside a pull-to-refresh layout and passes list events
 * on to a MyCallback. initView builds the grid and refresh layout on first use. The constructor
 * then attaches a GridAdapter and gives it the datas list, which setData, addData and cleanData
 * later replace, extend or clear. A pull calls onRequest_Refresh only while _loading is false, and
 * onRequest_Stop ends the spinner and clears that flag. Reaching the bottom calls onRequest_Next
 * once per arrival, and selection calls are forwarded to the adapter.
 */
package com.mitezo.uti165bj.record;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mitezo.common.util.LayoutUtil;
import com.mitezo.common.util.ToastUtil;
import com.mitezo.uti165bj.bean.RecordBean;
import com.mitezo.uti165bj.bean.RecordList;

import java.util.ArrayList;
import java.util.List;

public class GridPanel extends BaseListPanel{

	GridView grid;
    GridAdapter adapter;
    /**
     * Latch so that reaching the bottom fires onRequest_Next once rather than on every scroll
     * frame. It is cleared whenever the visible window no longer ends at the last item.
     */
    private boolean isOnBottom;
    private boolean noMoreData;
    /**
     * The list the adapter shows. setData swaps in the caller's own list, so later addData and
     * cleanData change that same list object.
     */
    List<RecordBean> datas = new ArrayList<RecordBean>();
    SwipeRefreshLayout swipeRefreshLayout;
    MyCallback mCallback;
    /**
     * Set when a pull hands off to onRequest_Refresh and cleared only by onRequest_Stop. While it
     * is set, further pulls only show a toast.
     */
    boolean _loading;
    private GridPanel(Context context) {
        super(context);
    }
    /**
     * grid must already exist when setAdapter is called, which holds only if initView has run
     * before this constructor body.
     */
    public GridPanel(Context context, Activity ownerActivity,MyCallback c) {
        super(context, ownerActivity);
        mCallback = c;
        adapter = new GridAdapter(mContext,c);
        grid.setAdapter(adapter);
        adapter.setDatas(datas);
    }

    
    @Override
    public void setSelectMode(boolean selectMode) {
        adapter.setSelectMode(selectMode);
    }

    @Override
    public boolean isSelectMode() {

        return adapter.isSelectMode();
    }

    /**
     * Returns null instead of throwing if the adapter call fails, so callers must accept a null
     * list.
     */
    @Override
    public List<RecordBean> getSelectedList() {
        try {
            return adapter.getList_selected();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void cleanSelectStatus() {
        try {
            adapter.cleanSelectStatus();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    
    public void setAllSelected() {
        try {
            adapter.setAllSelected();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any failure in the adapter reads as not all selected.
     */
    public boolean checkAllSelected() {
        try {
            return adapter.checkAllSelected();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    @Override
    public void setData(List<RecordBean> list){
        try {
            // The caller's list is kept by reference, not copied.
            datas = list;
            // Re-arms the bottom latch so the new data can trigger onRequest_Next again when
            // scrolled to its end.
            isOnBottom = false;
            adapter.setDatas(datas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void setList(List<RecordList> list){

    }

    /**
     * Appends in place and redraws without touching isOnBottom, so the latch stays set until
     * onScroll sees a window that no longer ends at the last item.
     */
    public void addData(List<RecordBean> list){
        try {
            datas.addAll(list);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void cleanData(){
        datas.clear();
        isOnBottom = false;
        adapter.setDatas(datas);
        notifyDataChange();
    }

    @Override
    public void onRequest_Stop() {
        try {
            // The host must call this after each refresh completes, or every later pull is refused
            // with the wait toast.
            swipeRefreshLayout.setRefreshing(false);
            _loading = false;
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
    protected void updateTheme() {

    }

    @Override
    public void notifyDataChange() {
        try {
            // The null check lets this run before the constructor has created the adapter.
            if(adapter != null){
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setMyCallback(MyCallback c) {
        try {
            mCallback = c;
            adapter.setMyCallback(c);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {

    }

    @Override
    protected View initView() {
        View view = initListView();
        return view;
    }

    private View initListView(){
        initSwipeRefreshLayout();
        // The grid and its scroll listener are created only on the first call, and later calls
        // reuse them.
        if (grid == null){
        	grid = new GridView(mContext);
        	grid.setNumColumns(3);
            grid.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    if (scrollState == SCROLL_STATE_IDLE) {
                        if (view.getLastVisiblePosition() == view.getCount() - 1) {
                            Log.e("onScrollStateChanged", ">>>>>>>>>onScrollStateChanged>>>>>>>>>>>0");
                            MyCallback mCallback = GridPanel.this.mCallback;
                        }
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    if (datas == null || datas.size() == 0){
                        Log.e("ListView", ">>>>>datas.size()>>>>>>>>>null>>>>>>>>>");
                        return;
                    }
                    // Example: with 30 items, first visible item 24 and 6 visible, 24 + 6 = 30
                    // means the last item is on screen.
                    if (firstVisibleItem + visibleItemCount == totalItemCount) {
                        // 正处于完全可见的状态。
                        if (!isOnBottom){
                            isOnBottom = true;
                            Log.d("ListView", "##### 滚动到底部 ######");
                            MyCallback mCallback = GridPanel.this.mCallback;
                            if (mCallback != null) {
                                mCallback.onRequest_Next();
                            }
                        }
                    }else{
                        // Any position away from the bottom, including the top, re-arms the latch.
                        if (firstVisibleItem == 0) {
                            isOnBottom = false;
                            Log.d("ListView", "##### 滚动到顶部 #####");
                        }else{
                            isOnBottom = false;
                            Log.d("ListView", "##### out of 底部 ######");
                        }
                    }
                }
            });
        }
        LayoutUtil.removeView(grid);
        // -1 is MATCH_PARENT for both width and height, so the grid fills the refresh layout, and
        // that layout is the view initView returns.
        swipeRefreshLayout.addView(grid, -1, -1);
        return swipeRefreshLayout;
    }
    private void initSwipeRefreshLayout() {
        if (swipeRefreshLayout == null){
            swipeRefreshLayout = new SwipeRefreshLayout(mContext);
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // 请求数据
                    MyCallback mCallback = GridPanel.this.mCallback;
                    if (mCallback != null){
                        if (!_loading){
                            _loading = true;
                            mCallback.onRequest_Refresh();
                        }else {
                            ToastUtil.showShortMsg(mContext,"wait loading");
                        }
                    }
                }
            });
        }
    }

    public interface MyCallback{
        void onItemClick(RecordBean bean);
        void onRequest_Refresh();
        void onRequest_Next();
    }

}
