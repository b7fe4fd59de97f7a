/*
 * Shows a vertical color-scale bar on the right edge of the camera panel's drag_view and keeps it
 * matched to the palette, scale mode and temperature range held in a Bmp_ExtInf. updateHotBar is
 * the entry point. It stores the Bmp_ExtInf, creates the bar on first use, then sets colors,
 * indicator mode and key temperatures, converted from the stored unit to the display unit. When
 * the user changes the bar, its listener converts the values back to the stored unit, writes them
 * into mColorScaleState and forwards them to cameraPanel.mMyListener. showHotBar does nothing
 * until updateHotBar has created the bar.
 */
package com.mitezo.uti165bj.home;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.util.HotUnitUtil;
import com.mitezo.common.util.MathUtil;
import com.mitezo.uti165bj.bean.Bmp_ExtInf;
import com.mitezo.uti165bj.bean.MenuID;
import com.mitezo.uti165bj.common.ColorBoard;
import com.mitezo.uti165bj.widget.HotBar;

/**
 * 调色板
 *
 */
public class InHandler_HotBar {
	CameraPanel cameraPanel;
	Context mContext;
	RelativeLayout drag_view;
	HotBar mHotBar;
	/**
	 * Set by updateHotBar and read later by the bar's listener, so the listener always works on
	 * the Bmp_ExtInf passed most recently.
	 */
	Bmp_ExtInf mBmp_ExtInf;
	
	
	public InHandler_HotBar(CameraPanel cameraPanel){
		this.cameraPanel=cameraPanel;
		mContext=cameraPanel.getContext();
		drag_view=cameraPanel.drag_view;
	}
	
	public void showHotBar(boolean visible){
		if (mHotBar!=null) {
			if(visible) mHotBar.getRoot().setVisibility(View.VISIBLE);
			else mHotBar.getRoot().setVisibility(View.INVISIBLE);
		}
	}
	
	// 1.调色板
	private void initHotBar(boolean isVisible) {
		try {

			// The bar is created and attached once; later calls only change its visibility, so the
			// layout set here is never recomputed.
			if (mHotBar == null) {
				mHotBar = new HotBar(mContext, new HotBar.HotBarListener() {
					@Override
					public void onValueChange(float selectHigh, float selectLow) {
						Log.e("initHotBar", ">>>>>>>>>onValueChange>>>>>>>>"+selectHigh+"-"+selectLow);
						//界面交互时，需要传递出去温度感。
						double scaleUpValueText=MathUtil.doubleValueChange((float)HotUnitUtil.ChangeValue_Smart(selectHigh, mBmp_ExtInf.mHotUnitBean_Display.type, mBmp_ExtInf.mHotUnitBean.type), 5);
						double scaleDownValueText=MathUtil.doubleValueChange((float)HotUnitUtil.ChangeValue_Smart(selectLow, mBmp_ExtInf.mHotUnitBean_Display.type, mBmp_ExtInf.mHotUnitBean.type),5);
						
						mBmp_ExtInf.mColorScaleState.scaleUpValueText=(float) scaleUpValueText;
						mBmp_ExtInf.mColorScaleState.scaleDownValueText=(float) scaleDownValueText;
						
						if(cameraPanel.mMyListener!=null) cameraPanel.mMyListener.onLevelValueChange((float) scaleUpValueText, (float) scaleDownValueText);
						
					}
				});
				// The bar is 50 dp wide and fills the parent height minus 50 dp at top and bottom;
				// it is pinned right with a 2 px gap.
				LayoutParams lp = new LayoutParams(DeviceUtil.dip2px(
						mContext, 50), LayoutParams.MATCH_PARENT);
				lp.topMargin = DeviceUtil.dip2px(mContext, 50);
				lp.bottomMargin = DeviceUtil.dip2px(mContext, 50);
				lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				lp.rightMargin = 2;
				lp.addRule(RelativeLayout.CENTER_VERTICAL);

				if(drag_view!=null)drag_view.addView(mHotBar.getRoot(), lp);
			}

			if (isVisible) {
				// Visibility is written only when it differs from the current value.
				if(mHotBar.getRoot().getVisibility()!=View.VISIBLE)mHotBar.getRoot().setVisibility(
						View.VISIBLE);
			} else {
				mHotBar.getRoot().setVisibility(View.INVISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	/**刷新温度调板数据*/
	public void updateHotBar(Bmp_ExtInf mBmp_ExtInf){
		try {
			// The field must be stored before initHotBar, because the listener created there and
			// the code below both read it.
			this.mBmp_ExtInf=mBmp_ExtInf;
			initHotBar(true);
			if(mHotBar!=null){
				//加载并渲染调色板
				mHotBar.setColors_rgb888(ColorBoard.getColors_rgb888(
						mContext, mBmp_ExtInf.index_colorPlane));
				int scaleSelect=mBmp_ExtInf.mColorScaleState.scaleSelect;

				mHotBar.setMaxViewVisible(true);
				
				// Each scale mode maps to two flags for setIndicatorMode: Menu and Section pass
				// true,true; Down passes true,false; UP passes false,true; Auto, Ratio and any
				// other value pass false,false.
				if(scaleSelect ==MenuID.ColorScaleMode.Type_Scale_Auto){
					mHotBar.setIndicatorMode(scaleSelect,false, false);
					mHotBar.setMaxViewVisible(true);
				}else if(scaleSelect ==MenuID.ColorScaleMode.Type_Scale_Ratio){
					mHotBar.setIndicatorMode(scaleSelect,false, false);
				}else if(scaleSelect ==MenuID.ColorScaleMode.Type_Scale_Menu){
					mHotBar.setIndicatorMode(scaleSelect,true, true);
				}else if(scaleSelect ==MenuID.ColorScaleMode.Type_Scale_Down){
					mHotBar.setIndicatorMode(scaleSelect,true, false);
				}else if(scaleSelect ==MenuID.ColorScaleMode.Type_Scale_UP){
					mHotBar.setIndicatorMode(scaleSelect,false, true);
				}else if(scaleSelect ==MenuID.ColorScaleMode.Type_Scale_Section){
					mHotBar.setIndicatorMode(scaleSelect,true, true);
				}else{
					mHotBar.setIndicatorMode(scaleSelect,false, false);
				}
				//开机默认 温标 
				
				if(this.mBmp_ExtInf.mColorScaleState.scaleUpValueText<=-1000){//避免出现-1000等默认值
					this.mBmp_ExtInf.mColorScaleState.scaleUpValueText=this.mBmp_ExtInf.MaxTemper;
					this.mBmp_ExtInf.mColorScaleState.scaleDownValueText=this.mBmp_ExtInf.MinTemper;
				}
				
				double selectHighTemp;
				double selectLowTemp;
				// Only Menu mode uses the user-set range as the bar's end temperatures; every
				// other mode uses the image's MaxTemper and MinTemper.
				if(scaleSelect ==MenuID.ColorScaleMode.Type_Scale_Menu){
					selectHighTemp=mBmp_ExtInf.mColorScaleState.temp_range_max;//个性化修改后的高温值
					selectLowTemp=mBmp_ExtInf.mColorScaleState.temp_range_min;//个性化修改后的低温值
				}else {
					selectHighTemp=mBmp_ExtInf.MaxTemper;
					selectLowTemp=mBmp_ExtInf.MinTemper;
				}
				
				
				// All four values go from the stored unit to the display unit and then through
				// doubleValueChange with 1 before reaching the bar.
				double scaleHightTemp=MathUtil.doubleValueChange((float)HotUnitUtil.ChangeValue_Smart((float) selectHighTemp, mBmp_ExtInf.mHotUnitBean.type, mBmp_ExtInf.mHotUnitBean_Display.type), 1);
				double scaleLowTemp=MathUtil.doubleValueChange((float)HotUnitUtil.ChangeValue_Smart((float) selectLowTemp, mBmp_ExtInf.mHotUnitBean.type, mBmp_ExtInf.mHotUnitBean_Display.type),1);
				double scaleUpValue=MathUtil.doubleValueChange((float)HotUnitUtil.ChangeValue_Smart(this.mBmp_ExtInf.mColorScaleState.scaleUpValueText, mBmp_ExtInf.mHotUnitBean.type, mBmp_ExtInf.mHotUnitBean_Display.type), 1);
				double scaleDownValue=MathUtil.doubleValueChange((float)HotUnitUtil.ChangeValue_Smart(this.mBmp_ExtInf.mColorScaleState.scaleDownValueText, mBmp_ExtInf.mHotUnitBean.type, mBmp_ExtInf.mHotUnitBean_Display.type), 1);
				mHotBar.setKeyTemp((float)scaleHightTemp, (float)scaleLowTemp, (float)scaleUpValue, (float)scaleDownValue);
				// The labels come from string concatenation of the doubles, so they print in
				// Java's default double form, for example 36.5.
				mHotBar.setText(mBmp_ExtInf.mHotUnitBean_Display.name, scaleHightTemp+"", scaleLowTemp+"");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
}
