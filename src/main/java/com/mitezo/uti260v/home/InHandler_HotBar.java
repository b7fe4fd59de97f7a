/*
 * Manages the colour scale bar at the right edge of the drag view. updateHotBar is the entry
 * point. It stores the Bmp_ExtInf, creates and attaches the bar on first use and sets its palette.
 * It then picks indicator modes for the selected scale mode and converts range and key
 * temperatures from the device unit (mHotUnitBean) to the display unit before passing them on.
 * Dragging on the bar calls onValueChange, which converts the other way, writes the values into
 * the shared mColorScaleState and forwards them to the camera panel listener. The bar is created
 * only from updateHotBar, after mBmp_ExtInf has been stored.
 */
package com.mitezo.uti260v.home;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.util.HotUnitUtil;
import com.mitezo.common.util.MathUtil;
import com.mitezo.uti260v.bean.Bmp_ExtInf;
import com.mitezo.uti260v.bean.MenuID;
import com.mitezo.uti260v.common.ColorBoard;
import com.mitezo.uti260v.widget.HotBar;

public class InHandler_HotBar {
    Context mContext;
    CameraPanel cameraPanel;
    HotBar mHotBar;
    RelativeLayout drag_view;
    Bmp_ExtInf mBmp_ExtInf;

    public InHandler_HotBar(CameraPanel cameraPanel){
        this.cameraPanel = cameraPanel;
        mContext = cameraPanel.getContext();
        drag_view = this.cameraPanel.drag_view;
    }

    /**
     * Does nothing before the bar exists. Hiding uses INVISIBLE, so the bar keeps its place in the
     * layout.
     */
    public void showHotBar(boolean visbile){
        if(null != mHotBar){
            if(visbile){
                mHotBar.getRoot().setVisibility(View.VISIBLE);
            }else{
                mHotBar.getRoot().setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Creates and attaches the bar only once. Later calls just adjust visibility, and showing
     * skips setVisibility when the bar is already visible.
     */
    private void initHotBar(boolean visbile){
        try{
            if (null == mHotBar) {
                mHotBar = new HotBar(mContext, new HotBar.HotBarListener() {
                    @Override
                    public void onValueChange(float maxValue , float minValue ) {
                        Log.e("initHotBar", ">>>>>>>>>onValueChange>>>>>>>>" + maxValue + "-" + minValue);

                        // Converts from the display unit back to the device unit, which is the
                        // reverse argument order from updateHotBar. The local names are swapped:
                        // temp_range_min holds the converted maxValue and becomes
                        // scaleUpValueText.
                        float temp_range_min = (float) MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart(maxValue, mBmp_ExtInf.mHotUnitBean_Display.type, mBmp_ExtInf.mHotUnitBean.type), 5);
                        float temp_range_max = (float) MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart(minValue, mBmp_ExtInf.mHotUnitBean_Display.type, mBmp_ExtInf.mHotUnitBean.type), 5);

                        mBmp_ExtInf.mColorScaleState.scaleUpValueText  = temp_range_min;
                        mBmp_ExtInf.mColorScaleState.scaleDownValueText = temp_range_max;
                        if(null != cameraPanel.mMyListener){
                            cameraPanel.mMyListener.onLevelValueChange(mBmp_ExtInf.mColorScaleState.scaleUpValueText,mBmp_ExtInf.mColorScaleState.scaleDownValueText);
                        }
                    }
                });

                // The bar is 50 dp wide, full height, vertically centred and 2 pixels in from the
                // right edge.
                RelativeLayout.LayoutParams layoutParams_temp = new RelativeLayout.LayoutParams(DeviceUtil.dip2px(mContext,50), LinearLayout.LayoutParams.MATCH_PARENT);
                layoutParams_temp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams_temp.rightMargin = 2;
                layoutParams_temp.addRule(RelativeLayout.CENTER_VERTICAL);

                if(null != drag_view){
                    drag_view.addView(mHotBar.getRoot(),layoutParams_temp);
                }
            }

            if(visbile){
                if(mHotBar.getRoot().getVisibility() != View.VISIBLE){
                    mHotBar.getRoot().setVisibility(View.VISIBLE);
                }
            }else{
                mHotBar.getRoot().setVisibility(View.INVISIBLE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void updateHotBar(Bmp_ExtInf  bmp_ExtInf) {
        try {
            mBmp_ExtInf = bmp_ExtInf;
            //hotbar
            initHotBar(true);
            if(null != mHotBar){
                //set color
                mHotBar.setColors_rgb888(ColorBoard.getColors_rgb888(mContext, mBmp_ExtInf.index_colorPlane));

                // Mode to indicator flags: Menu and Section pass true/true, Down passes
                // true/false, UP passes false/true, and Ratio, Auto and unknown modes pass
                // false/false. Auto also hides the max view.
                int scaleSelect = bmp_ExtInf.mColorScaleState.scaleSelect;
                //max_value
                mHotBar.setMaxViewVisible(true);
                if (scaleSelect == MenuID.ColorScaleMode.Type_Scale_Auto) {
                    mHotBar.setIndicatorMode(scaleSelect, false , false);
                    mHotBar.setMaxViewVisible(false);
                }else  if (scaleSelect == MenuID.ColorScaleMode.Type_Scale_Ratio) {
                    mHotBar.setIndicatorMode(scaleSelect, false , false);
                }else  if (scaleSelect == MenuID.ColorScaleMode.Type_Scale_Menu) {
                    mHotBar.setIndicatorMode(scaleSelect, true, true);
                }else  if (scaleSelect == MenuID.ColorScaleMode.Type_Scale_Down) {
                    mHotBar.setIndicatorMode(scaleSelect, true, false);
                }else  if (scaleSelect == MenuID.ColorScaleMode.Type_Scale_UP) {
                    mHotBar.setIndicatorMode(scaleSelect, false, true);
                } else if(scaleSelect == MenuID.ColorScaleMode.Type_Scale_Section) {
                    mHotBar.setIndicatorMode(scaleSelect, true, true);
                }else {
                    mHotBar.setIndicatorMode(scaleSelect, false, false);
                }

                if (mBmp_ExtInf.mColorScaleState.scaleUpValueText <= -1000) {//扩展信息未收到
                    // The fallback is written into the shared mColorScaleState, so it stays in
                    // place until new scale values replace it.
                    mBmp_ExtInf.mColorScaleState.scaleUpValueText = mBmp_ExtInf.MaxTemper;
                    mBmp_ExtInf.mColorScaleState.scaleDownValueText = mBmp_ExtInf.MinTemper;
                }

                double keyTemp_max = mBmp_ExtInf.mColorScaleState.scaleUpValueText;
                double keyTemp_min = mBmp_ExtInf.mColorScaleState.scaleDownValueText;

                double range_max;
                double range_min;
                // Menu mode uses the user-set range from the scale state; every other mode spans
                // the frame's measured MaxTemper and MinTemper.
                if (scaleSelect == MenuID.ColorScaleMode.Type_Scale_Menu) {
                    range_max = mBmp_ExtInf.mColorScaleState.temp_range_max;
                    range_min = mBmp_ExtInf.mColorScaleState.temp_range_min;
                }else{
                    range_max = mBmp_ExtInf.MaxTemper;
                    range_min = mBmp_ExtInf.MinTemper;
                }

                //display
                double temp_range_max = MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart((float) range_max, mBmp_ExtInf.mHotUnitBean.type, mBmp_ExtInf.mHotUnitBean_Display.type), 1);
                double temp_range_min = MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart((float) range_min, mBmp_ExtInf.mHotUnitBean.type, mBmp_ExtInf.mHotUnitBean_Display.type), 1);

                double scaleUpValueText = MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart((float) keyTemp_max, mBmp_ExtInf.mHotUnitBean.type, mBmp_ExtInf.mHotUnitBean_Display.type), 1);
                double scaleDownValueText = MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart((float) keyTemp_min, mBmp_ExtInf.mHotUnitBean.type, mBmp_ExtInf.mHotUnitBean_Display.type), 1);

                // Argument order is range max, range min, key max, key min.
                mHotBar.setKeyTemp((float) temp_range_max, (float) temp_range_min, (float) scaleUpValueText, (float) scaleDownValueText);
                mHotBar.setText(mBmp_ExtInf.mHotUnitBean_Display.name, temp_range_max + "", temp_range_min + "");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
