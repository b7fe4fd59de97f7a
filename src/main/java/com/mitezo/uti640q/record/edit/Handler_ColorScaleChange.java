/*
 * Applies a colour-scale mode chosen in the edit panel to the image's extra info and its colour
 * bar. handleColorScaleChange reaches the panel's Bmp_ExtInf and HotBar through a weak reference.
 * It pulls the stored upper and lower scale values back into the image's min–max range and sets
 * the bar's visibility and indicator mode for the chosen mode. It then converts the range and
 * scale values to the display unit, pushes them into the bar and asks the panel's image-refresh
 * handler to redraw. Any exception, including the NPE when the panel has already been collected,
 * is caught and printed.
 */
package com.mitezo.uti640q.record.edit;

import android.util.Log;
import android.view.View;

import com.mitezo.common.util.HotUnitUtil;
import com.mitezo.common.util.MathUtil;
import com.mitezo.uti640q.bean.Bmp_ExtInf;
import com.mitezo.uti640q.bean.MenuID;
import com.mitezo.uti640q.record.FileEditPanel;
import com.mitezo.uti640q.widget.HotBar;

import java.lang.ref.WeakReference;

public class Handler_ColorScaleChange {

    /**
     * Weak reference, so get() may return null once the panel is no longer strongly reachable.
     */
    private WeakReference<FileEditPanel> mOuter;

    public Handler_ColorScaleChange(FileEditPanel outer) {
        this.mOuter = new WeakReference<>(outer);
    }

    /**
     * isEnter decides whether the bar root is shown or hidden; scaleIndex is stored as scaleSelect
     * and matched against MenuID.ColorScaleMode constants.
     */
    public void handleColorScaleChange(boolean isEnter, int scaleIndex) {
        try {
            FileEditPanel fileEditPanel = mOuter.get();
            Log.d("handleColorScaleChange", ">>>>>>>>>>>>>>>>>>handleColorScaleChange scaleIndex>>>>>" + scaleIndex);
            Bmp_ExtInf ext = fileEditPanel.mBmp_ExtInf;
            HotBar mHotBar = fileEditPanel.mHotBar;
            ext.mColorScaleState.scaleSelect = scaleIndex;
            float maxTemp = ext.MaxTemper;
            float minTemp = ext.MinTemper;
            // An upper value outside [MinTemper, MaxTemper] falls back to the max, e.g. max 80,
            // min 20, up 95 gives up 80.
            if (ext.mColorScaleState.scaleUpValueText > maxTemp || ext.mColorScaleState.scaleUpValueText < minTemp) {
                ext.mColorScaleState.scaleUpValueText = maxTemp;
            }
            // A lower value outside the range falls back to the min.
            if (ext.mColorScaleState.scaleDownValueText > maxTemp || ext.mColorScaleState.scaleDownValueText < minTemp) {
                ext.mColorScaleState.scaleDownValueText = minTemp;
            }
            // If clamping leaves both ends equal, the full range is restored, e.g. up 95, down 80
            // becomes 80/80 and then 80/20.
            if (ext.mColorScaleState.scaleUpValueText == ext.mColorScaleState.scaleDownValueText) {
                ext.mColorScaleState.scaleUpValueText = maxTemp;
                ext.mColorScaleState.scaleDownValueText = minTemp;
            }

            //支持温度档位
            double maxTemp_New = maxTemp;
            // These default to the image range; only the 640Q and Menu modes replace them with
            // temp_range_max/min.
            double minTemp_New = minTemp;
            double scaleUpValue_New = ext.mColorScaleState.scaleUpValueText;
            double scaleDownValue_New = ext.mColorScaleState.scaleDownValueText;

            // Reset on every call, because Auto mode hides it again below.
            mHotBar.setMaxViewVisible(true);
            if (isEnter) {
                mHotBar.getRoot().setVisibility(View.VISIBLE);//色标显示
            } else {
                mHotBar.getRoot().setVisibility(View.INVISIBLE);//色标隐藏
            }

            if (scaleIndex == MenuID.ColorScaleMode.Type_Scale_640Q) {
                mHotBar.setIndicatorMode(scaleIndex, true, false);
                // temp_range values are converted from unit 0 to the image's unit type before the
                // common display conversion below.
                maxTemp_New = (float) HotUnitUtil.ChangeValue_Smart(ext.mColorScaleState.temp_range_max,0,ext.mHotUnitBean.type);
                minTemp_New = (float) HotUnitUtil.ChangeValue_Smart(ext.mColorScaleState.temp_range_min,0,ext.mHotUnitBean.type);
            } else if (scaleIndex == MenuID.ColorScaleMode.Type_Scale_Auto) {
                mHotBar.setIndicatorMode(scaleIndex, false, false);
                mHotBar.setMaxViewVisible(false);
            } else if (scaleIndex == MenuID.ColorScaleMode.Type_Scale_Ratio) {
                mHotBar.setIndicatorMode(scaleIndex, false, false);
            } else if (scaleIndex == MenuID.ColorScaleMode.Type_Scale_Down) {
                mHotBar.setIndicatorMode(scaleIndex, true, false);
            } else if (scaleIndex == MenuID.ColorScaleMode.Type_Scale_UP) {
                mHotBar.setIndicatorMode(scaleIndex, false, true);
            } else if (scaleIndex == MenuID.ColorScaleMode.Type_Scale_Section) {
                mHotBar.setIndicatorMode(scaleIndex, true, true);
            } else if (scaleIndex == MenuID.ColorScaleMode.Type_Scale_Menu) { //640Q特殊菜单
                mHotBar.setIndicatorMode(scaleIndex, true, true);
                maxTemp_New = (float) HotUnitUtil.ChangeValue_Smart(ext.mColorScaleState.temp_range_max,0,ext.mHotUnitBean.type);
                minTemp_New = (float) HotUnitUtil.ChangeValue_Smart(ext.mColorScaleState.temp_range_min,0,ext.mHotUnitBean.type);
                Log.e("handleColorScaleChange", ">>>>>>>>>>>>>>>>>>handleColorScaleChange>" + maxTemp_New + "_" + minTemp_New + "_" + ext.mHotUnitBean.type + "_" + ext.mHotUnitBean_Display.type);
            } else {
                mHotBar.setIndicatorMode(scaleIndex, false, false);
            }

            // All four values go from the image unit to the display unit, then through
            // MathUtil.doubleValueChange with argument 1.
            double max_float = MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart((float) maxTemp_New, ext.mHotUnitBean.type, ext.mHotUnitBean_Display.type), 1);
            double min_float = MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart((float) minTemp_New, ext.mHotUnitBean.type, ext.mHotUnitBean_Display.type), 1);
            double scaleUpValue_New2 = MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart((float) scaleUpValue_New, ext.mHotUnitBean.type, ext.mHotUnitBean_Display.type), 1);
            double scaleDownValue_New2 = MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart((float) scaleDownValue_New, ext.mHotUnitBean.type, ext.mHotUnitBean_Display.type), 1);

            // The bar receives both the range and the user scale values in display units.
            mHotBar.setKeyTemp((float) max_float, (float) min_float, (float) scaleUpValue_New2, (float) scaleDownValue_New2);
            // The labels come from double-to-string concatenation, so 80 is shown as "80.0".
            mHotBar.setText(ext.mHotUnitBean_Display.name, max_float + "", min_float + "");


            Log.d("handleColorScaleChange", ">>>>>>>>>>>>>>>>>>handleColorScaleChange>>>maxTempNew>>" + max_float + "minTempNew:" + min_float + "scaleUpValue_New:"
                    + scaleUpValue_New2 + "scaleDownValue_New:" + scaleDownValue_New2);


            // Redraws the image so it uses the new scale state.
            fileEditPanel.handler_ImgRefresh.onImgRefresh(false);

        } catch (Exception e) {
            // Failures are only printed, so the bar can be left partly updated.
            e.printStackTrace();
        }

    }
}
