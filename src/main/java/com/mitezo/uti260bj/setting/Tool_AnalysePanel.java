/*
 * Builds a row of six analysis tool tabs with ids 1 to 6 and forwards each checked tab to a
 * CheckListener as that tab's id. initView creates the tabs, adds them to the tab group with equal
 * weight, keeps them in itemList in the same order and hides three of them. Each tab's check
 * handler passes that same tab to unCheckMe, which resets it if it reports checked, and then calls
 * the listener. setChecked_contrastTab lets callers set the contrast tab's state directly.
 */
package com.mitezo.uti260bj.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitezo.common.widget.ComTabItem;
import com.mitezo.uti260bj.R;

import java.util.ArrayList;
import java.util.List;

public class Tool_AnalysePanel {

	Context mContext;
	View root;
	LinearLayout tabgroup;

	int curCheckedId; // 当前点中的对象
	TextView txt_title;
	/**
	 * The list index equals mId minus one, and the handlers and tabId_contrast rely on this.
	 * Adding or reordering tabs must keep them in step.
	 */
	List<ComTabItem> itemList = new ArrayList<ComTabItem>();
	CheckListener mCheckListener;
	/**
	 * An index into itemList, not a tab id: itemList.get(4) is tab_contrast, whose mId is 5.
	 */
	int tabId_contrast = 4;

	public Tool_AnalysePanel(Context mContext) {
		this.mContext = mContext;
		initView();
	}

	public View getRoot() {
		return root;
	}

	public void setCheckListener(CheckListener mCheckListener) {
		this.mCheckListener = mCheckListener;
	}

	private void initView() {
		View view = LayoutInflater.from(mContext).inflate(R.layout._260bj_tool_analyse_panel, null);
		this.root = view;
		tabgroup = (LinearLayout) view.findViewById(R.id.lay_tabgroup);
		txt_title = (TextView) view.findViewById(R.id.txt_title);

		final ComTabItem tab_point = new ComTabItem(mContext);
		tab_point.setDrawableTop(null, null);
		tab_point.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_tool_point));
		tab_point.mId = 1;

		final ComTabItem tab_line = new ComTabItem(mContext);
		tab_line.setDrawableTop(null, null);
		tab_line.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_tool_line));
		tab_line.mId = 2;

		final ComTabItem tab_rect = new ComTabItem(mContext);
		tab_rect.setDrawableTop(null, null);
		tab_rect.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_tool_rect));
		tab_rect.mId = 3;

		final ComTabItem tab_round = new ComTabItem(mContext);
		tab_round.setDrawableTop(null, null);
		tab_round.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_tool_round));
		tab_round.mId = 4;

		final ComTabItem tab_contrast = new ComTabItem(mContext);
		tab_contrast.setDrawableTop(null, null);
		tab_contrast.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_tool_contrast));
		tab_contrast.mId = 5;

		final ComTabItem tab_delete = new ComTabItem(mContext);
		tab_delete.setDrawableTop(null, null);
		tab_delete.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_tool_delete));
		tab_delete.mId = 6;

		// One LayoutParams instance is shared by all six addView calls. Equal weight 1 gives every
		// tab the same share of the group.
		LinearLayout.LayoutParams layParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		layParam.weight = 1;

		tabgroup.addView(tab_point.getRoot(), layParam);
		tabgroup.addView(tab_line.getRoot(), layParam);
		tabgroup.addView(tab_rect.getRoot(), layParam);
		tabgroup.addView(tab_round.getRoot(), layParam);
		tabgroup.addView(tab_contrast.getRoot(), layParam);
		tabgroup.addView(tab_delete.getRoot(), layParam);

		itemList.add(tab_point);
		itemList.add(tab_line);
		itemList.add(tab_rect);
		itemList.add(tab_round);
		itemList.add(tab_contrast);
		itemList.add(tab_delete);

		// These tabs are INVISIBLE, not GONE, so they still hold their share and the visible tabs
		// do not shift. They also stay in itemList, so setChecked_contrastTab still reaches a
		// hidden tab.
		tab_contrast.getRoot().setVisibility(View.INVISIBLE);
		tab_line.getRoot().setVisibility(View.INVISIBLE);
		tab_round.getRoot().setVisibility(View.INVISIBLE);

		tab_point.setCheckListener(new ComTabItem.CheckListioner() {

			@Override
			public void onChecked(ComTabItem tabItem) {
				// Passes this same tab, not the others, so the tab just pressed is the one reset
				// when it reports checked.
				unCheckMe(itemList.get(0));
				
				if (mCheckListener != null) {
					// Reports mId (1 to 6), not the list position, and isClick is always true from
					// these handlers.
					mCheckListener.onChecked(tab_point.mId, true);
				}
			}

			// Unchecks are not forwarded to the outer listener.
			@Override
			public void unChecked(ComTabItem tabItem) {
			}
		});

		tab_line.setCheckListener(new ComTabItem.CheckListioner() {

			@Override
			public void onChecked(ComTabItem tabItem) {
				unCheckMe(itemList.get(1));
				
				if (mCheckListener != null) {
					mCheckListener.onChecked(tab_line.mId, true);
				}
			}

			@Override
			public void unChecked(ComTabItem tabItem) {
			}
		});

		tab_rect.setCheckListener(new ComTabItem.CheckListioner() {

			@Override
			public void onChecked(ComTabItem tabItem) {
				unCheckMe(itemList.get(2));
				
				if (mCheckListener != null) {
					mCheckListener.onChecked(tab_rect.mId, true);
				}
			}

			@Override
			public void unChecked(ComTabItem tabItem) {
			}
		});

		tab_round.setCheckListener(new ComTabItem.CheckListioner() {

			@Override
			public void onChecked(ComTabItem tabItem) {
				unCheckMe(itemList.get(3));
				
				if (mCheckListener != null) {
					mCheckListener.onChecked(tab_round.mId, true);
				}
			}

			@Override
			public void unChecked(ComTabItem tabItem) {
			}
		});
		
		tab_contrast.setCheckListener(new ComTabItem.CheckListioner() {

			@Override
			public void onChecked(ComTabItem tabItem) {
				unCheckMe(itemList.get(4));
				
				if (mCheckListener != null) {
					mCheckListener.onChecked(tab_contrast.mId, true);
				}
			}

			@Override
			public void unChecked(ComTabItem tabItem) {
			}
		});
		
		tab_delete.setCheckListener(new ComTabItem.CheckListioner() {

			@Override
			public void onChecked(ComTabItem tabItem) {
				unCheckMe(itemList.get(5));
				
				if (mCheckListener != null) {
					mCheckListener.onChecked(tab_delete.mId, true);
				}
			}

			@Override
			public void unChecked(ComTabItem tabItem) {
			}
		});
		
	}

	/**
	 * index receives a tab's mId from initView's handlers.
	 */
	public interface CheckListener {
		void onChecked(int index, boolean isClick);
	}

	public void setTxt_title(String mText) {
		txt_title.setText(mText);
	}

	/**
	 * Calls setCheckStatus only when the tab reports checked, so an unchecked tab is left
	 * untouched.
	 */
	private void unCheckMe(ComTabItem tabItem) {
		if (tabItem.isChecked()) {
			tabItem.setCheckStatus(false);
		}
	}

	/**
	 * Resets every tab whose mId differs from the given one, matching by id rather than by object.
	 */
	private void unCheckOther(ComTabItem tabItem) {
		for (ComTabItem item : itemList) {
			if (tabItem.mId != item.mId) {
				if (item.isChecked()) {
					item.setCheckStatus(false);
				}
			}
		}
	}

	/**
	 * Sets the state of the tab at tabId_contrast, which is tab_contrast with mId 5, even while
	 * that tab is hidden.
	 */
	public void setChecked_contrastTab(boolean mIsChecked) {
		itemList.get(tabId_contrast).setCheckStatus(mIsChecked);
	}
	
}
