/*
 * Builds a five-tab bottom bar for browsing a record: info, comments, edit, pdf form and delete.
 * It inflates the same layout as the folder bar. Each tab is a momentary button: on check it
 * unchecks itself and calls the matching MyCallBack method, and uncheck events are ignored.
 * setEditAble and setDeleteAble show or hide the edit and delete tabs by their list index.
 */
package com.mitezo.uti165bj.record;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.widget.ComTabItem;
import com.mitezo.common.widget.ComTabItem.CheckListioner;
import com.mitezo.uti165bj.R;

import java.util.ArrayList;
import java.util.List;

public class BottomBar_Img_Browser {

	private View root;
	private Context mContext;
	private LinearLayout tabgroup;
	private List<ComTabItem> itemList = new ArrayList<>();

	private int curCheckedId;

	public BottomBar_Img_Browser(Context context) {
		mContext=context;
		initView();
	}
	
	public View getRoot(){
		return root;
	}


	/**
	 * There is one argument-free method per tab, so the receiver learns which action was chosen
	 * without seeing the tab object.
	 */
	public interface MyCallBack{
		void onClickInfo();
		void onClickComment();
		void onClickEdit();
		void onClickPdf();
		void onClickDelete();
	}
	MyCallBack mMyCallBack;
	/**
	 * Each call replaces the previous callback. Passing null silences every tab, since each
	 * listener checks for null before calling.
	 */
	public void setCheckListioner(MyCallBack mMyCallBack) {
		this.mMyCallBack = mMyCallBack;
	}


	/**
	 * itemList indexes follow the order the tabs are added: 0 info, 1 comment, 2 edit, 3 pdf, 4
	 * delete. setEditAble uses index 2 and setDeleteAble uses index 4, so reordering the additions
	 * breaks those methods.
	 */
	private void initView() {
		root=LayoutInflater.from(mContext).inflate(R.layout._165bj_bottom_bar, null);
		tabgroup = (LinearLayout) root.findViewById(R.id.lay_tabgroup);

		final ComTabItem item1 = new ComTabItem(mContext);//文件信息
		item1.setDrawableTop(null, null);
		item1.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_info_record));
		item1.setImgSize(DeviceUtil.dip2px(mContext, 40),DeviceUtil.dip2px(mContext, 40));
		item1.mId = 1;

		final ComTabItem item2 = new ComTabItem(mContext);//评论
		item2.setDrawableTop(null, null);
		item2.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_comments_record));
		item2.setImgSize(DeviceUtil.dip2px(mContext, 40),DeviceUtil.dip2px(mContext, 40));
		item2.mId=2;
		final ComTabItem item3 = new ComTabItem(mContext);//编辑
		item3.setDrawableTop(null, null);
		item3.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_edit_record));
		item3.setImgSize(DeviceUtil.dip2px(mContext, 40),DeviceUtil.dip2px(mContext, 40));
		item3.mId=3;
		final ComTabItem item4 = new ComTabItem(mContext);//填表
		item4.setDrawableTop(null, null);
		item4.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_pdf_record));
		item4.setImgSize(DeviceUtil.dip2px(mContext, 40),DeviceUtil.dip2px(mContext, 40));
		item4.mId=4;
		final ComTabItem item5 = new ComTabItem(mContext);//删除
		item5.setDrawableTop(null, null);
		item5.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_delete_record));
		item5.setImgSize(DeviceUtil.dip2px(mContext, 40),DeviceUtil.dip2px(mContext, 40));
		item5.mId=5;

		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		param.weight=1;
		tabgroup.addView(item1.getRoot(), param);
		tabgroup.addView(item2.getRoot(), param);
		tabgroup.addView(item3.getRoot(), param);
		tabgroup.addView(item4.getRoot(), param);
		tabgroup.addView(item5.getRoot(), param);

		itemList.add(item1);
		itemList.add(item2);
		itemList.add(item3);
		itemList.add(item4);
		itemList.add(item5);

		item1.setCheckListener(new CheckListioner() {
			@Override
			public void onChecked(ComTabItem item) {
				// The tab is unchecked before the callback fires, so repeated taps on the same tab
				// each produce a fresh onClickInfo.
				unCheckMe(itemList.get(0));
				if(mMyCallBack !=null){
					mMyCallBack.onClickInfo();
				}
			}
			// Uncheck events produce no callback; only onChecked reports an action.
			@Override public void unChecked(ComTabItem item) {
			}
		});


		item2.setCheckListener(new CheckListioner() {
			@Override
			public void onChecked(ComTabItem item) {
				unCheckMe(itemList.get(1));
				if(mMyCallBack !=null){
					mMyCallBack.onClickComment();
				}
			}

			@Override
			public void unChecked(ComTabItem item) {
			}
		});
		item3.setCheckListener(new CheckListioner() {
			@Override
			public void onChecked(ComTabItem item) {
				unCheckMe(itemList.get(2));
				if(mMyCallBack !=null){
					mMyCallBack.onClickEdit();
				}
			}

			@Override
			public void unChecked(ComTabItem item) {
			}
		});
		item4.setCheckListener(new CheckListioner() {
			@Override
			public void onChecked(ComTabItem item) {
				unCheckMe(itemList.get(3));
				if(mMyCallBack !=null){
					mMyCallBack.onClickPdf();
				}
			}

			@Override
			public void unChecked(ComTabItem item) {
			}
		});
		item5.setCheckListener(new CheckListioner() {
			@Override
			public void onChecked(ComTabItem item) {
				unCheckMe(itemList.get(4));
				if(mMyCallBack !=null){
					mMyCallBack.onClickDelete();
				}
			}

			@Override
			public void unChecked(ComTabItem item) {
			}
		});

	}

	/**
	 * true makes the delete tab (index 4) VISIBLE and false makes it GONE. Any exception is
	 * printed and leaves the visibility as it was.
	 */
	public void setDeleteAble(boolean isAble){
		try {
			ComTabItem itemTemp = itemList.get(4);
			if(isAble==true){
				itemTemp.getRoot().setVisibility(View.VISIBLE);
			}else{
				itemTemp.getRoot().setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same as setDeleteAble, but for the edit tab at index 2.
	 */
	public void setEditAble(boolean isAble){
		try {
			ComTabItem itemTemp = itemList.get(2);
			if(isAble==true){
				itemTemp.getRoot().setVisibility(View.VISIBLE);
			}else{
				itemTemp.getRoot().setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**反选其他*/
	private void unCheckOther(ComTabItem item){
		// item must not be null, because item.mId is read on every pass. Tabs are matched by mId,
		// not by reference.
		for (ComTabItem itemTemp : itemList) {
			if(item.mId==itemTemp.mId){
				continue;
			}
			if(itemTemp.isChecked()){
				itemTemp.setCheckStatus(false);
			}
		}
	}

	/**反选自己*/
	private void unCheckMe(ComTabItem item) {
		// The check status is changed only when the item is checked, so an unchecked item is left
		// as it is.
		if (item.isChecked()) {
			item.setCheckStatus(false);
		}
	}

}
