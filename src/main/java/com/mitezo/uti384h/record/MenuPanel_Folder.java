/*
 * Builds a menu panel: a bottom tab bar whose tabs each swap one tool panel into the sub-toolbar
 * area, while choices made inside the panels are forwarded to the MenuPanelListener given to the
 * constructor. Panels are created lazily on first use and then reused. Showing one is skipped when
 * its root is already visible, and hiding removes its root from the layout.
 * mMenuPanelListener_4OutCall runs the other way, letting outside code push a selected mode or
 * blend rate into the panels.
 */
package com.mitezo.uti384h.record;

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
import com.mitezo.uti384h.R;
import com.mitezo.uti384h.bean.MenuID;
import com.mitezo.uti384h.language.LangHelp;
import com.mitezo.uti384h.setting.ColorStyleItem;
import com.mitezo.uti384h.setting.Tool_AnalysePanel;
import com.mitezo.uti384h.setting.Tool_ColorStylePanel;
import com.mitezo.uti384h.setting.Tool_ImgModePanel;
import com.mitezo.uti384h.setting.Tool_LevelPanel;
import com.mitezo.uti384h.setting.Tool_MarkPanel;

import java.util.List;

public class MenuPanel_Folder extends BaseWidget {
	LinearLayout lay_toolBar;
	/**
	 * Hosts the tool panels; each is added bottom-aligned with a 5dp bottom margin and a 12dp left
	 * margin.
	 */
	RelativeLayout lay_subBoolBar;
	LinearLayout lay_touchBoard;

	Tool_ColorStylePanel mToolColorStylePanel;
	Tool_MarkPanel mTool_MarkPanel;
	Tool_ImgModePanel mTool_ImgModePanel;
	Tool_AnalysePanel mTool_AnalysePanel;
	Tool_LevelPanel mTool_LevelPanel;

	/**
	 * Created by the first initBottomBar call and reused after that.
	 */
	BottomBar_Img_Analyse mBottomBar;

	/**
	 * The callbacks below check this for null before forwarding, except initTool_Tuya, which needs
	 * it set.
	 */
	MenuPanelListener mMenuPanelListener;

	public MenuPanel_Folder(Context context,Activity activity, MenuPanelListener menuPanelListener) {
		super(context,activity);
		this.mMenuPanelListener = menuPanelListener;
	}

	@Override
	protected View initView() {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout._384h_home_menu_panel, null);
		lay_toolBar = (LinearLayout) view.findViewById(R.id.lay_toolBar);
		lay_subBoolBar = (RelativeLayout) view
				.findViewById(R.id.lay_subBoolBar);
		lay_touchBoard = (LinearLayout) view.findViewById(R.id.lay_menuBoard);
		lay_touchBoard.getLayoutParams().height = 1;
		initBottomBar(true);
		return view;
	}

	@Override
	protected void updateTheme() {

	}

	public RelativeLayout getLay_toolBar_sub() {
		return lay_subBoolBar;
	}

	/**
	 * Each initTool_* creates its panel when missing, so this also builds every panel the first
	 * time. It removes all panel roots and sends onClick_tuYa(false) to the listener.
	 */
	private void hideAllTool() {
		initMarkTool(false);
		initTool_ImgMode(false);
		initTool_Analyse(false);
		initTool_ColorStyle(false);
		initTool_Level(false);
		initTool_Tuya(false);
	}

	/**
	 * The callback is built on every call but attached only when the bar is first created. isShow
	 * adds the bar, filling lay_toolBar, unless its root is already visible.
	 */
	private void initBottomBar(boolean isShow) {
		BottomBar_Img_Analyse.MyCallback callback = new BottomBar_Img_Analyse.MyCallback() {

			@Override
			public void onCheck(boolean isChecked, ComTabItem checkedItem) {

				// Tab -1 only reports parameter 0 to the listener and leaves any open panel alone.
				// Tabs 0 to 4 close every panel and then show or hide their own, so unchecking a
				// tab leaves no panel open.
				switch (checkedItem.mId) {
				case -1:
					if (mMenuPanelListener != null) {

						mMenuPanelListener.onClick_param(0, isChecked);
					}

					break;

				case 0:
					hideAllTool();
					initMarkTool(isChecked);
					break;

				case 1:
					hideAllTool();
					initTool_ImgMode(isChecked);
					break;

				case 2:
					hideAllTool();
					initTool_Analyse(isChecked);
					break;

				case 3:
					// 颜色组
					hideAllTool();
					initTool_ColorStyle(isChecked);
					break;
				case 4:
					// 等级
					hideAllTool();
					initTool_Level(isChecked);
					break;

				// Tab 5 has no panel here: hideAllTool first sends onClick_tuYa(false) and then
				// the tab's own state follows, so checking it gives the listener false and then
				// true.
				case 5:
					hideAllTool();
					if (mMenuPanelListener != null) {
						mMenuPanelListener.onClick_tuYa(isChecked);
					}
					break;

				}

			}

		};
		if (mBottomBar == null) {
			mBottomBar = new BottomBar_Img_Analyse(mContext);
			mBottomBar.setMyCallback(callback);
		}

		if (isShow) {
			if (LayoutUtil.checkVissiable(mBottomBar.getRoot())) {
				return;
			}
			lay_toolBar.addView(mBottomBar.getRoot(),
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		} else {
			LayoutUtil.removeView(mBottomBar.getRoot());
		}
	}

	/**
	 * Repeated calls reuse the panel and its listener; only the title is refreshed each time, even
	 * when hiding.
	 */
	private void initMarkTool(boolean isShow) {
		if (mTool_MarkPanel == null) {
			mTool_MarkPanel = new Tool_MarkPanel(mContext);

			mTool_MarkPanel.setCheckListener(new Tool_MarkPanel.CheckListioner() {

				@Override
				public void onChecked(int markId, boolean isChecked) {
					if (mMenuPanelListener == null) {
						return;
					}
					mMenuPanelListener.onClick_mark(markId, isChecked);

				}

			});

		}

		mTool_MarkPanel.setTxt_title(LangHelp.getValueByKey(mContext,
				2, LangKey_Com.photo_menu_markUp));
		if (isShow) {
			if (LayoutUtil.checkVissiable(mTool_MarkPanel.getRoot())) {
				return;
			}

			// Two thirds of the screen width, multiplied before dividing: 1080 px gives 720 px.
			// Measure and palette panels use the full width less the 12dp left margin.
			RelativeLayout.LayoutParams params_ColorStyle = new RelativeLayout.LayoutParams(
					DeviceUtil.getDeviceWidth(mActivity)
							* 2 / 3,

					RelativeLayout.LayoutParams.WRAP_CONTENT);
			params_ColorStyle.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params_ColorStyle.bottomMargin = DeviceUtil.dip2px(mContext,
					5.0F);
			params_ColorStyle.leftMargin =DeviceUtil.dip2px(mContext,
					12.0F);

			lay_subBoolBar.addView(mTool_MarkPanel.getRoot(),
					params_ColorStyle);
		} else {
			LayoutUtil.removeView(mTool_MarkPanel.getRoot());
		}
	}

	/**
	 * The five listeners are passed in order. Four tabs report the infrared, visible, ronghe and
	 * inner modes on check and ignore uncheck, then a seek bar forwards its changes straight to
	 * the listener.
	 */
	private void initTool_ImgMode(boolean isShow) {
		if (mTool_ImgModePanel == null) {
			mTool_ImgModePanel = new Tool_ImgModePanel(
					mContext);
			mTool_ImgModePanel.setCheckListioner(
					new com.mitezo.common.widget.ComTabItem.CheckListioner() {

						@Override
						public void onChecked(ComTabItem data) {

							if (mMenuPanelListener != null) {

								mMenuPanelListener
										.onClick_imgMode(MenuID.ImgMode.Type_infrared);
							}

						}

						@Override
						public void unChecked(ComTabItem data) {

						}
					}, new com.mitezo.common.widget.ComTabItem.CheckListioner() {

						@Override
						public void onChecked(ComTabItem data) {

							if (mMenuPanelListener != null) {

								mMenuPanelListener.onClick_imgMode(MenuID.ImgMode.Type_visible);
							}

						}

						@Override
						public void unChecked(ComTabItem data) {

						}
					}, new com.mitezo.common.widget.ComTabItem.CheckListioner() {

						@Override
						public void onChecked(ComTabItem data) {

							if (mMenuPanelListener != null) {

								mMenuPanelListener.onClick_imgMode(MenuID.ImgMode.Type_ronghe);
							}

						}

						@Override
						public void unChecked(ComTabItem data) {

						}
					},
					new com.mitezo.common.widget.ComTabItem.CheckListioner() {

						@Override
						public void onChecked(ComTabItem data) {

							if (mMenuPanelListener != null) {

								mMenuPanelListener.onClick_imgMode(MenuID.ImgMode.Type_inner);
							}

						}

						@Override
						public void unChecked(ComTabItem data) {

						}
					}, new SeekBar.OnSeekBarChangeListener() {

						@Override
						public void onStopTrackingTouch(SeekBar seekBar) {

						}

						@Override
						public void onStartTrackingTouch(SeekBar seekBar) {

						}

						@Override
						public void onProgressChanged(SeekBar seekBar,
													  int progress, boolean fromUser) {
							if (mMenuPanelListener == null) {
								return;
							}
							mMenuPanelListener.onProgressChanged(seekBar,
									progress, fromUser);

						}

					});

			// Unlike the mark, measure and palette panels, this panel gets its title only when it
			// is first created.
			mTool_ImgModePanel.setTxt_title(LangHelp.getValueByKey(mContext,
					2, LangKey_Com.photo_menu_image));
		}
		if (isShow) {
			if (LayoutUtil.checkVissiable(mTool_ImgModePanel.getRoot())) {
				return;
			}

			RelativeLayout.LayoutParams params_ColorStyle = new RelativeLayout.LayoutParams(
					DeviceUtil.getDeviceWidth(mActivity)
							* 2 / 3,

					RelativeLayout.LayoutParams.WRAP_CONTENT);
			params_ColorStyle.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params_ColorStyle.bottomMargin = DeviceUtil.dip2px(mContext,
					5.0F);
			params_ColorStyle.leftMargin = DeviceUtil.dip2px(mContext,
					12.0F);

			lay_subBoolBar.addView(mTool_ImgModePanel.getRoot(),
					params_ColorStyle);
		} else {
			LayoutUtil.removeView(mTool_ImgModePanel.getRoot());
		}
	}

	private void initTool_Analyse(boolean isShow) {
		if (mTool_AnalysePanel == null) {
			mTool_AnalysePanel = new Tool_AnalysePanel(
					mContext);
			mTool_AnalysePanel.showBtn_compare(true);
			// Only the id is forwarded and isChecked is dropped, so checking and unchecking look
			// the same to the listener.
			mTool_AnalysePanel.setCheckListener(new Tool_AnalysePanel.CheckListener() {

				@Override
				public void onChecked(int analyseId, boolean isChecked) {
					if (mMenuPanelListener == null) {
						return;
					}

					mMenuPanelListener.onClick_analyse(analyseId);
				}
			});
		}
		mTool_AnalysePanel.setTxt_title(LangHelp.getValueByKey(mContext,
				2, LangKey_Com.photo_menu_measure));
		if (isShow) {
			if (LayoutUtil.checkVissiable(mTool_AnalysePanel.getRoot())) {
				return;
			}

			// The width plus the left margin spans the screen. If 12dp is 36 px on a 1080 px
			// screen, the panel is 1044 px wide and starts at 36 px, so it ends at the right edge.
			RelativeLayout.LayoutParams params_ColorStyle = new RelativeLayout.LayoutParams(
					DeviceUtil.getDeviceWidth(mActivity) - DeviceUtil.dip2px(mContext, 12.0F),

					RelativeLayout.LayoutParams.WRAP_CONTENT);
			params_ColorStyle.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params_ColorStyle.bottomMargin = DeviceUtil.dip2px(mContext,
					5.0F);
			params_ColorStyle.leftMargin = DeviceUtil.dip2px(mContext,
					12.0F);

			lay_subBoolBar.addView(mTool_AnalysePanel.getRoot(),
					params_ColorStyle);
		} else {
			LayoutUtil.removeView(mTool_AnalysePanel.getRoot());
		}
	}

	private void initTool_ColorStyle(boolean isShow) {
		if (mToolColorStylePanel == null) {
			mToolColorStylePanel = new Tool_ColorStylePanel(
					mContext);
			// A new palette panel is loaded with getDefaultColorMap(); updateColorImg does nothing
			// before this point, so images pushed earlier are not kept.
			mToolColorStylePanel
					.updateBitmap_imageView(mToolColorStylePanel.getDefaultColorMap());

			mToolColorStylePanel
					.setCheckListener(new Tool_ColorStylePanel.CheckListioner() {

						@Override
						public void onChecked(ColorStyleItem colorStyleItem) {

							if (mMenuPanelListener == null) {
								return;
							}
							mMenuPanelListener.onClick_colorStyle(
									colorStyleItem.mId, colorStyleItem
											.getColormap());

						}
					});

		}
		mToolColorStylePanel.setTxt_title(LangHelp.getValueByKey(mContext,
				2, LangKey_Com.photo_menu_palette));
		if (isShow) {
			if (LayoutUtil.checkVissiable(mToolColorStylePanel.getRoot())) {
				return;
			}
			RelativeLayout.LayoutParams params_ColorStyle = new RelativeLayout.LayoutParams(
					DeviceUtil.getDeviceWidth(mActivity) - DeviceUtil.dip2px(mContext, 12.0F),

					RelativeLayout.LayoutParams.WRAP_CONTENT);
			params_ColorStyle.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params_ColorStyle.bottomMargin = DeviceUtil.dip2px(mContext,
					5.0F);
			params_ColorStyle.leftMargin = DeviceUtil.dip2px(mContext,
					12.0F);
			lay_subBoolBar.addView(mToolColorStylePanel.getRoot(),
					params_ColorStyle);
		} else {
			LayoutUtil.removeView(mToolColorStylePanel.getRoot());
		}
	}

	public void updateColorImg(List<Bitmap> bitmapArray) {
		if (mToolColorStylePanel == null) {
			return;
		}
		mToolColorStylePanel.updateBitmap_imageView(bitmapArray);
	}

	/**
	 * Ignored until the image-mode panel is first created.
	 */
	public void updateRongheRate(float rate) {

		if (mTool_ImgModePanel == null) {
			return;
		}
		mTool_ImgModePanel.setRongheRate(rate);
	}

	public interface MenuPanelListener {
		void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser);

		void onClick_imgMode(int modeId);

		void onClick_mark(int markId, boolean isChecked);

		void onClick_Browser();

		void onClick_analyse(int analyseId);

		void onClick_tuYa(boolean isChecked);

		void onClick_param(int paramsId, boolean isChecked);

		void onClick_colorStyle(int modeId, int[] colormap);

		void onClick_colorScaleMode(int modeId);
	}

	/**
	 * onClick_imgMode, onClick_colorStyle and onClick_colorScaleMode create their panel if needed
	 * and remove it from view before selecting the item. onClick_mark only creates, leaving
	 * visibility alone, and the remaining four methods do nothing.
	 */
	public MenuPanelListener mMenuPanelListener_4OutCall = new MenuPanelListener() {

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// A user-driven change shows the image-mode panel and a programmatic one hides it; the
			// rate is applied either way.
			initTool_ImgMode(fromUser);
			mTool_ImgModePanel.setRongheRate(progress);

		}

		@Override
		public void onClick_imgMode(int modeId) {

			initTool_ImgMode(false);
			mTool_ImgModePanel.setDefaultCheckItem(modeId);

		}

		@Override
		public void onClick_mark(int markId, boolean isChecked) {
			// Initialising only when missing means a mark panel already on screen stays visible.
			if (mTool_MarkPanel == null) {
				initMarkTool(false);
			}
			mTool_MarkPanel.setItemCheck(markId, isChecked);

		}

		@Override
		public void onClick_Browser() {

		}

		@Override
		public void onClick_analyse(int analyseId) {

		}

		@Override
		public void onClick_tuYa(boolean isChecked) {

		}

		@Override
		public void onClick_param(int paramsId, boolean isChecked) {

		}

		@Override
		public void onClick_colorStyle(int modeId, int[] colormap) {
			initTool_ColorStyle(false);
			mToolColorStylePanel.setDefaultCheckItem(modeId);

		}

		@Override
		public void onClick_colorScaleMode(int modeId) {
			initTool_Level(false);
			mTool_LevelPanel.setDefaultCheckItem(modeId);

		}

	};

	/**
	 * Unlike the other panels, no title is set here. The width is two thirds of the screen, as for
	 * the mark and image-mode panels.
	 */
	private void initTool_Level(boolean isShow) {
		if (mTool_LevelPanel == null) {
			mTool_LevelPanel = new Tool_LevelPanel(mContext);
			mTool_LevelPanel
					.setCheckListener(new Tool_LevelPanel.LevelCheckListener() {

						@Override
						public void onCheck(int mode) {
							if (mMenuPanelListener != null) {
								mMenuPanelListener.onClick_colorScaleMode(mode);
							}

						}
					});
		}
		if (isShow) {
			if (LayoutUtil.checkVissiable(mTool_LevelPanel.getRoot())) {
				return;
			}

			RelativeLayout.LayoutParams params_ColorStyle = new RelativeLayout.LayoutParams(
					DeviceUtil.getDeviceWidth(mActivity)
							* 2 / 3,

					RelativeLayout.LayoutParams.WRAP_CONTENT);
			params_ColorStyle.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params_ColorStyle.bottomMargin = DeviceUtil.dip2px(mContext,
					5.0F);
			params_ColorStyle.leftMargin = DeviceUtil.dip2px(mContext,
					12.0F);

			lay_subBoolBar
					.addView(mTool_LevelPanel.getRoot(), params_ColorStyle);
		} else {
			LayoutUtil.removeView(mTool_LevelPanel.getRoot());
		}
	}
	/**
	 * Showing or hiding doodle mode is left entirely to the listener, which must be non-null here.
	 */
	private void initTool_Tuya(boolean isShow) {
		mMenuPanelListener.onClick_tuYa(isShow);
	}

	/**
	 * Only a BitmapDrawable is accepted; any other Drawable throws ClassCastException at the cast.
	 */
	private Bitmap drawableToBitamp(Drawable drawable) {
		BitmapDrawable bd = (BitmapDrawable) drawable;
		return bd.getBitmap();
	}

	/**
	 * No effect until the measure panel exists; that panel is created with its compare button
	 * shown.
	 */
	public void  setChecked_contrastTab(boolean isChecked){
		if(mTool_AnalysePanel!=null){
			mTool_AnalysePanel.setChecked_contrastTab(isChecked);
		}
		
	}

}
