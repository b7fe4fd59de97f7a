/*
 * Builds a bottom menu with a tab bar and, above it, one tool panel per tab: marking, image mode,
 * analyse, palette and level. Each panel is created on first use, then added to or removed from a
 * shared container. A tab press from BottomBar_Img_Analyse removes every panel and then shows the
 * chosen one. Choices made inside a panel go to the MenuPanelListener given at construction, and
 * each forward is dropped when that listener is null. mMenuPanelListener_4OutCall lets other code
 * set a panel's checked item or rate from outside. Showing a panel uses lay_subBoolBar, which
 * initView sets, so initView must run first.
 */
package com.mitezo.uti320e.record;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.mitezo.common.language.LangKey_Com;
import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.util.LayoutUtil;
import com.mitezo.common.widget.BaseWidget;
import com.mitezo.common.widget.ComTabItem;
import com.mitezo.uti320e.R;
import com.mitezo.uti320e.bean.MenuID;
import com.mitezo.uti320e.language.LangHelp;
import com.mitezo.uti320e.setting.ColorStyleItem;
import com.mitezo.uti320e.setting.Tool_AnalysePanel;
import com.mitezo.uti320e.setting.Tool_ColorStylePanel;
import com.mitezo.uti320e.setting.Tool_ImgModePanel;
import com.mitezo.uti320e.setting.Tool_LevelPanel;
import com.mitezo.uti320e.setting.Tool_MarkPanel;

import java.util.List;

public class MenuPanel_Folder extends BaseWidget {

	LinearLayout lay_toolBar;
	/**
	 * Holds the tool panels; each one is added with its bottom aligned to this container's bottom
	 * edge, and getLay_toolBar_sub hands this container to other code.
	 */
	RelativeLayout lay_subBoolBar;
	/**
	 * Found under the id lay_menuBoard and shrunk to 1 px high in initView; nothing else in this
	 * class uses it.
	 */
	LinearLayout lay_touchBoard;

	/**
	 * Built once by initBottomBar and kept, so its callback is the one registered on that first
	 * call.
	 */
	BottomBar_Img_Analyse mBottomBar;

	/**
	 * Each panel field stays null until its init method first runs, so code that reads one must
	 * check for null or call that init method first.
	 */
	Tool_MarkPanel mTool_MarkPanel;
	Tool_ImgModePanel mTool_ImgModePanel;
	Tool_AnalysePanel mTool_AnalysePanel;
	Tool_ColorStylePanel mToolColorStylePanel;
	Tool_LevelPanel mTool_LevelPanel;

	/**
	 * Receives the user's choices; it may be null, and then every forward below returns without
	 * doing anything.
	 */
	MenuPanelListener mMenuPanelListener;

	/*************************************************************
	 * public
	 *************************************************************/
	public MenuPanel_Folder( Context mContext, Activity mActivity,
			MenuPanelListener mMenuPanelListener) {
		super( mContext,  mActivity);
		this.mMenuPanelListener = mMenuPanelListener;
	}

	@Override
	protected View initView() {
		View view = LayoutInflater.from( mContext ).inflate(
				R.layout._320e_home_menu_panel, null );

		lay_toolBar = ( LinearLayout ) view.findViewById( R.id.lay_toolBar );
		lay_subBoolBar = ( RelativeLayout ) view
				.findViewById( R.id.lay_subBoolBar );
		lay_touchBoard = ( LinearLayout ) view.findViewById( R.id.lay_menuBoard );
		// Changes the height through the board's existing LayoutParams, so the board stays in the
		// layout but takes up only 1 px.
		lay_touchBoard.getLayoutParams().height = 1;
		// The bar is attached here, so the tabs appear as soon as the inflated view does.
		initBottomBar( true );

		return view;
	}

	@Override
	protected void updateTheme() {
	};

	public RelativeLayout getLay_toolBar_sub() {
		return lay_subBoolBar;
	}

	// 隐藏所有工具
	private void hideAllTool() {
		initMarkTool( false );
		initTool_ImgMode( false );
		initTool_Analyse( false );
		initTool_ColorStyle( false );
		initTool_Level( false );
		initTool_Tuya( false );
	}

	/**
	 * Mirrors state into the panels from outside. Each handler first makes sure its panel exists,
	 * because init with false builds the panel but leaves it detached, then sets the checked item.
	 * The param, Browser, tuYa and analyse handlers do nothing.
	 */
	public MenuPanelListener mMenuPanelListener_4OutCall = new MenuPanelListener() {

		@Override
		public void onClick_colorStyle(int id, int[] colormap) {
			initTool_ColorStyle( false );
			mToolColorStylePanel.setDefaultCheckItem( id );
		}

		@Override
		public void onClick_colorScaleMode(int mode) {
			initTool_Level( false );
			mTool_LevelPanel.setDefaultCheckItem( mode );
		}

		@Override
		public void onClick_mark(int id, boolean checked) {
			// Same effect as the unconditional init calls in the other handlers, since init builds
			// the panel when it is missing and otherwise only detaches it.
			if ( mTool_MarkPanel == null ) {
				initMarkTool( false );
			}
			mTool_MarkPanel.setItemCheck( id, checked );
		}

		@Override
		public void onClick_param(int id, boolean checked) {

		}

		@Override
		public void onClick_Browser() {

		}

		@Override
		public void onClick_tuYa(boolean curSelect) {

		}

		@Override
		public void onClick_imgMode(int type) {
			initTool_ImgMode( false );
			mTool_ImgModePanel.setDefaultCheckItem( type );
		}

		@Override
		public void onProgressChanged(SeekBar sb, int progress, boolean isPress) {
			// The image mode panel is attached while isPress is true and removed once it is false,
			// so it shows only during the press; then the rate is copied in.
			initTool_ImgMode(isPress);
			mTool_ImgModePanel.setRongheRate(progress);
		}

		@Override
		public void onClick_analyse(int index) {

		}
	};

	/************************************************************
	 * 底部按钮栏
	 *************************************************************/
	private void initBottomBar(boolean isAddView) {

		// A new callback is built on every call, but only the first one is registered, because the
		// bar is created only once.
		BottomBar_Img_Analyse.MyCallback callback = new BottomBar_Img_Analyse.MyCallback() {

			@Override
			public void onCheck(boolean curSelect, ComTabItem item) {
				// Ids: 0 mark, 1 image mode, 2 analyse, 3 palette, 4 level, 5 tuYa, -1 param.
				// Cases 0 to 5 remove all panels first, then add the chosen panel when curSelect
				// is true. Any other id does nothing.
				switch ( item.mId ) {
				case 0:
					hideAllTool();
					initMarkTool( curSelect );
					break;

				// Leaves the panels as they are and reports onClick_param with id 0.
				case -1:
					if ( mMenuPanelListener == null ) {
						return;
					}
					mMenuPanelListener.onClick_param( 0, curSelect );
					break;
				case 1:
					hideAllTool();
					initTool_ImgMode( curSelect );
					break;
				case 2:
					hideAllTool();
					initTool_Analyse( curSelect );
					break;
				case 3:
					hideAllTool();
					initTool_ColorStyle( curSelect );
					break;
				case 4:
					hideAllTool();
					initTool_Level( curSelect );
					break;
				case 5:
					// hideAllTool has already sent onClick_tuYa(false), so selecting this tab
					// sends false first and then true.
					hideAllTool();
					if ( mMenuPanelListener == null ) {
						return;
					}
					mMenuPanelListener.onClick_tuYa( curSelect );
					break;
				}
			}
		};

		if ( mBottomBar == null ) {
			mBottomBar = new BottomBar_Img_Analyse( mContext );
			mBottomBar.setMyCallback( callback );
		}

		if ( isAddView ) {
			// When LayoutUtil.checkVissiable reports the root as shown, this returns early instead
			// of adding it a second time.
			if ( LayoutUtil.checkVissiable( mBottomBar.getRoot() ) ) {
				return;
			}
			// The two -1 values are MATCH_PARENT for width and height.
			lay_toolBar.addView( mBottomBar.getRoot(), -1, -1 );
		} else {
			LayoutUtil.removeView( mBottomBar.getRoot() );
		}
	}

	/************************************************************
	 * 精准测温
	 *************************************************************/
	private void initMarkTool(boolean isAddView) {

		// Created and wired only once; later calls reuse the same panel and listener.
		if ( mTool_MarkPanel == null ) {
			mTool_MarkPanel = new Tool_MarkPanel( mContext );
			mTool_MarkPanel.setCheckListener( new Tool_MarkPanel.CheckListioner() {

				@Override
				public void onChecked(int id, boolean curSelect) {
					if ( mMenuPanelListener == null ) {
						return;
					}
					mMenuPanelListener.onClick_mark( id, curSelect );
				}

			} );
		}

		/**设置标题*/
		mTool_MarkPanel.setTxt_title( LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_menu_markUp));

		if ( isAddView ) {
			if ( LayoutUtil.checkVissiable( mTool_MarkPanel.getRoot() ) ) {
				return;
			}
			// Width is two thirds of the device width using integer math: 1080 px gives 1080 * 2 /
			// 3 = 720 px. Height wraps the content.
			RelativeLayout.LayoutParams layout_params = new RelativeLayout.LayoutParams(
					DeviceUtil.getDeviceWidth( mActivity ) * 2 / 3,
					LinearLayout.LayoutParams.WRAP_CONTENT);

			layout_params.addRule( RelativeLayout.ALIGN_PARENT_BOTTOM );
			// A 5 dp gap below and 12 dp on the left lift the panel off the bottom edge and indent
			// it from the left side.
			layout_params.bottomMargin = DeviceUtil.dip2px( mContext, 5 );
			layout_params.leftMargin = DeviceUtil.dip2px( mContext, 12 );
			lay_subBoolBar.addView( mTool_MarkPanel.getRoot(), layout_params );
		} else {
			LayoutUtil.removeView( mTool_MarkPanel.getRoot() );
		}

	}

	/************************************************************
	 * 图像模式
	 *************************************************************/
	private void initTool_ImgMode(boolean isAddView) {

		if ( mTool_ImgModePanel == null ) {
			mTool_ImgModePanel = new Tool_ImgModePanel( mContext );
			// The four tab listeners report, in order, Type_infrared, Type_visible, Type_ronghe
			// and Type_inner. unChecked is empty, so only selections reach the listener.
			mTool_ImgModePanel.setCheckListioner( new ComTabItem.CheckListioner() {

				@Override
				public void onChecked(ComTabItem item) {
					if ( mMenuPanelListener == null ) {
						return;
					}
					mMenuPanelListener.onClick_imgMode( MenuID.ImgMode.Type_infrared );
				}

				@Override
				public void unChecked(ComTabItem item) {

				}
			}, new ComTabItem.CheckListioner() {

				@Override
				public void onChecked(ComTabItem item) {
					if ( mMenuPanelListener == null ) {
						return;
					}
					mMenuPanelListener.onClick_imgMode( MenuID.ImgMode.Type_visible );
				}

				@Override
				public void unChecked(ComTabItem item) {

				}
			}, new ComTabItem.CheckListioner() {

				@Override
				public void onChecked(ComTabItem item) {
					if ( mMenuPanelListener == null ) {
						return;
					}
					mMenuPanelListener.onClick_imgMode( MenuID.ImgMode.Type_ronghe );
				}

				@Override
				public void unChecked(ComTabItem item) {

				}
			}, new ComTabItem.CheckListioner() {

				@Override
				public void onChecked(ComTabItem item) {
					if ( mMenuPanelListener == null ) {
						return;
					}
					mMenuPanelListener.onClick_imgMode( MenuID.ImgMode.Type_inner );
				}

				@Override
				public void unChecked(ComTabItem item) {

				}
			}, new SeekBar.OnSeekBarChangeListener() {

				// Every progress change is forwarded together with the fromUser flag, whether the
				// user or code moved the bar.
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {
					if ( mMenuPanelListener == null ) {
						return;
					}
					mMenuPanelListener.onProgressChanged( seekBar, progress,
							fromUser );

				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {

				}
			} );

			// Unlike the other panels, this title is set only when the panel is first created.
			mTool_ImgModePanel.setTxt_title( LangHelp.getValueByKey( mContext,  2,
					LangKey_Com.photo_menu_image ) );
		}

		if ( isAddView ) {
			if ( LayoutUtil.checkVissiable( mTool_ImgModePanel.getRoot() ) ) {
				return;
			}
			RelativeLayout.LayoutParams layout_params = new RelativeLayout.LayoutParams(
					DeviceUtil.getDeviceWidth( mActivity ) * 2 / 3,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			layout_params.addRule( RelativeLayout.ALIGN_PARENT_BOTTOM );
			layout_params.bottomMargin = DeviceUtil.dip2px( mContext, 5 );
			layout_params.leftMargin = DeviceUtil.dip2px( mContext, 12 );
			lay_subBoolBar.addView( mTool_ImgModePanel.getRoot(), layout_params );
		} else {
			LayoutUtil.removeView( mTool_ImgModePanel.getRoot() );
		}
	}

	/************************************************************
	 * 分析
	 *************************************************************/
	private void initTool_Analyse(boolean isAddView) {

		if ( mTool_AnalysePanel == null ) {
			mTool_AnalysePanel = new Tool_AnalysePanel( mContext );
			// Turns on the compare button before the listener is attached.
			mTool_AnalysePanel.showBtn_compare( true );
			mTool_AnalysePanel.setCheckListener( new Tool_AnalysePanel.CheckListener() {

				@Override
				public void onChecked(int index, boolean curSelect) {
					if ( mMenuPanelListener == null ) {
						return;
					}
					// curSelect is dropped; only the index is passed on.
					mMenuPanelListener.onClick_analyse( index );
				}
			} );
		}

		mTool_AnalysePanel.setTxt_title( LangHelp.getValueByKey( mContext,  2,
				LangKey_Com.photo_menu_measure ) );

		if ( isAddView ) {
			if ( LayoutUtil.checkVissiable( mTool_AnalysePanel.getRoot() ) ) {
				return;
			}
			// The analyse panel spans the device width less its 12 dp left margin, so it ends at the
			// right edge.
			RelativeLayout.LayoutParams layout_params = new RelativeLayout.LayoutParams(
					DeviceUtil.getDeviceWidth( mActivity ) - DeviceUtil.dip2px( mContext, 12 ),
					LinearLayout.LayoutParams.WRAP_CONTENT);
			layout_params.addRule( RelativeLayout.ALIGN_PARENT_BOTTOM );
			layout_params.bottomMargin = DeviceUtil.dip2px( mContext, 5 );
			layout_params.leftMargin = DeviceUtil.dip2px( mContext, 12 );
			lay_subBoolBar
					.addView( mTool_AnalysePanel.getRoot(), layout_params );
		} else {
			LayoutUtil.removeView( mTool_AnalysePanel.getRoot() );
		}
	}

	private void initTool_ColorStyle(boolean isAddView) {

		if ( mToolColorStylePanel == null ) {

			mToolColorStylePanel = new Tool_ColorStylePanel( mContext );

			// 初始化调色板
			List< Bitmap > bmps = mToolColorStylePanel.getDefaultColorMap();
			mToolColorStylePanel .updateBitmap_imageView(bmps);

			mToolColorStylePanel
					.setCheckListener( new Tool_ColorStylePanel.CheckListioner() {

						@Override
						public void onChecked(ColorStyleItem item) {
							if ( mMenuPanelListener == null ) {
								return;
							}
							// Sends the item's id together with its colormap array.
							mMenuPanelListener.onClick_colorStyle( item.mId,
									item.getColormap() );
						}
					} );

		}

		mToolColorStylePanel.setTxt_title( LangHelp.getValueByKey( mContext,  2,
				LangKey_Com.photo_menu_palette ) );
		if ( isAddView ) {
			if ( LayoutUtil.checkVissiable( mToolColorStylePanel.getRoot() ) ) {
				return;
			}
			// Width is the device width minus 12 dp. On a 1080 px screen at 3 px per dp, that is
			// 1080 - 36 = 1044 px.
			RelativeLayout.LayoutParams layout_params = new RelativeLayout.LayoutParams(
					DeviceUtil.getDeviceWidth( mActivity ) - DeviceUtil.dip2px( mContext, 12 ),
					LinearLayout.LayoutParams.WRAP_CONTENT);
			layout_params.addRule( RelativeLayout.ALIGN_PARENT_BOTTOM );
			layout_params.bottomMargin = DeviceUtil.dip2px( mContext, 5 );
			layout_params.leftMargin = DeviceUtil.dip2px( mContext, 12 );
			lay_subBoolBar.addView( mToolColorStylePanel.getRoot(),
					layout_params );
		} else {
			LayoutUtil.removeView( mToolColorStylePanel.getRoot() );
		}
	}

	/** 更新颜色图 */
	public void updateColorImg(List< Bitmap > bitmapList) {
		// Does nothing until the palette panel has been built by a first initTool_ColorStyle call.
		if ( mToolColorStylePanel == null ) {
			return;
		}
		mToolColorStylePanel.updateBitmap_imageView( bitmapList );
	}

	/**
	 * 更新融合比例
	 */
	public void updateRongheRate(float rate) {
		// Does nothing until the image mode panel exists.
		if ( mTool_ImgModePanel == null ) {
			return;
		}
		mTool_ImgModePanel.setRongheRate( rate );
	}

	// 色阶工具
	private void initTool_Level(boolean isAddView) {
		// No title is set for this panel, unlike the others.
		if ( mTool_LevelPanel == null ) {
			mTool_LevelPanel = new Tool_LevelPanel( mContext );
			mTool_LevelPanel.setCheckListener( new Tool_LevelPanel.LevelCheckListener() {

				@Override
				public void onCheck(int id) {
					if ( mMenuPanelListener != null ) {
						mMenuPanelListener.onClick_colorScaleMode( id );
					}
				}

			} );
		}

		// Placed like the mark panel: two thirds of the device width, bottom aligned, with the
		// same margins.
		if ( isAddView ) {
			if ( LayoutUtil.checkVissiable( mTool_LevelPanel.getRoot() ) ) {
				return;
			}
			RelativeLayout.LayoutParams layout_params = new RelativeLayout.LayoutParams(
					DeviceUtil.getDeviceWidth( mActivity ) * 2 / 3,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			layout_params.addRule( RelativeLayout.ALIGN_PARENT_BOTTOM );
			layout_params.bottomMargin = DeviceUtil.dip2px( mContext, 5 );
			layout_params.leftMargin = DeviceUtil.dip2px( mContext, 12 );
			lay_subBoolBar
					.addView( mTool_LevelPanel.getRoot(), layout_params );
		} else {
			LayoutUtil.removeView( mTool_LevelPanel.getRoot() );
		}

	}

	/**
	 * Builds no panel and only forwards to the listener.
	 */
	private void initTool_Tuya(boolean curSelect) {
		if (mMenuPanelListener == null) return;
		mMenuPanelListener.onClick_tuYa( curSelect );
	}

	/**************************************************************************
	 * 回调函数
	 **************************************************************************/
	public interface MenuPanelListener {

		public void onClick_param(int id, boolean curSelect);

		public void onClick_mark(int id, boolean curSelect);

		public void onClick_analyse(int index);

		public void onClick_colorStyle(int id, int[] colormap);

		public void onClick_colorScaleMode(int mode);

		public void onClick_tuYa(boolean curSelect);

		public void onClick_imgMode(int type);

		/**
		 * Carries changes from the image mode panel's seek bar; the flag is the seek bar's
		 * fromUser value.
		 */
		public void onProgressChanged(SeekBar sb, int progress, boolean isPress);

		public void onClick_Browser();

	}

	private Bitmap drawableToBitamp(Drawable drawable) {
		// The cast throws ClassCastException for any Drawable that is not a BitmapDrawable, and a
		// null argument passes the cast but throws NullPointerException on getBitmap.
		BitmapDrawable bd = ( BitmapDrawable ) drawable;
		return bd.getBitmap();
	}

	/** 对比按钮状态改变 */
	public void setChecked_contrastTab(boolean flag){
		
		// Does nothing if the analyse panel has not yet been built.
		if(mTool_AnalysePanel != null){
			mTool_AnalysePanel.setChecked_contrastTab( flag );
		}
		
	}

}
