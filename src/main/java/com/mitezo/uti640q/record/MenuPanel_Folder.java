/*
 * Builds a bottom menu whose tab bar opens one tool panel at a time (markup, image mode, measure,
 * palette) above it, and reports the user's choices to the MenuPanelListener given at
 * construction. initView inflates the layout and attaches the tab bar. Each tab tap first runs
 * hideAllTool, which detaches the sub panels and tells the listener to turn off tuYa and
 * color-scale modes, and then shows the chosen panel. Panels are built on first use and then kept,
 * so later calls only attach or detach their root views in lay_subBoolBar. The public
 * mMenuPanelListener_4OutCall works the other way, letting outside code set which item each panel
 * shows as checked.
 */
package com.mitezo.uti640q.record;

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
import com.mitezo.uti640q.R;
import com.mitezo.uti640q.bean.MenuID;
import com.mitezo.uti640q.language.LangHelp;
import com.mitezo.uti640q.setting.ColorStyleItem;
import com.mitezo.uti640q.setting.Tool_AnalysePanel;
import com.mitezo.uti640q.setting.Tool_ColorStylePanel;
import com.mitezo.uti640q.setting.Tool_ImgModePanel;
import com.mitezo.uti640q.setting.Tool_LevelPanel;
import com.mitezo.uti640q.setting.Tool_MarkPanel;

import java.util.List;

public class MenuPanel_Folder extends BaseWidget {
	/**
	 * lay_touchBoard holds the lay_menuBoard view, lay_toolBar receives the tab bar, and
	 * lay_subBoolBar hosts whichever tool panel is open.
	 */
	LinearLayout lay_touchBoard, lay_toolBar;
	RelativeLayout lay_subBoolBar;
	BottomBar_Img_Analyse mBottomBar;
	/**
	 * Each tool panel stays null until its init method first runs; after that the same instance is
	 * reused.
	 */
	Tool_ImgModePanel mTool_ImgModePanel;
	Tool_MarkPanel mTool_MarkPanel;
	Tool_ColorStylePanel mToolColorStylePanel;

	Tool_AnalysePanel mTool_AnalysePanel;
	Tool_LevelPanel mTool_LevelPanel;

	/**
	 * Receives every user action; it may be null, and each forward checks for that.
	 */
	MenuPanelListener mMenuPanelListener;

	public MenuPanel_Folder(Context context, Activity activity, MenuPanelListener listener) {
		super(context, activity);
		mMenuPanelListener = listener;
	}

	@Override
	protected void updateTheme() {
	}

	@Override
	protected View initView() {
		// The layout is inflated with no parent, so the root gets its layout params from whoever
		// attaches it.
		View rootView = LayoutInflater.from(mContext).inflate(R.layout._640q_home_menu_panel, null);
		lay_toolBar = rootView.findViewById(R.id.lay_toolBar);
		lay_subBoolBar = rootView.findViewById(R.id.lay_subBoolBar);
		lay_touchBoard = (LinearLayout) rootView.findViewById(R.id.lay_menuBoard);
		// Sets the menu board's height to one pixel through the params it got from the inflated
		// layout, so this must come after inflation.
		lay_touchBoard.getLayoutParams().height = 1;
		initBottomBar(true);
		return rootView;
	}

	/**
	 * Returns the same RelativeLayout that the tool panels are attached to.
	 */
	public RelativeLayout getLay_toolBar_sub() {
		return lay_subBoolBar;
	}

	/**
	 * Runs before every tab except -1. It removes each panel that can be removed and tells the
	 * listener to leave tuYa and color-scale modes, so a tab switch starts from a closed state.
	 */
	private void hideAllTool() {
		initMarkTool(false);
		initTool_ImgMode(false);
		initTool_Analyse(false);
		initTool_ColorStyle(false);
		initTool_Level(false);
		initTool_Tuya(false);
		if (mMenuPanelListener != null) mMenuPanelListener.onClick_colorScaleMode(false, MenuID.ColorScaleMode.Type_Scale_640Q);
	}

	private void initBottomBar(boolean isShow) {
		// Tab ids map to 0 markup, 1 image mode, 2 measure, 3 palette, 4 color scale and 5 tuYa.
		// Id -1 skips hideAllTool and only reports onClick_param(0, isCheck), leaving any open
		// panel in place. With isCheck false, a tab tap just closes everything, because the init
		// call removes the panel it is told to hide.
		BottomBar_Img_Analyse.MyCallback myCallback = new BottomBar_Img_Analyse.MyCallback() {
			@Override
			public void onCheck(boolean isCheck, ComTabItem item) {
				switch (item.mId) {
				case 0:
					hideAllTool();
					initMarkTool(isCheck);
					break;
				case 2:
					hideAllTool();
					initTool_Analyse(isCheck);
					break;
				case 1:
					hideAllTool();
					initTool_ImgMode(isCheck);
					break;
				case 4:
					hideAllTool();
					// hideAllTool has already reported color scale as off, so the listener sees
					// false first and then the tab's real state.
					if (mMenuPanelListener != null) mMenuPanelListener.onClick_colorScaleMode(isCheck, MenuID.ColorScaleMode.Type_Scale_640Q);
					break;
				case 3:
					hideAllTool();
					initTool_ColorStyle(isCheck);
					break;
				case 5:
					hideAllTool();
					if (mMenuPanelListener == null) break;
					// Same order as tab 4: initTool_Tuya inside hideAllTool already sent false,
					// and the real state follows.
					mMenuPanelListener.onClick_tuYa(isCheck);
					break;
				case -1:
					if (mMenuPanelListener != null) mMenuPanelListener.onClick_param(0, isCheck);
					break;
				}
			}
		};
		// The callback is installed only when the bar is first built; on later calls the new
		// callback is dropped.
		if (mBottomBar == null) {
			mBottomBar = new BottomBar_Img_Analyse(mContext);
			mBottomBar.setMyCallback(myCallback);
		}
		if (isShow) {
			// Returns early when checkVissiable is true for the root; adding a view that already
			// has a parent would throw IllegalStateException.
			if (LayoutUtil.checkVissiable(mBottomBar.getRoot())) return;
			// -1, -1 is MATCH_PARENT for both width and height.
			lay_toolBar.addView(mBottomBar.getRoot(), -1, -1);
		} else {
			LayoutUtil.removeView(mBottomBar.getRoot());
		}
	}

	/**
	 * Shows or hides the markup panel, whose listener forwards the mark type and its check state.
	 * The title is set on every call, whether showing or hiding.
	 */
	private void initMarkTool(boolean isShow) {
		if (mTool_MarkPanel == null) {
			mTool_MarkPanel = new Tool_MarkPanel(mContext);
			mTool_MarkPanel.setCheckListener(new Tool_MarkPanel.CheckListioner() {
				@Override
				public void onChecked(int toolMarkType, boolean isCheck) {
					if (mMenuPanelListener == null) return;
					mMenuPanelListener.onClick_mark(toolMarkType, isCheck);
				}
			});
		}
		mTool_MarkPanel.setTxt_title(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_menu_markUp));
		if (isShow) {
			if (LayoutUtil.checkVissiable(mTool_MarkPanel.getRoot())) return;
			// The panel is two thirds of the screen width (for example, 1080 px gives 720 px) and
			// is pinned to the bottom with a 5 dp bottom margin and a 12 dp left margin.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DeviceUtil.getDeviceWidth(mActivity) * 2 / 3, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params.bottomMargin = DeviceUtil.dip2px(mContext, 5);
			params.leftMargin = DeviceUtil.dip2px(mContext, 12);
			lay_subBoolBar.addView(mTool_MarkPanel.getRoot(), params);
		} else {
			LayoutUtil.removeView(mTool_MarkPanel.getRoot());
		}
	}

	/**
	 * The four tab listeners report, in order, Type_infrared, Type_visible, Type_ronghe and
	 * Type_inner. Unchecking does nothing, and the seek bar's progress is passed on unchanged.
	 */
	private void initTool_ImgMode(boolean isShow) {
		if (mTool_ImgModePanel == null) {
			mTool_ImgModePanel = new Tool_ImgModePanel(mContext);
			mTool_ImgModePanel.setCheckListioner(new ComTabItem.CheckListioner() {
				@Override
				public void onChecked(ComTabItem item) {
					if (mMenuPanelListener != null) mMenuPanelListener.onClick_imgMode(MenuID.ImgMode.Type_infrared);
				}

				@Override
				public void unChecked(ComTabItem item) {

				}
			}, new ComTabItem.CheckListioner() {
				@Override
				public void onChecked(ComTabItem item) {
					if (mMenuPanelListener != null) mMenuPanelListener.onClick_imgMode(MenuID.ImgMode.Type_visible);
				}

				@Override
				public void unChecked(ComTabItem item) {

				}
			}, new ComTabItem.CheckListioner() {
				@Override
				public void onChecked(ComTabItem item) {
					if (mMenuPanelListener != null) mMenuPanelListener.onClick_imgMode(MenuID.ImgMode.Type_ronghe);
				}

				@Override
				public void unChecked(ComTabItem item) {

				}
			}, new ComTabItem.CheckListioner() {
				@Override
				public void onChecked(ComTabItem item) {
					if (mMenuPanelListener != null) mMenuPanelListener.onClick_imgMode(MenuID.ImgMode.Type_inner);
				}

				@Override
				public void unChecked(ComTabItem item) {

				}
			}, new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					if (mMenuPanelListener == null) return;
					mMenuPanelListener.onProgressChanged(seekBar, progress, fromUser);
				}
			});
			// Unlike the other panels, this title is set only when the panel is first built.
			mTool_ImgModePanel.setTxt_title(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_menu_image));
		}
		if (isShow) {
			if (LayoutUtil.checkVissiable(mTool_ImgModePanel.getRoot())) return;
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DeviceUtil.getDeviceWidth(mActivity) * 2 / 3, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params.bottomMargin = DeviceUtil.dip2px(mContext, 5);
			params.leftMargin = DeviceUtil.dip2px(mContext, 12);
			lay_subBoolBar.addView(mTool_ImgModePanel.getRoot(), params);
		} else {
			LayoutUtil.removeView(mTool_ImgModePanel.getRoot());
		}
	}

	private void initTool_Analyse(boolean isShow) {
		if (mTool_AnalysePanel == null) {
			mTool_AnalysePanel = new Tool_AnalysePanel(mContext);
			mTool_AnalysePanel.setCheckListener(new Tool_AnalysePanel.CheckListener() {
				@Override
				public void onChecked(int analyseType, boolean isCheck) {
					if (mMenuPanelListener == null) return;
					// Only the analyse type is forwarded; the isCheck flag is dropped.
					mMenuPanelListener.onClick_analyse(analyseType);
				}
			});
		}
		mTool_AnalysePanel.setTxt_title(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_menu_measure));
		if (isShow) {
			if (LayoutUtil.checkVissiable(mTool_AnalysePanel.getRoot())) return;
			// The measure panel uses the device width less the 12 dp left margin, so it ends at the right edge.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DeviceUtil.getDeviceWidth(mActivity) - DeviceUtil.dip2px(mContext, 12), RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params.bottomMargin = DeviceUtil.dip2px(mContext, 5);
			params.leftMargin = DeviceUtil.dip2px(mContext, 12);
			lay_subBoolBar.addView(mTool_AnalysePanel.getRoot(), params);
		} else {
			LayoutUtil.removeView(mTool_AnalysePanel.getRoot());
		}
	}

	private void initTool_ColorStyle(boolean isShow) {
		if (mToolColorStylePanel == null) {
			mToolColorStylePanel = new Tool_ColorStylePanel(mContext);
			// Seeded with the panel's default colormaps, so it shows images before any
			// updateColorImg call.
			mToolColorStylePanel.updateBitmap_imageView(mToolColorStylePanel.getDefaultColorMap());
			mToolColorStylePanel.setCheckListener(new Tool_ColorStylePanel.CheckListioner() {
				@Override
				public void onChecked(ColorStyleItem colorStyleItem) {
					if (mMenuPanelListener == null) return;
					// Forwards both the item's id and its colormap array, so the listener can
					// apply the palette without looking it up.
					mMenuPanelListener.onClick_colorStyle(colorStyleItem.mId, colorStyleItem.getColormap());
				}
			});
		}
		mToolColorStylePanel.setTxt_title(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_menu_palette));
		if (isShow) {
			if (LayoutUtil.checkVissiable(mToolColorStylePanel.getRoot())) return;
			// Same sizing as the measure panel. At 1080 px and density 3 it is 1080 - 36 = 1044 px
			// wide, with a 36 px left margin.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DeviceUtil.getDeviceWidth(mActivity) - DeviceUtil.dip2px(mContext, 12), RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params.bottomMargin = DeviceUtil.dip2px(mContext, 5);
			params.leftMargin = DeviceUtil.dip2px(mContext, 12);
			lay_subBoolBar.addView(mToolColorStylePanel.getRoot(), params);
		} else {
			LayoutUtil.removeView(mToolColorStylePanel.getRoot());
		}
	}

	/**
	 * Does nothing until the palette tab has opened once, because the panel is built lazily.
	 */
	public void updateColorImg(List<Bitmap> list) {
		if (mToolColorStylePanel == null) return;
		mToolColorStylePanel.updateBitmap_imageView(list);
	}

	/**
	 * Does nothing until the image mode panel has been built, either by its tab or by the out-call
	 * listener.
	 */
	public void updateRongheRate(float rate) {
		if (mTool_ImgModePanel == null) return;
		mTool_ImgModePanel.setRongheRate(rate);
	}

	private void initTool_Level(boolean isShow) {
		if (mTool_LevelPanel == null) {
			mTool_LevelPanel = new Tool_LevelPanel(mContext);
			// A level choice always reports color-scale mode with isHigh true, while hideAllTool
			// reports false.
			mTool_LevelPanel.setCheckListener(new Tool_LevelPanel.LevelCheckListener() {
				@Override
				public void onCheck(int modId) {
					if (mMenuPanelListener != null) mMenuPanelListener.onClick_colorScaleMode(true, modId);
				}
			});
		}
		if (isShow) {
			if (LayoutUtil.checkVissiable(mTool_LevelPanel.getRoot())) return;
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DeviceUtil.getDeviceWidth(mActivity) * 2 / 3, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params.bottomMargin = DeviceUtil.dip2px(mContext, 5);
			params.leftMargin = DeviceUtil.dip2px(mContext, 12);
		} else {
			LayoutUtil.removeView(mTool_LevelPanel.getRoot());
		}
	}

	/**
	 * Has no panel of its own; showing or hiding only forwards the state to the listener.
	 */
	private void initTool_Tuya(boolean isShow) {
		if (mMenuPanelListener == null) return;
		mMenuPanelListener.onClick_tuYa(isShow);
	}

	private Bitmap drawableToBitamp(Drawable drawable) {
		// Only a BitmapDrawable passes this cast; any other Drawable throws ClassCastException.
		BitmapDrawable bd = (BitmapDrawable) drawable;
		return bd.getBitmap();
	}

	/**
	 * Lets outside code mirror state into the panels. The tuYa, param, analyse and Browser
	 * handlers do nothing.
	 */
	public MenuPanelListener mMenuPanelListener_4OutCall = new MenuPanelListener() {
		@Override
		public void onClick_tuYa(boolean isCheck) {
		}

		@Override
		public void onClick_param(int stay, boolean isCheck) {
		}

		@Override
		public void onClick_mark(int toolMarkType, boolean isCheck) {
			// Builds the panel only if it is missing, so an open markup panel stays attached. The
			// image mode, palette and level handlers instead call init with false every time,
			// which also detaches an open panel.
			if (mTool_MarkPanel == null) initMarkTool(false);
			mTool_MarkPanel.setItemCheck(toolMarkType, isCheck);
		}

		@Override
		public void onClick_imgMode(int modeId) {
			// initTool_ImgMode(false) creates the panel if needed, and it also removes the panel
			// from the sub bar if it is open.
			initTool_ImgMode(false);
			mTool_ImgModePanel.setDefaultCheckItem(modeId);
		}

		@Override
		public void onClick_analyse(int toolAnlyseType) {
		}

		@Override
		public void onClick_colorScaleMode(boolean isHigh, int scaleMode) {
			initTool_Level(false);
			mTool_LevelPanel.setDefaultCheckItem(scaleMode);
		}

		@Override
		public void onClick_colorStyle(int paletteModId, int[] colormap) {
			initTool_ColorStyle(false);
			mToolColorStylePanel.setDefaultCheckItem(paletteModId);
		}

		@Override
		public void onClick_Browser() {
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			// A change made by the user attaches the image mode panel, and any other change
			// removes it. The int progress is widened to float, so 40 becomes 40.0f.
			initTool_ImgMode(fromUser);
			mTool_ImgModePanel.setRongheRate(progress);
		}
	};

	/**
	 * Callbacks that the host implements. onClick_param receives 0 from tab -1.
	 * onClick_colorScaleMode gets isHigh false from hideAllTool, true from the level panel, and
	 * the tab's state from tab 4.
	 */
	public static interface MenuPanelListener {
		public void onClick_analyse(int toolAnlyseType);

		public void onClick_imgMode(int modeId);

		public void onClick_mark(int toolMarkType, boolean isCheck);

		public void onClick_colorStyle(int paletteModId, int[] colormap);

		public void onClick_Browser();

		public void onClick_colorScaleMode(boolean isHigh, int scaleMode);

		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser);

		public void onClick_param(int stay, boolean isCheck);

		public void onClick_tuYa(boolean isCheck);
	}
}
