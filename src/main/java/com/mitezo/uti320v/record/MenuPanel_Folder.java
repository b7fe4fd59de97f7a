/*
 * Builds a menu panel with a bottom tab bar and a set of floating tool panels for marks, image
 * mode, measurement, palette and colour level. One tab is shown at a time: each bottom-bar tap
 * detaches every panel first, then shows the chosen one when checked. Panels are created lazily on
 * first use and keep their listener for the panel's lifetime. User choices in them are forwarded
 * to the MenuPanelListener given to the constructor. mMenuPanelListener_4OutCall lets outside code
 * push state back into the panels.
 */
package com.mitezo.uti320v.record;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.mitezo.common.language.LangKey_Com;
import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.util.LayoutUtil;
import com.mitezo.common.widget.BaseWidget;
import com.mitezo.common.widget.ComTabItem;
import com.mitezo.uti320v.R;
import com.mitezo.uti320v.bean.MenuID;
import com.mitezo.uti320v.language.LangHelp;
import com.mitezo.uti320v.setting.ColorStyleItem;
import com.mitezo.uti320v.setting.Tool_AnalysePanel;
import com.mitezo.uti320v.setting.Tool_ColorStylePanel;
import com.mitezo.uti320v.setting.Tool_ImgModePanel;
import com.mitezo.uti320v.setting.Tool_LevelPanel;
import com.mitezo.uti320v.setting.Tool_MarkPanel;

import java.util.List;

public class MenuPanel_Folder extends BaseWidget
{
	BottomBar_Img_Analyse mBottomBar;
	Tool_MarkPanel mTool_MarkPanel;
	Tool_ImgModePanel mTool_ImgModePanel;
	Tool_ColorStylePanel mToolColorStylePanel;
	Tool_AnalysePanel mTool_AnalysePanel;
	Tool_LevelPanel mTool_LevelPanel;
	LinearLayout lay_toolBar, lay_touchBoard;
	RelativeLayout lay_subBoolBar;
	/**
	 * May be null. Every forward in this class checks it first, so a null listener only silences
	 * callbacks.
	 */
	MenuPanelListener mMenuPanelListener;

	public MenuPanel_Folder(Context context, Activity activity, MenuPanelListener mMenuPanelListener)
	{
		super(context, activity);
		this.mMenuPanelListener = mMenuPanelListener;
	};

	@Override
	protected View initView()
	{
		View view = LayoutInflater.from(mContext).inflate(R.layout._320v_home_menu_panel, null);
		lay_toolBar = (LinearLayout) view.findViewById(R.id.lay_toolBar);
		lay_subBoolBar = (RelativeLayout) view.findViewById(R.id.lay_subBoolBar);
		
		lay_touchBoard = (LinearLayout) view.findViewById(R.id.lay_menuBoard);
		// The menu board starts 1 px tall, which relies on the inflated layout having given it
		// layout params.
		lay_touchBoard.getLayoutParams().height = 1;
		// 初始化底部栏
		initBottomBar(true);
 		return view;
	}

	public RelativeLayout getLay_toolBar_sub()
	{
		return lay_subBoolBar;
	}

	@Override
	protected void updateTheme()
	{

	}

	private void hideAllTool()
	{
		initMarkTool(false);
		initTool_ImgMode(false);
		initTool_Analyse(false);
		initTool_ColorStyle(false);
		initTool_Level(false);
		initTool_Tuya(false);
	}

	/**
	 * The callback built here is attached only when the bar is first created. Later calls reuse
	 * that first callback and only add or detach the bar's root.
	 */
	private void initBottomBar(boolean doShow)
	{
		BottomBar_Img_Analyse.MyCallback mCallback = new BottomBar_Img_Analyse.MyCallback()
		{
			@Override
			public void onCheck(boolean isCheck, ComTabItem comTabItem)
			{
				switch (comTabItem.mId)
				{
					// Tab -1 only forwards to the listener and leaves any open tool panel as it
					// is.
					case -1:
						// 参数
						if (mMenuPanelListener != null)
							mMenuPanelListener.onClick_param(0, isCheck);
						break;
	
					case 0:
						// 打标
						hideAllTool();
						initMarkTool(isCheck);
						break;
	
					case 1:
						// 模式
						hideAllTool();
						initTool_ImgMode(isCheck);
						break;
	
					case 2:
						// 分析
						hideAllTool();
						initTool_Analyse(isCheck);
						break;
	
					case 3:
						// 色卡
						hideAllTool();
						initTool_ColorStyle(isCheck);
						break;
	
					case 4:
						// 色度
						hideAllTool();
						initTool_Level(isCheck);
						break;
	
					case 5:
						// 涂雅
						hideAllTool();
						if (mMenuPanelListener == null)
							return;
						// The listener always gets onClick_tuYa(false) from hideAllTool before
						// this call, so checking this tab produces false and then true.
						mMenuPanelListener.onClick_tuYa(isCheck);
						break;
	 
				}
			}

		};

		if (mBottomBar == null)
		{
			mBottomBar = new BottomBar_Img_Analyse(mContext);
			mBottomBar.setMyCallback(mCallback);
 		}

		if (doShow)
		{
			//添加到工具栏
			if( LayoutUtil.checkVissiable(mBottomBar.getRoot()))
	 			return;
			
 			lay_toolBar.addView(mBottomBar.getRoot(),ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		} else
		{
			LayoutUtil.removeView(mBottomBar.getRoot());
		}
	}

	/**
	 * The same pattern is used by the other tool panels. Each builds its panel once, then adds the
	 * root to lay_subBoolBar when doShow is true, unless LayoutUtil.checkVissiable reports true
	 * for the root. With doShow false it removes the root.
	 */
	private void initMarkTool(boolean doShow)
	{
		if (mTool_MarkPanel == null)
		{
			mTool_MarkPanel = new Tool_MarkPanel(mContext);
			mTool_MarkPanel.setCheckListener(new Tool_MarkPanel.CheckListioner()
			{
				@Override
				public void onChecked(int itemID, boolean isChecked)
				{
					if (mMenuPanelListener == null)
						return;
	
					mMenuPanelListener.onClick_mark(itemID, isChecked);
				}
			});
			
 		}

		// The title is reapplied on every call, not only at creation, unlike the image-mode panel.
		mTool_MarkPanel.setTxt_title(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_menu_markUp));
		
  		if (doShow)
		{
 			//添加到子布局
			if( LayoutUtil.checkVissiable(mTool_MarkPanel.getRoot()))
	 			return;
			
  			// The panel width is two thirds of the device width, multiplied before dividing so
  			// integer division truncates once. A 1081 px wide device gives 2162 / 3 = 720 px.
  			RelativeLayout.LayoutParams params =new RelativeLayout.LayoutParams(( DeviceUtil.getDeviceWidth(mActivity)*2 )/3,  ViewGroup.LayoutParams.WRAP_CONTENT);
 			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
 			params.bottomMargin  = DeviceUtil.dip2px(mContext, 5);
			params.leftMargin  = DeviceUtil.dip2px(mContext, 12);
  			lay_subBoolBar.addView(mTool_MarkPanel.getRoot(),params);
 		} else
		{
			LayoutUtil.removeView(mTool_MarkPanel.getRoot());
		}
	}

	// 图像模式-窗口工具栏
	private void initTool_ImgMode(boolean doShow)
	{
		if (mTool_ImgModePanel == null)
		{
			mTool_ImgModePanel = new Tool_ImgModePanel(mContext);
			// The four tab listeners map, in order, to infrared, visible, ronghe and inner modes.
			// Unchecking any tab sends nothing.
			mTool_ImgModePanel.setCheckListioner(new ComTabItem.CheckListioner()
			{
				@Override
				public void onChecked(ComTabItem comTabItem)
				{
					if(mMenuPanelListener!=null)
						mMenuPanelListener.onClick_imgMode(MenuID.ImgMode.Type_infrared);
				}

				@Override
				public void unChecked(ComTabItem comTabItem)
				{

				}
			}, new ComTabItem.CheckListioner()
			{
				@Override
				public void onChecked(ComTabItem comTabItem)
				{
					if(mMenuPanelListener!=null)
						mMenuPanelListener.onClick_imgMode(MenuID.ImgMode.Type_visible);
				}

				@Override
				public void unChecked(ComTabItem comTabItem)
				{

				}
			}, new ComTabItem.CheckListioner()
			{
				@Override
				public void onChecked(ComTabItem comTabItem)
				{
					if(mMenuPanelListener!=null)
						mMenuPanelListener.onClick_imgMode(MenuID.ImgMode.Type_ronghe);
				}

				@Override
				public void unChecked(ComTabItem comTabItem)
				{

				}
			}, new ComTabItem.CheckListioner()
			{
				@Override
				public void onChecked(ComTabItem comTabItem)
				{
					if(mMenuPanelListener!=null)
						mMenuPanelListener.onClick_imgMode(MenuID.ImgMode.Type_inner);
 				}

				@Override
				public void unChecked(ComTabItem comTabItem)
				{

				}
			}, new SeekBar.OnSeekBarChangeListener()
			{
				@Override
				public void onStopTrackingTouch(SeekBar sb)
				{
				}

				@Override
				public void onStartTrackingTouch(SeekBar sb)
				{
				}

				@Override
				public void onProgressChanged(SeekBar sb, int rate, boolean bl)
				{
					if (mMenuPanelListener == null)
						return;
					mMenuPanelListener.onProgressChanged(sb, rate, bl);
				}
			});
			// Set only when the panel is created, so the text is not refreshed on later calls.
			mTool_ImgModePanel.setTxt_title(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_menu_image));
 		}

		if (doShow)
		{
 			//添加到子布局
			if( LayoutUtil.checkVissiable(mTool_ImgModePanel.getRoot()))
	 			return;
			
  			RelativeLayout.LayoutParams params =new RelativeLayout.LayoutParams(( DeviceUtil.getDeviceWidth(mActivity)*2 )/3,  ViewGroup.LayoutParams.WRAP_CONTENT);
			 params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
 			params.bottomMargin  = DeviceUtil.dip2px(mContext, 5);
			params.leftMargin  = DeviceUtil.dip2px(mContext, 12);
			lay_subBoolBar.addView(mTool_ImgModePanel.getRoot(),params);
 		} else
		{
			LayoutUtil.removeView(mTool_ImgModePanel.getRoot());
		}
	}

	// 测量分析-窗口工具栏
	private void initTool_Analyse(boolean doShow)
	{
		if (mTool_AnalysePanel == null)
		{
			mTool_AnalysePanel = new Tool_AnalysePanel(mContext);
			mTool_AnalysePanel.setCheckListener(new Tool_AnalysePanel.CheckListener()
			{
				@Override
				public void onChecked(int analyseID, boolean isCheck)
				{
					if (mMenuPanelListener == null)
						return;
					mMenuPanelListener.onClick_analyse(analyseID);
				}
			});
 		}

		mTool_AnalysePanel.setTxt_title(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_menu_measure));
		
		if (doShow)
		{
			//添加到子布局
			if( LayoutUtil.checkVissiable(mTool_AnalysePanel.getRoot()))
	 			return;
			
  			// The analyse and palette panels span the device width less the 12dp left margin,
  			// so they end at the right edge.
  			RelativeLayout.LayoutParams params =new RelativeLayout.LayoutParams( DeviceUtil.getDeviceWidth(mActivity) - DeviceUtil.dip2px(mContext, 12),  ViewGroup.LayoutParams.WRAP_CONTENT);
  			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
 			params.bottomMargin  = DeviceUtil.dip2px(mContext, 5);
			params.leftMargin  = DeviceUtil.dip2px(mContext, 12);
			lay_subBoolBar.addView(mTool_AnalysePanel.getRoot(),params);
 		} else
		{
			LayoutUtil.removeView(mTool_AnalysePanel.getRoot());
		}
	}

	// 色卡-窗口工具栏
	private void initTool_ColorStyle(boolean doShow)
	{
		if (mToolColorStylePanel == null)
		{
			mToolColorStylePanel = new Tool_ColorStylePanel(mContext);
 			// The default colour map is loaded into the image view once, at creation.
 			// updateColorImg can replace it later.
 			mToolColorStylePanel.updateBitmap_imageView(mToolColorStylePanel.getDefaultColorMap());
 			mToolColorStylePanel.setCheckListener(new Tool_ColorStylePanel.CheckListioner()
			{
				@Override
				public void onChecked(ColorStyleItem mColorStyleItem)
				{
					if (mMenuPanelListener == null)
						return;
 					// The chosen item's mId and colour map are forwarded together, so the listener
 					// receives both the mode and the colours it applies.
 					int[] cormap = mColorStyleItem.getColormap();
 					int mode=mColorStyleItem.mId;
					mMenuPanelListener.onClick_colorStyle(mode, cormap);
				}
			});
			
  		}
	
		mToolColorStylePanel.setTxt_title(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_menu_palette));
		
		if (doShow)
		{
			//添加到子布局
			if( LayoutUtil.checkVissiable(mToolColorStylePanel.getRoot()))
	 			return;
			
  			RelativeLayout.LayoutParams params =new RelativeLayout.LayoutParams(DeviceUtil.getDeviceWidth(mActivity) - DeviceUtil.dip2px(mContext, 12),  ViewGroup.LayoutParams.WRAP_CONTENT);

  			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
 			params.bottomMargin  = DeviceUtil.dip2px(mContext, 5);
			params.leftMargin  = DeviceUtil.dip2px(mContext, 12);
 			lay_subBoolBar.addView(mToolColorStylePanel.getRoot(),params);
 		} else
		{
			LayoutUtil.removeView(mToolColorStylePanel.getRoot());
		}
	}

	/**
	 * This has no effect until the palette panel exists, which is after the first tool-tab tap or
	 * an outside onClick_colorStyle call.
	 */
	public void updateColorImg(List<Bitmap> mList)
	{
		if (mToolColorStylePanel == null)
			return;
		mToolColorStylePanel.updateBitmap_imageView(mList);
	}

	// 融合度
	public void updateRongheRate(float rate)
	{
		if (mTool_ImgModePanel == null)
			return;
		mTool_ImgModePanel.setRongheRate(rate);
	}

	// 色度-窗口工具栏
	private void initTool_Level(boolean doShow)
	{
		// This panel gets no title, unlike the others.
		if (mTool_LevelPanel == null)
		{
			mTool_LevelPanel = new Tool_LevelPanel(mContext);
			mTool_LevelPanel.setCheckListener(new Tool_LevelPanel.LevelCheckListener()
			{
				@Override
				public void onCheck(int level)
				{
					if (mMenuPanelListener != null)
						mMenuPanelListener.onClick_colorScaleMode(level);
				}
			});
		}

  		if (doShow)
		{
			//添加到子布局
			if( LayoutUtil.checkVissiable(mTool_LevelPanel.getRoot()))
	 			return;
			
  			RelativeLayout.LayoutParams params =new RelativeLayout.LayoutParams((DeviceUtil.getDeviceWidth(mActivity) * 2) / 3, ViewGroup.LayoutParams.WRAP_CONTENT);
  			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
 			params.bottomMargin  = DeviceUtil.dip2px(mContext, 5);
 			params.leftMargin  = DeviceUtil.dip2px(mContext, 12);
			lay_subBoolBar.addView(mTool_LevelPanel.getRoot(),params);
 		} else
		{
			LayoutUtil.removeView(mTool_LevelPanel.getRoot());
		}
	}

	private void initTool_Tuya(boolean doShow)
	{
		if (mMenuPanelListener != null)
			mMenuPanelListener.onClick_tuYa(doShow);
	}

	/**
	 * The cast throws ClassCastException for any drawable that is not a BitmapDrawable.
	 */
	private Bitmap drawableToBitamp(Drawable drawable)
	{
		BitmapDrawable bd = (BitmapDrawable) drawable;
		Bitmap bm = bd.getBitmap();
		return bm;
	}

 	////////////////////////////////////////////
	///////////////////外部接口//////////////////
	////////////////////////////////////////////
	public interface MenuPanelListener
	{
 		void onClick_param(int paramID, boolean isClicked);
 
		void onClick_mark(int itemID, boolean isChecked);

		void onClick_imgMode(int imgModeId);

		void onClick_Browser();
 
		void onClick_analyse(int analyseID);

		void onClick_colorStyle(int colorStyleId, int[] colorMap);

		void onClick_colorScaleMode(int colorScalMode);

		void onProgressChanged(SeekBar sb, int rate, boolean bl);

		void onClick_tuYa(boolean isChecked);
 
	}

	// 外面调用接口
	public MenuPanelListener mMenuPanelListener_4OutCall = new MenuPanelListener()
	{

		@Override
		public void onClick_mark(int itemID, boolean isClicked)
		{
			// Unlike the other handlers, this one initialises only when the panel is missing, so a
			// visible mark panel stays on screen.
			if (mTool_MarkPanel == null)
				initMarkTool(false);

			mTool_MarkPanel.setItemCheck(itemID, isClicked);
 		}

		@Override
		public void onClick_imgMode(int imgModeId)
		{
			initTool_ImgMode(false);
			mTool_ImgModePanel.setDefaultCheckItem(imgModeId);
		}

		@Override
		public void onClick_colorStyle(int colorStyleId, int[] colorMap)
		{
 			initTool_ColorStyle(false);
			mToolColorStylePanel.setDefaultCheckItem(colorStyleId);

		}

		@Override
		public void onClick_colorScaleMode(int colorScalMode)
		{
 			initTool_Level(false);
			mTool_LevelPanel.setDefaultCheckItem(colorScalMode);

		}

 
		@Override
		public void onProgressChanged(SeekBar sb, int rate, boolean bl)
		{
			// The flag decides visibility here. With bl true the image-mode panel is added if not
			// already showing, and with false it is removed before the rate is set.
			initTool_ImgMode(bl);
			mTool_ImgModePanel.setRongheRate(rate);
		}

		@Override
		public void onClick_tuYa(boolean isChecked)
		{

		}

		@Override
		public void onClick_Browser()
		{

		}

		@Override
		public void onClick_analyse(int analyseID)
		{
 
		}

		@Override
		public void onClick_param(int paramID, boolean isClicked)
		{
 		}

 
	};

	/** 设置对比菜单是否选中 */
	public void setChecked_contrastTab(boolean isChecked)
	{
 		// The call is ignored until the analyse panel has been created.
 		if (mTool_AnalysePanel != null)
 			mTool_AnalysePanel.setChecked_contrastTab(isChecked);
	}
}
