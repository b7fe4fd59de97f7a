/*
 * Wraps a three-column GridView in a SwipeRefreshLayout and lets the owner drive it through
 * MyCallback. A pull down calls onRequest_Refresh, reaching the last row calls onRequest_Next, and
 * item events come from the GridAdapter. Data and selection calls pass to the adapter, which
 * shares this panel's datas list. A pull sets isRequesting, and the owner must call onRequest_Stop
 * to clear it and hide the spinner; until then, further pulls only show a toast.
 */
package com.mitezo.device.old.folder;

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
     * Callbacks from the grid to its owner. The adapter calls the item methods, and this panel
     * calls the request methods.
     */
    public interface MyCallback {
        void onItemClick(FolderBean bean);

        /**
         * The adapter always passes 0 as the second argument, and passes a null bean after a data
         * change.
         */
        void onItemModify(FolderBean bean, int position);//任意操作

        /**
         * 刷新
         */
        void onRequest_Refresh();

        /**
         * 下一页
         */
        void onRequest_Next();
    }

    GridAdapter mAdapter;
    MyCallback mMyCallback;
    SwipeRefreshLayout mSwipeRefreshLayout;
    GridView mGridView;
    /**
     * The list the adapter reads. setData swaps in the caller's own list, so later clears and
     * appends change that caller's list too.
     */
    List<FolderBean> datas = new ArrayList<>();

    /**
     * A latch that stops onRequest_Next from firing again while the view stays at the bottom.
     */
    private boolean isOnBottom;
    private boolean noMoreData;
    /**
     * Set on a pull refresh and cleared only by onRequest_Stop.
     */
    boolean isRequesting;//判断是否正在数据加载中

    private GridPanel(Context context) {
        super(context);
    }

    /**
     * 初始任务
     */
    public GridPanel(Context context, Activity activity, MyCallback l) {
        super(context, activity);
        mMyCallback = l;
        // Needs mGridView to have been created by initListView before this line runs.
        mAdapter = new GridAdapter(mContext, mMyCallback);
        mGridView.setAdapter(mAdapter);
        // Starts with the empty list. This also fires onItemModify(null, 0) on the callback once,
        // during construction.
        mAdapter.setDatas(datas);
    }

    public void setSelectMode(boolean isSelectMode) {
        mAdapter.setSelectMode(isSelectMode);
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

    public void setData(List<FolderBean> list) {
        try {
            datas = list;
            isOnBottom = false;
            // Resets the selection and notifies the callback, through GridAdapter.setDatas.
            mAdapter.setDatas(datas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addData(List<FolderBean> list) {
        try {
            // Appends to the list currently shown without clearing the selection.
            datas.addAll(list);
            mAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清除数据
     */
    public void cleanData() {
        // Empties the current list in place; this is the same list last passed to setData.
        datas.clear();
        isOnBottom = false;
        mAdapter.setDatas(datas);
        notifyDataChange();
    }

    /**
     * 结束请求
     */
    public void onRequest_Stop() {
        try {
            // Stops the spinner and allows the next pull to send a refresh request.
            mSwipeRefreshLayout.setRefreshing(false);
            isRequesting = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onRequest_Next() {
    }

    public void onRequest_Refresh() {
    }

    /**
     * 状态更新
     */
    public void notifyDataChange() {
        try {
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onDestroy() {
    }

    @Override
    protected void updateTheme() {

    }

    /***
     * 清理选择状态
     */
    public void cleanSelectStatus() {
        try {
            mAdapter.cleanSelectStatus();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 全选
     */
    public void setAllSelected() {
        try {
            mAdapter.setAllSelected();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 是否全选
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
     * 事件监听
     */
    public void setMyCallback(MyCallback l) {
        try {
            mMyCallback = l;
            mAdapter.setMyCallback(mMyCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setList(List<RecordList> list) {

    }

    @Override
    protected View initView() {
        View view;
        view = initListView();
        return view;
    }

    private View initListView() {
        initSwipeRefreshLayout();
        // Built once; later calls reuse the same grid and add it to the swipe layout again.
        if (mGridView == null) {
            mGridView = new GridView(mContext);
            mGridView.setNumColumns(3);
            mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    // Only logs when scrolling stops with the last item visible.
                    if (scrollState == SCROLL_STATE_IDLE) {
                        //当不滚动时
                        if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                            //判断是否滚动到底部
                            Log.e("onScrollStateChanged", ">>>>>>>>>onScrollStateChanged>>>>>>>>>>>0");
                            if (mMyCallback != null) {
                            }
                        }
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                     int totalItemCount) {
                    // No bottom detection while the grid is empty.
                    if (datas == null || datas.size() == 0) {// 数据为空时
                        Log.e("ListView", ">>>>>datas.size()>>>>>>>>>null>>>>>>>>>");
                        return;
                    }

                    // Bottom test: first 9, visible 3, total 12 gives 12 == 12. A list short
                    // enough to fit, such as first 0, visible 3, total 3, also counts as the
                    // bottom.
                    if (firstVisibleItem + visibleItemCount == totalItemCount) {
                        if (isOnBottom) {
                            return;
                        }
                        Log.d("ListView", "##### 滚动到底部 ######");
                        isOnBottom = true;

                        if (mMyCallback != null) {
                            mMyCallback.onRequest_Next();
                        }

                    } else if (firstVisibleItem == 0) {
                        isOnBottom = false;
                        Log.d("ListView", "##### 滚动到顶部 #####");
                    } else {
                        // Any position away from the bottom clears the latch, the top included.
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
                @Override
                public void onRefresh() {
                    {
                        if (mMyCallback != null) {
                            // A second pull while a load is running shows a toast and sends no new
                            // request. With no callback set, nothing happens and the spinner is
                            // not stopped here.
                            if (!isRequesting) {
                                isRequesting = true;
                                mMyCallback.onRequest_Refresh();
                            } else {
                                ToastUtil.showShortMsg(mContext, "wait loading");
                            }
                        }
                    }

                }
            });
        }
    }
}
