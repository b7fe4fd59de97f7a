/*
 * Builds a horizontal tab bar of six icon tabs with equal weight and reports their check changes
 * through MyCallback. initView creates a ComTabBarLayout and adds the tabs in a fixed order:
 * param, mark, mode, analysis, color and level. It then hides the param tab and attaches one
 * listener per tab. When checked, every tab except param asks the layout to uncheck the others,
 * while param calls unCheckMe on itself. Each listener forwards (isChecked, tab) only when a
 * callback is set, so setMyCallback can be called before or after the view is built.
 */
package com.mitezo.uti260e.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.widget.BaseWidget;
import com.mitezo.common.widget.ComTabBarLayout;
import com.mitezo.common.widget.ComTabItem;
import com.mitezo.uti260e.R;

public class BottomBar_Home
		extends BaseWidget
{
	/**
	 * These values are stored in each tab's mId so a callback receiver can tell which tab changed.
	 * Param uses -1 and the others use 0 to 4 in bar order.
	 */
	public final static int ID_param = -1;
	public final static int ID_mark = 0;
	public final static int ID_mode = 1;
	public final static int ID_any = 2;
	public final static int ID_color = 3;
	public final static int ID_level = 4;
	
	/**
	 * Created in initView; unCheckAll depends on it, so initView must have run first.
	 */
	private ComTabBarLayout mComTabBarLayout;
	private View lineTop;
	
	
	public BottomBar_Home(Context context)
	{
		super(context);
	}
	
	protected View initView()
	{
		mComTabBarLayout = new ComTabBarLayout(mContext);
		// root is set here as well as returned, because initLine later casts it to ViewGroup and
		// adds to it.
		root = mComTabBarLayout.getRoot();
		
		{//init ComTabItem
			
			//CWCS参数
			final ComTabItem tab_param = new ComTabItem(mContext);
			tab_param.setDrawableTop(null,null);
			tab_param.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_cwcs));
			tab_param.mId = ID_param;
			
			//标注
			final ComTabItem tab_mark = new ComTabItem(mContext);
			tab_mark.setDrawableTop(null,null);
			tab_mark.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_mark));
			tab_mark.mId = ID_mark;
			
			//图像模式
			final ComTabItem tab_mode = new ComTabItem(mContext);
			tab_mode.setDrawableTop(null,null);
			tab_mode.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_img_mode));
			tab_mode.mId = ID_mode;
			
			//分析
			final ComTabItem tab_any = new ComTabItem(mContext);
			tab_any.setDrawableTop(null,null);
			tab_any.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_tab_fenxi));
			tab_any.mId = ID_any;
			
			//色板
			final ComTabItem tab_color = new ComTabItem(mContext);
			tab_color.setDrawableTop(null,null);
			tab_color.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_tab_sheban));
			tab_color.mId = ID_color;
			
			//level调节
			final ComTabItem tab_level = new ComTabItem(mContext);
			tab_level.setDrawableTop(null,null);
			tab_level.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_tab_level));
			// Only the level tab gets an explicit icon size, 38 by 27 dp converted to pixels; the
			// others keep the item's default.
			tab_level.setImgSize(DeviceUtil.dip2px(mContext, 38),DeviceUtil.dip2px(mContext, 27));
			tab_level.mId = ID_level;
			
			// One LayoutParams with weight 1 is shared by all six tabs, so the visible tabs split
			// the bar width equally.
			LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			lp1.weight = 1;
			
			mComTabBarLayout.addTabItem(tab_param, lp1);
			mComTabBarLayout.addTabItem(tab_mark, lp1);
			mComTabBarLayout.addTabItem(tab_mode, lp1);
			mComTabBarLayout.addTabItem(tab_any, lp1);
			mComTabBarLayout.addTabItem(tab_color, lp1);
			mComTabBarLayout.addTabItem(tab_level, lp1);
			
			// GONE removes the param tab from layout entirely, so the five remaining tabs share
			// the width between them.
			tab_param.getRoot().setVisibility(View.GONE);
			
			{//init listener
				
				tab_param.setCheckListener(new ComTabItem.CheckListioner() {
					@Override
					public void onChecked(ComTabItem item)
					{
						// Unlike the other tabs, param does not clear the rest of the bar; it
						// calls unCheckMe with itself before reporting the check.
						mComTabBarLayout.unCheckMe(tab_param);
						if (mMyCallback != null)
						{
							mMyCallback.onCheck(true, tab_param);
						}
					}
					
					@Override
					public void unChecked(ComTabItem item)
					{
						if (mMyCallback != null)
						{
							mMyCallback.onCheck(false, tab_param);
						}
					}
				});
				
				
				tab_mark.setCheckListener(new ComTabItem.CheckListioner() {
					@Override
					public void onChecked(ComTabItem item)
					{
						// The layout is asked to clear the other tabs before the callback fires.
						mComTabBarLayout.unCheckOther(tab_mark);
						if (mMyCallback != null)
						{
							mMyCallback.onCheck(true, tab_mark);
						}
					}
					
					@Override
					public void unChecked(ComTabItem item)
					{
						// Unchecking only reports false to the receiver; other tabs are left as
						// they are.
						if (mMyCallback != null)
						{
							mMyCallback.onCheck(false, tab_mark);
						}
					}
				});
				
				tab_mode.setCheckListener(new ComTabItem.CheckListioner() {
					@Override
					public void onChecked(ComTabItem item)
					{
						mComTabBarLayout.unCheckOther(tab_mode);
						if (mMyCallback != null)
						{
							mMyCallback.onCheck(true, tab_mode);
						}
					}
					
					@Override
					public void unChecked(ComTabItem item)
					{
						if (mMyCallback != null)
						{
							mMyCallback.onCheck(false, tab_mode);
						}
					}
				});
				
				
				tab_any.setCheckListener(new ComTabItem.CheckListioner() {
					@Override
					public void onChecked(ComTabItem item)
					{
						mComTabBarLayout.unCheckOther(tab_any);
						if (mMyCallback != null)
						{
							mMyCallback.onCheck(true, tab_any);
						}
					}
					
					@Override
					public void unChecked(ComTabItem item)
					{
						if (mMyCallback != null)
						{
							mMyCallback.onCheck(false, tab_any);
						}
					}
				});
				
				tab_color.setCheckListener(new ComTabItem.CheckListioner() {
					@Override
					public void onChecked(ComTabItem item)
					{
						mComTabBarLayout.unCheckOther(tab_color);
						if (mMyCallback != null)
						{
							mMyCallback.onCheck(true, tab_color);
						}
					}
					
					@Override
					public void unChecked(ComTabItem item)
					{
						if (mMyCallback != null)
						{
							mMyCallback.onCheck(false, tab_color);
						}
					}
				});
				
				tab_level.setCheckListener(new ComTabItem.CheckListioner() {
					@Override
					public void onChecked(ComTabItem item)
					{
						mComTabBarLayout.unCheckOther(tab_level);
						if (mMyCallback != null)
						{
							mMyCallback.onCheck(true, tab_level);
						}
					}
					
					@Override
					public void unChecked(ComTabItem item)
					{
						if (mMyCallback != null)
						{
							mMyCallback.onCheck(false, tab_level);
						}
					}
				});
			}
		}
		
		return mComTabBarLayout.getRoot();
	}
	
	/**
	 * Adds a 1-pixel-high, full-width view with the line_white color to root. If root is null or
	 * not a ViewGroup, the exception is printed and no line is added.
	 */
	private void initLine()
	{
		try
		{
			lineTop = new View(mContext);
			lineTop.setBackgroundResource(R.color.line_white);
			((ViewGroup) root).addView(lineTop, ViewGroup.LayoutParams.MATCH_PARENT, 1);
			
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	protected void updateTheme()
	{
	}
	
	
	public void unCheckAll()
	{
		// Delegates to the layout, so it throws if initView has not yet created mComTabBarLayout.
		mComTabBarLayout.unCheckAll();
	}
	
	/**
	 * Receives every check and uncheck, together with the tab whose mId identifies it.
	 */
	public interface MyCallback
	{
		void onCheck(boolean isChecked,ComTabItem item);
	}
	
	private MyCallback mMyCallback;
	
	public void setMyCallback(MyCallback callback)
	{
		mMyCallback = callback;
	}
}
