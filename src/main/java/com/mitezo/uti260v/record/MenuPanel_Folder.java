/*
 * Builds a menu panel with a tab bar that opens tool sub-panels (mark, image mode, analyse,
 * palette, level) inside one shared container, and relays picks made in those panels to the
 * listener given by the caller. Each sub-panel is built lazily the first time any path asks for
 * it, and the same instance is reused after that. Showing a panel adds its root view to the
 * container with bottom-aligned params, and hiding it detaches the root through
 * LayoutUtil.removeView. mMenuPanelListener_4OutCall runs the other way: outside code calls it to
 * set a panel's selected item.
 */
package com.mitezo.uti260v.record;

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
import com.mitezo.uti260v.R;
import com.mitezo.uti260v.bean.MenuID;
import com.mitezo.uti260v.language.LangHelp;
import com.mitezo.uti260v.setting.ColorStyleItem;
import com.mitezo.uti260v.setting.Tool_AnalysePanel;
import com.mitezo.uti260v.setting.Tool_ColorStylePanel;
import com.mitezo.uti260v.setting.Tool_ImgModePanel;
import com.mitezo.uti260v.setting.Tool_LevelPanel;
import com.mitezo.uti260v.setting.Tool_MarkPanel;

import java.util.List;

public class MenuPanel_Folder extends BaseWidget{
    /**
     * Outbound callbacks. Ids, modes and colour maps are passed on exactly as the sub-panels
     * report them.
     */
    public interface MenuPanelListener{
        void onClick_imgMode(int type);
        void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser);
        void onClick_colorStyle(int idex, int[] colormap);
        void onClick_colorScaleMode(int mode);
        void onClick_analyse(int id);
        void onClick_param(int id, boolean onCheck);
        void onClick_mark(int id, boolean onCheck);
        void onClick_tuYa(boolean onCheck);
        void onClick_Browser();
    }


	/**
	 * Each panel stays null until its initTool method, or an inbound call on
	 * mMenuPanelListener_4OutCall, first builds it.
	 */
	Tool_AnalysePanel mTool_AnalysePanel;
	Tool_ColorStylePanel mToolColorStylePanel;
	Tool_LevelPanel mTool_LevelPanel;
	Tool_ImgModePanel mTool_ImgModePanel;
	Tool_MarkPanel mTool_MarkPanel;
	
	/**
	 * Inbound sync. Each handled call builds the matching panel if needed and passes onCheck
	 * false, which takes the removeView branch, before setting the selected item. The param,
	 * analyse, tuYa and browser calls do nothing.
	 */
	public MenuPanelListener mMenuPanelListener_4OutCall=new MenuPanelListener() {
		
		@Override
		public void onClick_param(int id, boolean onCheck) {
			
		}

		
		@Override
		public void onClick_mark(int id, boolean onCheck) {
			if(mTool_MarkPanel==null){
				initMarkTool(false);
			}
			mTool_MarkPanel.setItemCheck(id, onCheck);
		}

		@Override
		public void onClick_imgMode(int type) {
			initTool_ImgMode(false);
			mTool_ImgModePanel.setDefaultCheckItem(type);
		}

		@Override
		public void onClick_analyse(int id) {
			
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			
			// fromUser doubles as onCheck here, so a user-driven change attaches the image-mode
			// panel if it is not already visible, while any other change detaches it. The rate is
			// applied either way.
			initTool_ImgMode(fromUser);
			mTool_ImgModePanel.setRongheRate(progress);
		}

		@Override
		public void onClick_colorStyle(int idex, int[] colormap) {
			initTool_ColorStyle(false);
			
			mToolColorStylePanel.setDefaultCheckItem(idex);
		}

		@Override
		public void onClick_colorScaleMode( int mode) {
			initTool_Level(false);
			mTool_LevelPanel.setDefaultCheckItem(mode);
		}



		@Override
		public void onClick_tuYa(boolean onCheck) {
			
		}



		@Override
		public void onClick_Browser() {
			
		}

	};
	
    /**
     * Set from the constructor. The relays inside the panel listeners return early when it is
     * null.
     */
    MenuPanelListener mMenuPanelListener;

    RelativeLayout lay_subBoolBar;//工具栏子页面容器
	LinearLayout lay_toolBar,lay_touchBoard;


    public MenuPanel_Folder(Context context,Activity activity,MenuPanelListener listener) {
        super(context,activity);

        this.mMenuPanelListener =listener;
    }

    
    
    
    @Override
    protected View initView() {
    	View v = LayoutInflater.from(mContext).inflate(R.layout._260v_home_menu_panel, null);
        lay_toolBar = (LinearLayout)v.findViewById(R.id.lay_toolBar);

        lay_subBoolBar =(RelativeLayout)v.findViewById(R.id.lay_subBoolBar);
        
        lay_touchBoard =(LinearLayout)v.findViewById(R.id.lay_menuBoard);
        // Sets the touch board to a height of 1 px, which leaves it collapsed right after
        // inflation.
        lay_touchBoard.getLayoutParams().height =1;
        
       // The tab bar is attached here, at inflation, so the tabs show from the start.
       initBottomBar(true);
      
       
        return v;
    }

  public  RelativeLayout getLay_toolBar_sub(){
      return  lay_subBoolBar;
  }

  	/**
  	 * Detaches every tool panel and builds any that do not exist yet. It also reports
  	 * onClick_tuYa(false) to the listener through initTool_Tuya.
  	 */
  	private void hideAllTool(){
  		initMarkTool(false);
  		initTool_ImgMode(false);
  		initTool_Analyse(false);
  		initTool_ColorStyle(false);
  		initTool_Level(false);
  		initTool_Tuya(false);
  	}
  	
  	BottomBar_Img_Analyse mBottomBar;
  	private void initBottomBar(boolean onCheck){
		// For tab ids 0 to 4, a click first hides every panel and then shows the matching one only
		// when checked, so unchecking a tab leaves nothing open. Tab 5 hides all panels, so the
		// listener gets onClick_tuYa(false) and then the new state. Id -1 forwards
		// onClick_param(0, onCheck) without hiding anything.
		BottomBar_Img_Analyse.MyCallback click = new BottomBar_Img_Analyse.MyCallback(){
			@Override
			public void onCheck(boolean onCheck,ComTabItem item) {
				switch (item.mId) {
				case 0: {
					hideAllTool();
					initMarkTool(onCheck);
				}return;
					case 1: {
						hideAllTool();
						
						initTool_ImgMode(onCheck);
					}return;
					case 2: {
						hideAllTool();
						
						initTool_Analyse(onCheck);
					}return;
					case 3: {
						hideAllTool();
						
						initTool_ColorStyle(onCheck);
					}return;
					case 4: {
						hideAllTool();
						
						initTool_Level(onCheck);
					}return;
					case 5: {
						hideAllTool();
						
						if(mMenuPanelListener==null){
							break;
						}
						mMenuPanelListener.onClick_tuYa(onCheck);
					}return;

					case -1: 
						if(mMenuPanelListener!=null){
							mMenuPanelListener.onClick_param(0,onCheck);
						}
						break;
					default:
						break;
				}
			}
			
		};
		
		// Built once. Later calls only attach or detach this same instance.
		if(mBottomBar == null) {
			mBottomBar = new BottomBar_Img_Analyse(mContext);
			mBottomBar.setMyCallback(click);
		}

    	if(onCheck) {
	    	// When LayoutUtil.checkVissiable reports the root as visible, the add is skipped, so a
	    	// view already in the layout is not added a second time. The other panels repeat this
	    	// pattern.
	    	if(LayoutUtil.checkVissiable(mBottomBar.getRoot())){return;}
	    	
	    	lay_toolBar.addView(mBottomBar.getRoot(),LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
    	}else {
    		LayoutUtil.removeView(mBottomBar.getRoot());
    	}
    }

  	private void initMarkTool(boolean onCheck){
  		if(mTool_MarkPanel == null) {
  			mTool_MarkPanel = new Tool_MarkPanel(mContext);
  			mTool_MarkPanel.setCheckListener(new Tool_MarkPanel.CheckListioner() {
  				@Override
  				public void onChecked(int id, boolean onCheck) {
  					if(mMenuPanelListener==null){
  						return;
  					}
  					mMenuPanelListener.onClick_mark(id, onCheck);
  				}
  			});
  			
  		}
  		
  		// The title is looked up on every call, whether the panel is being shown or hidden, not
  		// only when it is first built.
  		mTool_MarkPanel.setTxt_title( LangHelp.getValueByKey(mContext, 2,LangKey_Com.photo_menu_markUp ));
  		
  		if(onCheck) {
	    	if(LayoutUtil.checkVissiable(mTool_MarkPanel.getRoot())){return;}
	    	// Integer math multiplies before dividing, so a 1080 px screen gives 720 px and 1000
	    	// px gives 666. The analyse and palette panels use the full width less the left margin.
	    	RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(DeviceUtil.getDeviceWidth(mActivity)*2/3,RelativeLayout.LayoutParams.WRAP_CONTENT);
	    	p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	    	p.bottomMargin=DeviceUtil.dip2px(mContext, 5);
    		p.leftMargin=DeviceUtil.dip2px(mContext, 12);

    		lay_subBoolBar.addView(mTool_MarkPanel.getRoot(),p);
	    	
    	}else {
    		LayoutUtil.removeView(mTool_MarkPanel.getRoot());
    	}
		
  	}
  	
  	private void initTool_ImgMode(boolean onCheck){
  		if(mTool_ImgModePanel == null) {
  			mTool_ImgModePanel = new Tool_ImgModePanel(mContext);
  			// Each of the four mode tabs reports a fixed MenuID.ImgMode constant when it is
  			// checked, and reports nothing when it is unchecked.
  			ComTabItem.CheckListioner l_inf=new ComTabItem.CheckListioner() {
  				@Override
  				public void unChecked(ComTabItem item) {
  				}
  				
  				@Override
  				public void onChecked(ComTabItem item) {
  					if(mMenuPanelListener==null){
  						return;
  					}
  					mMenuPanelListener.onClick_imgMode(MenuID.ImgMode.Type_infrared);
  				}
  			};
  			ComTabItem.CheckListioner l_vis=new ComTabItem.CheckListioner() {
  				@Override
  				public void unChecked(ComTabItem item) {
  				}
  				
  				@Override
  				public void onChecked(ComTabItem item) {
  					if(mMenuPanelListener==null){
  						return;
  					}
  					mMenuPanelListener.onClick_imgMode(MenuID.ImgMode.Type_visible);
  				}
  			};
  			ComTabItem.CheckListioner l_ronghe=new ComTabItem.CheckListioner() {
  				@Override
  				public void unChecked(ComTabItem item) {
  				}
  				
  				@Override
  				public void onChecked(ComTabItem item) {
  					if(mMenuPanelListener==null){
  						return;
  					}
  					mMenuPanelListener.onClick_imgMode(MenuID.ImgMode.Type_ronghe);
  				}
  			};
  			ComTabItem.CheckListioner l_plus=new ComTabItem.CheckListioner() {
  				@Override
  				public void unChecked(ComTabItem item) {
  				}
  				
  				@Override
  				public void onChecked(ComTabItem item) {
  					if(mMenuPanelListener==null){
  						return;
  					}
  					mMenuPanelListener.onClick_imgMode(MenuID.ImgMode.Type_inner);
  				}
  			};
  			// Every progress change, from the user or set in code, is forwarded with its fromUser
  			// flag left as it is. Start and stop tracking events are ignored.
  			SeekBar.OnSeekBarChangeListener l_seek=new SeekBar.OnSeekBarChangeListener() {
  				
  				@Override
  				public void onStopTrackingTouch(SeekBar seekBar) {
  					
  				}
  				
  				@Override
  				public void onStartTrackingTouch(SeekBar seekBar) {
  					
  				}
  				
  				@Override
  				public void onProgressChanged(SeekBar seekBar, int progress,
  						boolean fromUser) {
  					if(mMenuPanelListener==null){
  						return;
  					}
  					mMenuPanelListener.onProgressChanged(seekBar, progress, fromUser);
  				}
  			};
  			
  			
  			mTool_ImgModePanel.setCheckListioner(l_inf, l_vis, l_ronghe, l_plus, l_seek);
  			// Unlike the mark, analyse and palette panels, this panel gets its title only once,
  			// when it is built.
  			mTool_ImgModePanel.setTxt_title( LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_menu_image ));
  		}
  		
  		if(onCheck) {
	    	if(LayoutUtil.checkVissiable(mTool_ImgModePanel.getRoot())){return;}
	    	RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(DeviceUtil.getDeviceWidth(mActivity)*2/3,RelativeLayout.LayoutParams.WRAP_CONTENT);
	    	p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	    	p.bottomMargin=DeviceUtil.dip2px(mContext, 5);
    		p.leftMargin=DeviceUtil.dip2px(mContext, 12);

    		lay_subBoolBar.addView(mTool_ImgModePanel.getRoot(),p);
	    	
    	}else {
    		LayoutUtil.removeView(mTool_ImgModePanel.getRoot());
    	}
  	}
  	
  	private void initTool_Analyse(boolean onCheck){
  		if(mTool_AnalysePanel == null) {
  			mTool_AnalysePanel = new Tool_AnalysePanel(mContext);
  			// The compare button is turned on when the panel is built. setChecked_contrastTab
  			// later sets the check state of the contrast tab.
  			mTool_AnalysePanel.showBtn_compare(true);
  			mTool_AnalysePanel.setCheckListener(new Tool_AnalysePanel.CheckListener() {
				
				@Override
				public void onChecked(int id, boolean onCheck) {
					
					if(mMenuPanelListener==null){
						return;
					}
					mMenuPanelListener.onClick_analyse(id);
				}
			});
  		}
  		
  		mTool_AnalysePanel.setTxt_title( LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_menu_measure) );
  		if(onCheck) {
	    	if(LayoutUtil.checkVissiable(mTool_AnalysePanel.getRoot())){return;}
	    	RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(DeviceUtil.getDeviceWidth(mActivity) - DeviceUtil.dip2px(mContext, 12),RelativeLayout.LayoutParams.WRAP_CONTENT);
	    	p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	    	p.bottomMargin=DeviceUtil.dip2px(mContext, 5);
    		p.leftMargin=DeviceUtil.dip2px(mContext, 12);
    		lay_subBoolBar.addView(mTool_AnalysePanel.getRoot(),p);
	    	
    	}else {
    		LayoutUtil.removeView(mTool_AnalysePanel.getRoot());
    	}
  	}
  	
  	private void initTool_ColorStyle(boolean onCheck){
  		if(mToolColorStylePanel == null) {
  			mToolColorStylePanel = new Tool_ColorStylePanel(mContext);
  			
  			// The previews start from the panel's own default colour map until bitmaps arrive
  			// through updateColorImg.
  			mToolColorStylePanel.updateBitmap_imageView(mToolColorStylePanel.getDefaultColorMap());
  			
  			
  			mToolColorStylePanel.setCheckListener(new Tool_ColorStylePanel.CheckListioner() {
				
				@Override
				public void onChecked(ColorStyleItem item) {
					if(mMenuPanelListener==null){
						return;
					}
					mMenuPanelListener.onClick_colorStyle(item.mId, item.getColormap());
				}
			});
  		}

  		mToolColorStylePanel.setTxt_title(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_menu_palette)) ;
  		
  		if(onCheck) {
	    	if(LayoutUtil.checkVissiable(mToolColorStylePanel.getRoot())){return;}
	    	RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(DeviceUtil.getDeviceWidth(mActivity) - DeviceUtil.dip2px(mContext, 12),RelativeLayout.LayoutParams.WRAP_CONTENT);
	    	p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	    	p.bottomMargin=DeviceUtil.dip2px(mContext, 5);
	    	p.leftMargin=DeviceUtil.dip2px(mContext, 12);
	    	lay_subBoolBar.addView(mToolColorStylePanel.getRoot(),p);
    	}else {
    		LayoutUtil.removeView(mToolColorStylePanel.getRoot());
    	}
  	}
  	

  	/**
  	 * Does nothing until the palette panel has been built, so bitmaps sent before first use are
  	 * dropped and the panel starts from its default map.
  	 */
  	public void updateColorImg(List<Bitmap> bitl){
  		
  		if(mToolColorStylePanel==null){
  			return;
  		}
  		mToolColorStylePanel.updateBitmap_imageView(bitl);
  	}
  	
  	/**
  	 * Does nothing until the image-mode panel exists. Afterwards the rate is applied even while
  	 * the panel is detached.
  	 */
  	public void updateRongheRate(float rate){
  		if(mTool_ImgModePanel==null){
  			return;
  		}
  		mTool_ImgModePanel.setRongheRate(rate);
  	}


  	private void initTool_Level(boolean onCheck){
  		// The level panel has no title set, and its width uses the same two-thirds rule as the
  		// mark panel.
  		if(mTool_LevelPanel == null) {
  			mTool_LevelPanel = new Tool_LevelPanel(mContext);
  			mTool_LevelPanel.setCheckListener(new Tool_LevelPanel.LevelCheckListener() {
				@Override
				public void onCheck(int scaleMode) {
					if(mMenuPanelListener==null){
						return;
					}
					mMenuPanelListener.onClick_colorScaleMode( scaleMode);
				}
			});
  		}
  		
  		if(onCheck) {
	    	if(LayoutUtil.checkVissiable(mTool_LevelPanel.getRoot())){return;}
	    	RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(DeviceUtil.getDeviceWidth(mActivity)*2/3,RelativeLayout.LayoutParams.WRAP_CONTENT);
	    	p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	    	p.bottomMargin=DeviceUtil.dip2px(mContext, 5);
    		p.leftMargin=DeviceUtil.dip2px(mContext, 12);
    		lay_subBoolBar.addView(mTool_LevelPanel.getRoot(),p);
    	}else{
    		LayoutUtil.removeView(mTool_LevelPanel.getRoot());
    	}
  	}
  	
  	/**
  	 * This tool has no view of its own; the state is only reported to the listener.
  	 */
  	private void initTool_Tuya(boolean onCheck){
  		mMenuPanelListener.onClick_tuYa(onCheck);
  	}

    /**
     * The drawable must be a BitmapDrawable, or the cast throws ClassCastException.
     */
    private Bitmap drawableToBitamp(Drawable drawable) {
        BitmapDrawable bd = (BitmapDrawable) drawable;
        Bitmap bitmap = bd.getBitmap();
        return bitmap;
    }

    /**
     * Has no effect until the analyse panel has been built.
     */
    public void setChecked_contrastTab(boolean flag) {
        if (mTool_AnalysePanel != null) {
            mTool_AnalysePanel.setChecked_contrastTab(flag);
        }
    }

	@Override
	protected void updateTheme() {
		
	}
}
