/*
 * Builds a row of six tool tabs, using the point, line, rect, round, contrast and delete icons
 * with mId 1 to 6, and forwards taps to a single CheckListener. initView runs from the
 * constructor: it inflates the layout, adds each ComTabItem to tabgroup with equal weight, and
 * stores the tabs in itemList in the same order, so a tab's list index is its mId minus one. Each
 * tab's onChecked passes its own list entry to unCheckMe, then reports its mId with checked set to
 * true. setChecked_contrastTab lets callers set the contrast tab's state directly through its list
 * index.
 */
package com.mitezo.uti320v.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitezo.common.widget.ComTabItem;
import com.mitezo.uti320v.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 包含内容：
 * 1、点测温
 * 2、线测温
 * 3、框测温
 * 4、圆测温
 * 5、对比温差
 * 6、全部删除
 */

public class Tool_AnalysePanel {
	Context mContext;
	LinearLayout tabgroup;
	TextView txt_title;
	View root;

	int curCheckedId;
	List<ComTabItem> itemList = new ArrayList<ComTabItem>();
	/**
	 * An index into itemList, not an mId: position 4 holds tab_contrast, whose mId is 5.
	 */
	int tabId_contrast = 4;//对比分析的索引号
	CheckListener mCheckListener;

	public Tool_AnalysePanel(Context context) {
		mContext = context;
		initView();
	}

	public View getRoot() {
		return this.root;
	}

	public void setCheckListener(CheckListener checkListener) {
		this.mCheckListener = checkListener;
	}

	private void initView() {
		View root = LayoutInflater.from(mContext).inflate(R.layout._320v_tool_analyse_panel, null);
		this.root = root;
		this.tabgroup = (LinearLayout) root.findViewById(R.id.lay_tabgroup);
		this.txt_title = (TextView) root.findViewById(R.id.txt_title);

		ComTabItem tab_point = new ComTabItem(mContext);
		tab_point.setDrawableTop(null, null);
		tab_point.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_tool_point));
		tab_point.mId = 1;


		ComTabItem tab_line = new ComTabItem(mContext);
		tab_line.setDrawableTop(null, null);
		tab_line.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_tool_line));
		tab_line.mId = 2;

		ComTabItem tab_rect = new ComTabItem(mContext);
		tab_rect.setDrawableTop(null, null);
		tab_rect.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_tool_rect));
		tab_rect.mId = 3;

		ComTabItem tab_round = new ComTabItem(mContext);
		tab_round.setDrawableTop(null, null);
		tab_round.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_tool_round));
		tab_round.mId = 4;

		ComTabItem tab_contrast = new ComTabItem(mContext);
		tab_contrast.setDrawableTop(null, null);
		tab_contrast.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_tool_contrast));
		tab_contrast.mId = 5;

		ComTabItem tab_delete = new ComTabItem(mContext);
		tab_delete.setDrawableTop(null, null);
		tab_delete.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_tool_delete));
		tab_delete.mId = 6;
		// One LayoutParams with weight 1 is shared by all six tabs, so they split the row width
		// equally.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		lp.weight =1f;
		tabgroup.addView(tab_point.getRoot(), lp);
		tabgroup.addView(tab_line.getRoot(), lp);
		tabgroup.addView(tab_rect.getRoot(), lp);
		tabgroup.addView(tab_round.getRoot(), lp);
		tabgroup.addView(tab_contrast.getRoot(), lp);
		tabgroup.addView(tab_delete.getRoot(), lp);

		// This insertion order must match the get(0) to get(5) calls in the listeners and the
		// value of tabId_contrast; reordering these adds would make a tap clear a different tab.
		itemList.add(tab_point);
		itemList.add(tab_line);
		itemList.add(tab_rect);
		itemList.add(tab_round);
		itemList.add(tab_contrast);
		itemList.add(tab_delete);


		// unCheckMe receives this tab's own entry, so if the tab reports checked after the tap it
		// is set back to unchecked before mCheckListener receives id 1 and true.
		tab_point.setCheckListener(new ComTabItem.CheckListioner() {
			@Override
			public void onChecked(ComTabItem item) {
				unCheckMe(itemList.get(0));
				if (mCheckListener != null)
					mCheckListener.onChecked(tab_point.mId, true);
			}

			// Uncheck callbacks are empty here and in every other tab.
			@Override
			public void unChecked(ComTabItem item) {

			}
		});
		tab_line.setCheckListener(new ComTabItem.CheckListioner() {
			@Override
			public void onChecked(ComTabItem item) {
				unCheckMe(itemList.get(1));
				if (mCheckListener != null)
					mCheckListener.onChecked(tab_line.mId, true);
			}

			@Override
			public void unChecked(ComTabItem item) {

			}
		});
		tab_rect.setCheckListener(new ComTabItem.CheckListioner() {
			@Override
			public void onChecked(ComTabItem item) {
				unCheckMe(itemList.get(2));
				if (mCheckListener != null)
					mCheckListener.onChecked(tab_rect.mId, true);
			}

			@Override
			public void unChecked(ComTabItem item) {

			}
		});
		tab_round.setCheckListener(new ComTabItem.CheckListioner() {
			@Override
			public void onChecked(ComTabItem item) {
				unCheckMe(itemList.get(3));
				if (mCheckListener != null)
					mCheckListener.onChecked(tab_round.mId, true);
			}

			@Override
			public void unChecked(ComTabItem item) {

			}
		});
		tab_contrast.setCheckListener(new ComTabItem.CheckListioner() {
			@Override
			public void onChecked(ComTabItem item) {
				unCheckMe(itemList.get(4));
				if (mCheckListener != null)
					mCheckListener.onChecked(tab_contrast.mId, true);
			}

			@Override
			public void unChecked(ComTabItem item) {

			}
		});
		tab_delete.setCheckListener(new ComTabItem.CheckListioner() {
			@Override
			public void onChecked(ComTabItem item) {
				unCheckMe(itemList.get(5));
				if (mCheckListener != null)
					mCheckListener.onChecked(tab_delete.mId, true);
			}

			@Override
			public void unChecked(ComTabItem item) {

			}
		});

	}

	public void setTxt_title(String title) {
		this.txt_title.setText(title);
	}

	/**
	 不选中 checkedItem：若它已选中则取消选中。
	 */
	private void unCheckMe(ComTabItem checkedItem) {
		if (checkedItem.isChecked()) {
			checkedItem.setCheckStatus(false);
		}
	}

	/**
	 不选中 checkedItem 以外的其他选项
	 */
	private void unCheckOther(ComTabItem checkedItem) {
		for (ComTabItem item : itemList) {
			if (item.mId == checkedItem.mId) {//如果点击的自己

			} else {
				if (item.isChecked()) {
					item.setCheckStatus(false);

				}
			}
		}
	}

	//---------------设置对比分析选项的选中状态-----------------
	public void setChecked_contrastTab(boolean isCheck) {
		// Reaches the tab through itemList.get(tabId_contrast), so it targets the contrast tab
		// only as long as the list order above is kept.
		itemList.get(tabId_contrast).setCheckStatus(isCheck);
	}


	/**
	 * Receives the tapped tab's mId, from 1 to 6; every call in this class passes true for
	 * checked.
	 */
	public interface CheckListener {
		void onChecked(int TabID, boolean checked);
	}
}
