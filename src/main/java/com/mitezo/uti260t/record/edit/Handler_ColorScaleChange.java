/*
 * Applies a colour scale mode chosen in the menu: it records the mode in the bitmap state, sets
 * the hot bar's indicator mode and limits, and refreshes the image. The scale values start from
 * the image's own max and min temperatures, and only manual mode takes its range from the stored
 * limits. All four values are converted to the display unit before they reach the hot bar.
 */
package com.mitezo.uti260t.record.edit;

import android.util.Log;

import com.mitezo.common.util.HotUnitUtil;
import com.mitezo.common.util.MathUtil;
import com.mitezo.uti260t.bean.Bmp_ExtInf;
import com.mitezo.uti260t.bean.MenuID;
import com.mitezo.uti260t.record.FileEditPanel;
import com.mitezo.uti260t.widget.HotBar;

import java.lang.ref.WeakReference;

public class Handler_ColorScaleChange {
    private WeakReference<FileEditPanel> mOuter;


    public Handler_ColorScaleChange(FileEditPanel reference) {
        mOuter = new WeakReference<FileEditPanel>(reference);
    }

    /***********************************************************************************
     * 控制图像色标模式
     **************************************************************************************/
    public void handleColorScaleChange(int scaleIndex) {
        try {
            FileEditPanel outerInstance = mOuter.get();
            Log.d("handleColorScaleChange", ">>>>>>>>>>>>>>>>>>handleColorScaleChange scaleIndex>>>>>" + scaleIndex);

            Bmp_ExtInf mBmp_ExtInf = outerInstance.mBmp_ExtInf;
            final HotBar mHotBar = outerInstance.mHotBar;


            // The upper and lower scale values are reset to the image's max and min on every mode
            // change, replacing any earlier values.
            mBmp_ExtInf.mColorScaleState.scaleSelect = scaleIndex;
            float maxTemp = mBmp_ExtInf.MaxTemper;
            float minTemp = mBmp_ExtInf.MinTemper;
            mBmp_ExtInf.mColorScaleState.scaleUpValueText = maxTemp;
            mBmp_ExtInf.mColorScaleState.scaleDownValueText = minTemp;
            double maxTempNew = mBmp_ExtInf.mColorScaleState.scaleUpValueText;
            double minTempNew = mBmp_ExtInf.mColorScaleState.scaleDownValueText;
            double scaleUpValue_New = mBmp_ExtInf.mColorScaleState.scaleUpValueText;
            double scaleDownValue_New = mBmp_ExtInf.mColorScaleState.scaleDownValueText;
            // The max view is shown first, so only Auto, which hides it again, ends with it
            // hidden.
            mHotBar.setMaxViewVisible(true);
            if (scaleIndex == MenuID.ColorScaleMode.Type_Scale_Auto) {//自动
                mHotBar.setIndicatorMode(scaleIndex, false, false);
                mHotBar.setMaxViewVisible(false);
            } else if (scaleIndex == MenuID.ColorScaleMode.Type_Scale_Ratio) {//锁定
                mHotBar.setIndicatorMode(scaleIndex, false, false);
            } else if (scaleIndex == MenuID.ColorScaleMode.Type_Scale_Down) {//锁底
                // The two flags follow the lock: bottom lock passes (true, false), top lock
                // (false, true), and section and manual pass both true. Auto, ratio and any
                // unknown index pass both false.
                mHotBar.setIndicatorMode(scaleIndex, true, false);
            } else if (scaleIndex == MenuID.ColorScaleMode.Type_Scale_UP) {//锁顶
                mHotBar.setIndicatorMode(scaleIndex, false, true);
            } else if (scaleIndex == MenuID.ColorScaleMode.Type_Scale_Section) {//锁区
                mHotBar.setIndicatorMode(scaleIndex, true, true);
            } else if (scaleIndex == MenuID.ColorScaleMode.Type_Scale_Menu) {//手动调节
                mHotBar.setIndicatorMode(scaleIndex, true, true);
                // Manual mode converts the stored range limits from unit 0 to the bitmap's unit,
                // so the step below can convert them like the other values. The up and down scale
                // values still hold the image max and min.
                maxTempNew = (float) HotUnitUtil.ChangeValue_Smart(mBmp_ExtInf.mColorScaleState.temp_range_max, 0, mBmp_ExtInf.mHotUnitBean.type);
                minTempNew = (float) HotUnitUtil.ChangeValue_Smart(mBmp_ExtInf.mColorScaleState.temp_range_min, 0, mBmp_ExtInf.mHotUnitBean.type);
                //不改变原始数据，

                Log.e("handleColorScaleChange", ">>>>>>>>>>>>>>>>>>handleColorScaleChange>" + maxTempNew + "_" + minTempNew + "_" + mBmp_ExtInf.mHotUnitBean.type + "_" + mBmp_ExtInf.mHotUnitBean_Display.type);
            } else {

                mHotBar.setIndicatorMode(scaleIndex, false, false);
            }
            //转换为显示单位并保留一位小数
            maxTempNew = MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart((float) maxTempNew, mBmp_ExtInf.mHotUnitBean.type, mBmp_ExtInf.mHotUnitBean_Display.type), 1);
            minTempNew = MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart((float) minTempNew, mBmp_ExtInf.mHotUnitBean.type, mBmp_ExtInf.mHotUnitBean_Display.type), 1);
            scaleUpValue_New = MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart((float) scaleUpValue_New, mBmp_ExtInf.mHotUnitBean.type, mBmp_ExtInf.mHotUnitBean_Display.type), 1);
            scaleDownValue_New = MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart((float) scaleDownValue_New, mBmp_ExtInf.mHotUnitBean.type, mBmp_ExtInf.mHotUnitBean_Display.type), 1);
            mHotBar.setKeyTemp((float) maxTempNew, (float) minTempNew, (float) scaleUpValue_New, (float) scaleDownValue_New);
            mHotBar.setText(mBmp_ExtInf.mHotUnitBean_Display.name, "" + maxTempNew, "" + minTempNew);
            Log.d("handleColorScaleChange", ">>>>>>>>>>>>>>>>>>handleColorScaleChange>>>maxTempNew>>" + maxTempNew + "minTempNew:" + minTempNew + "scaleUpValue_New:" + scaleUpValue_New + "scaleDownValue_New:" + scaleDownValue_New);
            // The refresh runs last, so the image is redrawn with the new scale state. Any
            // exception before it, such as a missing panel or hot bar, ends the call with only a
            // printed trace.
            outerInstance.handler_ImgRefresh.onImgRefresh(false, false);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
