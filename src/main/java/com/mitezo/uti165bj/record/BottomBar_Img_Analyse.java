/*
 * Widget that builds an image-analysis tab bar on a ComTabBarLayout. Six tabs are added: mark,
 * mode, analysis, color, level and tuya, with level hidden. These tabs act as a radio group.
 * Checking one calls unCheckOther so only that tab stays checked, then reports onCheck(true, tab)
 * to MyCallback, and unchecking reports onCheck(false, tab). Each tab's mId holds its ID_
 * constant, so callback receivers can tell tabs apart.
 */
package com.mitezo.uti165bj.record;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.widget.BaseWidget;
import com.mitezo.common.widget.ComTabBarLayout;
import com.mitezo.common.widget.ComTabItem;
import com.mitezo.common.widget.ComTabItem.CheckListioner;
import com.mitezo.uti165bj.R;

public class BottomBar_Img_Analyse extends BaseWidget {

	private View lineTop;

	/**
	 * This field may be null, and every listener checks it first. Tab events that arrive before
	 * setMyCallback is called are dropped.
	 */
	private MyCallback mMyCallback;
	private ComTabBarLayout mComTabBarLayout;

	/**
	 * These values are stored in each tab's mId for callback receivers to compare against.
	 * ID_param is -1, and the six added tabs run 0 to 5 in the order they are added to the bar.
	 */
	public static final int ID_param = -1;
	public static final int ID_mark = 0;
	/**
	 * 模式 切换栏
	 */
	public static final int ID_mode = 1;
	public static final int ID_any = 2;
	public static final int ID_color = 3;
	public static final int ID_level = 4;
	public static final int ID_tuya = 5;

	public BottomBar_Img_Analyse(Context context) {
		super(context);
	}

	/**
	 * Left empty, so no view in this bar changes with the theme.
	 */
	@Override
	protected void updateTheme() {

	}

	public void setMyCallback(MyCallback mMyCallback) {
		this.mMyCallback = mMyCallback;
	}

	/**
	 * The root field is set to the tab bar's view before the tabs are built, and the same view is
	 * returned.
	 */
	@Override
	protected View initView() {
		mComTabBarLayout = new ComTabBarLayout(mContext);
		root = mComTabBarLayout.getRoot();

		// Unlike the other tabs, the param tab's listener calls unCheckMe, not unCheckOther. On
		// check it unchecks only itself, so it acts as a momentary button that still reports
		// onCheck(true).
		ComTabItem tab_param = new ComTabItem(mContext);
		tab_param.setDrawableTop(null, null);
		tab_param.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_cwcs));
		tab_param.mId = ID_param;

		ComTabItem tab_mark = new ComTabItem(mContext);
		tab_mark.setDrawableTop(null, null);
		tab_mark.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_mark));
		tab_mark.mId = ID_mark;

		ComTabItem tab_mode = new ComTabItem(mContext);
		tab_mode.setDrawableTop(null, null);
		tab_mode.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_img_mode));
		tab_mode.mId = ID_mode;
		
		ComTabItem tab_any = new ComTabItem(mContext);
		tab_any.setDrawableTop(null, null);
		tab_any.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_tab_fenxi));
		tab_any.mId = ID_any;
		
		

		ComTabItem tab_color = new ComTabItem(mContext);
		tab_color.setDrawableTop(null, null);
		tab_color.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_tab_sheban));
		tab_color.mId = ID_color;
		
		ComTabItem tab_level = new ComTabItem(mContext);
		tab_level.setDrawableTop(null, null);
		tab_level.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_tab_level));
		// The level icon is sized at 38 by 27 dp, while the other tabs keep ComTabItem's default
		// icon size.
		tab_level.setImgSize(DeviceUtil.dip2px(mContext, 38),DeviceUtil.dip2px(mContext, 27));
		tab_level.mId = ID_level;
		
		ComTabItem tab_tuya = new ComTabItem(mContext);
		tab_tuya.setDrawableTop(null, null);
		tab_tuya.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_tuya));
		tab_tuya.mId = ID_tuya;
		

		// One weight-1 LayoutParams instance is shared by every added tab, so tabs get equal
		// shares of the bar.
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		param.weight= 1;
		mComTabBarLayout.addTabItem(tab_mark, param);
		mComTabBarLayout.addTabItem(tab_mode, param);
		mComTabBarLayout.addTabItem(tab_any, param);
		mComTabBarLayout.addTabItem(tab_color, param);
		mComTabBarLayout.addTabItem(tab_level, param);
		mComTabBarLayout.addTabItem(tab_tuya, param);
		// The level tab is added and wired like the others but starts GONE. Making its root
		// visible later enables it with no further setup.
		tab_level.getRoot().setVisibility(View.GONE);
		tab_param.setCheckListener(new CheckListioner() {
			@Override
			public void onChecked(ComTabItem item) {

				mComTabBarLayout.unCheckMe(tab_param);
				if(mMyCallback!=null) {
					mMyCallback.onCheck(true,tab_param);
				}
			}
			@Override
			public void unChecked(ComTabItem item) {
				if(mMyCallback!=null) {
					mMyCallback.onCheck(false,tab_param);
				}

			}
		});
		// Clearing the other tabs before notifying the callback means the receiver sees mark as
		// the only checked tab.
		tab_mark.setCheckListener(new CheckListioner() {
			@Override
			public void onChecked(ComTabItem item) {
				mComTabBarLayout.unCheckOther(tab_mark);
				if(mMyCallback!=null) {
					mMyCallback.onCheck(true,tab_mark);
				}
			}
			@Override
			public void unChecked(ComTabItem item) {
				if(mMyCallback!=null) {
					mMyCallback.onCheck(false,tab_mark);
				}

			}
		});

		tab_mode.setCheckListener(new CheckListioner() {
			@Override
			public void onChecked(ComTabItem item) {
				mComTabBarLayout.unCheckOther(tab_mode);
				if(mMyCallback!=null) {
					mMyCallback.onCheck(true,tab_mode);
				}
			}
			@Override
			public void unChecked(ComTabItem item) {
				if(mMyCallback!=null) {
					mMyCallback.onCheck(false,tab_mode);
				}

			}
		});

		tab_any.setCheckListener(new CheckListioner() {
			@Override
			public void onChecked(ComTabItem item) {
				mComTabBarLayout.unCheckOther(tab_any);
				if(mMyCallback!=null) {
					mMyCallback.onCheck(true,tab_any);
				}
			}
			@Override
			public void unChecked(ComTabItem item) {
				if(mMyCallback!=null) {
					mMyCallback.onCheck(false,tab_any);
				}

			}
		});
		tab_color.setCheckListener(new CheckListioner() {
			@Override
			public void onChecked(ComTabItem item) {
				mComTabBarLayout.unCheckOther(tab_color);
				if(mMyCallback!=null) {
					mMyCallback.onCheck(true,tab_color);
				}
			}
			@Override
			public void unChecked(ComTabItem item) {
				if(mMyCallback!=null) {
					mMyCallback.onCheck(false,tab_color);
				}

			}
		});
		tab_level.setCheckListener(new CheckListioner() {
			@Override
			public void onChecked(ComTabItem item) {
				mComTabBarLayout.unCheckOther(tab_level);
				if(mMyCallback!=null) {
					mMyCallback.onCheck(true,tab_level);
				}
				
				
			}
			@Override
			public void unChecked(ComTabItem item) {
				if(mMyCallback!=null) {
					mMyCallback.onCheck(false,tab_level);
				}
				
				
			}
		});
		
		tab_tuya.setCheckListener(new CheckListioner() {
			@Override
			public void onChecked(ComTabItem item) {
				mComTabBarLayout.unCheckOther(tab_tuya);
				if(mMyCallback!=null) {
					mMyCallback.onCheck(true,tab_tuya);
				}
				
				
			}
			@Override
			public void unChecked(ComTabItem item) {
				if(mMyCallback!=null) {
					mMyCallback.onCheck(false,tab_tuya);
				}
				
				
			}
		});
		
		return mComTabBarLayout.getRoot();
	}

	/**
	 * Appends a full-width line, one pixel high, to root. Any failure, such as root not being a
	 * ViewGroup, is caught and only printed.
	 */
	private void initLine() {
		try {
			lineTop = new View(mContext);
			lineTop.setBackgroundResource(R.color.line_white);
			((ViewGroup)root).addView(lineTop, ViewGroup.LayoutParams.MATCH_PARENT, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * isCheck is true when the tab became checked and false when it was unchecked. The item's mId
	 * is one of the ID_ constants.
	 */
	public interface MyCallback{
		void onCheck(boolean isCheck, ComTabItem item);
	}
}
