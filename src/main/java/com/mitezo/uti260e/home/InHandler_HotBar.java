/*
 * Manages the colour-scale bar shown at the right edge of the camera panel's drag view.
 * updateHotBar stores the frame's Bmp_ExtInf, lazily creates the bar, and pushes palette colours,
 * indicator mode and temperature limits converted to the display unit. When the user moves the
 * bar's levels, the HotBar callback converts them back to the stored unit, writes them into that
 * same colour-scale state and reports them to the panel listener, so the next updateHotBar draws
 * them. The callback reads whichever frame info updateHotBar stored last.
 */
package com.mitezo.uti260e.home;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.util.HotUnitUtil;
import com.mitezo.common.util.MathUtil;
import com.mitezo.uti260e.bean.Bmp_ExtInf;
import com.mitezo.uti260e.bean.MenuID;
import com.mitezo.uti260e.common.ColorBoard;
import com.mitezo.uti260e.widget.HotBar;

public class InHandler_HotBar {
    RelativeLayout drag_view;
    CameraPanel cameraPanel;
    Context mContext;
    HotBar mHotBar;
    /**
     * Last frame info passed to updateHotBar; the HotBar callback reads and writes its
     * colour-scale state.
     */
    Bmp_ExtInf mBmp_ExtInf;

    public InHandler_HotBar(CameraPanel cameraPanel) {
        this.cameraPanel = cameraPanel;
        this.mContext = cameraPanel.getContext();
        this.drag_view = cameraPanel.drag_view;
    }

    /**
     * Does nothing before the bar is created; INVISIBLE hides it but keeps its space in the
     * layout.
     */
    public void showHotBar(boolean show) {
        if (mHotBar != null) {
            if (show) {
                mHotBar.getRoot().setVisibility(View.VISIBLE);
            } else {
                mHotBar.getRoot().setVisibility(View.INVISIBLE);
            }
        }
    }
    private void initHotBar(boolean show) {
        try {
            // The bar is built only once; later calls only change its visibility.
            if (mHotBar == null) {
                mHotBar = new HotBar(mContext, new HotBar.HotBarListener() {
                    @Override
                    public void onValueChange(float maxValue, float minValue) {
                        Log.e("initHotBar",">>>>>>>>>onValueChange>>>>>>>>" + maxValue + "-" + minValue);

                        // The unit arguments here are in the reverse order from updateHotBar,
                        // taking levels from the display unit back to the stored unit, and
                        // doubleValueChange gets 5 where updateHotBar passes 1.
                        float mScaleUpValueText = (float) MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart
                                (maxValue, mBmp_ExtInf.mHotUnitBean_Display.type, mBmp_ExtInf.mHotUnitBean.type),5);
                        float mScaleDownValueText = (float) MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart
                                (minValue, mBmp_ExtInf.mHotUnitBean_Display.type, mBmp_ExtInf.mHotUnitBean.type),5);
                        mBmp_ExtInf.mColorScaleState.scaleUpValueText = mScaleUpValueText;
                        mBmp_ExtInf.mColorScaleState.scaleDownValueText = mScaleDownValueText;
                        if (cameraPanel.mMyListener != null) {
                            cameraPanel.mMyListener.onLevelValueChange(mScaleUpValueText, mScaleDownValueText);
                        }
                    }
                });
                // The bar is 50 dp wide, fills the parent's height and is pinned to the right edge
                // with a 2 px margin; if drag_view is null it is created but never attached.
                RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(
                     DeviceUtil.dip2px(mContext, 50),
                        RelativeLayout.LayoutParams.MATCH_PARENT);

                mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                mLayoutParams.rightMargin = 2;
                mLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                if (drag_view != null) {
                    drag_view.addView(mHotBar.getRoot(), mLayoutParams);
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

    public void updateHotBar(Bmp_ExtInf mBmp_ExtInf) {
        try {
            this.mBmp_ExtInf = mBmp_ExtInf;

            // Creates or re-shows the bar so the settings below have a target; mHotBar stays null
            // only if construction threw.
            initHotBar(true);
            if (mHotBar != null) {
                mHotBar.setColors_rgb888(ColorBoard.getColors_rgb888(mContext, this.mBmp_ExtInf.index_colorPlane));
                int mScaleSelect = mBmp_ExtInf.mColorScaleState.scaleSelect;
                mHotBar.setMaxViewVisible(true);
                // Flags passed for each mode: Auto false/false with the max view hidden, Ratio
                // false/false, Menu true/true, Down true/false, UP false/true, Section true/true,
                // and any other value false/false.
                if (mScaleSelect == MenuID.ColorScaleMode.Type_Scale_Auto) {
                    mHotBar.setIndicatorMode(mScaleSelect, false, false);
                    mHotBar.setMaxViewVisible(false);
                } else if (mScaleSelect == MenuID.ColorScaleMode.Type_Scale_Ratio) {
                    mHotBar.setIndicatorMode(mScaleSelect, false, false);
                } else if (mScaleSelect == MenuID.ColorScaleMode.Type_Scale_Menu) {
                    mHotBar.setIndicatorMode(mScaleSelect, true, true);
                } else if (mScaleSelect == MenuID.ColorScaleMode.Type_Scale_Down) {
                    mHotBar.setIndicatorMode(mScaleSelect, true, false);
                } else if (mScaleSelect == MenuID.ColorScaleMode.Type_Scale_UP) {
                    mHotBar.setIndicatorMode(mScaleSelect, false, true);
                } else if (mScaleSelect == MenuID.ColorScaleMode.Type_Scale_Section) {
                    mHotBar.setIndicatorMode(mScaleSelect, true, true);
                } else {
                    mHotBar.setIndicatorMode(mScaleSelect, false, false);
                }

                // An up level of -1000 or below means the levels are unset, so both are seeded
                // from the frame. For example, up -1000 with MaxTemper 45.2 and MinTemper 21.7
                // becomes up 45.2 and down 21.7. Only the up value is tested.
                if (mBmp_ExtInf.mColorScaleState.scaleUpValueText <= -1000) {
                    mBmp_ExtInf.mColorScaleState.scaleUpValueText = mBmp_ExtInf.MaxTemper;
                    mBmp_ExtInf.mColorScaleState.scaleDownValueText = mBmp_ExtInf.MinTemper;
                }

                double level_0 = mBmp_ExtInf.mColorScaleState.scaleUpValueText;
                double level_1 = mBmp_ExtInf.mColorScaleState.scaleDownValueText;
                double real_0 = 0;
                double real_1 = 0;
                // In Menu mode the bar's end values come from the menu's fixed range; in every
                // other mode they come from the frame's measured max and min.
                if (mScaleSelect == MenuID.ColorScaleMode.Type_Scale_Menu) {
                    real_0 = mBmp_ExtInf.mColorScaleState.temp_range_max;
                    real_1 = mBmp_ExtInf.mColorScaleState.temp_range_min;
                } else {
                    real_0 = mBmp_ExtInf.MaxTemper;
                    real_1 = mBmp_ExtInf.MinTemper;
                }

                // All four values go from the stored unit to the display unit and through
                // doubleValueChange with 1, so the bar and its labels are in display units.
                real_0 = HotUnitUtil.ChangeValue_Smart((float) real_0, mBmp_ExtInf.mHotUnitBean.type, mBmp_ExtInf.mHotUnitBean_Display.type);
                real_1 = HotUnitUtil.ChangeValue_Smart((float) real_1, mBmp_ExtInf.mHotUnitBean.type, mBmp_ExtInf.mHotUnitBean_Display.type);
                level_0 = HotUnitUtil.ChangeValue_Smart((float) level_0, mBmp_ExtInf.mHotUnitBean.type, mBmp_ExtInf.mHotUnitBean_Display.type);
                level_1 = HotUnitUtil.ChangeValue_Smart((float) level_1, mBmp_ExtInf.mHotUnitBean.type, mBmp_ExtInf.mHotUnitBean_Display.type);
                real_0 = MathUtil.doubleValueChange((float) real_0, 1);
                real_1 = MathUtil.doubleValueChange((float) real_1, 1);
                level_0 = MathUtil.doubleValueChange((float) level_0, 1);
                level_1 = MathUtil.doubleValueChange((float) level_1, 1);

                mHotBar.setKeyTemp((float) real_0, (float) real_1, (float) level_0, (float) level_1);
                // The end labels are the rounded doubles as text (45.2 shows as 45.2), set beside
                // the display unit's name.
                mHotBar.setText(mBmp_ExtInf.mHotUnitBean_Display.name, real_0 + "", real_1 + "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
