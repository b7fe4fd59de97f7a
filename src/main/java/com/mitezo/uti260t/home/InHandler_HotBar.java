/*
 * Creates the vertical temperature colour bar on the right edge of the camera view and keeps its
 * colours, indicator mode and labels in line with the current Bmp_ExtInf. The first updateHotBar
 * call builds the bar; showHotBar only toggles visibility and does nothing before that.
 * updateHotBar converts stored temperatures from the unit of mHotUnitBean to the display unit for
 * drawing. The bar's value-change callback converts dragged values back, stores them in
 * mColorScaleState and forwards them to the camera panel's listener.
 */
package com.mitezo.uti260t.home;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.util.HotUnitUtil;
import com.mitezo.common.util.MathUtil;
import com.mitezo.uti260t.bean.Bmp_ExtInf;
import com.mitezo.uti260t.bean.MenuID;
import com.mitezo.uti260t.common.ColorBoard;
import com.mitezo.uti260t.widget.HotBar;

/**
 * @Description: 温度色条处理
 */
public class InHandler_HotBar {
	
	CameraPanel cameraPanel;
	Context mContext;
	RelativeLayout drag_view;
	
	public InHandler_HotBar(CameraPanel cameraPanel) {
		this.cameraPanel = cameraPanel;
		this.mContext = cameraPanel.getContext();
		// Only references are taken here; the bar itself is created later by updateHotBar.
		this.drag_view = cameraPanel.drag_view;
	}
	
	public void showHotBar(boolean isShow){
		if(mHotBar != null){
			if(isShow){
				mHotBar.getRoot().setVisibility(View.VISIBLE);
			}else{
				// INVISIBLE rather than GONE keeps the bar's layout space.
				mHotBar.getRoot().setVisibility(View.INVISIBLE);
			}
		}
	}
	
	/**
	 * 温度条
	 */
	HotBar mHotBar;
	/**
	 * Assigned by updateHotBar before the bar is created, so the value-change callback reads the
	 * most recently passed frame info.
	 */
	Bmp_ExtInf mBmp_ExtInf;

	private void initHotBar(boolean isShow) {
		try {
			// The bar is created and attached only once; later calls only adjust its visibility.
			if(mHotBar == null){
				mHotBar = new HotBar(mContext, new HotBar.HotBarListener() {
					@Override
					public void onValueChange(float scaleUpValue,
											  float scaleDownValue) {
						// Values arrive in the display unit. The conversion below passes the unit
						// types in the reverse order of updateHotBar, so mColorScaleState holds
						// them in the unit of mHotUnitBean.
						Log.e("initHotBar", ">>>>>>>>>onValueChange>>>>>>>>"
								+ scaleUpValue + "-" + scaleDownValue);
						//单位转换
						scaleUpValue = (float) HotUnitUtil.ChangeValue_Smart(scaleUpValue, mBmp_ExtInf.mHotUnitBean_Display.type, mBmp_ExtInf.mHotUnitBean.type);
						scaleDownValue = (float) HotUnitUtil.ChangeValue_Smart(scaleDownValue, mBmp_ExtInf.mHotUnitBean_Display.type, mBmp_ExtInf.mHotUnitBean.type);

						// Stored with precision argument 5, while the drawing path in updateHotBar
						// uses 1.
						scaleUpValue = (float) MathUtil.doubleValueChange(scaleUpValue,5);
						scaleDownValue = (float) MathUtil.doubleValueChange(scaleDownValue,5);
						mBmp_ExtInf.mColorScaleState.scaleUpValueText = scaleUpValue;
						mBmp_ExtInf.mColorScaleState.scaleDownValueText = scaleDownValue;
						//通知色条值变化
						if(cameraPanel.mMyListener != null) {
							cameraPanel.mMyListener.onLevelValueChange(scaleUpValue,scaleDownValue);
						}
					}
				});
				// Full height, 50dp wide, 2px from the right edge and vertically centred.
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						DeviceUtil.dip2px(mContext, 50),
						RelativeLayout.LayoutParams.MATCH_PARENT);
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				params.rightMargin = 2;
				params.addRule(RelativeLayout.CENTER_VERTICAL);
				if(drag_view != null) {
					drag_view.addView(mHotBar.getRoot(), params);
				}
			}
			if(isShow){
				if(mHotBar.getRoot().getVisibility() != View.VISIBLE) {
					mHotBar.getRoot().setVisibility(View.VISIBLE);
				}
			}else{
				mHotBar.getRoot().setVisibility(View.INVISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void updateHotBar(Bmp_ExtInf mBmp_ExtInf){
		try {
			// Assigned before initHotBar so the callback created there can read it.
			this.mBmp_ExtInf = mBmp_ExtInf;
			initHotBar(true);
			if(mHotBar != null){
				//色条颜色模式仿rgb888写法
				mHotBar.setColors_rgb888(ColorBoard.getColors_rgb888(mContext,this.mBmp_ExtInf.index_colorPlane));
				//色条值模式
				int scaleSelect = mBmp_ExtInf.mColorScaleState.scaleSelect;
				//设置色条类型可见性
				mHotBar.setMaxViewVisible(true);
				// The two flags follow the code's own labels. Lower-limit mode enables only the
				// first and upper-limit mode only the second, manual and section modes enable
				// both, and auto, ratio and unknown modes enable neither. Only auto hides the max
				// view again.
				if(scaleSelect == MenuID.ColorScaleMode.Type_Scale_Auto){
                    mHotBar.setIndicatorMode(scaleSelect,false,false);
                    mHotBar.setMaxViewVisible(false);
                }else if(scaleSelect == MenuID.ColorScaleMode.Type_Scale_Ratio){
                    mHotBar.setIndicatorMode(scaleSelect,false,false);
                }else if(scaleSelect == MenuID.ColorScaleMode.Type_Scale_Menu){
                    mHotBar.setIndicatorMode(scaleSelect,true,true);
                }else if(scaleSelect == MenuID.ColorScaleMode.Type_Scale_Down){//下限
                    mHotBar.setIndicatorMode(scaleSelect,true,false);
                }else if(scaleSelect == MenuID.ColorScaleMode.Type_Scale_UP){//上限
                    mHotBar.setIndicatorMode(scaleSelect,false,true);
                }else if(scaleSelect == MenuID.ColorScaleMode.Type_Scale_Section) {//区间
                    mHotBar.setIndicatorMode(scaleSelect, true, true);
                }else{//默认
                    mHotBar.setIndicatorMode(scaleSelect,false,false);
                }
                //初始化色温条温度
                if(mBmp_ExtInf.mColorScaleState.scaleUpValueText <= -1000){
                    // An upper value of -1000 or below marks an unset scale. Both ends are then
                    // seeded from the frame's MaxTemper and MinTemper, although only the upper
                    // value is tested.
                    this.mBmp_ExtInf.mColorScaleState.scaleUpValueText = this.mBmp_ExtInf.MaxTemper;
                    this.mBmp_ExtInf.mColorScaleState.scaleDownValueText = this.mBmp_ExtInf.MinTemper;
                }
                double color_high_temp = this.mBmp_ExtInf.mColorScaleState.scaleUpValueText;
                double color_low_temp = this.mBmp_ExtInf.mColorScaleState.scaleDownValueText;
                //根据类型取色温条最值
                double high_temp_max;
                double low_temp_min;
                // Manual mode bounds the bar by the configured temp_range limits; every other mode
                // uses the frame's own extremes.
                if(scaleSelect == MenuID.ColorScaleMode.Type_Scale_Menu){
                    high_temp_max = this.mBmp_ExtInf.mColorScaleState.temp_range_max;
                    low_temp_min = this.mBmp_ExtInf.mColorScaleState.temp_range_min;
                }else{
                    high_temp_max = this.mBmp_ExtInf.MaxTemper;
                    low_temp_min = this.mBmp_ExtInf.MinTemper;
                }
                //单位转换
                high_temp_max = (float)HotUnitUtil.ChangeValue_Smart((float)high_temp_max, mBmp_ExtInf.mHotUnitBean.type, mBmp_ExtInf.mHotUnitBean_Display.type);
                low_temp_min = (float)HotUnitUtil.ChangeValue_Smart((float)low_temp_min, mBmp_ExtInf.mHotUnitBean.type, mBmp_ExtInf.mHotUnitBean_Display.type);
                color_high_temp = (float)HotUnitUtil.ChangeValue_Smart((float)color_high_temp, mBmp_ExtInf.mHotUnitBean.type, mBmp_ExtInf.mHotUnitBean_Display.type);
                color_low_temp = (float)HotUnitUtil.ChangeValue_Smart((float)color_low_temp, mBmp_ExtInf.mHotUnitBean.type, mBmp_ExtInf.mHotUnitBean_Display.type);
                //精度转化
                high_temp_max = MathUtil.doubleValueChange((float)high_temp_max,1);
                // Precision argument 1 here, versus 5 in the callback. The range bounds keep the
                // double result, while the scale values are also cast to float.
                low_temp_min = MathUtil.doubleValueChange((float)low_temp_min,1);
                color_high_temp = (float)MathUtil.doubleValueChange((float)color_high_temp,1);
                color_low_temp = (float)MathUtil.doubleValueChange((float)color_low_temp,1);
                //设置色条温度
                mHotBar.setKeyTemp((float) high_temp_max,
                        (float) low_temp_min,
                        (float) color_high_temp,
                        (float) color_low_temp);
				// The text gets the display unit name and the range bounds, not the scale values.
				mHotBar.setText(mBmp_ExtInf.mHotUnitBean_Display.name
						,"" + high_temp_max
						,"" + low_temp_min);
			}
		} catch (Exception e) {
			// Any failure is only printed, leaving the bar in whatever state it had reached.
			e.printStackTrace();
		}
	}

	
}
