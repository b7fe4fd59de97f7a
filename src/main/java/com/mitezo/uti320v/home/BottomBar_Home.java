/*
 * Builds a bottom tab bar of six icon tabs, with ids -1 through 4, and relays each tab's check and
 * uncheck events to a single MyCallback. initView creates the ComTabBarLayout, adds the tabs with
 * equal weight, hides the first tab and attaches a listener to each tab. On check, a listener
 * first calls one of the bar's uncheck methods and then reports (true, tab). On uncheck it reports
 * (false, tab). The callback is read when each event fires, so setMyCallback may be called after
 * the view is built.
 */
package com.mitezo.uti320v.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.widget.BaseWidget;
import com.mitezo.common.widget.ComTabBarLayout;
import com.mitezo.common.widget.ComTabItem;
import com.mitezo.uti320v.R;

public class BottomBar_Home extends BaseWidget {

	/**
	 * These values are stored in each tab's mId so the callback can tell which tab fired; ID_param
	 * is -1, apart from the 0 to 4 used by the other tabs.
	 */
	public static final int ID_param = -1;
	public static final int ID_mark = 0;
	public static final int ID_mode = 1;
	public static final int ID_any = 2;
	public static final int ID_color = 3;
	public static final int ID_level = 4;

	private ComTabBarLayout mComTabBarLayout;

	/**
	 * May be null; every listener checks it before calling, so events before setMyCallback are
	 * dropped.
	 */
	private MyCallback mMyCallback;

	/**
	 * Divider view, created only by initLine.
	 */
	private View lineTop;

	public BottomBar_Home(Context mContext) {
		super(mContext);
	}

	@Override
	protected void updateTheme() {
	}

	public void setMyCallback(MyCallback mMyCallback) {
		this.mMyCallback = mMyCallback;
	}

	public interface MyCallback {
		void onCheck(boolean isChecked, ComTabItem tabView);
	}

	@Override
	protected View initView() {
		mComTabBarLayout = new ComTabBarLayout(mContext);
		// root is the BaseWidget field that initLine later appends to; initView returns this same
		// view.
		root = mComTabBarLayout.getRoot();

		final ComTabItem tab_param = new ComTabItem(mContext);
		tab_param.setDrawableTop(null, null);
		tab_param.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_cwcs));
		tab_param.mId = ID_param;
		final ComTabItem tab_mark = new ComTabItem(mContext);
		tab_mark.setDrawableTop(null, null);
		tab_mark.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_mark));
		tab_mark.mId = ID_mark;
		final ComTabItem tab_mode = new ComTabItem(mContext);
		tab_mode.setDrawableTop(null, null);
		tab_mode.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_img_mode));
		tab_mode.mId = ID_mode;
		final ComTabItem tab_any = new ComTabItem(mContext);
		tab_any.setDrawableTop(null, null);
		tab_any.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_tab_fenxi));
		tab_any.mId = ID_any;
		final ComTabItem tab_color = new ComTabItem(mContext);
		tab_color.setDrawableTop(null, null);
		tab_color.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_tab_sheban));
		tab_color.mId = ID_color;
		final ComTabItem tab_level = new ComTabItem(mContext);
		tab_level.setDrawableTop(null, null);
		tab_level.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_tab_level));
		// Only the level tab gets an explicit icon size, 38 by 27 dp converted to pixels.
		tab_level.setImgSize(DeviceUtil.dip2px(mContext, 38), DeviceUtil.dip2px(mContext, 27));
		tab_level.mId = ID_level;

		// One LayoutParams object with weight 1 is shared by all six tabs, so each tab that takes
		// part in layout gets an equal share of the row.
		LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		mLayoutParams.weight = 1;
		mComTabBarLayout.addTabItem(tab_param, mLayoutParams);
		mComTabBarLayout.addTabItem(tab_mark, mLayoutParams);
		mComTabBarLayout.addTabItem(tab_mode, mLayoutParams);
		mComTabBarLayout.addTabItem(tab_any, mLayoutParams);
		mComTabBarLayout.addTabItem(tab_color, mLayoutParams);
		mComTabBarLayout.addTabItem(tab_level, mLayoutParams);

		// A GONE view takes no layout space, so the remaining five tabs split the width.
		tab_param.getRoot().setVisibility(View.GONE);

		// Unlike the other tabs, this listener calls unCheckMe with its own tab rather than
		// unCheckOther before reporting.
		tab_param.setCheckListener(new ComTabItem.CheckListioner() {
			@Override
			public void onChecked(ComTabItem mTabView) {
				mComTabBarLayout.unCheckMe(tab_param);
				if (mMyCallback != null) {
					mMyCallback.onCheck(true, tab_param);
				}
			}

			@Override
			public void unChecked(ComTabItem mTabView) {
				if (mMyCallback != null) {
					mMyCallback.onCheck(false, tab_param);
				}
			}
		});

		// Each of the other five listeners calls unCheckOther with its own tab before the callback
		// runs, so the bar call completes before the receiver is told.
		tab_mark.setCheckListener(new ComTabItem.CheckListioner() {
			@Override
			public void onChecked(ComTabItem mTabView) {
				mComTabBarLayout.unCheckOther(tab_mark);
				if (mMyCallback != null) {
					mMyCallback.onCheck(true, tab_mark);
				}
			}

			@Override
			public void unChecked(ComTabItem mTabView) {
				if (mMyCallback != null) {
					mMyCallback.onCheck(false, tab_mark);
				}
			}
		});
		tab_mode.setCheckListener(new ComTabItem.CheckListioner() {
			@Override
			public void onChecked(ComTabItem mTabView) {
				mComTabBarLayout.unCheckOther(tab_mode);
				if (mMyCallback != null) {
					mMyCallback.onCheck(true, tab_mode);
				}
			}

			@Override
			public void unChecked(ComTabItem mTabView) {
				if (mMyCallback != null) {
					mMyCallback.onCheck(false, tab_mode);
				}
			}
		});
		tab_any.setCheckListener(new ComTabItem.CheckListioner() {
			@Override
			public void onChecked(ComTabItem mTabView) {
				mComTabBarLayout.unCheckOther(tab_any);
				if (mMyCallback != null) {
					mMyCallback.onCheck(true, tab_any);
				}
			}

			@Override
			public void unChecked(ComTabItem mTabView) {
				if (mMyCallback != null) {
					mMyCallback.onCheck(false, tab_any);
				}
			}
		});
		tab_color.setCheckListener(new ComTabItem.CheckListioner() {
			@Override
			public void onChecked(ComTabItem mTabView) {
				mComTabBarLayout.unCheckOther(tab_color);
				if (mMyCallback != null) {
					mMyCallback.onCheck(true, tab_color);
				}
			}

			@Override
			public void unChecked(ComTabItem mTabView) {
				if (mMyCallback != null) {
					mMyCallback.onCheck(false, tab_color);
				}
			}
		});
		tab_level.setCheckListener(new ComTabItem.CheckListioner() {
			@Override
			public void onChecked(ComTabItem mTabView) {
				mComTabBarLayout.unCheckOther(tab_level);
				if (mMyCallback != null) {
					mMyCallback.onCheck(true, tab_level);
				}
			}

			@Override
			public void unChecked(ComTabItem mTabView) {
				if (mMyCallback != null) {
					mMyCallback.onCheck(false, tab_level);
				}
			}
		});
		return mComTabBarLayout.getRoot();
	}

	/**
	 * Appends a 1 px high, full-width view colored line_white to root; a failed cast of root or a
	 * failed add is caught and only printed.
	 */
	private void initLine() {
		try {
			
			lineTop = new View(mContext);
			lineTop.setBackgroundResource(R.color.line_white);
			
			((ViewGroup) root).addView(lineTop, ViewGroup.LayoutParams.MATCH_PARENT, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void unCheckAll() {
		mComTabBarLayout.unCheckAll();
	}
}
