/*
 * Builds a five-tab action bar for the record browser (info, comment, edit, PDF, delete) from
 * m384g_bottom_bar, and turns each tap into a dedicated MyCallBack method. Every tap unchecks its
 * own tab before calling back, so tabs behave as one-shot buttons and uncheck events are ignored.
 * Tabs are stored in itemList in insertion order, and setEditAble and setDeleteAble find their tab
 * by that index. The constructor builds everything, so the callback and visibility setters may be
 * called at any time afterwards.
 */
package com.mitezo.uti384g.record;

import android.content.Context;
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
public class BottomBar_Img_Browser {
	private View root;
	private Context mContext;
	private LinearLayout tabgroup;
	/**
	 * Indexes 0 to 4 hold info, comment, edit, pdf and delete, matching mId values 1 to 5.
	 */
	private List<ComTabItem> itemList = new ArrayList<>();
	private int curCheckedId;
	MyCallBack mMyCallBack;

	public BottomBar_Img_Browser(Context mContext) {
		this.mContext = mContext;
		initView();
	}

	public View getRoot() {
		return root;
	}

	/**
	 * Replaces any earlier callback; passing null makes taps do nothing beyond resetting the tab.
	 */
	public void setCheckListioner(MyCallBack callBack) {
		mMyCallBack = callBack;
	}

	private void initView() {
		root = LayoutInflater.from(mContext).inflate(R.layout.m384g_bottom_bar, null);
		tabgroup = (LinearLayout) root.findViewById(R.id.lay_tabgroup);

		ComTabItem tab_Info = new ComTabItem(mContext);
		tab_Info.setDrawableTop(null, null);
		tab_Info.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_info_record));
		tab_Info.setImgSize(DeviceUtil.dip2px(mContext, 40), DeviceUtil.dip2px(mContext, 40));
		tab_Info.mId = 1;

		ComTabItem tab_comment = new ComTabItem(mContext);
		tab_comment.setDrawableTop(null, null);
		tab_comment.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_comments_record));
		tab_comment.setImgSize(DeviceUtil.dip2px(mContext, 40), DeviceUtil.dip2px(mContext, 40));
		tab_comment.mId = 2;

		ComTabItem tab_edit = new ComTabItem(mContext);
		tab_edit.setDrawableTop(null, null);
		tab_edit.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_edit_record));
		tab_edit.setImgSize(DeviceUtil.dip2px(mContext, 40), DeviceUtil.dip2px(mContext, 40));
		tab_edit.mId = 3;

		ComTabItem tab_get_pdf = new ComTabItem(mContext);
		tab_get_pdf.setDrawableTop(null, null);
		tab_get_pdf.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_pdf_record));
		tab_get_pdf.setImgSize(DeviceUtil.dip2px(mContext, 40), DeviceUtil.dip2px(mContext, 40));
		tab_get_pdf.mId = 4;

		ComTabItem tab_delete = new ComTabItem(mContext);
		tab_delete.setDrawableTop(null, null);
		tab_delete.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_delete_record));
		tab_delete.setImgSize(DeviceUtil.dip2px(mContext, 40), DeviceUtil.dip2px(mContext, 40));
		tab_delete.mId = 5;

		// A single weight-1 params object is shared, so visible tabs divide the row equally and a
		// GONE tab gives up its share.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		layoutParams.weight = 1;
		tabgroup.addView(tab_Info.getRoot(), layoutParams);
		tabgroup.addView(tab_comment.getRoot(), layoutParams);
		tabgroup.addView(tab_edit.getRoot(), layoutParams);
		tabgroup.addView(tab_get_pdf.getRoot(), layoutParams);
		tabgroup.addView(tab_delete.getRoot(), layoutParams);

		itemList.add(tab_Info);
		itemList.add(tab_comment);
		itemList.add(tab_edit);
		itemList.add(tab_get_pdf);
		itemList.add(tab_delete);

		tab_Info.setCheckListener(new ComTabItem.CheckListioner() {
			@Override
			public void onChecked(ComTabItem item) {
				// Resetting the tab first leaves it unchecked by the time onClickInfo runs; each
				// of the five listeners follows this order.
				unCheckMe(itemList.get(0));
				if (mMyCallBack != null)
					mMyCallBack.onClickInfo();
			}

			// Uncheck events are dropped for all five tabs; only taps reach the callback.
			@Override
			public void unChecked(ComTabItem item) {
			}
		});

		tab_comment.setCheckListener(new ComTabItem.CheckListioner() {
			@Override
			public void onChecked(ComTabItem item) {
				unCheckMe(itemList.get(1));
				if (mMyCallBack != null)
					mMyCallBack.onClickComment();
			}

			@Override
			public void unChecked(ComTabItem item) {
			}
		});

		tab_edit.setCheckListener(new ComTabItem.CheckListioner() {
			@Override
			public void onChecked(ComTabItem item) {
				unCheckMe(itemList.get(2));
				if (mMyCallBack != null)
					mMyCallBack.onClickEdit();
			}

			@Override
			public void unChecked(ComTabItem item) {
			}
		});

		tab_get_pdf.setCheckListener(new ComTabItem.CheckListioner() {
			@Override
			public void onChecked(ComTabItem item) {
				unCheckMe(itemList.get(3));
				if (mMyCallBack != null)
					mMyCallBack.onClickPdf();
			}

			@Override
			public void unChecked(ComTabItem item) {
			}
		});

		tab_delete.setCheckListener(new ComTabItem.CheckListioner() {

			@Override
			public void onChecked(ComTabItem item) {
				unCheckMe(itemList.get(4));
				if (mMyCallBack != null)
					mMyCallBack.onClickDelete();
			}

			@Override
			public void unChecked(ComTabItem item) {
			}
		});
	}

	public void setDeleteAble(boolean isvisible) {
		// Index 4 is the delete tab. GONE rather than INVISIBLE lets the remaining tabs widen to
		// fill its space, and any exception is only printed.
		try {
			ComTabItem tab_delete = itemList.get(4);
			if (isvisible)
				tab_delete.getRoot().setVisibility(View.VISIBLE);
			else
				tab_delete.getRoot().setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setEditAble(boolean isvisible) {
		try {
			// Uses the same scheme as setDeleteAble, for the edit tab at index 2.
			ComTabItem tab_edit = itemList.get(2);
			if (isvisible)
				tab_edit.getRoot().setVisibility(View.VISIBLE);
			else
				tab_edit.getRoot().setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void unCheckOther(ComTabItem me) {
		for (ComTabItem item : itemList) {
			// Tabs are matched by mId, not identity, so me must be non-null, and every tab with an
			// equal id is skipped.
			if (me.mId == item.mId)
				continue;
			if (item.isChecked()) {
				item.setCheckStatus(false);
			}
		}
	}

	private void unCheckMe(ComTabItem me) {
		// Does nothing when the tab is already unchecked.
		if (me.isChecked()) {
			me.setCheckStatus(false);
		}
	}

	public interface MyCallBack {
		public void onClickInfo();

		public void onClickComment();

		public void onClickEdit();

		public void onClickPdf();

		public void onClickDelete();
	}
}
