/*
 * Builds an image tool menu. A bottom tab bar chooses which tool panel (mark, image mode, analyse,
 * palette, level) appears in the sub tool bar. Each panel is created lazily on first use and
 * cached in a field, and later calls only attach it to or detach it from lay_subBoolBar. User
 * choices inside the panels are forwarded to mMenuPanelListener. mMenuPanelListener_4OutCall works
 * in the opposite direction and lets outside code push a current selection back into the panels.
 */
package com.mitezo.uti260bj.record;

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
import com.mitezo.uti260bj.R;
import com.mitezo.uti260bj.bean.MenuID;
import com.mitezo.uti260bj.language.LangHelp;
import com.mitezo.uti260bj.setting.ColorStyleItem;
import com.mitezo.uti260bj.setting.Tool_AnalysePanel;
import com.mitezo.uti260bj.setting.Tool_ColorStylePanel;
import com.mitezo.uti260bj.setting.Tool_ImgModePanel;
import com.mitezo.uti260bj.setting.Tool_LevelPanel;
import com.mitezo.uti260bj.setting.Tool_MarkPanel;

import java.util.List;

/**
 * 图像处理
 */
public class MenuPanel_Folder extends BaseWidget {


	LinearLayout lay_toolBar;
	RelativeLayout lay_subBoolBar;
	/**
	 * Bound to R.id.lay_menuBoard; initView forces its height to 1 px.
	 */
	LinearLayout lay_touchBoard;

	
	
	//底部无子工具时的工具栏
	BottomBar_Img_Analyse mBottomBar;
	
	
	//显示分析工具
	Tool_ColorStylePanel mToolColorStylePanel;
	Tool_AnalysePanel mTool_AnalysePanel;
	Tool_ImgModePanel mTool_ImgModePanel;
	Tool_MarkPanel mTool_MarkPanel;
	Tool_LevelPanel mTool_LevelPanel;
	
	/**
	 * Calling this updates the panels instead of the host. Most methods first call a panel's init
	 * method with false, which creates the panel if needed but also removes it from the sub tool
	 * bar. Syncing a selection therefore hides that panel.
	 */
	public MenuPanelListener mMenuPanelListener_4OutCall = new MenuPanelListener() {
		
		@Override
		public void onClick_tuYa(boolean checked) {
		}
		
		@Override
		public void onClick_param(int id, boolean checked) {
		}
		
		@Override
		public void onClick_mark(int id, boolean checked) {
			if(mTool_MarkPanel == null){
				initMarkTool(false);
			}
			// The null check is there because this can run before the bottom bar has ever shown
			// the mark panel.
			mTool_MarkPanel.setItemCheck(id, checked);
		}
		
		@Override
		public void onClick_imgMode(final int mode) {
			initTool_ImgMode(false);
			mTool_ImgModePanel.setDefaultCheckItem(mode);
		}
		
		@Override
		public void onClick_colorStyle(int id, int [] colormap) {
			initTool_ColorStyle(false);
			mToolColorStylePanel.setDefaultCheckItem(id);
		}
		
		@Override
		public void onClick_analyse(int item) {
			
		}

		@Override
		public void onClick_colorScaleMode(int mode){
			initTool_Level(false);
			mTool_LevelPanel.setDefaultCheckItem(mode);
		}

		@Override
		public void onClick_Browser(){
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser){
			// The image mode panel stays attached only when the change came from the user; a
			// programmatic change (fromUser false) detaches it before the rate is applied.
			initTool_ImgMode(fromUser);
			mTool_ImgModePanel.setRongheRate(progress);
		}
	};	
	
	
	/**
	 * May be null; every forward below checks it.
	 */
	MenuPanelListener mMenuPanelListener;
	/**
	 * These are the callbacks the host receives for selections made in this menu; onClick_param
	 * and onClick_tuYa come straight from bottom bar tabs rather than from a panel.
	 */
	public  interface  MenuPanelListener{
		public void onClick_tuYa(boolean checked);
		public void onClick_mark(int id, boolean checked);
		public void onClick_imgMode(int mode);
		public void onClick_colorStyle(int id, int [] colormap);
		public void onClick_analyse(int id);
		public void onClick_colorScaleMode(int mode); //色阶模式
		public void onClick_param(int id, boolean checked);
		public void onClick_Browser();
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser);
	}
	public MenuPanel_Folder(Context context, Activity activity,
							MenuPanelListener menuPanelListener) {
		super(context, activity);
		this.mMenuPanelListener = menuPanelListener;
	}

	@Override
	protected View initView() {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout._260bj_home_menu_panel, null);
		lay_toolBar = (LinearLayout)view.findViewById(R.id.lay_toolBar);
		lay_subBoolBar = (RelativeLayout)view.findViewById(R.id.lay_subBoolBar);
		lay_touchBoard = (LinearLayout)view.findViewById(R.id.lay_menuBoard);
		lay_touchBoard.getLayoutParams().height = 1;
		
		initBottomBar(true);
		
		return view;
	}

	public RelativeLayout getLay_toolBar_sub(){
		return lay_subBoolBar;
	}

	/**
	 * Besides detaching every panel, this creates any panel that does not exist yet. Through
	 * initTool_Tuya it also reports onClick_tuYa(false) to the listener on every call.
	 */
	private void hideAllTool(){
		initMarkTool(false);
		initTool_ImgMode(false);
		initTool_Analyse(false);
		initTool_ColorStyle(false);
		initTool_Level(false);
		initTool_Tuya(false);
	}

	/**
	 * A new callback object is built on every call, but it is attached only when the bar is first
	 * created; later calls only attach or detach the existing bar.
	 */
	private void initBottomBar(boolean visable){
		
		BottomBar_Img_Analyse.MyCallback callback = new BottomBar_Img_Analyse.MyCallback() {
			
			@Override
			public void onCheck(boolean isCheck, ComTabItem item)
			{
				// Tab ids 0 to 4 each detach all panels and then attach the matching one only if
				// the tab is now checked, so unchecking a tab leaves the sub tool bar empty. Id -1
				// forwards to onClick_param without touching the panels. Id 5 hides everything,
				// which already sends onClick_tuYa(false), and then sends onClick_tuYa(isCheck).
				switch(item.mId){
					case 0:
						hideAllTool();
						initMarkTool(isCheck);
						break;
					case 1:
						hideAllTool();
						initTool_ImgMode(isCheck);
						break;
					case 2:
						hideAllTool();
						initTool_Analyse(isCheck);
						break;
					case 3:
						hideAllTool();
						initTool_ColorStyle(isCheck);
						break;
					case -1:
						if(mMenuPanelListener == null)return;
						mMenuPanelListener.onClick_param(0, isCheck);
						break;
					case 4:
						hideAllTool();
						initTool_Level(isCheck);
						break;
					case 5:
						hideAllTool();
						if(mMenuPanelListener == null)return;
						mMenuPanelListener.onClick_tuYa(isCheck);
						break;
				}
			}
		};
		
		if(mBottomBar == null){
			mBottomBar = new BottomBar_Img_Analyse(mContext);
			mBottomBar.setMyCallback(callback);
		}

		if(visable){
			// Returns early when LayoutUtil reports the bar root as visible, so a repeated show
			// does not add the same view again.
			if(LayoutUtil.checkVissiable(mBottomBar.getRoot()))return;
			lay_toolBar.addView(mBottomBar.getRoot(), ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT);
		}
		else{
			LayoutUtil.removeView(mBottomBar.getRoot());
		}
	}


	/**
	 * The title is reread from the language table on every call, not only at creation. The panel
	 * width is two thirds of the device width; on a 1080 px wide screen that gives 720 px, placed
	 * 12 dp from the left and 5 dp above the bottom.
	 */
	private void  initMarkTool(boolean isShow){

		if(mTool_MarkPanel == null){
			mTool_MarkPanel = new Tool_MarkPanel(mContext);
			mTool_MarkPanel.setCheckListener(new Tool_MarkPanel.CheckListioner() {
				@Override
				public void onChecked(int id, boolean viewShow) {

					if(mMenuPanelListener == null)return;
					mMenuPanelListener.onClick_mark(id, viewShow);
				}
			});
		}
		mTool_MarkPanel.setTxt_title(LangHelp.getValueByKey(mContext, 2,
									  LangKey_Com.photo_menu_markUp));

		if(isShow){
			if(LayoutUtil.checkVissiable(mTool_MarkPanel.getRoot()))return;
			ViewGroup.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
							DeviceUtil.getDeviceWidth(mActivity)*2/3,
							ViewGroup.LayoutParams.WRAP_CONTENT);
			((RelativeLayout.LayoutParams)layoutParams).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			((RelativeLayout.LayoutParams)layoutParams).bottomMargin = DeviceUtil.dip2px(mContext,5.0f);
			((RelativeLayout.LayoutParams)layoutParams).leftMargin = DeviceUtil.dip2px(mContext,12.0f);
			lay_subBoolBar.addView(mTool_MarkPanel.getRoot(), layoutParams);
		}
		else{
			LayoutUtil.removeView(mTool_MarkPanel.getRoot());
		}
	}

	/**
	 * Each of the four tab listeners reports a fixed mode (infrared, visible, ronghe, inner)
	 * rather than reading it from the tapped item, so the order of arguments to setCheckListioner
	 * decides which tab sends which mode. Unchecking a tab reports nothing. Unlike the mark,
	 * analyse and palette panels, the title here is set only once at creation.
	 */
	private void initTool_ImgMode(boolean isShow){
		if(mTool_ImgModePanel == null){
			mTool_ImgModePanel = new Tool_ImgModePanel(mContext);
			mTool_ImgModePanel.setCheckListioner(new ComTabItem.CheckListioner() {
				@Override
				public void onChecked(ComTabItem item) {
					if(mMenuPanelListener == null)return;
					mMenuPanelListener.onClick_imgMode(MenuID.ImgMode.Type_infrared);
				}

				@Override
				public void unChecked(ComTabItem item) {

				}
			}, new ComTabItem.CheckListioner() {
						@Override
						public void onChecked(ComTabItem item) {
							if(mMenuPanelListener == null)return;
							mMenuPanelListener.onClick_imgMode(MenuID.ImgMode.Type_visible);
						}

						@Override
						public void unChecked(ComTabItem item) {

						}
					},
					new ComTabItem.CheckListioner() {
						@Override
						public void onChecked(ComTabItem item) {
							if(mMenuPanelListener == null)return;
							mMenuPanelListener.onClick_imgMode(MenuID.ImgMode.Type_ronghe);
						}

						@Override
						public void unChecked(ComTabItem item) {

						}
					},
					new ComTabItem.CheckListioner() {
						@Override
						public void onChecked(ComTabItem item) {
							if(mMenuPanelListener == null)return;
							mMenuPanelListener.onClick_imgMode(MenuID.ImgMode.Type_inner);
						}

						@Override
						public void unChecked(ComTabItem item) {

						}
					}, new SeekBar.OnSeekBarChangeListener() {
				// Every seek bar change, including programmatic ones, is forwarded to the host
				// with its fromUser flag intact.
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser){
					if(mMenuPanelListener == null)return;
					mMenuPanelListener.onProgressChanged(seekBar, progress, fromUser);
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar){

				}

				@Override
				public void onStopTrackingTouch(SeekBar seekBar){

				}
			}
			);
			mTool_ImgModePanel.setTxt_title(LangHelp.getValueByKey(mContext, 2,
					LangKey_Com.photo_menu_image));
		}
		
		if(isShow){
			if(LayoutUtil.checkVissiable(mTool_ImgModePanel.getRoot()))return;
			ViewGroup.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					DeviceUtil.getDeviceWidth(mActivity)*2/3,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			((RelativeLayout.LayoutParams)layoutParams).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			((RelativeLayout.LayoutParams)layoutParams).bottomMargin = DeviceUtil.dip2px(mContext,5.0f);
			((RelativeLayout.LayoutParams)layoutParams).leftMargin = DeviceUtil.dip2px(mContext,12.0f);
			lay_subBoolBar.addView(mTool_ImgModePanel.getRoot(), layoutParams);
		}
		else{
			LayoutUtil.removeView(mTool_ImgModePanel.getRoot());
		}
	}

	private void initTool_Analyse(boolean isShow){
		if(mTool_AnalysePanel == null){
			mTool_AnalysePanel = new Tool_AnalysePanel(mContext);
			mTool_AnalysePanel.setCheckListener(new Tool_AnalysePanel.CheckListener() {

				@Override
				public void onChecked(int id, boolean viewShow) {

					if(mMenuPanelListener == null)return;
					mMenuPanelListener.onClick_analyse(id);
				}
			});
		}
		mTool_AnalysePanel.setTxt_title(LangHelp.getValueByKey(mContext, 2,
				LangKey_Com.photo_menu_measure));

		if(isShow){
			if(LayoutUtil.checkVissiable(mTool_AnalysePanel.getRoot()))return;
			// Analyse and palette panels take the device width less their 12dp left margin, so
			// they end at the right edge; the others take two thirds.
			ViewGroup.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					DeviceUtil.getDeviceWidth(mActivity) - DeviceUtil.dip2px(mContext,12.0f),
					ViewGroup.LayoutParams.WRAP_CONTENT);
			((RelativeLayout.LayoutParams)layoutParams).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			((RelativeLayout.LayoutParams)layoutParams).bottomMargin = DeviceUtil.dip2px(mContext,5.0f);
			((RelativeLayout.LayoutParams)layoutParams).leftMargin = DeviceUtil.dip2px(mContext,12.0f);
			lay_subBoolBar.addView(mTool_AnalysePanel.getRoot(), layoutParams);
		}
		else{
			LayoutUtil.removeView(mTool_AnalysePanel.getRoot());
		}
	}

	/**
	 * At creation the panel's preview images are drawn from its default color map before any
	 * listener is set. The selected item reports both its id and its color map.
	 */
	private void initTool_ColorStyle(boolean isShow){
		if(mToolColorStylePanel == null){
			mToolColorStylePanel = new Tool_ColorStylePanel(mContext);
			mToolColorStylePanel.updateBitmap_imageView(mToolColorStylePanel.getDefaultColorMap());
			mToolColorStylePanel.setCheckListener(new Tool_ColorStylePanel.CheckListioner() {

				@Override
				public void onChecked(ColorStyleItem item) {

					if(mMenuPanelListener == null)return;
					mMenuPanelListener.onClick_colorStyle(item.mId, item.getColormap());
				}
			});
		}
		mToolColorStylePanel.setTxt_title(LangHelp.getValueByKey(mContext, 2,
										  LangKey_Com.photo_menu_palette));

		if(isShow){
			if(LayoutUtil.checkVissiable(mToolColorStylePanel.getRoot()))return;
			ViewGroup.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					DeviceUtil.getDeviceWidth(mActivity) - DeviceUtil.dip2px(mContext,12.0f),
					ViewGroup.LayoutParams.WRAP_CONTENT);
			((RelativeLayout.LayoutParams)layoutParams).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			((RelativeLayout.LayoutParams)layoutParams).bottomMargin = DeviceUtil.dip2px(mContext,5.0f);
			((RelativeLayout.LayoutParams)layoutParams).leftMargin = DeviceUtil.dip2px(mContext,12.0f);
			lay_subBoolBar.addView(mToolColorStylePanel.getRoot(), layoutParams);
		}
		else{
			LayoutUtil.removeView(mToolColorStylePanel.getRoot());
		}
	}

	/**
	 * Does nothing until the palette panel has been created, so bitmaps sent earlier are dropped;
	 * on creation the panel shows its default color map instead.
	 */
	public void updateColorImg(List<Bitmap> bitmaps){
		
		if(mToolColorStylePanel == null)return;
		mToolColorStylePanel.updateBitmap_imageView(bitmaps);
	}

	/**
	 * Does nothing until the image mode panel exists; the stored rate is not kept for later.
	 */
	public void updateRongheRate(float rate){
		if(mTool_ImgModePanel == null)return;
		mTool_ImgModePanel.setRongheRate(rate);
	}

	/**
	 * Same lazy create and attach pattern as the other panels, but no title is set for the level
	 * panel.
	 */
	private void initTool_Level(boolean isShow){
		if(mTool_LevelPanel == null){
			mTool_LevelPanel = new Tool_LevelPanel(mContext);
			mTool_LevelPanel.setCheckListener(new Tool_LevelPanel.LevelCheckListener() {
				@Override
				public void onCheck(int mode) {
					if(mMenuPanelListener == null)return;
					mMenuPanelListener.onClick_colorScaleMode(mode);
				}
			});
		}


		if(isShow){
			if(LayoutUtil.checkVissiable(mTool_LevelPanel.getRoot()))return;
			ViewGroup.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					DeviceUtil.getDeviceWidth(mActivity)*2/3,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			((RelativeLayout.LayoutParams)layoutParams).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			((RelativeLayout.LayoutParams)layoutParams).bottomMargin = DeviceUtil.dip2px(mContext,5.0f);
			((RelativeLayout.LayoutParams)layoutParams).leftMargin = DeviceUtil.dip2px(mContext,12.0f);
			lay_subBoolBar.addView(mTool_LevelPanel.getRoot(), layoutParams);
		}
		else{
			LayoutUtil.removeView(mTool_LevelPanel.getRoot());
		}
	}


	/**
	 * Doodle mode has no panel; the show or hide state goes straight to the listener.
	 */
	private void initTool_Tuya(boolean isShow){
		if(mMenuPanelListener == null)return;
		mMenuPanelListener.onClick_tuYa(isShow);
	}
	
	
	/**
	 * The drawable must be a BitmapDrawable; any other Drawable type throws ClassCastException at
	 * the cast.
	 */
	private Bitmap drawableToBitamp(Drawable drawable) {  
        BitmapDrawable bd = (BitmapDrawable) drawable;  
        Bitmap bm = bd.getBitmap();  
        return bm;  
    }

	/**
	 * Does nothing until the analyse panel has been created, so the contrast tab state is not kept
	 * for later.
	 */
	public void setChecked_contrastTab(boolean isChecked){
		if(mTool_AnalysePanel == null)return;
		mTool_AnalysePanel.setChecked_contrastTab(isChecked);
	}

	@Override
	protected void updateTheme() {
		
	}
	
}
