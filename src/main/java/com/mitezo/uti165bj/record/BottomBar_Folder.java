/*
 * Builds a three-tab bottom bar of share, download and delete. It inflates a shared layout and
 * adds ComTabItem views with equal weight. Each tab works as a push button: once checked, it
 * unchecks itself and passes the event to its own external listener, and a listener left null is
 * skipped. showViewMode chooses which tabs are visible. A local type shows share and delete, and
 * any other type shows only download.
 */
package com.mitezo.uti165bj.record;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.widget.ComTabItem;
import com.mitezo.common.widget.ComTabItem.CheckListioner;
import com.mitezo.uti165bj.R;

import java.util.ArrayList;
import java.util.List;

public class BottomBar_Folder{

	/**
	 * showViewMode compares only against Type_Local, so Type_Remote and any other value take the
	 * download-only branch.
	 */
	public static int Type_Local = 0;
	public static int Type_Remote = 1;
	private View root;
	private Context mContext;
	private LinearLayout tabgroup;
	/**
	 * The order of additions fixes the indexes: 0 is share, 1 is download and 2 is delete.
	 * showViewMode and the tab listeners fetch tabs by these indexes, so reordering the additions
	 * breaks both.
	 */
	private List<ComTabItem> itemList = new ArrayList<>();
	private CheckListioner mCheckListioner_Tab1;
	private CheckListioner mCheckListioner_Tab2;
	private CheckListioner mCheckListioner_Tab3;

	public BottomBar_Folder(Context context) {
		mContext=context;
		initView();
	}
	
	public View getRoot(){
		return root;
	}
	/**
	 * The tab callbacks read these fields only when a tab is clicked, so listeners can be set or
	 * replaced at any time. A null listener only stops forwarding for its tab.
	 */
	public void setCheckListioner(CheckListioner mCheckListioner_Tab1,
			CheckListioner mCheckListioner_Tab2,
			CheckListioner mCheckListioner_Tab3) {
		this.mCheckListioner_Tab1 = mCheckListioner_Tab1;
		this.mCheckListioner_Tab2 = mCheckListioner_Tab2;
		this.mCheckListioner_Tab3 = mCheckListioner_Tab3;
	}

	/**
	 * All tabs are hidden first, so switching modes never leaves a tab from the previous mode
	 * showing. For example, Type_Local leaves indexes 0 and 2 VISIBLE and index 1 GONE.
	 */
	public void  showViewMode(int type){
		hideSomeAll();
		if(type==Type_Local){
			ComTabItem mTabDelete = itemList.get(2);//删除
			mTabDelete.getRoot().setVisibility(View.VISIBLE);
			ComTabItem mTab1 = itemList.get(0);//分享
			mTab1.getRoot().setVisibility(View.VISIBLE);
		}else{
			ComTabItem mTab2 = itemList.get(1);//下载
			mTab2.getRoot().setVisibility(View.VISIBLE);
		}
	}
	/**隐藏所有*/
	private void  hideSomeAll (){
		for (ComTabItem item : itemList) {
			item.getRoot().setVisibility(View.GONE);
		}
	}
	/**
	 * Called once from the constructor. The layout is inflated with a null parent, so the caller
	 * must attach getRoot() to its own container.
	 */
	private void initView() {
		root=LayoutInflater.from(mContext).inflate(R.layout._165bj_bottom_bar, null);
		tabgroup = (LinearLayout) root.findViewById(R.id.lay_tabgroup);
		

		final ComTabItem item1 = new ComTabItem(mContext);//分享
		item1.setDrawableTop(null, null);
		item1.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_share));
		// The share icon is sized at 25dp square, while download and delete use 40dp.
		item1.setImgSize(DeviceUtil.dip2px(mContext, 25),
				DeviceUtil.dip2px(mContext, 25));
		item1.mId = 1;
		item1.setDrawableTop(new ColorDrawable(), new ColorDrawable());

		final ComTabItem item2 = new ComTabItem(mContext);//下载
		item2.setDrawableTop(null, null);
		item2.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_download));
		item2.setDrawableTop(new ColorDrawable(), new ColorDrawable());
		item2.setImgSize(DeviceUtil.dip2px(mContext, 40),
				DeviceUtil.dip2px(mContext, 40));
		item2.mId=2;
		final ComTabItem item3 = new ComTabItem(mContext);//删除
		item3.setDrawableTop(null, null);
		item3.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_delete_record));
		item3.setDrawableTop(new ColorDrawable(), new ColorDrawable());
		item3.setImgSize(DeviceUtil.dip2px(mContext, 40),DeviceUtil.dip2px(mContext, 40));
		item3.mId=3;

		// A single LayoutParams with weight 1 is shared by all three tabs, so the visible tabs
		// split the bar's width equally.
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		param.weight=1;
		tabgroup.addView(item1.getRoot(), param);
		tabgroup.addView(item2.getRoot(), param);
		tabgroup.addView(item3.getRoot(), param);

		itemList.add(item1);
		itemList.add(item2);
		itemList.add(item3);
		item1.setCheckListener(new CheckListioner() {
			@Override
			public void onChecked(ComTabItem item) {
				// The tab at index 0 is unchecked before the external listener runs, so every tap
				// reads as a fresh click and the tab never stays selected.
				unCheckMe(itemList.get(0));
				if(mCheckListioner_Tab1!=null){
					mCheckListioner_Tab1.onChecked(item);
				}
			}
			@Override
			public void unChecked(ComTabItem item) {
				if(mCheckListioner_Tab1!=null){
					mCheckListioner_Tab1.unChecked(item);
				}
			}
		});


		item2.setCheckListener(new CheckListioner() {
			@Override public void onChecked(ComTabItem item) {
				unCheckMe(itemList.get(1));
				if(mCheckListioner_Tab2!=null){
					mCheckListioner_Tab2.onChecked(item);
				}
			}
			@Override public void unChecked(ComTabItem item) {
				if(mCheckListioner_Tab2!=null){
					mCheckListioner_Tab2.unChecked(item);
				}
			}
		});
		item3.setCheckListener(new CheckListioner() {
			@Override public void onChecked(ComTabItem item) {
				unCheckMe(itemList.get(2));
				if(mCheckListioner_Tab3!=null){
					mCheckListioner_Tab3.onChecked(item);
				}
			}
			@Override public void unChecked(ComTabItem item) {
				if(mCheckListioner_Tab3!=null){
					mCheckListioner_Tab3.unChecked(item);
				}
			}
		});
	}
	/**反选自己*/
	private void unCheckMe(ComTabItem item){
        // setCheckStatus is called only when the item is checked, so an already unchecked item is
        // left alone.
        if (item.isChecked()) {
            item.setCheckStatus(false);
        }
	}
	/**反选其他*/
	private void unCheckOther(ComTabItem item){
		// Every checked tab except the one whose mId matches item is cleared. When item is null,
		// no tab is skipped and every checked tab is cleared.
		for (ComTabItem itemTemp : itemList) {
			if(item!=null){
				if(item.mId==itemTemp.mId){
					continue;
				}
			}
			if(itemTemp.isChecked()){
				itemTemp.setCheckStatus(false);
			}
		}
	}
	
}
