/*
 * Manages the color-scale bar (HotBar) along the right edge of the CameraPanel's drag_view.
 * updateHotBar is the entry point: it stores the Bmp_ExtInf and creates and attaches the bar on
 * first use. It then applies the palette colors, the indicator mode for the scale mode, and the
 * range and indicator values converted to the display unit and cut to one decimal. When the user
 * moves the indicators, the bar's listener converts them back into the measurement unit, writes
 * them into mBmp_ExtInf.mColorScaleState and forwards them to cameraPanel.mMyListener. showHotBar
 * only toggles visibility.
 */
package com.mitezo.uti320v.home;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.util.HotUnitUtil;
import com.mitezo.common.util.MathUtil;
import com.mitezo.uti320v.bean.Bmp_ExtInf;
import com.mitezo.uti320v.bean.MenuID;
import com.mitezo.uti320v.common.ColorBoard;
import com.mitezo.uti320v.widget.HotBar;

public class InHandler_HotBar {

    /**
     * Null until the first updateHotBar; until then showHotBar has no effect.
     */
    HotBar mHotBar;
    CameraPanel cameraPanel;
    Context mContext;
    RelativeLayout drag_view;

    public InHandler_HotBar(CameraPanel cameraPanel) {
        this.cameraPanel = cameraPanel ;
        this.mContext = cameraPanel.getContext();
        this.drag_view = cameraPanel.drag_view;
    }



    public void showHotBar(boolean flag) {
        if (mHotBar != null) {
            if (flag) {
                mHotBar.getRoot().setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the bar's layout space, unlike GONE.
                mHotBar.getRoot().setVisibility(View.INVISIBLE);

            }
        }

    }
    /**
     * Only updateHotBar calls this, always with onDraw true.
     */
    private void initHotBar(boolean onDraw) {
        try {
            if (mHotBar == null) {
                mHotBar = new HotBar(mContext, new HotBar.HotBarListener() {
                    @Override
                    public void onValueChange(float hotValue, float coldValue) {
                        Log.e("initHotBar", ">>>>>>>>>onValueChange>>>>>>>>" + hotValue + "-" + coldValue);
                        float changeTemper_Up = 0;
                        float changeTemper_Down = 0;
                        // The listener reads mBmp_ExtInf when it fires, so it uses the latest
                        // object passed to updateHotBar. It converts from the display unit back to
                        // the measurement unit, the reverse of updateHotBar, and keeps five
                        // decimals instead of one.
                        changeTemper_Up = (float) MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart(hotValue, mBmp_ExtInf.mHotUnitBean_Display.type, mBmp_ExtInf.mHotUnitBean.type), 5);
                        changeTemper_Down = (float) MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart(coldValue, mBmp_ExtInf.mHotUnitBean_Display.type, mBmp_ExtInf.mHotUnitBean.type), 5);

                        // Stored values become the indicator positions that the next updateHotBar
                        // reads.
                        mBmp_ExtInf.mColorScaleState.scaleUpValueText = changeTemper_Up;
                        mBmp_ExtInf.mColorScaleState.scaleDownValueText = changeTemper_Down;

                        if (cameraPanel.mMyListener != null) {
                            cameraPanel.mMyListener.onLevelValueChange(changeTemper_Up, changeTemper_Down);
                        }
                    }
                });

                // The width is 50dp and the height of -1 is MATCH_PARENT; the right margin of 2 is
                // in pixels.
                RelativeLayout.LayoutParams lllp = new RelativeLayout.LayoutParams(DeviceUtil.dip2px(mContext, 50), -1);
                lllp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                lllp.rightMargin = 2;
                lllp.addRule(RelativeLayout.CENTER_VERTICAL);
                // With drag_view null the bar is built but never attached, and because mHotBar is
                // then non-null no later call retries the attach.
                if (drag_view != null) {
                    drag_view.addView(mHotBar.getRoot(), lllp);
                }
            }

            /**
             * 控制色条的显示与隐藏
             */
            if (onDraw) {
                // Visibility is set only when it differs, so a redraw does not reset a visible
                // bar.
                if (mHotBar.getRoot().getVisibility() != View.VISIBLE) {
                    mHotBar.getRoot().setVisibility(View.VISIBLE);
                }
            } else {
                mHotBar.getRoot().setVisibility(View.INVISIBLE);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    Bmp_ExtInf mBmp_ExtInf;
    /**
     * The object is stored before initHotBar, so the listener created there has a Bmp_ExtInf to
     * read.
     */
    public void updateHotBar(Bmp_ExtInf mBmp) {
        try {
            mBmp_ExtInf = mBmp;
            initHotBar(true);

            if (mHotBar != null) {
                /**
                 * 1、根据不同的色板，设置渐变色
                 */
                int index_colorPlane = mBmp_ExtInf.index_colorPlane;// 色板索引
                int[] rgb888 = ColorBoard.getColors_rgb888(mContext, index_colorPlane);
                mHotBar.setColors_rgb888(rgb888);
                /**
                 * 2、根据色标模式，设置上下调节轴的显示
                 */
                int scaleSelect = mBmp.mColorScaleState.scaleSelect;

                // The max view is re-enabled on every update, and only auto mode hides it again.
                mHotBar.setMaxViewVisible(true);
                if (scaleSelect == MenuID.ColorScaleMode.Type_Scale_Auto) {
                    // The first flag is set in the down mode and the second in the up mode; manual
                    // and section set both, while auto, ratio and unknown modes set neither.
                    mHotBar.setIndicatorMode(scaleSelect, false, false);
                    mHotBar.setMaxViewVisible(false);
                }
                else if (scaleSelect == MenuID.ColorScaleMode.Type_Scale_Ratio) {
                    mHotBar.setIndicatorMode(scaleSelect, false, false);
                }
                else if (scaleSelect == MenuID.ColorScaleMode.Type_Scale_Menu) {
                    mHotBar.setIndicatorMode(scaleSelect, true, true);
                }
                else if (scaleSelect == MenuID.ColorScaleMode.Type_Scale_Down) {
                    mHotBar.setIndicatorMode(scaleSelect, true, false);
                }
                else if (scaleSelect == MenuID.ColorScaleMode.Type_Scale_UP) {
                    mHotBar.setIndicatorMode(scaleSelect, false, true);
                }
                else if (scaleSelect == MenuID.ColorScaleMode.Type_Scale_Section) {
                    mHotBar.setIndicatorMode(scaleSelect, true, true);
                }
                else {
                    mHotBar.setIndicatorMode(scaleSelect, false, false);
                }

                /**
                 * 3、设置上下调节轴的数值
                 *  调节值未初始化（<= -1000）时，取当前最高和最低温度
                 */

                if (mBmp_ExtInf.mColorScaleState.scaleUpValueText <= -1000f) {
                    // Only the up value is tested, so when it is at or below -1000 the down value
                    // is overwritten too, even if it had been set.
                    mBmp_ExtInf.mColorScaleState.scaleUpValueText = mBmp_ExtInf.MaxTemper;
                    mBmp_ExtInf.mColorScaleState.scaleDownValueText = mBmp_ExtInf.MinTemper;
                }

                double show_mTemperMax = mBmp_ExtInf.mColorScaleState.scaleUpValueText;
                double show_mTemperMin = mBmp_ExtInf.mColorScaleState.scaleDownValueText;

                double temper_max = 0;
                double temper_min = 0;

                /**
                 * 手动模式取设定的温度范围，其他模式取当前最高和最低温度
                 */
                if (scaleSelect == MenuID.ColorScaleMode.Type_Scale_Menu) {
                    temper_max = mBmp_ExtInf.mColorScaleState.temp_range_max;
                    temper_min = mBmp_ExtInf.mColorScaleState.temp_range_min;
                }
                else {
                    temper_max = mBmp_ExtInf.MaxTemper;
                    temper_min = mBmp_ExtInf.MinTemper;
                }

                /**
                 * 转化为显示单位
                 */
                double show_temper_max = (float) HotUnitUtil.ChangeValue_Smart((float)temper_max, mBmp_ExtInf.mHotUnitBean.type, mBmp_ExtInf.mHotUnitBean_Display.type);
                double show_temper_min = (float) HotUnitUtil.ChangeValue_Smart((float)temper_min, mBmp_ExtInf.mHotUnitBean.type, mBmp_ExtInf.mHotUnitBean_Display.type);
                double show_mTemperMax_sub = (float) HotUnitUtil.ChangeValue_Smart((float) show_mTemperMax, mBmp_ExtInf.mHotUnitBean.type, mBmp_ExtInf.mHotUnitBean_Display.type);
                double show_mTemperMin_sub = (float) HotUnitUtil.ChangeValue_Smart((float) show_mTemperMin, mBmp_ExtInf.mHotUnitBean.type, mBmp_ExtInf.mHotUnitBean_Display.type);

                /**
                 * 精度控制  1位
                 */
                show_temper_max = MathUtil.doubleValueChange((float)show_temper_max, 1);
                show_temper_min = MathUtil.doubleValueChange((float)show_temper_min, 1);
                show_mTemperMax_sub = MathUtil.doubleValueChange((float)show_mTemperMax_sub, 1);
                show_mTemperMin_sub = MathUtil.doubleValueChange((float)show_mTemperMin_sub, 1);

                // The range goes first and the indicator positions second.
                mHotBar.setKeyTemp((float) show_temper_max, (float) show_temper_min, (float)show_mTemperMax_sub, (float)show_mTemperMin_sub);
                // The labels come from double string concatenation, so a whole value reads like
                // 25.0.
                mHotBar.setText(mBmp_ExtInf.mHotUnitBean_Display.name, show_temper_max + "", show_temper_min + "");
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
