/*
 * Refreshes the HotBar and the temperature labels of the max, min and center points from
 * Bmp_ExtInf. On the UI thread it picks the color bar range, converts every temperature from the
 * stored unit to the display unit and passes it through doubleValueChange. It then sets the HotBar
 * palette, key temperatures and texts, and writes the point labels with limit prefixes. Any
 * exception inside the runnable is only logged.
 */
package com.mitezo.uti640q.record.edit;

import android.util.Log;

import com.mitezo.common.util.HotUnitUtil;
import com.mitezo.common.util.MathUtil;
import com.mitezo.uti640q.bean.Bmp_ExtInf;
import com.mitezo.uti640q.bean.MenuID;
import com.mitezo.uti640q.common.ColorBoard;
import com.mitezo.uti640q.home.PointView;
import com.mitezo.uti640q.record.FileEditPanel;
import com.mitezo.uti640q.record.MenuPanel_Folder;
import com.mitezo.uti640q.widget.HotBar;

import java.lang.ref.WeakReference;

public class Handler_updateKeyTempView {
    private WeakReference<FileEditPanel> mOuter;

    public Handler_updateKeyTempView(FileEditPanel context) {
        mOuter = new WeakReference<>(context);
    }

    public void updateKeyTempView() {
        // get() returns null once the panel is collected, and the result is used at once, so this
        // must only run while the panel is alive.
        FileEditPanel outer = mOuter.get();

        final Bmp_ExtInf mBmp_ExtInf = outer.mBmp_ExtInf;
        final HotBar mHotBar = outer.mHotBar;
        final MenuPanel_Folder mMenuPanel = outer.mMenuPanel;
        final PointView mPointView_Center = outer.mPointView_Center;


        // Values are read when the runnable runs, not when it is posted, so changes to Bmp_ExtInf
        // made before the UI thread reaches it are shown.
        outer.getRoot().post(new Runnable() {

            @Override
            public void run() {
                try {
                    double floatTemp_max = mBmp_ExtInf.MaxTemper;
                    double floatTemp_min = mBmp_ExtInf.MinTemper;
                    double floatTemp_center = mBmp_ExtInf.CenterTemper;
                    double floatTemp_scaleUp = mBmp_ExtInf.mColorScaleState.scaleUpValueText;
                    double floatTemp_scaleDown = mBmp_ExtInf.mColorScaleState.scaleDownValueText;

                    double floatTemp_range_max;
                    double floatTemp_range_min;
                    int scaleIndex = mBmp_ExtInf.mColorScaleState.scaleSelect;
                    // 640Q and Menu use the fixed stored range; every other mode spans the image's
                    // own extremes, so min 20.3 and max 35.7 give a bar from 20.3 to 35.7.
                    if (scaleIndex == MenuID.ColorScaleMode.Type_Scale_640Q) {
                        floatTemp_range_max = mBmp_ExtInf.mColorScaleState.temp_range_max;
                        floatTemp_range_min = mBmp_ExtInf.mColorScaleState.temp_range_min;

                    } else if (scaleIndex == MenuID.ColorScaleMode.Type_Scale_Menu) {
                        floatTemp_range_max = mBmp_ExtInf.mColorScaleState.temp_range_max;
                        floatTemp_range_min = mBmp_ExtInf.mColorScaleState.temp_range_min;
                    } else {
                        floatTemp_range_max = floatTemp_max;
                        floatTemp_range_min = floatTemp_min;
                    }
                    String degreeUnits = mBmp_ExtInf.mHotUnitBean_Display.name;

                    // Each value is converted from the stored unit to the display unit. The
                    // conversion takes float, so the doubles are narrowed first.
                    // The fixed range of the 640Q and Menu modes is stored in unit type 0.
                    int rangeUnitType = (scaleIndex == MenuID.ColorScaleMode.Type_Scale_640Q || scaleIndex == MenuID.ColorScaleMode.Type_Scale_Menu) ? 0 : mBmp_ExtInf.mHotUnitBean.type;
                    double floatTemp_range_max_disUnits = HotUnitUtil.ChangeValue_Smart((float) floatTemp_range_max, rangeUnitType, mBmp_ExtInf.mHotUnitBean_Display.type);
                    double floatTemp_range_min_disUnits = HotUnitUtil.ChangeValue_Smart((float) floatTemp_range_min, rangeUnitType, mBmp_ExtInf.mHotUnitBean_Display.type);
                    double floatTemp_max_disUnits = HotUnitUtil.ChangeValue_Smart((float) floatTemp_max, mBmp_ExtInf.mHotUnitBean.type, mBmp_ExtInf.mHotUnitBean_Display.type);
                    double floatTemp_min_disUnits = HotUnitUtil.ChangeValue_Smart((float) floatTemp_min, mBmp_ExtInf.mHotUnitBean.type, mBmp_ExtInf.mHotUnitBean_Display.type);
                    double floatTemp_center_disUnits = HotUnitUtil.ChangeValue_Smart((float) floatTemp_center, mBmp_ExtInf.mHotUnitBean.type, mBmp_ExtInf.mHotUnitBean_Display.type);
                    double floatTemp_scaleUp_disUnits = HotUnitUtil.ChangeValue_Smart((float) floatTemp_scaleUp, mBmp_ExtInf.mHotUnitBean.type, mBmp_ExtInf.mHotUnitBean_Display.type);
                    double floatTemp_scaleDown_disUnits = HotUnitUtil.ChangeValue_Smart((float) floatTemp_scaleDown, mBmp_ExtInf.mHotUnitBean.type, mBmp_ExtInf.mHotUnitBean_Display.type);

                    // Each converted value passes through doubleValueChange with 1 as its second
                    // argument before it is shown or compared.
                    floatTemp_range_max_disUnits = MathUtil.doubleValueChange((float) floatTemp_range_max_disUnits, 1);
                    floatTemp_range_min_disUnits = MathUtil.doubleValueChange((float) floatTemp_range_min_disUnits, 1);
                    floatTemp_max_disUnits = MathUtil.doubleValueChange((float) floatTemp_max_disUnits, 1);
                    floatTemp_min_disUnits = MathUtil.doubleValueChange((float) floatTemp_min_disUnits, 1);
                    floatTemp_center_disUnits = MathUtil.doubleValueChange((float) floatTemp_center_disUnits, 1);
                    floatTemp_scaleUp_disUnits = MathUtil.doubleValueChange((float) floatTemp_scaleUp_disUnits, 1);
                    floatTemp_scaleDown_disUnits = MathUtil.doubleValueChange((float) floatTemp_scaleDown_disUnits, 1);

                    if (mHotBar != null) {
                        Log.d("index_colorPlane", ">>>>>>>>>>>>>>>>>>>" + "mBmp_ExtInf.index_colorPlane init:" + mBmp_ExtInf.index_colorPlane);

                        // The palette is set here as well, so calling this method alone is enough
                        // to bring the bar's colors in line with the record.
                        mHotBar.setColors_rgb888(ColorBoard.getColors_rgb888(outer.getContext(), mBmp_ExtInf.index_colorPlane));
                        mHotBar.setKeyTemp((float) floatTemp_range_max_disUnits, (float) floatTemp_range_min_disUnits, (float) floatTemp_scaleUp_disUnits, (float) floatTemp_scaleDown_disUnits);
                        // The bar's labels show the range ends, not the scale up and down values.
                        mHotBar.setText(degreeUnits, floatTemp_range_max_disUnits + "", floatTemp_range_min_disUnits + "");
                    }
                    // range limits are stored in unit type 0
                    double max_limit = MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart(mBmp_ExtInf.mColorScaleState.temp_range_max, 0, mBmp_ExtInf.mHotUnitBean_Display.type), 1);

                    double min_limit = MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart(mBmp_ExtInf.mColorScaleState.temp_range_min, 0, mBmp_ExtInf.mHotUnitBean_Display.type), 1);

                    // Max and min labels are filled only when markAble_Data is set and cleared
                    // otherwise. A max above the limit shows the limit instead, so a max of 650.0
                    // against a limit of 550.0 reads ">550.0", with no unit.
                    if (outer.mPointView_Max != null)
                        if (mBmp_ExtInf.mTempMarkBean.markAble_Data) {
                            outer.mPointView_Max.setText(floatTemp_max_disUnits + "");
                            if ((floatTemp_max_disUnits) > max_limit)
                                outer.mPointView_Max.setText(">" + max_limit);
                        } else {
                            outer.mPointView_Max.setText("");
                        }

                    if (outer.mPointView_Min != null)
                        if (mBmp_ExtInf.mTempMarkBean.markAble_Data) {
                            outer.mPointView_Min.setText(floatTemp_min_disUnits + "");
                            // Below the lower limit, the min label shows "<" and the limit instead
                            // of the measured value.
                            if (floatTemp_min_disUnits < min_limit)
                                outer.mPointView_Min.setText("<" + min_limit);
                        } else {
                            outer.mPointView_Min.setText("");
                        }

                    // The center label always shows its own value with the unit and is not gated
                    // by markAble_Data; when out of range it only gains a ">" or "<" prefix.
                    if (mPointView_Center != null) {
                        mPointView_Center.setText(floatTemp_center_disUnits + degreeUnits);
                        if ((floatTemp_center_disUnits) > max_limit)
                            mPointView_Center.setText(">" + floatTemp_center_disUnits + degreeUnits);
                        else if ((floatTemp_center_disUnits) < min_limit)
                            mPointView_Center.setText("<" + floatTemp_center_disUnits + degreeUnits);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
