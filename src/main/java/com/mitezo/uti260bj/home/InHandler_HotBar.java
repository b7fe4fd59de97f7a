/*
 * Places a color-scale bar at the right edge of the camera's drag layer and keeps it in step with
 * each frame. updateHotBar is the entry point: it stores the frame info, creates the bar on first
 * use, then sets the palette, the indicator mode and four key temperatures converted into the
 * display unit. Dragging the indicators runs the other way: the listener converts the values back,
 * writes them into the shared color-scale state and forwards them to the camera listener.
 */
package com.mitezo.uti260bj.home;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.util.HotUnitUtil;
import com.mitezo.common.util.MathUtil;
import com.mitezo.uti260bj.bean.Bmp_ExtInf;
import com.mitezo.uti260bj.bean.MenuID;
import com.mitezo.uti260bj.common.ColorBoard;
import com.mitezo.uti260bj.widget.HotBar;

public class InHandler_HotBar {
	CameraPanel cameraPanel;
	Context mContext;
	RelativeLayout drag_view;
	Bmp_ExtInf mBmp_ExtInf;
	HotBar mHotBar;

	public InHandler_HotBar(CameraPanel cameraPanel) {
		this.cameraPanel = cameraPanel;
		this.mContext = cameraPanel.getContext();
		this.drag_view = cameraPanel.drag_view;
	}
	
	
/**
 * setVisible
 * @param show
 */
	public void showHotBar(boolean show){
		if(mHotBar != null){
			if(show){
				mHotBar.getRoot().setVisibility(View.VISIBLE);
			}else{
				mHotBar.getRoot().setVisibility(View.INVISIBLE);
			}
		}
	}
	
/**
 * 实时色标控件控件
 * @param show
 */
	private void initHotBar(boolean show){
		try {
			if(mHotBar == null){
				mHotBar = new HotBar(mContext, new HotBar.HotBarListener() {
					
					@Override
					public void onValueChange(float upValue, float downValue) {
						Log.e("initHotBar",">>>>>>>>>onValueChange>>>>>>>>"+upValue+"-"+downValue);
						
						// The argument order is the reverse of updateHotBar's, so a value shown in
						// the display unit is turned back into the mHotUnitBean unit, then rounded
						// to five places.
						upValue = (float) HotUnitUtil.ChangeValue_Smart(upValue, mBmp_ExtInf.mHotUnitBean_Display.type, 
								mBmp_ExtInf.mHotUnitBean.type);
						downValue = (float) HotUnitUtil.ChangeValue_Smart(downValue, mBmp_ExtInf.mHotUnitBean_Display.type, 
								mBmp_ExtInf.mHotUnitBean.type);
						upValue=(float)MathUtil.doubleValueChange(upValue, 5);
						downValue=(float)MathUtil.doubleValueChange(downValue, 5);
						mBmp_ExtInf.mColorScaleState.scaleUpValueText = upValue;
						mBmp_ExtInf.mColorScaleState.scaleDownValueText = downValue;
						
						if(cameraPanel.mMyListener != null){
							cameraPanel.mMyListener.onLevelValueChange(upValue, downValue);
						}
						
					}
				});
				// The bar is 50dp wide and spans the layer height less 50dp at top and bottom,
				// sitting 2px from the right edge. It is built and attached only while mHotBar is
				// null.
				RelativeLayout.LayoutParams hotbar_lp = new RelativeLayout.LayoutParams(DeviceUtil.dip2px(mContext, 50),RelativeLayout.LayoutParams.MATCH_PARENT);
				hotbar_lp.topMargin = DeviceUtil.dip2px(mContext, 50);
				hotbar_lp.bottomMargin = DeviceUtil.dip2px(mContext, 50);
				hotbar_lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				hotbar_lp.rightMargin = 2;
				hotbar_lp.addRule(RelativeLayout.CENTER_VERTICAL);
				if(drag_view != null){
					drag_view.addView(mHotBar.getRoot(), hotbar_lp);
				}	
			}
					
			if(show){
				if(mHotBar.getRoot().getVisibility() != View.VISIBLE){
					mHotBar.getRoot().setVisibility(View.VISIBLE);
				}
			}else{
				mHotBar.getRoot().setVisibility(View.INVISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	
	
	
	
	
	/**
	 * 更新色标数据
	 */
	public void updateHotBar(Bmp_ExtInf info){
		try {
			this.mBmp_ExtInf = info;
			initHotBar(true);
			if(mHotBar!=null){
				mHotBar.setColors_rgb888(
						ColorBoard.getColors_rgb888(mContext, mBmp_ExtInf.index_colorPlane));
				//记录色标尺模式，光标是否滑动，是否全屏显示
				int type = info.mColorScaleState.scaleSelect; 
				mHotBar.setMaxViewVisible(true);
				// Each scale mode maps to a pair of indicator flags: Menu and Section pass
				// true,true, Down passes true,false, UP passes false,true, and Auto, Ratio and any
				// other value pass false,false.
				if(type == MenuID.ColorScaleMode.Type_Scale_Auto){
					mHotBar.setIndicatorMode(type, false, false);
				}else if(type == MenuID.ColorScaleMode.Type_Scale_Ratio){
					mHotBar.setIndicatorMode(type, false, false);
				}else if(type == MenuID.ColorScaleMode.Type_Scale_Menu){
					mHotBar.setIndicatorMode(type, true, true);
				}else if(type == MenuID.ColorScaleMode.Type_Scale_Down){
					mHotBar.setIndicatorMode(type, true, false);
				}else if(type == MenuID.ColorScaleMode.Type_Scale_UP){
					mHotBar.setIndicatorMode(type, false, true);
				}else if(type == MenuID.ColorScaleMode.Type_Scale_Section){
					mHotBar.setIndicatorMode(type, true, true);
				}else{
					mHotBar.setIndicatorMode(type, false, false);
				}
				
				// An up value of -1000 or less is treated as unset, and only the up value is
				// tested. Both ends then take the frame's MaxTemper and MinTemper, for example
				// 36.5 and 20.1, written back into the state.
				if(mBmp_ExtInf.mColorScaleState.scaleUpValueText <= -1000){
					mBmp_ExtInf.mColorScaleState.scaleUpValueText = mBmp_ExtInf.MaxTemper;
					mBmp_ExtInf.mColorScaleState.scaleDownValueText = mBmp_ExtInf.MinTemper;
				}
				double xm = mBmp_ExtInf.mColorScaleState.scaleUpValueText;
				double xn = mBmp_ExtInf.mColorScaleState.scaleDownValueText;
				double m = 0,n = 0;
				double X = xm, Y = xn;
				// Only Menu mode takes the outer range from temp_range_max and temp_range_min;
				// every other mode uses the frame's max and min temperatures.
				if(type == MenuID.ColorScaleMode.Type_Scale_Menu){
					m = mBmp_ExtInf.mColorScaleState.temp_range_max;
					n = mBmp_ExtInf.mColorScaleState.temp_range_min;
				}else{
					m = mBmp_ExtInf.MaxTemper;
					n = mBmp_ExtInf.MinTemper;
				}
				//indicatorMax, dataMax 保留1位
				m = MathUtil.doubleValueChange((float)HotUnitUtil.ChangeValue_Smart((float)m, 
						mBmp_ExtInf.mHotUnitBean.type, mBmp_ExtInf.mHotUnitBean_Display.type),1);
				n = MathUtil.doubleValueChange((float)HotUnitUtil.ChangeValue_Smart((float)n, 
						mBmp_ExtInf.mHotUnitBean.type, mBmp_ExtInf.mHotUnitBean_Display.type),1);
				X = MathUtil.doubleValueChange((float)HotUnitUtil.ChangeValue_Smart((float)X, 
						mBmp_ExtInf.mHotUnitBean.type, mBmp_ExtInf.mHotUnitBean_Display.type),1);
				Y = MathUtil.doubleValueChange((float)HotUnitUtil.ChangeValue_Smart((float)Y, 
						mBmp_ExtInf.mHotUnitBean.type, mBmp_ExtInf.mHotUnitBean_Display.type),1);
				
				mHotBar.setKeyTemp((float)m, (float)n, (float)X, (float)Y);
				//hotbar maxtemp mintemp
				mHotBar.setText(mBmp_ExtInf.mHotUnitBean_Display.name,m+"",n+"");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
}
