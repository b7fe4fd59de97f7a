/*
 * Shows a vertical color scale bar on the right edge of the camera panel's drag view and keeps it
 * in step with each frame's Bmp_ExtInf. updateHotBar stores the frame info, creates the bar on
 * first use, and sets the palette and indicator mode for the current scale mode. It then passes
 * the range and limits, converted from the stored temperature unit into the display unit. When the
 * user moves a limit on the bar, the listener converts it back the other way, writes it into the
 * shared mColorScaleState and reports it through the panel's listener. The bar is only created
 * inside updateHotBar after mBmp_ExtInf is set, so the callback finds the frame info already in
 * place.
 */
package com.mitezo.uti384h.home;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.util.HotUnitUtil;
import com.mitezo.common.util.MathUtil;
import com.mitezo.uti384h.bean.Bmp_ExtInf;
import com.mitezo.uti384h.bean.MenuID;
import com.mitezo.uti384h.common.ColorBoard;
import com.mitezo.uti384h.widget.HotBar;

/**
 * 管理hotbar
 */
public class InHandler_HotBar {
    CameraPanel cameraPanel;
    /**
     * Latest frame info from updateHotBar; the bar callback reads its unit types and writes its
     * scale limits.
     */
    Bmp_ExtInf mBmp_ExtInf;
    Context mContext;

    RelativeLayout drag_view;

    /**
     * Null until the first updateHotBar; showHotBar does nothing before then.
     */
    HotBar mHotBar;

    public InHandler_HotBar(CameraPanel cameraPanel) {
        this.cameraPanel = cameraPanel;
        mContext = cameraPanel.getContext();

        this.drag_view = cameraPanel.drag_view;
    }

    public void showHotBar(boolean visble) {
        if (mHotBar != null) {
            if (visble) {
                mHotBar.getRoot().setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE, so the bar keeps its space in the layout while
                // hidden.
                mHotBar.getRoot().setVisibility(View.INVISIBLE);
            }

        }
    }


    private void initHotBar(boolean visble) {
        try {
            if (mHotBar == null) {
                mHotBar = new HotBar(mContext, new HotBar.HotBarListener() {
                    @Override
                    public void onValueChange(float value_Top, float value_Botm) {
                        //更新camera层级参数设定
                        Log.e("initHotBar", ">>>>>>>>>onValueChange>>>>>>>>" + value_Top + "-" + value_Botm);
                        //自动刷新上下限数值 转化
                        double value_top = MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart(value_Top, mBmp_ExtInf.mHotUnitBean_Display.type, mBmp_ExtInf.mHotUnitBean.type), 5);
                        double value_botm = MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart(value_Botm, mBmp_ExtInf.mHotUnitBean_Display.type, mBmp_ExtInf.mHotUnitBean.type), 5);
                        // The two values above swap the unit types relative to updateHotBar,
                        // turning the bar's display-unit value back into the unit of mHotUnitBean,
                        // with a precision argument of 5 instead of the 1 used for shown values.
                        mBmp_ExtInf.mColorScaleState.scaleUpValueText = (float) value_top;
                        mBmp_ExtInf.mColorScaleState.scaleDownValueText = (float) value_botm;

                        if (cameraPanel.mMyListener != null) {
                            cameraPanel.mMyListener.onLevelValueChange(mBmp_ExtInf.mColorScaleState.scaleUpValueText, mBmp_ExtInf.mColorScaleState.scaleDownValueText);
                        }
                    }
                });

                // 50dp wide and full height, pinned to the right edge and centered vertically;
                // rightMargin is in raw pixels, not dp.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DeviceUtil.dip2px(mContext, 50), RelativeLayout.LayoutParams.MATCH_PARENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.rightMargin = 2;
                params.addRule(RelativeLayout.CENTER_VERTICAL);
                // Without a drag view the bar is created but never attached, so later visibility
                // changes show nothing.
                if (drag_view != null)
                    drag_view.addView(mHotBar.getRoot(), params);
            }
            //是否需要显示
            if (visble) {
                if (mHotBar.getRoot().getVisibility() != View.VISIBLE)
                    mHotBar.getRoot().setVisibility(View.VISIBLE);
            } else
                mHotBar.getRoot().setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //更新hotbar
    public void updateHotBar(Bmp_ExtInf mBmp_ExtInf) {
        try {
            this.mBmp_ExtInf = mBmp_ExtInf;

            initHotBar(true);

            if (mHotBar != null) {
                mHotBar.setColors_rgb888(ColorBoard.getColors_rgb888(mContext, mBmp_ExtInf.index_colorPlane));

                //确认当前模式
                int scaleSelect = mBmp_ExtInf.mColorScaleState.scaleSelect;
                // Shown by default and hidden again only for Auto, so each update resets it from
                // the current mode.
                mHotBar.setMaxViewVisible(true);
                // Flags passed to setIndicatorMode by mode: Menu and Section pass true, true; Down
                // passes true, false; UP passes false, true; Auto, Ratio and any other mode pass
                // false, false.
                if (scaleSelect == MenuID.ColorScaleMode.Type_Scale_Auto) {
                    mHotBar.setIndicatorMode(scaleSelect, false, false);
                   mHotBar.setMaxViewVisible(false);


                } else if (scaleSelect == MenuID.ColorScaleMode.Type_Scale_Ratio) {
                    mHotBar.setIndicatorMode(scaleSelect, false, false);

                } else if (scaleSelect == MenuID.ColorScaleMode.Type_Scale_Menu) {
                    mHotBar.setIndicatorMode(scaleSelect, true, true);

                } else if (scaleSelect == MenuID.ColorScaleMode.Type_Scale_Down) {
                    mHotBar.setIndicatorMode(scaleSelect, true, false);

                } else if (scaleSelect == MenuID.ColorScaleMode.Type_Scale_UP) {
                    mHotBar.setIndicatorMode(scaleSelect, false, true);

                } else if (scaleSelect == MenuID.ColorScaleMode.Type_Scale_Section) {
                    mHotBar.setIndicatorMode(scaleSelect, true, true);
                } else {
                    mHotBar.setIndicatorMode(scaleSelect, false, false);
                }
                //-1000.f初始化值
                if(this.mBmp_ExtInf.mColorScaleState.scaleUpValueText<=-1000.f){
                    this.mBmp_ExtInf.mColorScaleState.scaleUpValueText = this.mBmp_ExtInf.MaxTemper;
                    this.mBmp_ExtInf.mColorScaleState.scaleDownValueText = this.mBmp_ExtInf.MinTemper;
                }
                double top = this.mBmp_ExtInf.mColorScaleState.scaleUpValueText;
                double botm = this.mBmp_ExtInf.mColorScaleState.scaleDownValueText;
                // In Menu mode the bar's range is the configured temp_range_max and
                // temp_range_min; in every other mode it is this frame's max and min.
                double temp_top;
                float temp_botm;
                //手动模式应从设置值读取
                if (scaleSelect == MenuID.ColorScaleMode.Type_Scale_Menu) {
                    temp_top = this.mBmp_ExtInf.mColorScaleState.temp_range_max;
                    temp_botm = this.mBmp_ExtInf.mColorScaleState.temp_range_min;
                } else {
                    temp_top = this.mBmp_ExtInf.MaxTemper;
                    temp_botm = this.mBmp_ExtInf.MinTemper;
                }
                //上下限转化
                double highTemp = MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart((float) temp_top, mBmp_ExtInf.mHotUnitBean.type, mBmp_ExtInf.mHotUnitBean_Display.type),
                        1);
                double lowTemp = MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart((float) temp_botm, mBmp_ExtInf.mHotUnitBean.type, mBmp_ExtInf.mHotUnitBean_Display.type),
                        1);
                //设置条区间范围

                double scaleUpValueText = MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart((float) top, mBmp_ExtInf.mHotUnitBean.type, mBmp_ExtInf.mHotUnitBean_Display.type),
                        1);
                double scaleDownValueText = MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart((float) botm, mBmp_ExtInf.mHotUnitBean.type, mBmp_ExtInf.mHotUnitBean_Display.type),
                        1);
                // Range and current limits all go from the unit of mHotUnitBean to the display
                // unit with a precision argument of 1; the range is also shown as text beside the
                // display unit name.
                mHotBar.setKeyTemp((float) highTemp, (float) lowTemp, (float) scaleUpValueText, (float) scaleDownValueText);
                mHotBar.setText(this.mBmp_ExtInf.mHotUnitBean_Display.name, "" + highTemp, "" + lowTemp);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
