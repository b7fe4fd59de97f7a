/*
 * Applies a colour scale mode to the open file's HotBar and image. The selection is stored in
 * mColorScaleState, and the bitmap's own maximum and minimum temperatures become the scale's up
 * and down values. The mode decides which HotBar indicators are active and, in menu mode only,
 * which key temperatures are shown. All values are converted to the display unit before the bar
 * text is set and the image is refreshed.
 */
package com.mitezo.uti260e.record.edit;

import android.util.Log;

import com.mitezo.common.util.HotUnitUtil;
import com.mitezo.common.util.MathUtil;
import com.mitezo.uti260e.bean.Bmp_ExtInf;
import com.mitezo.uti260e.bean.MenuID;
import com.mitezo.uti260e.record.FileEditPanel;
import com.mitezo.uti260e.widget.HotBar;

import java.lang.ref.WeakReference;

public class Handler_ColorScaleChange {
    private WeakReference<FileEditPanel> mOuter;

    public Handler_ColorScaleChange(FileEditPanel fileEditPanel) {
        mOuter = new WeakReference<>(fileEditPanel);
    }

    public void handleColorScaleChange(int scaleSelect) {
        try {
            FileEditPanel mO = mOuter.get();
            Log.d("handleColorScaleChange", ">>>>>>>>>>>>>>>>>>handleColorScaleChange scaleIndex>>>>>" + scaleSelect);
            final Bmp_ExtInf mBmp_ExtInf = mO.mBmp_ExtInf;
            final HotBar mHotBar = mO.mHotBar;

            mBmp_ExtInf.mColorScaleState.scaleSelect = scaleSelect;

            //最大值与最小值
            mBmp_ExtInf.mColorScaleState.scaleUpValueText = mBmp_ExtInf.MaxTemper;
            mBmp_ExtInf.mColorScaleState.scaleDownValueText = mBmp_ExtInf.MinTemper;

            // Two pairs start equal. maxTempNew and minTempNew are the key temperatures, which
            // only menu mode replaces. scaleUpValue_New and scaleDownValue_New always stay the
            // bitmap's own extremes.
            double maxTempNew = mBmp_ExtInf.mColorScaleState.scaleUpValueText;
            double minTempNew = mBmp_ExtInf.mColorScaleState.scaleDownValueText;

            double scaleUpValue_New = mBmp_ExtInf.mColorScaleState.scaleUpValueText; //保存原来实际值
            double scaleDownValue_New = mBmp_ExtInf.mColorScaleState.scaleDownValueText;//保存原来实际值

            // Visibility is first reset to shown, so leaving auto mode, which hides it, brings it
            // back.
            mHotBar.setMaxViewVisible(true);
            if (scaleSelect == MenuID.ColorScaleMode.Type_Scale_Auto) {//自动模式
                // The two booleans passed to setIndicatorMode are true, false for down mode;
                // false, true for up mode; true, true for section and menu modes; and false, false
                // for auto, ratio and any unknown value.
                mHotBar.setIndicatorMode(scaleSelect, false, false);
                mHotBar.setMaxViewVisible(false);
            } else if (scaleSelect == MenuID.ColorScaleMode.Type_Scale_Ratio) {//比例模式
                mHotBar.setIndicatorMode(scaleSelect, false, false);
            } else if (scaleSelect == MenuID.ColorScaleMode.Type_Scale_Down) {//下限模式
                mHotBar.setIndicatorMode(scaleSelect, true, false);
            } else if (scaleSelect == MenuID.ColorScaleMode.Type_Scale_UP) {//上限模式
                mHotBar.setIndicatorMode(scaleSelect, false, true);
            } else if (scaleSelect == MenuID.ColorScaleMode.Type_Scale_Section) {//区间模式
                mHotBar.setIndicatorMode(scaleSelect, true, true);
            } else if (scaleSelect == MenuID.ColorScaleMode.Type_Scale_Menu) {//菜单模式
                mHotBar.setIndicatorMode(scaleSelect, true, true);
                // Menu mode takes the temp_range values and converts them from unit 0 into the
                // bitmap's unit. They then pass through the same display conversion below, so they
                // are converted twice in total.
                maxTempNew = (float) HotUnitUtil.ChangeValue_Smart(mBmp_ExtInf.mColorScaleState.temp_range_max, 0, mBmp_ExtInf.mHotUnitBean.type);
                minTempNew = (float) HotUnitUtil.ChangeValue_Smart(mBmp_ExtInf.mColorScaleState.temp_range_min, 0, mBmp_ExtInf.mHotUnitBean.type);
                Log.e("handleColorScaleChange", ">>>>>>>>>>>>>>>>>>handleColorScaleChange>" + maxTempNew + "_" + minTempNew+ "_" + mBmp_ExtInf.mHotUnitBean.type+"_"+mBmp_ExtInf.mHotUnitBean_Display.type);
            } else {
                //其他模式按比例运行
                mHotBar.setIndicatorMode(scaleSelect, false, false);
            }

            // All four values are converted from the mHotUnitBean unit to the mHotUnitBean_Display
            // unit and passed through doubleValueChange with 1, after float casts that drop double
            // precision.
            maxTempNew = MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart((float) maxTempNew, mBmp_ExtInf.mHotUnitBean.type, mBmp_ExtInf.mHotUnitBean_Display.type), 1);
            minTempNew = MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart((float) minTempNew, mBmp_ExtInf.mHotUnitBean.type, mBmp_ExtInf.mHotUnitBean_Display.type), 1);

            scaleUpValue_New = MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart((float) scaleUpValue_New, mBmp_ExtInf.mHotUnitBean.type, mBmp_ExtInf.mHotUnitBean_Display.type), 1);
            scaleDownValue_New = MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart((float) scaleDownValue_New, mBmp_ExtInf.mHotUnitBean.type, mBmp_ExtInf.mHotUnitBean_Display.type), 1);

            mHotBar.setKeyTemp((float) maxTempNew, (float) minTempNew, (float) scaleUpValue_New, (float) scaleDownValue_New);

            // The label uses the display unit's name, with the converted key temperatures as plain
            // strings.
            mHotBar.setText(mBmp_ExtInf.mHotUnitBean_Display.name, maxTempNew + "", minTempNew + "");

            Log.d("handleColorScaleChange", ">>>>>>>>>>>>>>>>>>handleColorScaleChange>>>maxTempNew>>" + maxTempNew + "minTempNew:" + minTempNew + "scaleUpValue_New:"
                    + scaleUpValue_New + "scaleDownValue_New:" + scaleDownValue_New);

            //刷新图像
            mO.handler_ImgRefresh.onImgRefresh(false, false);
        } catch (Exception e) {
            // Any failure, such as a missing panel or a missing mColorScaleState, is printed and
            // skips the image refresh.
            e.printStackTrace();
        }
    }
}
