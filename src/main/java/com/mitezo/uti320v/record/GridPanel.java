/*
 * Shows records in a three-column grid inside a pull-to-refresh container and passes selection
 * calls through to a GridAdapter. A swipe down asks the callback for a refresh unless one is still
 * pending. Scrolling to the last row asks the callback for the next page once per arrival. The
 * owner feeds results back through setData, addData or cleanData and must call onRequest_Stop to
 * end a pending refresh. The datas list is shared by reference with the adapter, so in-place
 * changes only need a notify.
 */
package com.mitezo.uti320v.record;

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
import com.mitezo.uti320v.bean.RecordBean;
import com.mitezo.uti320v.bean.RecordList;

import java.util.ArrayList;
import java.util.List;

public class GridPanel extends BaseListPanel {
	GridView mGridView;
	SwipeRefreshLayout mSwipeRefreshLayout;
	GridAdapter mAdapter;
	/**
	 * Set when a swipe starts a refresh and cleared only by onRequest_Stop; until then every
	 * further swipe shows a toast instead of calling back.
	 */
	boolean isRequesting;
	MyCallback mMyCallback;
	private boolean isOnBottom,noMoreData;
	/**
	 * Starts as the panel's own list, but setData replaces it with the caller's list, which the
	 * adapter then also holds.
	 */
	List<RecordBean> datas=new ArrayList<>();

	public interface MyCallback{
		void onRequest_Refresh();
		void onRequest_Next();
		void onItemClick(RecordBean recordBean);
	}
	/**
	 * The field is assigned before the adapter call, so if that call throws, the panel still uses
	 * the new callback while the adapter keeps the old one.
	 */
	public void setMyCallback(MyCallback mMyCallback) {
		try {
			this.mMyCallback = mMyCallback;
			mAdapter.setMyCallback(mMyCallback);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	private GridPanel(Context context) {
		super(context);
	}
	
	/**
	 * Uses mGridView directly, so the grid built by initListView must already exist when this
	 * runs.
	 */
	public GridPanel(Context context,Activity activity,MyCallback callback) {
		super(context,activity);
		mMyCallback=callback;
		mAdapter=new GridAdapter(mContext,callback);
		mGridView.setAdapter(mAdapter);
		mAdapter.setDatas(datas);
	}

	@Override
	protected void updateTheme() {

	}

	@Override
	public void onRequest_Refresh() {
	}

	@Override
	public void onRequest_Next() {
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void setList(List<RecordList> mList) {
	}

	@Override
	public void setSelectMode(boolean isSelectMode) {
		mAdapter.setSelectMode(isSelectMode);
	}

	@Override
	public boolean isSelectMode() {
		return mAdapter.isSelectMode();
	}

	@Override
	public List<RecordBean> getSelectedList() {
		try {
			// Returns null, not an empty list, when the adapter call throws.
			return mAdapter.getList_selected();
		}catch (Exception e){
			e.printStackTrace();
		}
		return null;
	}

	public void cleanSelectStatus() {
		try {
			mAdapter.cleanSelectStatus();
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	public void setAllSelected() {
		try {
			mAdapter.setAllSelected();
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	public boolean checkAllSelected() {
		try {
			return mAdapter.checkAllSelected();
		}catch (Exception e){
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public void cleanData() {
		// Clears the list in place, so any other holder of the same list, the caller's list from
		// setData included, sees it empty too; resetting isOnBottom lets the next arrival at the
		// bottom request a page again.
		datas.clear();
		isOnBottom = false;
		mAdapter.setDatas(datas);
		notifyDataChange();
	}

	@Override
	public void setData(List<RecordBean> mDatas) {
		try {
			// Keeps the caller's list, not a copy, and does not notify, so callers call
			// notifyDataChange when the grid must redraw.
			datas=mDatas;
			isOnBottom = false;
			mAdapter.setDatas(datas);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	public void addData(List<RecordBean> mDatas) {
		try {
			// Appends into the list the adapter already holds, so notifyDataSetChanged is enough;
			// after setData this also grows the caller's list.
			datas.addAll(mDatas);
			mAdapter.notifyDataSetChanged();
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onRequest_Stop() {
		try {
			// Hides the refresh spinner and re-enables swipe refreshes; needed after each refresh
			// request, failed ones included.
			mSwipeRefreshLayout.setRefreshing(false);
			isRequesting = false;
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void notifyDataChange() {
		try {
			if(null!=mAdapter) {
				mAdapter.notifyDataSetChanged();
			}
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
		// The grid and its scroll listener are built only once; later calls reuse them.
		if(null==mGridView) {
			mGridView = new GridView(mContext);
			mGridView.setNumColumns(3);
			mGridView.setOnScrollListener(new AbsListView.OnScrollListener(){

				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					// State 0 is the idle scroll state; this branch only logs.
					if (scrollState == 0 && view.getLastVisiblePosition() == view.getCount()-1) {
						Log.e("onScrollStateChanged", ">>>>>>>>>onScrollStateChanged>>>>>>>>>>>0");
					}

				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
					// With no data there is nothing to page, so the bottom latch is left as it is.
					if (null == datas || datas.size() == 0) {
						Log.e("ListView", ">>>>>datas.size()>>>>>>>>>null>>>>>>>>>");
						return;
					}
					// isOnBottom latches so onRequest_Next fires once per arrival at the bottom.
					// It is cleared whenever the last item is out of view, top included, and when
					// the data is cleared or replaced. A list that fits on one screen counts as
					// being at the bottom.
					if (firstVisibleItem + visibleItemCount == totalItemCount) {
						if (!isOnBottom) {
							Log.d("ListView", "##### 滚动到底部 ######");
							isOnBottom = true;
							if (mMyCallback != null) {
								mMyCallback.onRequest_Next();
							}
						}
					} else if (firstVisibleItem == 0) {
						isOnBottom = false;
						Log.d("ListView", "##### 滚动到顶部 #####");
					}else{
						isOnBottom=false;
						Log.d("ListView", "##### out of 底部 ######");
					}
				}
			});
		}
		// A view can have only one parent, so the grid is detached from any earlier container
		// before it is added to the refresh layout.
		LayoutUtil.removeView(mGridView);
		mSwipeRefreshLayout.addView(mGridView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return  mSwipeRefreshLayout;
	}

	private void initSwipeRefreshLayout() {
		if (null == mSwipeRefreshLayout) {
			mSwipeRefreshLayout = new SwipeRefreshLayout(mContext);
			mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
				@Override
				public void onRefresh() {
					// With no callback a swipe does nothing; the spinner stays until
					// onRequest_Stop.
					if (null != mMyCallback) {
						if (!isRequesting) {
							isRequesting= true;
							mMyCallback.onRequest_Refresh();
						}else{
							ToastUtil.showShortMsg(mContext,"wait loading");
						}
					}
				}
			});
		}
	}

}
