/*
 * Builds the bottom tab bar of the image analysis screen inside a ComTabBarLayout, and reports
 * every check or uncheck to one MyCallback. initView creates seven tabs, each tagged with an ID_
 * constant, but adds only six to the bar; the mode tab gets a listener yet is never placed. The
 * parameter tab resets itself on tap like a button, while every other tab hands itself to
 * unCheckOther of the bar layout before notifying. The callback is read at event time, so it may
 * be set after construction; while it is null, events are dropped.
 */
package com.mitezo.uti384g.record;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.widget.BaseWidget;
import com.mitezo.common.widget.ComTabBarLayout;
import com.mitezo.common.widget.ComTabItem;
import com.mitezo.uti384g.R;

/**
 * 照片分析功能-底部栏布局
 */
public class BottomBar_Img_Analyse extends BaseWidget {

	/**
	 * IDs run from -1 to 5 and are written into each tab's mId, so callers can compare them
	 * against the item passed to MyCallback.onCheck.
	 */
	public static final int ID_param = -1;    //参数展示id
	public static final int ID_mark = 0;    //标记id
	public static final int ID_mode = 1;    //模式id
	public static final int ID_any = 2;    //分析id
	public static final int ID_color = 3;    //伪彩id
	public static final int ID_level = 4;    //等级id
	public static final int ID_tuya = 5;    //涂鸦展示id

	private View lineTop;
	private ComTabBarLayout mComTabBarLayout;
	private MyCallback mMyCallback;

	public void setMyCallback(MyCallback myCallback) {
		mMyCallback = myCallback;
	}

	public BottomBar_Img_Analyse(Context context) {
		super(context);
	}

	@Override
	protected View initView() {
		mComTabBarLayout = new ComTabBarLayout(mContext);
		// root is assigned here as well as returned, so initLine can reach the bar view through
		// the field.
		root = mComTabBarLayout.getRoot();

		//参数
		final ComTabItem tab_param = new ComTabItem(mContext);
		tab_param.setDrawableTop(null, null);
		tab_param.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_cwcs));
		tab_param.mId = ID_param;

		//标记
		final ComTabItem tab_mark = new ComTabItem(mContext);
		tab_mark.setDrawableTop(null, null);
		tab_mark.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_mark));
		tab_mark.mId = ID_mark;

		//模式
		final ComTabItem tab_mode = new ComTabItem(mContext);
		tab_mode.setDrawableTop(null, null);
		tab_mode.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_img_mode));
		tab_mode.mId = ID_mode;

		//分析
		final ComTabItem tab_any = new ComTabItem(mContext);
		tab_any.setDrawableTop(null, null);
		tab_any.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_tab_fenxi));
		tab_any.mId = ID_any;

		//伪彩
		final ComTabItem tab_color = new ComTabItem(mContext);
		tab_color.setDrawableTop(null, null);
		tab_color.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_tab_sheban));
		tab_color.mId = ID_color;

		//等级
		final ComTabItem tab_level = new ComTabItem(mContext);
		tab_level.setDrawableTop(null, null);
		tab_level.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_tab_level));
		// Only the level tab gets an explicit image size, 38 by 27 dp converted to pixels; the
		// rest keep the ComTabItem default.
		tab_level.setImgSize(DeviceUtil.dip2px(mContext, 38), DeviceUtil.dip2px(mContext, 27));
		tab_level.mId = ID_level;

		//涂鸦
		final ComTabItem tab_tuya = new ComTabItem(mContext);
		tab_tuya.setDrawableTop(null, null);
		tab_tuya.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_tuya));
		tab_tuya.mId = ID_tuya;


		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		// The same weight-1 params are reused for every added tab, giving the six tabs equal
		// shares of the bar width.
		layoutParams.weight = 1;
		// 模式标签不加入底部栏
		mComTabBarLayout.addTabItem(tab_param, layoutParams);
		mComTabBarLayout.addTabItem(tab_mark, layoutParams);
		mComTabBarLayout.addTabItem(tab_any, layoutParams);
		mComTabBarLayout.addTabItem(tab_color, layoutParams);
		mComTabBarLayout.addTabItem(tab_level, layoutParams);
		mComTabBarLayout.addTabItem(tab_tuya, layoutParams);

		tab_param.setCheckListener(new ComTabItem.CheckListioner() {
			@Override
			public void onChecked(ComTabItem item) {
				// Unlike the other tabs, the parameter tab unchecks itself, so it works as a
				// one-shot button; the callback still gets true for the tap.
				mComTabBarLayout.unCheckMe(tab_param);
				if (mMyCallback != null)
					mMyCallback.onCheck(true, tab_param);
			}

			@Override
			public void unChecked(ComTabItem item) {
				if (mMyCallback != null) {
					// Every listener reports the tab it was attached to, not the item argument,
					// and passes false on uncheck.
					mMyCallback.onCheck(false, tab_param);
				}
			}
		});

		tab_mark.setCheckListener(new ComTabItem.CheckListioner() {
			@Override
			public void onChecked(ComTabItem item) {
				// The mark tab is handed to unCheckOther of the bar layout, and the same pattern
				// repeats for the analysis, colour, level and tuya tabs below.
				mComTabBarLayout.unCheckOther(tab_mark);
				if (mMyCallback != null)
					mMyCallback.onCheck(true, tab_mark);
			}

			@Override
			public void unChecked(ComTabItem item) {
				if (mMyCallback != null) {
					mMyCallback.onCheck(false, tab_mark);
				}
			}
		});

		tab_mode.setCheckListener(new ComTabItem.CheckListioner() {
			@Override
			public void onChecked(ComTabItem item) {
				mComTabBarLayout.unCheckOther(tab_mode);
				if (mMyCallback != null)
					mMyCallback.onCheck(true, tab_mode);
			}

			@Override
			public void unChecked(ComTabItem item) {
				if (mMyCallback != null) {
					mMyCallback.onCheck(false, tab_mode);
				}
			}
		});

		tab_any.setCheckListener(new ComTabItem.CheckListioner() {
			@Override
			public void onChecked(ComTabItem item) {
				mComTabBarLayout.unCheckOther(tab_any);
				if (mMyCallback != null)
					mMyCallback.onCheck(true, tab_any);
			}

			@Override
			public void unChecked(ComTabItem item) {
				if (mMyCallback != null) {
					mMyCallback.onCheck(false, tab_any);
				}
			}
		});

		tab_color.setCheckListener(new ComTabItem.CheckListioner() {
			@Override
			public void onChecked(ComTabItem item) {
				mComTabBarLayout.unCheckOther(tab_color);
				if (mMyCallback != null)
					mMyCallback.onCheck(true, tab_color);
			}

			@Override
			public void unChecked(ComTabItem item) {
				if (mMyCallback != null) {
					mMyCallback.onCheck(false, tab_color);
				}
			}
		});

		tab_level.setCheckListener(new ComTabItem.CheckListioner() {
			@Override
			public void onChecked(ComTabItem item) {
				mComTabBarLayout.unCheckOther(tab_level);
				if (mMyCallback != null)
					mMyCallback.onCheck(true, tab_level);
			}

			@Override
			public void unChecked(ComTabItem item) {
				if (mMyCallback != null) {
					mMyCallback.onCheck(false, tab_level);
				}
			}
		});

		tab_tuya.setCheckListener(new ComTabItem.CheckListioner() {
			@Override
			public void onChecked(ComTabItem item) {
				mComTabBarLayout.unCheckOther(tab_tuya);
				if (mMyCallback != null)
					mMyCallback.onCheck(true, tab_tuya);
			}

			@Override
			public void unChecked(ComTabItem item) {
				if (mMyCallback != null) {
					mMyCallback.onCheck(false, tab_tuya);
				}
			}
		});

		return mComTabBarLayout.getRoot();
	}

	private void initLine() {
		try {
			lineTop = new View(mContext);
			// Adds a full-width line one pixel high in the line_white colour, appended after the
			// tabs already in root.
			lineTop.setBackgroundResource(R.color.line_white);
			((ViewGroup) root).addView(lineTop, ViewGroup.LayoutParams.MATCH_PARENT, 1);
		} catch (Exception e) {
			// The cast of root to ViewGroup or the addView call can throw; failures are only
			// printed, leaving the bar without the line.
			e.printStackTrace();
		}
	}

	@Override
	protected void updateTheme() {

	}

	public interface MyCallback {
		/**
		 * isChecked is true from onChecked and false from unChecked, and item is always one of the
		 * tabs built in initView.
		 */
		public void onCheck(boolean isChecked, ComTabItem item);
	}

}
