/*
 * Applies a colour-scale mode to the panel. It stores the selection, resets the scale's upper and
 * lower values to the image's max and min temperatures, and sets the HotBar's indicator mode and
 * its two flags. It then converts the bounds from the image's unit to the display unit, pushes
 * them to the HotBar and redraws the image. In manual-range mode the HotBar's end values come from
 * temp_range_max and temp_range_min instead of the image extremes.
 */
package com.mitezo.uti260bj.record.edit;

import android.util.Log;

import com.mitezo.common.util.HotUnitUtil;
import com.mitezo.common.util.MathUtil;
import com.mitezo.uti260bj.bean.Bmp_ExtInf;
import com.mitezo.uti260bj.bean.MenuID;
import com.mitezo.uti260bj.record.FileEditPanel;
import com.mitezo.uti260bj.widget.HotBar;

import java.lang.ref.WeakReference;

public class Handler_ColorScaleChange {
    private WeakReference<FileEditPanel> mOuter;

    public Handler_ColorScaleChange(FileEditPanel outer) {
        mOuter = new WeakReference<FileEditPanel>(outer);
    }

    public void handleColorScaleChange(int scaleSelect) {
        try {
            FileEditPanel outer = mOuter.get();
            Log.d("handleColorScaleChange", ">>>>>>>>>>>>>>>>>>handleColorScaleChange scaleIndex>>>>>" + scaleSelect);
            Bmp_ExtInf mBmp_ExtInf = outer.mBmp_ExtInf;
            HotBar mHotBar = outer.mHotBar;
            mBmp_ExtInf.mColorScaleState.scaleSelect = scaleSelect;
            float maxTempNew = mBmp_ExtInf.MaxTemper;
            float minTempNew = mBmp_ExtInf.MinTemper;
            // Every mode change discards earlier scale limits and restarts from the image's own
            // extremes.
            mBmp_ExtInf.mColorScaleState.scaleUpValueText = maxTempNew;
            mBmp_ExtInf.mColorScaleState.scaleDownValueText = minTempNew;
            // The _New pair can be replaced in the Menu branch; the plain pair always keeps the
            // image extremes.
            double scaleUpValue_New = mBmp_ExtInf.mColorScaleState.scaleUpValueText;
            double scaleDownValue_New = mBmp_ExtInf.mColorScaleState.scaleDownValueText;
            double scaleUpValue = mBmp_ExtInf.mColorScaleState.scaleUpValueText;
            double scaleDownValue = mBmp_ExtInf.mColorScaleState.scaleDownValueText;
            // The max view is switched on first, so only auto mode ends up hiding it.
            mHotBar.setMaxViewVisible(true);
            // The two flags differ by mode: Down sets only the first, UP only the second, Section
            // and Menu set both, and other modes set neither.
            if (scaleSelect == MenuID.ColorScaleMode.Type_Scale_Auto) {
                mHotBar.setIndicatorMode(scaleSelect, false, false);
                mHotBar.setMaxViewVisible(false);
            } else if (scaleSelect == MenuID.ColorScaleMode.Type_Scale_Ratio) {
                mHotBar.setIndicatorMode(scaleSelect, false, false);
            } else if (scaleSelect == MenuID.ColorScaleMode.Type_Scale_Down) {
                mHotBar.setIndicatorMode(scaleSelect, true, false);
            } else if (scaleSelect == MenuID.ColorScaleMode.Type_Scale_UP) {
                mHotBar.setIndicatorMode(scaleSelect, false, true);
            } else if (scaleSelect == MenuID.ColorScaleMode.Type_Scale_Section) {
                mHotBar.setIndicatorMode(scaleSelect, true, true);
            } else if (scaleSelect == MenuID.ColorScaleMode.Type_Scale_Menu) {
                mHotBar.setIndicatorMode(scaleSelect, true, true);
                // Menu mode reads the stored range through ChangeValue_Smart with a source
                // argument of 0 and the image's unit type, before the shared conversion below.
                scaleUpValue_New = (float) HotUnitUtil.ChangeValue_Smart(mBmp_ExtInf.mColorScaleState.temp_range_max, 0, mBmp_ExtInf.mHotUnitBean.type);
                scaleDownValue_New = (float) HotUnitUtil.ChangeValue_Smart(mBmp_ExtInf.mColorScaleState.temp_range_min, 0, mBmp_ExtInf.mHotUnitBean.type);
                Log.e("handleColorScaleChange", ">>>>>>>>>>>>>>>>>>handleColorScaleChange>" + scaleUpValue_New + "_" + scaleDownValue_New + "_" + mBmp_ExtInf.mHotUnitBean.type + "_" + mBmp_ExtInf.mHotUnitBean_Display.type);
            } else {
                mHotBar.setIndicatorMode(scaleSelect, false, false);
            }

            // Each of the four values is converted from the image's unit type to the display unit
            // type, then passed to MathUtil.doubleValueChange with an argument of 1.
            double maxTempShow = MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart((float) scaleUpValue_New, mBmp_ExtInf.mHotUnitBean.type, mBmp_ExtInf.mHotUnitBean_Display.type), 1);
            double minTempShow = MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart((float) scaleDownValue_New, mBmp_ExtInf.mHotUnitBean.type, mBmp_ExtInf.mHotUnitBean_Display.type), 1);
            double scaleUpValueShow = MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart((float) scaleUpValue, mBmp_ExtInf.mHotUnitBean.type, mBmp_ExtInf.mHotUnitBean_Display.type), 1);
            double scaleDownValueShow = MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart((float) scaleDownValue, mBmp_ExtInf.mHotUnitBean.type, mBmp_ExtInf.mHotUnitBean_Display.type), 1);
            // In Menu mode the end values carry the manual range while the scale values keep the
            // image extremes; in every other mode the two pairs are equal.
            mHotBar.setKeyTemp((float) maxTempShow, (float) minTempShow, (float) scaleUpValueShow, (float) scaleDownValueShow);
            // The text labels use the display unit's name and the same converted end values.
            mHotBar.setText(mBmp_ExtInf.mHotUnitBean_Display.name, "" + maxTempShow, "" + minTempShow);
            Log.d("handleColorScaleChange", ">>>>>>>>>>>>>>>>>>handleColorScaleChange>>>maxTempNew>>"
                    + maxTempShow + "minTempNew:" + minTempShow + "scaleUpValue_New:" + scaleUpValueShow + "scaleDownValue_New:" + scaleDownValueShow);
            // Redraws the image so the new scale limits take effect.
            outer.handler_ImgRefresh.onImgRefresh(false, false);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
