/*
 * Applies a colour-scale mode to the hot bar and the image. It records the mode, resets the
 * scale's upper and lower text values to the image's max and min temperatures, and sets the bar's
 * indicator mode. It then converts the values to the display unit, hands them to the bar and asks
 * the panel to redraw. Only Type_Scale_Menu takes its key temperatures from the stored temp_range
 * bounds instead of the image extremes.
 */
package com.mitezo.uti320v.record.edit;

import android.util.Log;

import com.mitezo.common.util.HotUnitUtil;
import com.mitezo.common.util.MathUtil;
import com.mitezo.uti320v.bean.Bmp_ExtInf;
import com.mitezo.uti320v.bean.MenuID;
import com.mitezo.uti320v.record.FileEditPanel;
import com.mitezo.uti320v.widget.HotBar;

import java.lang.ref.WeakReference;

public class Handler_ColorScaleChange {

    // 使用弱引用方式持有外部类引用对象
    private WeakReference<FileEditPanel> mOuter;

    public Handler_ColorScaleChange(FileEditPanel activity) {
        mOuter = new WeakReference<FileEditPanel>(activity);
    }

    public void handleColorScaleChange(int scaleIndex) {
        try {
            FileEditPanel activity = mOuter.get();
            Log.d("handleColorScaleChange",">>>>>>>>>>>>>>>>>>handleColorScaleChange scaleIndex>>>>>" +scaleIndex);
            Bmp_ExtInf mBmp_ExtInf = activity.mBmp_ExtInf;
            HotBar mHotBar = activity.mHotBar;
            mBmp_ExtInf.mColorScaleState.scaleSelect = scaleIndex;
            // Every mode change overwrites any earlier scale text values with the image extremes,
            // and the float fields keep them at float precision.
            double maxTempNew = mBmp_ExtInf.MaxTemper;
            double minTempNew = mBmp_ExtInf.MinTemper;
            mBmp_ExtInf.mColorScaleState.scaleUpValueText = (float)maxTempNew;
            mBmp_ExtInf.mColorScaleState.scaleDownValueText = (float)minTempNew;
            double scaleUpValue_New =mBmp_ExtInf.mColorScaleState.scaleUpValueText;
            double scaleDownValue_New = mBmp_ExtInf.mColorScaleState.scaleDownValueText;
            double scaleUpValueText_New = mBmp_ExtInf.mColorScaleState.scaleUpValueText;
            double scaleDownValueText_New= mBmp_ExtInf.mColorScaleState.scaleDownValueText;
            // The max view is shown for every mode except Auto, which hides it again right after
            // setting the indicator.
            mHotBar.setMaxViewVisible(true);
            if (scaleIndex == MenuID.ColorScaleMode.Type_Scale_Auto) {
                mHotBar.setIndicatorMode(scaleIndex, false, false);
                mHotBar.setMaxViewVisible(false);
            } else if (scaleIndex == MenuID.ColorScaleMode.Type_Scale_Ratio) {
                mHotBar.setIndicatorMode(scaleIndex, false, false);
            } else if (scaleIndex == MenuID.ColorScaleMode.Type_Scale_Down) {
                // The two flags passed with each mode differ: Down sets the first, UP the second,
                // Section and Menu both, and the remaining modes neither.
                mHotBar.setIndicatorMode(scaleIndex, true, false);
            } else if (scaleIndex == MenuID.ColorScaleMode.Type_Scale_UP) {
                mHotBar.setIndicatorMode(scaleIndex, false, true);
            } else if (scaleIndex == MenuID.ColorScaleMode.Type_Scale_Section) {
                mHotBar.setIndicatorMode(scaleIndex, true, true);
            } else if (scaleIndex == MenuID.ColorScaleMode.Type_Scale_Menu) {
                mHotBar.setIndicatorMode(scaleIndex, true, true);
                // Here the key temperatures come from the stored temp_range bounds, each passed
                // through ChangeValue_Smart with 0 and the data unit type. In every other mode
                // they stay equal to the image max and min.
                scaleUpValue_New = (float) HotUnitUtil.ChangeValue_Smart(mBmp_ExtInf.mColorScaleState.temp_range_max, 0, mBmp_ExtInf.mHotUnitBean.type);
                scaleDownValue_New = (float) HotUnitUtil.ChangeValue_Smart(mBmp_ExtInf.mColorScaleState.temp_range_min, 0, mBmp_ExtInf.mHotUnitBean.type);
                Log.e("handleColorScaleChange",">>>>>>>>>>>>>>>>>>handleColorScaleChange>"+scaleUpValue_New+"_"+scaleDownValue_New+"_"+mBmp_ExtInf.mHotUnitBean.type+"_"+mBmp_ExtInf.mHotUnitBean_Display.type);
            } else {
                mHotBar.setIndicatorMode(scaleIndex, false, false);
            }
            // 单位改变
            maxTempNew = (float) HotUnitUtil.ChangeValue_Smart((float) scaleUpValue_New, mBmp_ExtInf.mHotUnitBean.type, mBmp_ExtInf.mHotUnitBean_Display.type);
            minTempNew = (float) HotUnitUtil.ChangeValue_Smart((float) scaleDownValue_New, mBmp_ExtInf.mHotUnitBean.type, mBmp_ExtInf.mHotUnitBean_Display.type);
            maxTempNew = MathUtil.doubleValueChange((float)maxTempNew, 1);
            minTempNew = MathUtil.doubleValueChange((float)minTempNew, 1);

            // The last two values always come from the image extremes stored above, so outside
            // Menu mode the bar's first pair of values equals its second pair.
            scaleUpValue_New = (float) HotUnitUtil.ChangeValue_Smart((float) scaleUpValueText_New, mBmp_ExtInf.mHotUnitBean.type, mBmp_ExtInf.mHotUnitBean_Display.type);
            scaleDownValue_New = (float) HotUnitUtil.ChangeValue_Smart((float) scaleDownValueText_New, mBmp_ExtInf.mHotUnitBean.type, mBmp_ExtInf.mHotUnitBean_Display.type);
            scaleUpValue_New = MathUtil.doubleValueChange((float)scaleUpValue_New, 1);
            scaleDownValue_New = MathUtil.doubleValueChange((float)scaleDownValue_New, 1);
            mHotBar.setKeyTemp((float) maxTempNew, (float) minTempNew, (float) scaleUpValue_New, (float) scaleDownValue_New);
            mHotBar.setText(mBmp_ExtInf.mHotUnitBean_Display.name, maxTempNew + "", minTempNew + "");
            Log.d("handleColorScaleChange",">>>>>>>>>>>>>>>>>>handleColorScaleChange>>>maxTempNew>>" +maxTempNew+"minTempNew:"+minTempNew+"scaleUpValue_New:"+scaleUpValue_New+"scaleDownValue_New:"+scaleDownValue_New);
            // Redraws the image so the new scale takes effect, as handleImgModeChange also does
            // after a mode change.
            activity.handler_ImgRefresh.onImgRefresh(false,false);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
