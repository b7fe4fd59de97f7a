/*
 * Applies a color-scale mode to the edit panel. It stores the mode index, sets the heat bar's
 * indicators for that mode, and works out the bar's upper and lower limits and scale values. It
 * then converts them from the image's temperature unit to the display unit and pushes them to the
 * bar before refreshing the image. The bitmap's current max and min temperatures seed every mode;
 * only the menu mode takes its limits from the stored temperature range instead.
 */
package com.mitezo.uti384h.record.edit;

import android.util.Log;

import com.mitezo.common.util.HotUnitUtil;
import com.mitezo.common.util.MathUtil;
import com.mitezo.uti384h.bean.Bmp_ExtInf;
import com.mitezo.uti384h.bean.MenuID;
import com.mitezo.uti384h.record.FileEditPanel;
import com.mitezo.uti384h.widget.HotBar;

import java.lang.ref.WeakReference;

public class Handler_ColorScaleChange {

    /**
     * Weak so that holding this handler does not keep the panel from being collected.
     */
    private WeakReference<FileEditPanel> mOuter;

    public Handler_ColorScaleChange(FileEditPanel outer) {
        mOuter = new WeakReference<>(outer);
    }

    public void handleColorScaleChange(int index) {
        try {
            FileEditPanel outer = mOuter.get();
            Log.d("handleColorScaleChange", ">>>>>>>>>>>>>>>>>>handleColorScaleChange scaleIndex>>>>>" + index);
            Bmp_ExtInf mBmp_ExtInf = outer.mBmp_ExtInf;
            HotBar mHotBar = outer.mHotBar;
            mBmp_ExtInf.mColorScaleState.scaleSelect = index;

            float MaxTemper = mBmp_ExtInf.MaxTemper;
            float MinTemper = mBmp_ExtInf.MinTemper;
            // The scale text values are reset to the image extremes on every mode change, so
            // earlier values in them are overwritten; for example MaxTemper 40 and MinTemper 20
            // make all four working values 40 and 20.
            mBmp_ExtInf.mColorScaleState.scaleUpValueText = MaxTemper;
            mBmp_ExtInf.mColorScaleState.scaleDownValueText = MinTemper;

            double maxTempNew = mBmp_ExtInf.mColorScaleState.scaleUpValueText;
            double minTempNew = mBmp_ExtInf.mColorScaleState.scaleDownValueText;

            double scaleUpValue_New = mBmp_ExtInf.mColorScaleState.scaleUpValueText;
            double scaleDownValue_New = mBmp_ExtInf.mColorScaleState.scaleDownValueText;

            // Visible by default; only the auto mode hides it again. Down enables the first
            // indicator flag, UP the second, section and menu both, and any other index neither.
            mHotBar.setMaxViewVisible(true);
            if (index == MenuID.ColorScaleMode.Type_Scale_Auto) {
                mHotBar.setIndicatorMode(index, false, false);
                mHotBar.setMaxViewVisible(false);
            } else if (index == MenuID.ColorScaleMode.Type_Scale_Ratio) {
                mHotBar.setIndicatorMode(index, false, false);
            } else if (index == MenuID.ColorScaleMode.Type_Scale_Down) {
                mHotBar.setIndicatorMode(index, true, false);
            } else if (index == MenuID.ColorScaleMode.Type_Scale_UP) {
                mHotBar.setIndicatorMode(index, false, true);
            } else if (index == MenuID.ColorScaleMode.Type_Scale_Section) {
                mHotBar.setIndicatorMode(index, true, true);
            } else if (index == MenuID.ColorScaleMode.Type_Scale_Menu) {
                mHotBar.setIndicatorMode(index, true, true);
                // menu range is stored in unit 0 and converted to the image unit
                float temp_max_tmp = (float) HotUnitUtil.ChangeValue_Smart(mBmp_ExtInf.mColorScaleState.temp_range_max, 0, mBmp_ExtInf.mHotUnitBean.type);
                float temp_min_tmp = (float) HotUnitUtil.ChangeValue_Smart(mBmp_ExtInf.mColorScaleState.temp_range_min, 0, mBmp_ExtInf.mHotUnitBean.type);
                maxTempNew = temp_max_tmp;//上限
                minTempNew = temp_min_tmp;//下限
                Log.e("handleColorScaleChange", ">>>>>>>>>>>>>>>>>>handleColorScaleChange>" + maxTempNew + "_" + minTempNew + "_" + mBmp_ExtInf.mHotUnitBean.type+ "_" + mBmp_ExtInf.mHotUnitBean_Display.type);
            } else {
                mHotBar.setIndicatorMode(index, false, false);
            }

            // All four values go from the image unit type to the display unit type, then through
            // MathUtil.doubleValueChange with argument 1, before they reach the bar.
            maxTempNew = MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart((float) maxTempNew, mBmp_ExtInf.mHotUnitBean.type, mBmp_ExtInf.mHotUnitBean_Display.type), 1);//上限
            minTempNew = MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart((float) minTempNew, mBmp_ExtInf.mHotUnitBean.type, mBmp_ExtInf.mHotUnitBean_Display.type), 1);//下限
            scaleUpValue_New = MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart((float) scaleUpValue_New, mBmp_ExtInf.mHotUnitBean.type, mBmp_ExtInf.mHotUnitBean_Display.type), 1);
            scaleDownValue_New = MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart((float) scaleDownValue_New, mBmp_ExtInf.mHotUnitBean.type, mBmp_ExtInf.mHotUnitBean_Display.type), 1);

            mHotBar.setKeyTemp((float) maxTempNew, (float) minTempNew, (float) scaleUpValue_New, (float) scaleDownValue_New);
            // The label uses the display unit's name with the converted limits, so the label and
            // the limits stay in the same unit.
            mHotBar.setText(mBmp_ExtInf.mHotUnitBean_Display.name, "" + maxTempNew, "" + minTempNew);

            Log.d("handleColorScaleChange", ">>>>>>>>>>>>>>>>>>handleColorScaleChange>>>maxTempNew>>" + maxTempNew + "minTempNew:" + minTempNew + "scaleUpValue_New:" + scaleUpValue_New + "scaleDownValue_New:" + scaleDownValue_New);
            outer.handler_ImgRefresh.onImgRefresh(false, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
