/*
 * Builds the home screen's bottom tab bar of six icon tabs on a ComTabBarLayout and reports each
 * check or uncheck of a tab to one MyCallback. initView creates the tabs, gives each an mId from
 * the ID_ constants, adds them in order with equal weight and hides the param tab. It then hooks a
 * CheckListioner onto every tab. On check, a tab calls the bar first (the param tab calls
 * unCheckMe on itself, the others call unCheckOther) and then the callback; unchecks go straight
 * to the callback. The callback is read when an event fires, so it may be set before or after
 * initView.
 */
package com.mitezo.uti384h.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.widget.BaseWidget;
import com.mitezo.common.widget.ComTabBarLayout;
import com.mitezo.common.widget.ComTabItem;
import com.mitezo.uti384h.R;

public class BottomBar_Home extends BaseWidget {

	/**
	 * Tab ids sent back through MyCallback via ComTabItem.mId; param is -1 and the visible tabs
	 * run 0 to 4 in the order they sit in the bar.
	 */
	public static final int ID_param = -1;
	public static final int ID_mark = 0;
	public static final int ID_mode = 1;
	public static final int ID_any = 2;
	public static final int ID_color = 3;
	public static final int ID_level = 4;

	private ComTabBarLayout mComTabBarLayout;
	/**
	 * Null until setMyCallback is called; every listener checks it, so events that come before
	 * then reach no one.
	 */
	private MyCallback mMyCallback;

	private View lineTop;

	public BottomBar_Home(Context mContext) {
		super(mContext);
	}

	public void setMyCallback(MyCallback mMyCallback) {
		this.mMyCallback = mMyCallback;
	}

	@Override
	protected void updateTheme() {
	}

	@Override
	protected View initView() {
		mComTabBarLayout = new ComTabBarLayout(mContext);
		// root is set here because initLine casts it to a ViewGroup to add its divider.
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
		// Only the level tab gets an explicit image size, 38dp by 27dp; the others keep the
		// ComTabItem default.
		tab_level.setImgSize(DeviceUtil.dip2px(mContext, 38), DeviceUtil.dip2px(mContext, 27));
		tab_level.mId = ID_level;

		// One params object with weight 1 is shared by all six tabs, so the visible tabs split the
		// width equally; the param tab is GONE and takes no space.
		LinearLayout.LayoutParams item_p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		item_p.weight = 1;
		mComTabBarLayout.addTabItem(tab_param, item_p);
		mComTabBarLayout.addTabItem(tab_mark, item_p);
		mComTabBarLayout.addTabItem(tab_mode, item_p);
		mComTabBarLayout.addTabItem(tab_any, item_p);
		mComTabBarLayout.addTabItem(tab_color, item_p);
		mComTabBarLayout.addTabItem(tab_level, item_p);

		tab_param.getRoot().setVisibility(View.GONE);// 隐藏cw/cs项目

		tab_param.setCheckListener(new ComTabItem.CheckListioner() {

			@Override
			public void onChecked(ComTabItem mSelfTab) {
				// Unlike the other tabs, this one passes itself to unCheckMe rather than
				// unCheckOther, and it still reports true to the callback.
				mComTabBarLayout.unCheckMe(tab_param);

				if (mMyCallback != null) {
					mMyCallback.onCheck(true, tab_param);
				}
			}

			@Override
			public void unChecked(ComTabItem mSelfTab) {
				if (mMyCallback != null) {
					mMyCallback.onCheck(false, tab_param);
				}
			}
		});
		tab_mark.setCheckListener(new ComTabItem.CheckListioner() {

			@Override
			public void onChecked(ComTabItem mSelfTab) {
				// The bar is called before the callback, so the receiver acts only after the bar
				// has handled the other tabs.
				mComTabBarLayout.unCheckOther(tab_mark);

				if (mMyCallback != null) {
					mMyCallback.onCheck(true, tab_mark);
				}
			}

			@Override
			public void unChecked(ComTabItem mSelfTab) {
				if (mMyCallback != null) {
					mMyCallback.onCheck(false, tab_mark);
				}
			}
		});
		tab_mode.setCheckListener(new ComTabItem.CheckListioner() {

			@Override
			public void onChecked(ComTabItem mSelfTab) {
				mComTabBarLayout.unCheckOther(tab_mode);

				if (mMyCallback != null) {
					mMyCallback.onCheck(true, tab_mode);
				}
			}

			@Override
			public void unChecked(ComTabItem mSelfTab) {
				if (mMyCallback != null) {
					mMyCallback.onCheck(false, tab_mode);
				}
			}
		});
		tab_any.setCheckListener(new ComTabItem.CheckListioner() {

			@Override
			public void onChecked(ComTabItem mSelfTab) {
				mComTabBarLayout.unCheckOther(tab_any);

				if (mMyCallback != null) {
					mMyCallback.onCheck(true, tab_any);
				}
			}

			@Override
			public void unChecked(ComTabItem mSelfTab) {
				if (mMyCallback != null) {
					mMyCallback.onCheck(false, tab_any);
				}
			}
		});
		tab_color.setCheckListener(new ComTabItem.CheckListioner() {

			@Override
			public void onChecked(ComTabItem mSelfTab) {
				mComTabBarLayout.unCheckOther(tab_color);

				if (mMyCallback != null) {
					mMyCallback.onCheck(true, tab_color);
				}
			}

			@Override
			public void unChecked(ComTabItem mSelfTab) {
				if (mMyCallback != null) {
					mMyCallback.onCheck(false, tab_color);
				}
			}
		});
		tab_level.setCheckListener(new ComTabItem.CheckListioner() {

			@Override
			public void onChecked(ComTabItem mSelfTab) {
				mComTabBarLayout.unCheckOther(tab_level);

				if (mMyCallback != null) {
					mMyCallback.onCheck(true, tab_level);
				}
			}

			@Override
			public void unChecked(ComTabItem mSelfTab) {
				if (mMyCallback != null) {
					mMyCallback.onCheck(false, tab_level);
				}
			}
		});

		return mComTabBarLayout.getRoot();
	}

	/**
	 * Adds a 1px, full-width divider view to root; any failure, such as root not being a
	 * ViewGroup, is caught and printed.
	 */
	private void initLine() {
		try {
			lineTop = new View(mContext);
			lineTop.setBackgroundResource(R.color.line_white);
			// 线
			((ViewGroup) root).addView(lineTop, ViewGroup.LayoutParams.MATCH_PARENT, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Delegates to the bar; mComTabBarLayout is set only in initView, so initView must have run
	 * first.
	 */
	public void unCheckAll() {
		mComTabBarLayout.unCheckAll();
	}

	public interface MyCallback {

		/**
		 * isCheck is true on check and false on uncheck; selfTab carries the mId that tells the
		 * tabs apart.
		 */
		void onCheck(boolean isCheck, ComTabItem selfTab);
	}

}
