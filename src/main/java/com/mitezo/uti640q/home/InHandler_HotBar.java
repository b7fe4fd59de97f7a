/*
 * Owns the temperature color bar along the right edge of drag_view. It creates the bar on the
 * first update and refreshes its palette, indicator mode and end values from each Bmp_ExtInf
 * frame. updateHotBar stores the frame before creating the bar, because the bar's change callback
 * reads mBmp_ExtInf to convert the user's chosen limits out of the display unit. Those limits are
 * written into the frame's mColorScaleState and forwarded to cameraPanel.mMyListener. Values shown
 * on the bar go through MathUtil.doubleValueChange with 1, while values coming back from the bar
 * use 5.
 */
package com.mitezo.uti640q.home;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.util.HotUnitUtil;
import com.mitezo.common.util.MathUtil;
import com.mitezo.uti640q.bean.Bmp_ExtInf;
import com.mitezo.uti640q.bean.MenuID;
import com.mitezo.uti640q.common.ColorBoard;
import com.mitezo.uti640q.widget.HotBar;

public class InHandler_HotBar {
    Context mContext;
    CameraPanel cameraPanel;
    RelativeLayout drag_view;

    /**
     * Latest frame from updateHotBar; null until the first update.
     */
    Bmp_ExtInf mBmp_ExtInf;

    /**
     * Created lazily by initHotBar and never cleared in this class.
     */
    HotBar mHotBar;

    public InHandler_HotBar(CameraPanel cameraPanel) {
        this.cameraPanel = cameraPanel;
        this.mContext = cameraPanel.getContext();
        this.drag_view = cameraPanel.drag_view;
    }

    /**
     * Does nothing before the first updateHotBar call, since the bar does not exist yet.
     */
    public void showHotBar(boolean isShow) {
        if (mHotBar != null) {
            if (isShow) {
                mHotBar.getRoot().setVisibility(View.VISIBLE);
            } else {
                mHotBar.getRoot().setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Creates the bar only once, attaches it to drag_view, then applies isShow. Any exception is
     * printed and swallowed, so a failure here does not propagate to updateHotBar.
     */
    private void initHotBar(boolean isShow) {
        try {
            if (mHotBar == null) {
                mHotBar = new HotBar(mContext, new HotBar.HotBarListener() {

                    /**热棒有改变**/
                    @Override
                    public void onValueChange(float uValue, float dValue) {
                        Log.e("initHotBar",">>>>>>>>>onValueChange>>>>>>>>" + uValue + "-" + dValue );


                        // The two unit types are passed in the opposite order from updateHotBar,
                        // turning the display-unit value from the bar back into the frame's own
                        // unit before it is stored.
                        double uValue_val = HotUnitUtil.ChangeValue_Smart(uValue, mBmp_ExtInf.mHotUnitBean_Display.type, mBmp_ExtInf.mHotUnitBean.type);
                        uValue_val = MathUtil.doubleValueChange((float) uValue_val, 5);

                        double dValue_val = HotUnitUtil.ChangeValue_Smart(dValue, mBmp_ExtInf.mHotUnitBean_Display.type, mBmp_ExtInf.mHotUnitBean.type);
                        dValue_val = MathUtil.doubleValueChange((float) dValue_val, 5);

                        mBmp_ExtInf.mColorScaleState.scaleUpValueText = (float) uValue_val;
                        mBmp_ExtInf.mColorScaleState.scaleDownValueText = (float) dValue_val;

                        if(cameraPanel.mMyListener != null){
                            cameraPanel.mMyListener.onLevelValueChange(mBmp_ExtInf.mColorScaleState.scaleUpValueText,mBmp_ExtInf.mColorScaleState.scaleDownValueText);
                        }

                    }

                });


                /**热棒**/
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DeviceUtil.dip2px(mContext, 50), ViewGroup.LayoutParams.MATCH_PARENT);
                // The bar is 50dp wide and fills the height; these rules pin it to the right edge
                // with a 2px margin and center it vertically.
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams.rightMargin = 2;
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                // Without drag_view the bar is still created but never attached, so it cannot be
                // seen.
                if (drag_view != null) {
                    drag_view.addView(mHotBar.getRoot(), layoutParams);
                }

            }

            if (isShow) {
                if(mHotBar.getRoot().getVisibility() != View.VISIBLE){
                    mHotBar.getRoot().setVisibility(View.VISIBLE);
                }
            } else {
                mHotBar.getRoot().setVisibility(View.INVISIBLE);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void updateHotBar(Bmp_ExtInf bmp_extInf) {
        try {

            // Must be set before initHotBar, so the callback created there finds a frame.
            this.mBmp_ExtInf = bmp_extInf;
            initHotBar(true);

            if (mHotBar != null) {

                mHotBar.setColors_rgb888(ColorBoard.getColors_rgb888(mContext,mBmp_ExtInf.index_colorPlane));

                int curMode_ColorScale = mBmp_ExtInf.mColorScaleState.scaleSelect;

                mHotBar.setMaxViewVisible(true);

                // Each mode maps to a pair of flags for setIndicatorMode. Auto also hides the max
                // view that was just made visible, and any mode not listed, including
                // Type_Scale_640Q, gets false and false.
                if(curMode_ColorScale == MenuID.ColorScaleMode.Type_Scale_Auto){
                    mHotBar.setIndicatorMode(curMode_ColorScale,false, false);
                    mHotBar.setMaxViewVisible(false);
                } else if(curMode_ColorScale == MenuID.ColorScaleMode.Type_Scale_Ratio){
                    mHotBar.setIndicatorMode(curMode_ColorScale,false, false);
                } else if(curMode_ColorScale == MenuID.ColorScaleMode.Type_Scale_Menu){
                    mHotBar.setIndicatorMode(curMode_ColorScale,true, true);
                } else if(curMode_ColorScale == MenuID.ColorScaleMode.Type_Scale_Down){
                    mHotBar.setIndicatorMode(curMode_ColorScale,true, false);
                } else if(curMode_ColorScale == MenuID.ColorScaleMode.Type_Scale_UP){
                    mHotBar.setIndicatorMode(curMode_ColorScale,false, true);
                }else if(curMode_ColorScale == MenuID.ColorScaleMode.Type_Scale_Section){
                    mHotBar.setIndicatorMode(curMode_ColorScale,true, true);
                } else{
                    mHotBar.setIndicatorMode(curMode_ColorScale,false, false);
                }


                // An upper value at or below -1000 is treated as unset, and both limits are seeded
                // from the frame's max and min. For example, -1000 with MaxTemper 45 and MinTemper
                // 20 becomes 45 and 20.
                if (mBmp_ExtInf.mColorScaleState.scaleUpValueText <= -1000.0F) {
                    mBmp_ExtInf.mColorScaleState.scaleUpValueText = mBmp_ExtInf.MaxTemper;
                    mBmp_ExtInf.mColorScaleState.scaleDownValueText = mBmp_ExtInf.MinTemper;
                }


                double uValue = mBmp_ExtInf.mColorScaleState.scaleUpValueText;
                double dValue = mBmp_ExtInf.mColorScaleState.scaleDownValueText;

                double uKeyValue;
                double dKeyValue;

                // The end labels follow the configured temperature range in the 640Q and Menu
                // modes, and the frame's own max and min in every other mode.
                if(curMode_ColorScale == MenuID.ColorScaleMode.Type_Scale_640Q){
                    uKeyValue = mBmp_ExtInf.mColorScaleState.temp_range_max;
                    dKeyValue = mBmp_ExtInf.mColorScaleState.temp_range_min;

                } else if(curMode_ColorScale == MenuID.ColorScaleMode.Type_Scale_Menu){
                    uKeyValue = mBmp_ExtInf.mColorScaleState.temp_range_max;
                    dKeyValue = mBmp_ExtInf.mColorScaleState.temp_range_min;
                } else{
                    uKeyValue = mBmp_ExtInf.MaxTemper;
                    dKeyValue = mBmp_ExtInf.MinTemper;
                }

                // Converts from the frame's unit into the display unit, the reverse of the
                // callback above.
                uKeyValue = HotUnitUtil.ChangeValue_Smart((float)uKeyValue, mBmp_ExtInf.mHotUnitBean.type, mBmp_ExtInf.mHotUnitBean_Display.type);
                uKeyValue = MathUtil.doubleValueChange((float) uKeyValue, 1);


                dKeyValue = HotUnitUtil.ChangeValue_Smart((float)dKeyValue, mBmp_ExtInf.mHotUnitBean.type, mBmp_ExtInf.mHotUnitBean_Display.type);
                dKeyValue = MathUtil.doubleValueChange((float) dKeyValue, 1);


                uValue = HotUnitUtil.ChangeValue_Smart((float)uValue, mBmp_ExtInf.mHotUnitBean.type, mBmp_ExtInf.mHotUnitBean_Display.type);
                uValue = MathUtil.doubleValueChange((float) uValue, 1);

                dValue = HotUnitUtil.ChangeValue_Smart((float)dValue, mBmp_ExtInf.mHotUnitBean.type, mBmp_ExtInf.mHotUnitBean_Display.type);
                dValue = MathUtil.doubleValueChange((float) dValue, 1);


                // All four values are in the display unit by now. setText receives the end values
                // as Java's default double text, such as 36.5.
                mHotBar.setKeyTemp((float) uKeyValue, (float) dKeyValue, (float) uValue, (float) dValue);
                mHotBar.setText(mBmp_ExtInf.mHotUnitBean_Display.name, uKeyValue + "", dKeyValue + "");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
