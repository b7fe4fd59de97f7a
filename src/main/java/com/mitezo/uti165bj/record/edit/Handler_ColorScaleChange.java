/*
 * Applies a colour-scale mode to the file being edited and updates the HotBar legend to match. The
 * mode is recorded, and the scale's upper and lower text values are reset to the file's MaxTemper
 * and MinTemper. The two HotBar indicator flags are then set for that mode. The bounds are
 * converted from the file's unit type to the display unit type before they are passed to the bar.
 * In manual mode the bar bounds come from the stored temp_range_max and temp_range_min. The call
 * ends with an image refresh, and any exception is printed and swallowed.
 */
package com.mitezo.uti165bj.record.edit;

import android.util.Log;

import com.mitezo.common.util.HotUnitUtil;
import com.mitezo.common.util.MathUtil;
import com.mitezo.uti165bj.bean.Bmp_ExtInf;
import com.mitezo.uti165bj.bean.MenuID;
import com.mitezo.uti165bj.record.FileEditPanel;
import com.mitezo.uti165bj.widget.HotBar;

import java.lang.ref.WeakReference;

public class Handler_ColorScaleChange {
    private WeakReference<FileEditPanel> mOuter;
    public Handler_ColorScaleChange(FileEditPanel context)
    {
        mOuter = new WeakReference<>(context);
    }

    public void handleColorScaleChange(int scaleIndex) {
        try {
            // The panel, its Bmp_ExtInf with colour-scale and unit state, and its HotBar must all
            // exist; if one is missing, the exception is caught and the change stops partway.
            final FileEditPanel outer = mOuter.get();
            Log.d("handleColorScaleChange", ">>>>>>>>>>>>>>>>>>handleColorScaleChange scaleIndex>>>>>" + scaleIndex);
            Bmp_ExtInf mfile = outer.mBmp_ExtInf;
            final HotBar mHotBar = outer.mHotBar;
            mfile.mColorScaleState.scaleSelect = scaleIndex;
            float tempMax = mfile.MaxTemper;
            float tempMin = mfile.MinTemper;
            // Every mode first overwrites the stored text values with the file's extremes, so a
            // text range stored earlier is not kept across mode changes.
            mfile.mColorScaleState.scaleUpValueText=tempMax;
            mfile.mColorScaleState.scaleDownValueText=tempMin;
            // The bar bounds start equal to the text values, and only the manual branch replaces
            // them.
            double scaleUpValue=mfile.mColorScaleState.scaleUpValueText;
            double scaleDownValue=mfile.mColorScaleState.scaleDownValueText;
            double scaleUpValueText=mfile.mColorScaleState.scaleUpValueText;
            double scaleDownValueText=mfile.mColorScaleState.scaleDownValueText;
            mHotBar.setMaxViewVisible(true);
            // Down lock sets only the first flag and up lock only the second. Section and manual
            // set both, while auto, ratio and unknown modes set neither.
            if (scaleIndex == MenuID.ColorScaleMode.Type_Scale_Auto) {
                mHotBar.setIndicatorMode(scaleIndex, false, false);
                mHotBar.setMaxViewVisible(true);
            } else if (scaleIndex == MenuID.ColorScaleMode.Type_Scale_Ratio) {//1%饱和
                mHotBar.setIndicatorMode(scaleIndex, false, false);
            } else if (scaleIndex == MenuID.ColorScaleMode.Type_Scale_Down) {//锁定，
                mHotBar.setIndicatorMode(scaleIndex, true, false);

            } else if (scaleIndex == MenuID.ColorScaleMode.Type_Scale_UP) {//锁定，
                mHotBar.setIndicatorMode(scaleIndex, false, true);

            } else if (scaleIndex == MenuID.ColorScaleMode.Type_Scale_Section) {//区间
                mHotBar.setIndicatorMode(scaleIndex, true, true);

            } else if (scaleIndex == MenuID.ColorScaleMode.Type_Scale_Menu) {//手动
                mHotBar.setIndicatorMode(scaleIndex, true, true);
                // The stored range is passed with 0 and the file's unit type, in the same argument
                // order the conversions below use with the file and display types.
                scaleUpValue = (float) HotUnitUtil.ChangeValue_Smart(mfile.mColorScaleState.temp_range_max, 0, mfile.mHotUnitBean.type);
                scaleDownValue = (float) HotUnitUtil.ChangeValue_Smart(mfile.mColorScaleState.temp_range_min, 0, mfile.mHotUnitBean.type);
                Log.e("handleColorScaleChange", ">>>>>>>>>>>>>>>>>>handleColorScaleChange>" + scaleUpValue+"_"+scaleDownValue+"_"+mfile.mHotUnitBean.type+"_"+mfile.mHotUnitBean_Display.type);
            } else {
                mHotBar.setIndicatorMode(scaleIndex, false, false);
            }

            // All four values go from the file's unit type to the display unit type and through
            // doubleValueChange with 1.
            double maxTempNew = MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart((float) scaleUpValue, mfile.mHotUnitBean.type, mfile.mHotUnitBean_Display.type),1);
            double minTempNew = MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart((float)scaleDownValue,mfile.mHotUnitBean.type,mfile.mHotUnitBean_Display.type),1);
            double scaleUpValue_New = MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart((float)scaleUpValueText, mfile.mHotUnitBean.type,mfile.mHotUnitBean_Display.type),1);
            double scaleDownValue_New  = MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart((float)scaleDownValueText, mfile.mHotUnitBean.type, mfile.mHotUnitBean_Display.type),1);
            // setKeyTemp receives the bar bounds first and the text values second; outside manual
            // mode both pairs hold the same numbers.
            mHotBar.setKeyTemp((float) maxTempNew, (float) minTempNew, (float) scaleUpValue_New, (float) scaleDownValue_New);
            // The label shows the display unit's name and the converted bar bounds, turned into
            // strings by concatenation.
            mHotBar.setText(mfile.mHotUnitBean_Display.name, "" + maxTempNew, "" + minTempNew);
            Log.d("handleColorScaleChange", ">>>>>>>>>>>>>>>>>>handleColorScaleChange>>>maxTempNew>>" + maxTempNew + "minTempNew:" + minTempNew + "scaleUpValue_New:" + scaleUpValue_New + "scaleDownValue_New:" + scaleDownValue_New);
            // The refresh comes last, after the state and the bar have both been updated, so the
            // redraw uses the new scale.
            outer.handler_ImgRefresh.onImgRefresh(false, false);
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

}
