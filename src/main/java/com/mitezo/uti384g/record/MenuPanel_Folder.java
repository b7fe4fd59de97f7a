/*
 * Builds a menu panel with a tab bar and a container above it for tool sub-panels. initView
 * inflates the layout and adds the bottom tab bar. A tab press hides every sub-panel and then
 * shows the one for that tab, creating each panel on first use and caching it in a field. Choices
 * made in the sub-panels are forwarded to the MenuPanelListener given at construction, which may
 * be null. The public mMenuPanelListener_4OutCall works the other way, letting outside code set
 * the checked item, visibility or blend rate on the cached panels.
 */
package com.mitezo.uti384g.record;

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
import com.mitezo.uti384g.R;
import com.mitezo.uti384g.bean.MenuBean;
import com.mitezo.uti384g.home.ColorStyleItem;
import com.mitezo.uti384g.language.LangHelp;
import com.mitezo.uti384g.setting.Tool_AnalysePanel;
import com.mitezo.uti384g.setting.Tool_ColorStylePanel;
import com.mitezo.uti384g.setting.Tool_ImgModePanel;
import com.mitezo.uti384g.setting.Tool_LevelPanel;
import com.mitezo.uti384g.setting.Tool_MarkPanel;

import java.util.List;

/**
 * @Description:操作类..类似于收纳盒..
 */

public class MenuPanel_Folder extends BaseWidget {
	LinearLayout lay_toolBar;// 内容区
	/**
	 * Parent of the tool sub-panels; each one is added aligned to its bottom and removed again
	 * when hidden.
	 */
	RelativeLayout lay_subBoolBar;// 图层..
	LinearLayout lay_touchBoard;
	/**
	 * Created on the first initBottomBar call and reused afterwards.
	 */
	BottomBar_Img_Analyse mBottomBar;// 底部视图
	/**
	 * May be null; every forwarding call checks it first.
	 */
	MenuPanelListener mMenuPanelListener;// 对外暴露接口

	Tool_MarkPanel mTool_MarkPanel;// 标记工具视图
	Tool_AnalysePanel mTool_AnalysePanel;// 测温工具视图
	Tool_ColorStylePanel mToolColorStylePanel;// 颜色工具视图
	Tool_ImgModePanel mTool_ImgModePanel;// 图像模式视图
	Tool_LevelPanel mTool_LevelPanel;// 颜色级别视图

	/**
	 * Stores the outward listener, which may be null; the views are not built here.
	 */
	public MenuPanel_Folder(Context context, Activity activity, MenuPanelListener mMenuPanelListener) {
		super(context, activity);
		this.mMenuPanelListener = mMenuPanelListener;
	}

	@Override
	protected void updateTheme() {
	}

	@Override
	protected View initView() {
		View mView = LayoutInflater.from(mContext).inflate(R.layout.m384g_home_menu_panel, null);
		lay_toolBar = (LinearLayout) mView.findViewById(R.id.lay_toolBar);
		lay_subBoolBar = (RelativeLayout) mView.findViewById(R.id.lay_subBoolBar);

		lay_touchBoard = (LinearLayout) mView.findViewById(R.id.lay_menuBoard);
		// The menu board's existing layout params get a height of 1 px, so it takes almost no
		// space; nothing else here changes it.
		lay_touchBoard.getLayoutParams().height = 1;

		// The tab bar is shown as soon as the view is built.
		initBottomBar(true);
		return mView;
	}

	/**
	 * Returns the container that the sub-panels are added to.
	 */
	public RelativeLayout getLay_toolBar_sub() {
		return lay_subBoolBar;
	}

	/**
	 * 隐藏全部二级菜单
	 */
	private void hideAllTool() {
		// Each call with false removes that panel's root, but it also creates the panel if it is
		// still null, so the first tab press builds all five panels. The last call forwards
		// onClick_tuYa(false) to the listener on every tab switch.
		initMarkTool(false);
		initTool_ImgMode(false);
		initTool_Analyse(false);
		initTool_ColorStyle(false);
		initTool_Level(false);
		initTool_Tuya(false);
	}

	/**
	 * 这就是收纳盒里面的实际内容了...
	 */
	private void initBottomBar(boolean showBEi) {
		// Tab ids map to actions: -1 forwards to onClick_param with id 0, 0 to 4 swap in one
		// sub-panel, 5 hands the layer toggle to the listener, and any other id does nothing.
		// showBei is the check state reported by the tab bar.
		BottomBar_Img_Analyse.MyCallback mCallback = new BottomBar_Img_Analyse.MyCallback() {
			@Override
			public void onCheck(boolean showBei, ComTabItem mTAbItem) {
				switch (mTAbItem.mId) {
				case -1:
					if (mMenuPanelListener != null) {
						mMenuPanelListener.onClick_param(0, showBei);
					}
					break;
				case 0:
					hideAllTool();
					initMarkTool(showBei);
					break;
				case 1:
					hideAllTool();
					initTool_ImgMode(showBei);
					break;
				case 2:
					hideAllTool();
					initTool_Analyse(showBei);
					break;
				case 3:
					hideAllTool();
					initTool_ColorStyle(showBei);
					break;
				case 4:
					hideAllTool();
					initTool_Level(showBei);
					break;
				// For tab 5 the listener first receives onClick_tuYa(false) from hideAllTool and
				// then onClick_tuYa(showBei).
				case 5:
					hideAllTool();
					if (mMenuPanelListener == null) {
						return;
					}
					mMenuPanelListener.onClick_tuYa(showBei);
					break;
				default:
					break;
				}
			}
		};
		// The callback built above is attached only when the bar is first created; on later calls
		// it is dropped and the first one stays in use.
		if (mBottomBar == null) {
			mBottomBar = new BottomBar_Img_Analyse(mContext);
			mBottomBar.setMyCallback(mCallback);
		}

		// The bar is added only while LayoutUtil.checkVissiable returns false for its root; a true
		// result returns before addView.
		if (showBEi) {
			if (LayoutUtil.checkVissiable(mBottomBar.getRoot())) {
				return;
			}
			lay_toolBar.addView(mBottomBar.getRoot(), LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		} else {
			LayoutUtil.removeView(mBottomBar.getRoot());
		}
	}

	/**
	 * 初始化标记工具面板
	 */
	private void initMarkTool(boolean show) {
		// The panel and its listener are created once; later calls only update the title and
		// attach or detach the root.
		if (mTool_MarkPanel == null) {
			mTool_MarkPanel = new Tool_MarkPanel(mContext);
			mTool_MarkPanel.setCheckListener(new Tool_MarkPanel.CheckListioner() {

				@Override
				public void onChecked(int id, boolean isCheck) {
					if (mMenuPanelListener == null) {
						return;
					}
					mMenuPanelListener.onClick_mark(id, isCheck);

				}
			});

		}
		// The title text is looked up again on every call, whether showing or hiding.
		mTool_MarkPanel.setTxt_title(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_menu_markUp));
		if (show) {
			if (LayoutUtil.checkVissiable(mTool_MarkPanel.getRoot())) {
				return;
			}
			// The width is two thirds of the device width using integer division, so 1080 px gives
			// 720 px and 1000 px gives 666 px. The panel sits 5dp above the container bottom and
			// 12dp from its left.
			android.widget.RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(
					DeviceUtil.getDeviceWidth(mActivity) * 2 / 3, RelativeLayout.LayoutParams.WRAP_CONTENT);
			mParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			mParams.bottomMargin = DeviceUtil.dip2px(mContext, 5f);
			mParams.leftMargin = DeviceUtil.dip2px(mContext, 12f);
			lay_subBoolBar.addView(mTool_MarkPanel.getRoot(), mParams);
		} else {
			LayoutUtil.removeView(mTool_MarkPanel.getRoot());
		}
	}

	/**
	 * 初始化图像模式面板
	 */
	private void initTool_ImgMode(boolean show) {
		// The four check listeners are passed in the order infrared, visible, ronghe, inner, and
		// each forwards its fixed MenuBean.ImgMode type. The seek bar listener forwards every
		// progress change. The unChecked and tracking callbacks do nothing.
		if (mTool_ImgModePanel == null) {
			mTool_ImgModePanel = new Tool_ImgModePanel(mContext);
			mTool_ImgModePanel.setCheckListioner(new ComTabItem.CheckListioner() {
				@Override
				public void onChecked(ComTabItem mItem) {
					if (mMenuPanelListener != null)
						mMenuPanelListener.onClick_imgMode(MenuBean.ImgMode.Type_infrared);
				}

				@Override
				public void unChecked(ComTabItem mItem) {

				}
			}, new ComTabItem.CheckListioner() {
				@Override
				public void onChecked(ComTabItem mItem) {
					if (mMenuPanelListener != null)
						mMenuPanelListener.onClick_imgMode(MenuBean.ImgMode.Type_visible);
				}

				@Override
				public void unChecked(ComTabItem mItem) {

				}
			}, new ComTabItem.CheckListioner() {
				@Override
				public void onChecked(ComTabItem mItem) {
					if (mMenuPanelListener != null)
						mMenuPanelListener.onClick_imgMode(MenuBean.ImgMode.Type_ronghe);
				}

				@Override
				public void unChecked(ComTabItem mItem) {

				}
			}, new ComTabItem.CheckListioner() {

				@Override
				public void onChecked(ComTabItem mItem) {
					if (mMenuPanelListener != null)
						mMenuPanelListener.onClick_imgMode(MenuBean.ImgMode.Type_inner);
				}

				@Override
				public void unChecked(ComTabItem mItem) {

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
					if (mMenuPanelListener == null) {

						return;

					}
					mMenuPanelListener.onProgressChanged(seekBar, progress, fromUser);
				}
			});
			// Unlike the mark, measure and palette panels, this title is set only when the panel
			// is created.
			mTool_ImgModePanel.setTxt_title(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_menu_image));
		}
		if (show) {
			if (LayoutUtil.checkVissiable(mTool_ImgModePanel.getRoot())) {
				return;
			}
			RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(
					DeviceUtil.getDeviceWidth(mActivity) * 2 / 3, RelativeLayout.LayoutParams.WRAP_CONTENT);
			mParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			mParams.bottomMargin = DeviceUtil.dip2px(mContext, 5f);
			mParams.leftMargin = DeviceUtil.dip2px(mContext, 12f);
			lay_subBoolBar.addView(mTool_ImgModePanel.getRoot(), mParams);
		} else {
			LayoutUtil.removeView(mTool_ImgModePanel.getRoot());
		}
	}

	/**
	 * 初始化测温工具面板
	 */
	private void initTool_Analyse(boolean show) {
		if (mTool_AnalysePanel == null) {
			mTool_AnalysePanel = new Tool_AnalysePanel(mContext);
			mTool_AnalysePanel.setCheckListener(new Tool_AnalysePanel.CheckListener() {

				@Override
				public void onChecked(int id, boolean isCheck) {
					if (mMenuPanelListener == null) {
						return;
					}
					// Only the id is forwarded; isCheck is dropped.
					mMenuPanelListener.onClick_analyse(id);
				}
			});
		}
		mTool_AnalysePanel.setTxt_title(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_menu_measure));
		if (show) {
			if (LayoutUtil.checkVissiable(mTool_AnalysePanel.getRoot())) {
				return;
			}
			// The measure panel uses the full device width less the 12dp left margin, not two
			// thirds, so it ends at the right edge.
			android.widget.RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(
					DeviceUtil.getDeviceWidth(mActivity) - DeviceUtil.dip2px(mContext, 12f), RelativeLayout.LayoutParams.WRAP_CONTENT);
			mParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			mParams.bottomMargin = DeviceUtil.dip2px(mContext, 5f);
			mParams.leftMargin = DeviceUtil.dip2px(mContext, 12f);
			lay_subBoolBar.addView(mTool_AnalysePanel.getRoot(), mParams);
		} else {
			LayoutUtil.removeView(mTool_AnalysePanel.getRoot());
		}
	}

	/**
	 * 初始化颜色样式
	 */
	private void initTool_ColorStyle(boolean show) {
		if (mToolColorStylePanel == null) {
			mToolColorStylePanel = new Tool_ColorStylePanel(mContext);
			// The panel starts with its own default color map images until updateColorImg supplies
			// others.
			mToolColorStylePanel.updateBitmap_imageView(mToolColorStylePanel.getDefaultColorMap());
			mToolColorStylePanel.setCheckListener(new Tool_ColorStylePanel.CheckListioner() {

				@Override
				public void onChecked(ColorStyleItem mItem) {
					if (mMenuPanelListener == null) {
						return;
					}
					// Forwards the item's id together with its color map.
					mMenuPanelListener.onClick_colorStyle(mItem.mId, mItem.getColormap());
				}
			});

		}

		mToolColorStylePanel.setTxt_title(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_menu_palette));
		if (show) {
			if (LayoutUtil.checkVissiable(mToolColorStylePanel.getRoot())) {
				return;
			}
			android.widget.RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(
					DeviceUtil.getDeviceWidth(mActivity) - DeviceUtil.dip2px(mContext, 12f), RelativeLayout.LayoutParams.WRAP_CONTENT);
			mParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			mParams.bottomMargin = DeviceUtil.dip2px(mContext, 5f);
			mParams.leftMargin = DeviceUtil.dip2px(mContext, 12f);
			lay_subBoolBar.addView(mToolColorStylePanel.getRoot(), mParams);
		} else {
			LayoutUtil.removeView(mToolColorStylePanel.getRoot());
		}
	}

	/**
	 * 更新颜色weight的图片资源
	 */
	public void updateColorImg(List<Bitmap> list) {
		// Before the palette panel exists this does nothing, and the bitmaps are not kept for
		// later.
		if (mToolColorStylePanel == null) {
			return;
		}
		mToolColorStylePanel.updateBitmap_imageView(list);
	}

	/**
	 * 设定融合率
	 */
	public void updateRongheRate(float rate) {
		// Does nothing until the image mode panel has been created.
		if (mTool_ImgModePanel == null) {
			return;
		}
		mTool_ImgModePanel.setRongheRate(rate);
	}

	/**
	 * Follows the same create-then-attach pattern at two thirds width, but no title is set here.
	 */
	private void initTool_Level(boolean show) {
		if (mTool_LevelPanel == null) {
			mTool_LevelPanel = new Tool_LevelPanel(mContext);
			mTool_LevelPanel.setCheckListener(new Tool_LevelPanel.LevelCheckListener() {

				@Override
				public void onCheck(int id) {
					if (mMenuPanelListener != null) {
						mMenuPanelListener.onClick_colorScaleMode(id);
					}

				}
			});

		}
		if (show) {
			if (LayoutUtil.checkVissiable(mTool_LevelPanel.getRoot())) {
				return;
			}
			android.widget.RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(
					DeviceUtil.getDeviceWidth(mActivity) * 2 / 3, RelativeLayout.LayoutParams.WRAP_CONTENT);
			mParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			mParams.bottomMargin = DeviceUtil.dip2px(mContext, 5f);
			mParams.leftMargin = DeviceUtil.dip2px(mContext, 12f);
			lay_subBoolBar.addView(mTool_LevelPanel.getRoot(), mParams);
		} else {
			LayoutUtil.removeView(mTool_LevelPanel.getRoot());
		}
	}

	/**
	 * 初始化图层..
	 */
	private void initTool_Tuya(boolean show) {
		// No view is involved: the layer toggle is only forwarded to the listener.
		if (mMenuPanelListener == null) {
			return;
		}
		mMenuPanelListener.onClick_tuYa(show);
	}

	/**
	 * drawable转换成bitmap
	 */
	private Bitmap drawableToBitamp(Drawable drawable) {
		// Throws ClassCastException when the drawable is not a BitmapDrawable.
		BitmapDrawable bd = (BitmapDrawable) drawable;
		Bitmap bm = bd.getBitmap();
		return bm;
	}

	/**
	 * Works in the reverse direction: outside code calls it to bring the panels in line with a
	 * choice made elsewhere. The param, browser, analyse and layer callbacks are empty.
	 */
	public MenuPanelListener mMenuPanelListener_4OutCall = new MenuPanelListener() {

		@Override
		public void onClick_param(int id, boolean isCheck) {

		}

		@Override
		public void onClick_Browser() {
		}

		@Override
		public void onClick_analyse(int id) {
		}

		@Override
		public void onClick_colorStyle(int id, int[] map) {
			// 选中该样式，以及隐藏颜色工具栏
			initTool_ColorStyle(false);
			// The hide call above creates the panel if needed, so this line never sees null.
			mToolColorStylePanel.setDefaultCheckItem(id);
		}

		@Override
		public void onClick_colorScaleMode(int id) {
			// initTool_Level(false) guarantees the level panel exists before its item is checked.
			initTool_Level(false);
			mTool_LevelPanel.setDefaultCheckItem(id);
		}

		@Override
		public void onClick_mark(int id, boolean isChexk) {
			// Here the panel is only created when missing; unlike the other callbacks, a mark
			// panel that is already shown stays attached.
			if (mTool_MarkPanel == null) {
				initMarkTool(false);
			}
			mTool_MarkPanel.setItemCheck(id, isChexk);
		}

		@Override
		public void onClick_imgMode(int id) {
			initTool_ImgMode(false);
			// The image mode panel is detached first, then its item for this mode id is checked.
			mTool_ImgModePanel.setDefaultCheckItem(id);
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			// fromUser decides visibility: true attaches the image mode panel and false removes
			// it. The progress value is then applied as the blend rate.
			initTool_ImgMode(fromUser);
			mTool_ImgModePanel.setRongheRate(progress);
		}

		@Override
		public void onClick_tuYa(boolean isCheck) {

		}

	};

	/**
	 * Outward callbacks raised by the tab bar and the sub-panels.
	 */
	public interface MenuPanelListener {
		public void onClick_Browser();
		/**
		 * Raised by tab -1 of the bottom bar, always with id 0.
		 */
		public void onClick_param(int id, boolean isCheck);
		/**
		 * 测温工具
		 */
		public void onClick_analyse(int id);
		/**
		 * 颜色设置
		 */
		public void onClick_colorStyle(int id, int[] map);
		/**
		 * 级别模式ID
		 */
		public void onClick_colorScaleMode(int id);
		/**
		 * 标记工具
		 */
		public void onClick_mark(int id, boolean isChexk);
		/**
		 * 图像模式
		 */
		public void onClick_imgMode(int id);
		/**
		 * 进度条
		 */
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser);
		/**
		 * 图层
		 */
		public void onClick_tuYa(boolean isCheck);
	}

}
