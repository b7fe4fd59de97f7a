/*
 * Builds a bottom action bar of three tabs (share, download, delete) inflated from
 * m384g_bottom_bar, and forwards each tab tap to a listener the caller supplies. The constructor
 * inflates and wires everything, so setCheckListioner can be called at any time afterwards; until
 * then, taps only reset the tab. Tabs are kept in itemList in insertion order, and showViewMode
 * relies on those positions to pick which tabs a local or remote folder shows. Each tap resets its
 * own tab to unchecked before notifying, so tabs act as one-shot buttons rather than toggles.
 */
package com.mitezo.uti384g.record;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.widget.ComTabItem;
import com.mitezo.uti384g.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部切换布局
 */
public class BottomBar_Folder {
	private View root;
	private Context mContext;
	private LinearLayout tabgroup;
	/**
	 * Positions match the order tabs are added in initView: 0 share, 1 download, 2 delete;
	 * showViewMode and the listeners index by these.
	 */
	private List<ComTabItem> itemList = new ArrayList<>();
	private ComTabItem.CheckListioner mCheckListioner_Tab1;// 分享
	private ComTabItem.CheckListioner mCheckListioner_Tab2;// 下载
	private ComTabItem.CheckListioner mCheckListioner_Tab3;// 删除
	/**
	 * showViewMode handles any value other than Type_Local as remote.
	 */
	public static int Type_Local = 0;// 本地文件夹类型
	public static int Type_Remote = 1;// 远程文件夹类型

	public BottomBar_Folder(Context mContext) {
		this.mContext = mContext;
		initView();
	}

	public View getRoot() {
		return root;
	}

	/**
	 * 初始化选中操作监听
	 * 
	 * @param checkListioner_Tab1
	 * @param checkListioner_Tab2
	 * @param checkListioner_Tab3
	 */
	public void setCheckListioner(ComTabItem.CheckListioner checkListioner_Tab1,
			ComTabItem.CheckListioner checkListioner_Tab2, ComTabItem.CheckListioner checkListioner_Tab3) {
		this.mCheckListioner_Tab1 = checkListioner_Tab1;
		this.mCheckListioner_Tab2 = checkListioner_Tab2;
		this.mCheckListioner_Tab3 = checkListioner_Tab3;
	}

	/**
	 * 切换显示文件夹类型(本地0 远程文件夹1)
	 * 
	 * @param viewMode
	 */
	public void showViewMode(int viewMode) {
		// Clearing every tab first makes the result independent of the previous mode. For example,
		// showViewMode(1) after showViewMode(0) leaves only download visible, not share and delete
		// as well.
		hideSomeAll();
		if (viewMode == Type_Local) {
			itemList.get(2).getRoot().setVisibility(View.VISIBLE);
			itemList.get(0).getRoot().setVisibility(View.VISIBLE);
		} else {
			itemList.get(1).getRoot().setVisibility(View.VISIBLE);
		}
	}

	private void hideSomeAll() {
		for (ComTabItem item : itemList) {
			item.getRoot().setVisibility(View.GONE);
		}
	}

	private void initView() {
		root = LayoutInflater.from(mContext).inflate(R.layout.m384g_bottom_bar, null);
		tabgroup = (LinearLayout) root.findViewById(R.id.lay_tabgroup);

		ComTabItem tab_share = new ComTabItem(mContext);
		tab_share.setDrawableTop(null, null);
		tab_share.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_share));
		tab_share.setImgSize(DeviceUtil.dip2px(mContext, 25), DeviceUtil.dip2px(mContext, 25));
		// The mId values 1 to 3 are what unCheckOther compares to tell tabs apart.
		tab_share.mId = 1;
		tab_share.setDrawableTop(new ColorDrawable(), new ColorDrawable());


		ComTabItem tab_download = new ComTabItem(mContext);
		tab_download.setDrawableTop(null, null);
		tab_download.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_download));

		tab_download.setDrawableTop(new ColorDrawable(), new ColorDrawable());
		tab_download.setImgSize(DeviceUtil.dip2px(mContext, 40), DeviceUtil.dip2px(mContext, 40));
		tab_download.mId = 2;

		ComTabItem tab_delete = new ComTabItem(mContext);
		tab_delete.setDrawableTop(null, null);
		tab_delete.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_delete_record));

		tab_delete.setDrawableTop(new ColorDrawable(), new ColorDrawable());
		tab_delete.setImgSize(DeviceUtil.dip2px(mContext, 40), DeviceUtil.dip2px(mContext, 40));
		tab_delete.mId = 3;

		// All three tabs share one params object with weight 1, so the visible tabs split the row
		// width equally.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		layoutParams.weight = 1;
		tabgroup.addView(tab_share.getRoot(), layoutParams);
		tabgroup.addView(tab_download.getRoot(), layoutParams);
		tabgroup.addView(tab_delete.getRoot(), layoutParams);

		itemList.add(tab_share);
		itemList.add(tab_download);
		itemList.add(tab_delete);

		tab_share.setCheckListener(new ComTabItem.CheckListioner() {
			@Override
			public void onChecked(ComTabItem item) {
				// Unchecking the tapped tab right away keeps it from staying in the checked state;
				// the external listener is then told with the same item.
				unCheckMe(itemList.get(0));
				if (mCheckListioner_Tab1 != null) {
					mCheckListioner_Tab1.onChecked(item);
				}
			}

			@Override
			public void unChecked(ComTabItem item) {
				// The event is forwarded only if a listener was set; a null listener silently
				// drops it, as in the other two tabs.
				if (mCheckListioner_Tab1 != null) {
					mCheckListioner_Tab1.unChecked(item);
				}
			}
		});

		tab_download.setCheckListener(new ComTabItem.CheckListioner() {
			@Override
			public void onChecked(ComTabItem item) {
				unCheckMe(itemList.get(1));
				if (mCheckListioner_Tab2 != null) {
					mCheckListioner_Tab2.onChecked(item);
				}
			}

			@Override
			public void unChecked(ComTabItem item) {
				if (mCheckListioner_Tab2 != null) {
					mCheckListioner_Tab2.unChecked(item);

				}
			}
		});

		tab_delete.setCheckListener(new ComTabItem.CheckListioner() {
			@Override
			public void onChecked(ComTabItem item) {
				unCheckMe(itemList.get(2));
				if (mCheckListioner_Tab3 != null) {
					mCheckListioner_Tab3.onChecked(item);

				}
			}

			@Override
			public void unChecked(ComTabItem item) {
				if (mCheckListioner_Tab3 != null) {
					mCheckListioner_Tab3.unChecked(item);
				}
			}
		});
	}


	/**
	 * Flips the state only when the item is checked, so calling it on an unchecked tab does
	 * nothing.
	 */
	private void unCheckMe(ComTabItem me) {
		if (me.isChecked()) {
			me.setCheckStatus(false);
		}
	}

	private void unCheckOther(ComTabItem me) {
		for (ComTabItem item : itemList) {
			// A null argument unchecks every tab. Otherwise tabs sharing the given mId are
			// skipped, so the passed tab keeps its state.
			if (me == null || me.mId != item.mId) {
				if (item.isChecked()) {
					item.setCheckStatus(false);
				}
			}
		}
	}
}
