/*
 * Owns the color-scale bar shown on the camera overlay. updateHotBar is the entry point: it stores
 * the frame's Bmp_ExtInf, lazily creates and attaches the HotBar through initHotBar, then applies
 * the palette and scale mode. It then pushes the reference and current limits converted into the
 * display unit. When the bar's values change, the listener converts them back into the base unit,
 * writes them into the same Bmp_ExtInf scale state and then notifies cameraPanel's listener. That
 * listener therefore relies on updateHotBar having set mBmp_ExtInf first.
 */
package com.mitezo.uti320e.home;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.util.HotUnitUtil;
import com.mitezo.common.util.MathUtil;
import com.mitezo.uti320e.bean.Bmp_ExtInf;
import com.mitezo.uti320e.bean.MenuID;
import com.mitezo.uti320e.common.ColorBoard;
import com.mitezo.uti320e.widget.HotBar;

public class InHandler_HotBar {
    HotBar mHotBar ;
    Context mContext;
    /**
     * Latest frame info from updateHotBar; it is shared with the HotBar listener, which writes
     * scale values into it.
     */
    Bmp_ExtInf mBmp_ExtInf;
    CameraPanel cameraPanel;
    RelativeLayout drag_view;

    public InHandler_HotBar(CameraPanel cameraPanel) {
        this.cameraPanel = cameraPanel;
        this.mContext = cameraPanel.getContext();
        drag_view = cameraPanel.drag_view ;
    }
    /**
     * Has no effect before the bar is created; INVISIBLE keeps the bar's layout space.
     */
    public void showHotBar(boolean visible) {
        if (mHotBar != null) {
            if (visible) {
                mHotBar.getRoot().setVisibility(View.VISIBLE);
            } else {
                mHotBar.getRoot().setVisibility(View.INVISIBLE);
            }
        }
    }
    /**
     * Creates the bar once and adds it to drag_view as a 50dp-wide, full-height strip on the
     * right; later calls only change visibility. Exceptions are printed and swallowed.
     */
    private void initHotBar(boolean show) {
        try {
            if (mHotBar == null) {
                mHotBar = new HotBar(mContext, new HotBar.HotBarListener() {
                    @Override
                    public void onValueChange(float valueUpText, float valueDownText) {
                        Log.e("initHotBar", ">>>>>>>>>onValueChange>>>>>>>>" + valueUpText + "-" + valueDownText);
                        // Converts from the display unit back to the base unit, the reverse of
                        // updateHotBar. The value goes through doubleValueChange with 5, finer
                        // than the 1 used for labels.
                        double scaleUpValueText = MathUtil.doubleValueChange( (float)HotUnitUtil.ChangeValue_Smart(valueUpText, mBmp_ExtInf.mHotUnitBean_Display.type,mBmp_ExtInf.mHotUnitBean.type), 5 );
                        double scaleDownValueText = MathUtil.doubleValueChange( (float)HotUnitUtil.ChangeValue_Smart(valueDownText, mBmp_ExtInf.mHotUnitBean_Display.type,mBmp_ExtInf.mHotUnitBean.type), 5 );
                        mBmp_ExtInf.mColorScaleState.scaleUpValueText = (float) scaleUpValueText;
                        mBmp_ExtInf.mColorScaleState.scaleDownValueText = (float) scaleDownValueText;
                        if (cameraPanel.mMyListener != null) {
                            cameraPanel.mMyListener.onLevelValueChange((float) scaleUpValueText, (float) scaleDownValueText);
                        }


                    }
                });
                RelativeLayout.LayoutParams rl_hotBar = new RelativeLayout.LayoutParams(DeviceUtil.dip2px(mContext, 50), ViewGroup.LayoutParams.MATCH_PARENT);
                rl_hotBar.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                rl_hotBar.rightMargin = 2;
                rl_hotBar.addRule(RelativeLayout.CENTER_VERTICAL);
                if (drag_view != null) {
                    drag_view.addView(mHotBar.getRoot(), rl_hotBar);
                }

            }

            if (show) {
                if (mHotBar.getRoot().getVisibility() != View.VISIBLE) {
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
            mBmp_ExtInf = bmp_extInf;
            initHotBar(true);
            if (mHotBar != null) {
                // The palette follows index_colorPlane on every update.
                mHotBar.setColors_rgb888(ColorBoard.getColors_rgb888(mContext, mBmp_ExtInf.index_colorPlane));
                int curMode = bmp_extInf.mColorScaleState.scaleSelect;
                // The max view is re-shown on each update and hidden only in Auto mode.
                mHotBar.setMaxViewVisible(true);
                // Each mode passes its own flag pair to setIndicatorMode: Auto, Ratio and unknown
                // modes false/false, Down true/false, UP false/true, Menu and Section true/true.
                if (curMode == MenuID.ColorScaleMode.Type_Scale_Auto) {//自动
                    mHotBar.setIndicatorMode(curMode, false,false);
                    mHotBar.setMaxViewVisible(false);
                } else if (curMode == MenuID.ColorScaleMode.Type_Scale_Ratio) {//百分比
                    mHotBar.setIndicatorMode(curMode, false,false);
                } else if (curMode == MenuID.ColorScaleMode.Type_Scale_Menu) {
                    mHotBar.setIndicatorMode(curMode, true,true);
                } else if (curMode == MenuID.ColorScaleMode.Type_Scale_Down) {//下限固定
                    mHotBar.setIndicatorMode(curMode, true,false);
                } else if (curMode == MenuID.ColorScaleMode.Type_Scale_UP) {
                    mHotBar.setIndicatorMode(curMode, false,true);
                } else if (curMode == MenuID.ColorScaleMode.Type_Scale_Section) {//区段
                    mHotBar.setIndicatorMode(curMode, true,true);
                } else {
                    mHotBar.setIndicatorMode(curMode, false,false);
                }

                // A value at or below -1000 marks unset limits. Both limits are then seeded from
                // the frame's MaxTemper and MinTemper and written back into the state; for
                // example, -1000 becomes MaxTemper.
                if (mBmp_ExtInf.mColorScaleState.scaleUpValueText <= -1000) {
                    mBmp_ExtInf.mColorScaleState.scaleUpValueText = mBmp_ExtInf.MaxTemper;
                    mBmp_ExtInf.mColorScaleState.scaleDownValueText = mBmp_ExtInf.MinTemper;
                }
                double maxValue = mBmp_ExtInf.mColorScaleState.scaleUpValueText ;
                double minValue = mBmp_ExtInf.mColorScaleState.scaleDownValueText;
                double max_ref = mBmp_ExtInf.MaxTemper;
                double min_ref = mBmp_ExtInf.MinTemper;
                // Menu mode measures against the configured range instead of the frame's extremes.
                if(curMode == MenuID.ColorScaleMode.Type_Scale_Menu){
                    max_ref = mBmp_ExtInf.mColorScaleState.temp_range_max ;
                    min_ref = mBmp_ExtInf.mColorScaleState.temp_range_min ;
                }

                // All four values go from the base unit to the display unit, the reverse of the
                // listener, and each passes through doubleValueChange with 1.
                max_ref = MathUtil.doubleValueChange( (float) HotUnitUtil.ChangeValue_Smart((float) max_ref,mBmp_ExtInf.mHotUnitBean.type,mBmp_ExtInf.mHotUnitBean_Display.type ),1);
                min_ref = MathUtil.doubleValueChange( (float)HotUnitUtil.ChangeValue_Smart((float)min_ref, mBmp_ExtInf.mHotUnitBean.type,mBmp_ExtInf.mHotUnitBean_Display.type ),1);
                maxValue = MathUtil.doubleValueChange( (float)HotUnitUtil.ChangeValue_Smart((float)maxValue, mBmp_ExtInf.mHotUnitBean.type,mBmp_ExtInf.mHotUnitBean_Display.type ),1);
                minValue = MathUtil.doubleValueChange( (float)HotUnitUtil.ChangeValue_Smart((float)minValue, mBmp_ExtInf.mHotUnitBean.type,mBmp_ExtInf.mHotUnitBean_Display.type ),1);
                mHotBar.setKeyTemp((float) max_ref, (float) min_ref, (float) maxValue, (float) minValue);
                // The labels show the display unit name and the reference limits, not the current
                // ones.
                mHotBar.setText(mBmp_ExtInf.mHotUnitBean_Display.name, "" + max_ref, "" + min_ref);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
