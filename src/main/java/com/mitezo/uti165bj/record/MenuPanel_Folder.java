/*
 * Bottom menu for the image view: initView inflates the layout, collapses the touch board and adds
 * a BottomBar_Img_Analyse to the tool bar. Tab ids 0 to 4 first remove every sub-panel and then
 * show the one they name, stacked at the bottom of lay_subBoolBar. Tab -1 is forwarded to the
 * listener as onClick_param, and tab 5 as onClick_tuYa. Sub-panels are created lazily on first use
 * and kept, and their selections are forwarded to the MenuPanelListener given to the constructor.
 * mMenuPanelListener_4OutCall works the other way: outside code calls it to set panel check states
 * from a choice made elsewhere.
 */
package com.mitezo.uti165bj.record;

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
import com.mitezo.uti165bj.R;
import com.mitezo.uti165bj.bean.MenuID;
import com.mitezo.uti165bj.language.LangHelp;
import com.mitezo.uti165bj.setting.ColorStyleItem;
import com.mitezo.uti165bj.setting.Tool_AnalysePanel;
import com.mitezo.uti165bj.setting.Tool_ColorStylePanel;
import com.mitezo.uti165bj.setting.Tool_ImgModePanel;
import com.mitezo.uti165bj.setting.Tool_LevelPanel;
import com.mitezo.uti165bj.setting.Tool_MarkPanel;

import java.util.List;

public class MenuPanel_Folder extends BaseWidget {
	
    // 工具面板,底部按钮栏
    LinearLayout lay_toolBar;
    /**
     * Container every sub-panel is added to; each panel is bottom-aligned in it, and
     * getLay_toolBar_sub hands it out.
     */
    RelativeLayout lay_subBoolBar;
    LinearLayout lay_touchBoard;
    /**
     * Receives every user action coming from the bottom bar and the sub-panels.
     */
    MenuPanelListener mMenuPanelListener;

    BottomBar_Img_Analyse mBottomBar;
    Tool_AnalysePanel mTool_AnalysePanel;    // 底部按钮的tool<分析_AnalysePanel>
    Tool_MarkPanel mTool_MarkPanel;         // 底部按钮的tool<标注_MarkPanel>

    Tool_ColorStylePanel mToolColorStylePanel;  // 底部按钮的tool<色彩_ColorStyle>
    Tool_ImgModePanel mTool_ImgModePanel;
	Tool_LevelPanel mTool_LevelPanel;
	
    /**
     * Each handler makes sure its panel exists by calling the init method with false, which
     * creates it if needed and calls removeView on its root, then sets the checked item; analyse,
     * param, tuYa and Browser events are ignored here.
     */
    public MenuPanelListener mMenuPanelListener_4OutCall=new MenuPanelListener(){

		@Override
		public void onClick_colorStyle(int colorStyleId,int[]colormap) {
			initTool_ColorStyle(false);
			mToolColorStylePanel.setDefaultCheckItem(colorStyleId);
		}

		@Override
		public void onClick_colorScaleMode(int colorScaleMode) {
			initTool_Level(false);
			mTool_LevelPanel.setDefaultCheckItem(colorScaleMode);		}

		@Override
		public void onClick_mark(int type,boolean isCheck) {
			// Unlike the other handlers, init runs only when the mark panel is still null, so a
			// mark panel already on screen is left in place while its item is checked.
			if(mTool_MarkPanel==null){
				initMarkTool(false);
			}
			mTool_MarkPanel.setItemCheck(type, isCheck);
		}

		@Override
		public void onClick_imgMode(int imgMode) {
			initTool_ImgMode(false);
			mTool_ImgModePanel.setDefaultCheckItem(imgMode);		}

		@Override
		public void onClick_analyse(int measureType) {}
		@Override
		public void onClick_param(int modeType, boolean openView) {}
		@Override
		public void onClick_tuYa(boolean openView) {}
		@Override
		public void onClick_Browser() {}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			// fromUser is passed as is_p, so a drag by the user shows the image-mode panel while a
			// change from code removes it, before the blend rate is set.
			initTool_ImgMode(fromUser);
			mTool_ImgModePanel.setRongheRate(progress);
		}
    };
    public MenuPanel_Folder(Context context,Activity activity, MenuPanelListener mMenuPanelListener){
        super(context,activity);
        this.mMenuPanelListener=mMenuPanelListener;
    }
    
    @Override
    protected View initView(){
    	View v= LayoutInflater.from(mContext).inflate(R.layout._165bj_home_menu_panel,null);
    	lay_toolBar=(LinearLayout)v.findViewById(R.id.lay_toolBar);
        lay_subBoolBar=(RelativeLayout)v.findViewById(R.id.lay_subBoolBar);
        lay_touchBoard=(LinearLayout)v.findViewById(R.id.lay_menuBoard);
        // The board's layout params are edited in place to a 1-pixel height so it takes no real
        // space.
        lay_touchBoard.getLayoutParams().height=1;   //把这个BOARD取消
        initBottomBar(true);
        return v;
    }
    public RelativeLayout getLay_toolBar_sub(){
        return lay_subBoolBar;
    }
    /**
     * Removes every sub-panel, creating any that do not exist yet; through initTool_Tuya it also
     * sends onClick_tuYa(false) to the listener.
     */
    private void hideAllTool(){
        initMarkTool(false);
        initTool_ImgMode(false);
        initTool_Analyse(false);
        initTool_ColorStyle(false);
        initTool_Level(false);
        initTool_Tuya(false);
    }
    //初始化底部菜单
    private void initBottomBar(boolean is_p){
    	BottomBar_Img_Analyse.MyCallback mCallback=new BottomBar_Img_Analyse.MyCallback(){
			@Override
			public void onCheck(boolean isCheck, ComTabItem item) {
				switch(item.mId){
	    			// Id -1 leaves the panels alone and only forwards onClick_param with mode 0.
	    			case -1:
						if(mMenuPanelListener!=null){
							mMenuPanelListener.onClick_param(0, isCheck);
						}
						break;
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
					case 4: 
                        hideAllTool();
						initTool_Level(isCheck);
						break;
					// Id 5 has no panel in this class: hideAllTool has just sent
					// onClick_tuYa(false), and this then sends onClick_tuYa(isCheck), so a checked
					// tab finishes opened.
					case 5:
                        hideAllTool();
						if(mMenuPanelListener!=null){
							mMenuPanelListener.onClick_tuYa(isCheck);
						}
						break;
				}
			}
        };
    	// The bar is built once; on later calls the callback object created above is not attached
    	// and is simply dropped.
    	if(mBottomBar==null){
            mBottomBar=new BottomBar_Img_Analyse(mContext);
            mBottomBar.setMyCallback(mCallback);
        }
    	if(is_p){
	    	// No second add when checkVissiable already reports the bar's root as shown.
	    	if(LayoutUtil.checkVissiable(mBottomBar.getRoot())){return;}
            lay_toolBar.addView(mBottomBar.getRoot(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    	}else{
    		LayoutUtil.removeView(mBottomBar.getRoot());
    	}
    }
    // 初始化标注工具
    private void initMarkTool(boolean is_p){
        // Created once; the title is set again on every call, not only at creation.
        if(mTool_MarkPanel==null){
        	mTool_MarkPanel=new Tool_MarkPanel(mContext);
        	mTool_MarkPanel.setCheckListener(new Tool_MarkPanel.CheckListioner() {
				
				@Override
				public void onChecked(int type,boolean isCheck) {
					if(mMenuPanelListener==null){return;}
					mMenuPanelListener.onClick_mark(type,isCheck);
				}
			});
        }
        mTool_MarkPanel.setTxt_title(LangHelp.getValueByKey(mContext,2,LangKey_Com.photo_menu_markUp));
    	if(is_p){
        	if(LayoutUtil.checkVissiable(mTool_MarkPanel.getRoot()))return;
        	// Mark, image-mode and level panels are two thirds of the screen width; analyse and
        	// palette panels use the device width less their 12dp left margin.
        	RelativeLayout.LayoutParams prm=new RelativeLayout.LayoutParams(DeviceUtil.getDeviceWidth(mActivity)*2/3,ViewGroup.LayoutParams.WRAP_CONTENT);
        	// All sub-panels share this placement: bottom-aligned with a 5dp bottom margin and a
        	// 12dp left margin. Example: on a 1080 px wide screen this panel is 1080*2/3 = 720 px
        	// wide.
        	prm.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    		prm.bottomMargin=DeviceUtil.dip2px(mContext,5.0f);
    		prm.leftMargin=DeviceUtil.dip2px(mContext,12.0f);
            lay_subBoolBar.addView(mTool_MarkPanel.getRoot(), prm);
    	}else{
    		LayoutUtil.removeView(mTool_MarkPanel.getRoot());
    	}
    }

    // 初始化图像工具
    private void initTool_ImgMode(boolean is_p){
    	// Four tab listeners map to infrared, visible, ronghe and inner image modes; unChecked is
    	// ignored, and only onChecked reaches the listener.
    	if(mTool_ImgModePanel==null){
            mTool_ImgModePanel=new Tool_ImgModePanel(mContext);
            mTool_ImgModePanel.setCheckListioner(new ComTabItem.CheckListioner() {//红外
				@Override
				public void unChecked(ComTabItem comTabItem) {
				}
				@Override
				public void onChecked(ComTabItem comTabItem) {
					if(mMenuPanelListener!=null){
						mMenuPanelListener.onClick_imgMode(MenuID.ImgMode.Type_infrared);
					}
				}
			}, new ComTabItem.CheckListioner() {//可见
				@Override
				public void unChecked(ComTabItem comTabItem) {
				}
				@Override
				public void onChecked(ComTabItem comTabItem) {
					if(mMenuPanelListener!=null){
						mMenuPanelListener.onClick_imgMode(MenuID.ImgMode.Type_visible);
					}
				}
			}, new ComTabItem.CheckListioner() {//融合
				@Override
				public void unChecked(ComTabItem comTabItem) {
				}
				@Override
				public void onChecked(ComTabItem comTabItem) {
					if(mMenuPanelListener!=null){
						mMenuPanelListener.onClick_imgMode(MenuID.ImgMode.Type_ronghe);
					}
				}
			}, new ComTabItem.CheckListioner() {//画中画
				@Override
				public void unChecked(ComTabItem comTabItem) {
				}
				@Override
				public void onChecked(ComTabItem comTabItem) {
					if(mMenuPanelListener!=null){
						mMenuPanelListener.onClick_imgMode(MenuID.ImgMode.Type_inner);
					}
				}
			}, new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					if(mMenuPanelListener==null){return;}
					mMenuPanelListener.onProgressChanged(seekBar,progress,fromUser);
				}
				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
				}
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
				}
			});
            // Unlike the mark, analyse and palette panels, this title is set only when the panel
            // is first created.
            mTool_ImgModePanel.setTxt_title(LangHelp.getValueByKey(mContext,2,LangKey_Com.photo_menu_image));
        }
    	if(is_p){
        	if(LayoutUtil.checkVissiable(mTool_ImgModePanel.getRoot()))return;
        	RelativeLayout.LayoutParams prm=new RelativeLayout.LayoutParams(DeviceUtil.getDeviceWidth(mActivity)*2/3,ViewGroup.LayoutParams.WRAP_CONTENT);
        	prm.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    		prm.bottomMargin=DeviceUtil.dip2px(mContext,5.0f);
    		prm.leftMargin=DeviceUtil.dip2px(mContext,12.0f);
            lay_subBoolBar.addView(mTool_ImgModePanel.getRoot(), prm);
    	}else{
    		LayoutUtil.removeView(mTool_ImgModePanel.getRoot());
    	}
    }
    
  //分析栏
    private void initTool_Analyse(boolean is_p){    	
        if(mTool_AnalysePanel==null){
        	mTool_AnalysePanel=new Tool_AnalysePanel(mContext);
            mTool_AnalysePanel.setCheckListener(new Tool_AnalysePanel.CheckListener() {
                    @Override
                    public void onChecked(int measureType_TabId,boolean isCheck) {
                        if(mMenuPanelListener==null){return;}
                        // Only the tab id reaches the listener; isCheck is dropped, so checking
                        // and unchecking a tab look the same to it.
                        mMenuPanelListener.onClick_analyse(measureType_TabId);
                    }
                });
        }
        mTool_AnalysePanel.setTxt_title(LangHelp.getValueByKey(mContext,2, LangKey_Com.photo_menu_measure));

        
    	if(is_p){
        	if(LayoutUtil.checkVissiable(mTool_AnalysePanel.getRoot()))return;
        	// Example: on a 1080 px screen where dip2px returns 36 px for 12dp, the width is 1080
        	// - 36 = 1044 px.
        	RelativeLayout.LayoutParams prm=new RelativeLayout.LayoutParams(DeviceUtil.getDeviceWidth(mActivity)-DeviceUtil.dip2px(mContext,12.0f),ViewGroup.LayoutParams.WRAP_CONTENT);
        	prm.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    		prm.bottomMargin=DeviceUtil.dip2px(mContext,5.0f);
    		prm.leftMargin=DeviceUtil.dip2px(mContext,12.0f);
            lay_subBoolBar.addView(mTool_AnalysePanel.getRoot(),  prm);
    	}else{
    		LayoutUtil.removeView(mTool_AnalysePanel.getRoot());
    	}
    }

    private void initTool_ColorStyle(boolean is_p){
    	if(mToolColorStylePanel==null){
            mToolColorStylePanel=new Tool_ColorStylePanel(mContext);
            // Seeds the buttons with the panel's default color maps before updateColorImg delivers
            // real bitmaps.
            mToolColorStylePanel.updateBitmap_imageView(mToolColorStylePanel.getDefaultColorMap());
            mToolColorStylePanel.setCheckListener(new Tool_ColorStylePanel.CheckListioner() {
                @Override
                public void onChecked(ColorStyleItem colorStyleItem) {
                    if(mMenuPanelListener==null){return;}
                        // Sends both the style id and its colormap, so the listener needs no
                        // lookup of its own.
                        mMenuPanelListener.onClick_colorStyle(colorStyleItem.mId,colorStyleItem.getColormap());
                }
            });
        }
        mToolColorStylePanel.setTxt_title(LangHelp.getValueByKey(mContext,2,LangKey_Com.photo_menu_palette));
    	if(is_p){
        	if(LayoutUtil.checkVissiable(mToolColorStylePanel.getRoot()))return;
        	RelativeLayout.LayoutParams prm=new RelativeLayout.LayoutParams(DeviceUtil.getDeviceWidth(mActivity)-DeviceUtil.dip2px(mContext,12.0f),ViewGroup.LayoutParams.WRAP_CONTENT);
        	prm.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    		prm.bottomMargin=DeviceUtil.dip2px(mContext,5.0f);
    		prm.leftMargin=DeviceUtil.dip2px(mContext,12.0f);
            lay_subBoolBar.addView(mToolColorStylePanel.getRoot(),prm);
    	}else{
    		LayoutUtil.removeView(mToolColorStylePanel.getRoot());
    	}
    }
    
    /**
     * 更新颜色类型按钮控件,传进来的是更新过的
     *
     * @param bitmap_list 更新后的颜色类型按钮真实图片
     */
	public void updateColorImg(List<Bitmap> bitmap_list) {
    	// Bitmaps arriving before the palette panel exists are not kept, so they must be sent
    	// again after it is created.
    	if(mToolColorStylePanel==null){return;}
    	mToolColorStylePanel.updateBitmap_imageView(bitmap_list);
	}

	public void updateRongheRate(float percent){
    	// Ignored until the image-mode panel has been created.
    	if(mTool_ImgModePanel==null){return;}
    	mTool_ImgModePanel.setRongheRate(percent);
	}
    
	private void initTool_Level(boolean is_p) {
    	// Created once; unlike the other panels, no title is set.
    	if(mTool_LevelPanel==null){
            mTool_LevelPanel=new Tool_LevelPanel(mContext);
            mTool_LevelPanel.setCheckListener(new Tool_LevelPanel.LevelCheckListener() {
                @Override
                public void onCheck(int mode) {
                    if(mMenuPanelListener!=null){
                    	mMenuPanelListener.onClick_colorScaleMode(mode);
                    }
                }
            });
        }
    	if(is_p){
        	if(LayoutUtil.checkVissiable(mTool_LevelPanel.getRoot()))return;
        	RelativeLayout.LayoutParams prm=new RelativeLayout.LayoutParams(DeviceUtil.getDeviceWidth(mActivity)*2/3,ViewGroup.LayoutParams.WRAP_CONTENT);
        	prm.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    		prm.bottomMargin=DeviceUtil.dip2px(mContext,5.0f);
    		prm.leftMargin=DeviceUtil.dip2px(mContext,12.0f);
            lay_subBoolBar.addView(mTool_LevelPanel.getRoot(), prm);
    	}else{
    		LayoutUtil.removeView(mTool_LevelPanel.getRoot());
    	}
	}

	
	//回到父类控制
	private void initTool_Tuya(boolean is_p) {
		// There is no tuya panel here; showing or hiding it is left to the listener, which gets
		// is_p as openView.
		mMenuPanelListener.onClick_tuYa(is_p);
	}
    /**
     * Works only for a BitmapDrawable; any other Drawable makes the cast throw ClassCastException.
     */
    private Bitmap drawableToBitamp(Drawable drawable) {
        BitmapDrawable bd = (BitmapDrawable) drawable;
        return bd.getBitmap();
    }
    
    /**
     * Does nothing until the analyse panel has been created.
     */
    public void setChecked_contrastTab(boolean isCheck){
    	if(mTool_AnalysePanel!=null){
    		mTool_AnalysePanel.setChecked_contrastTab(isCheck);
    	}
    }
   
    /**
     * Events the panel reports outward; the same interface type also backs
     * mMenuPanelListener_4OutCall, which takes events in the other direction.
     */
    public interface MenuPanelListener{
    	void onClick_Browser();
     
    	void onClick_colorStyle(int colorStyleId,int[]colormap);
    	void onClick_colorScaleMode(int colorScaleMode);
    	void onClick_mark(int type,boolean isCheck);
    	void onClick_imgMode(int imgMode);
    	void onClick_analyse(int measureType);
    	void onClick_param(int modeType,boolean openView);
    	void onClick_tuYa(boolean openView);
		void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser);

	}
    @Override
    protected void updateTheme(){
    	
    }
}
