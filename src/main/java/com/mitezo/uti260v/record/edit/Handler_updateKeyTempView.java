/*
 * Refreshes the temperature labels and the color bar of a FileEditPanel from its Bmp_ExtInf. The
 * class keeps only a weak reference to the panel. updateKeyTempView reads the panel's widgets and
 * then posts one Runnable to the panel's root view, so every widget update runs later on that
 * view's thread. The Runnable converts each stored temperature into the display unit, gives HotBar
 * its range and scale values, and writes the max, min and center labels, marking values outside
 * the gear range with '>' or '<'.
 */
package com.mitezo.uti260v.record.edit;

import android.util.Log;

import com.mitezo.common.util.HotUnitUtil;
import com.mitezo.common.util.MathUtil;
import com.mitezo.uti260v.bean.Bmp_ExtInf;
import com.mitezo.uti260v.bean.MenuID;
import com.mitezo.uti260v.common.ColorBoard;
import com.mitezo.uti260v.home.PointView;
import com.mitezo.uti260v.record.FileEditPanel;
import com.mitezo.uti260v.record.MenuPanel_Folder;
import com.mitezo.uti260v.widget.HotBar;

import java.lang.ref.WeakReference;

public class Handler_updateKeyTempView {
    /**
     * Weak, so that holding this helper does not keep the panel reachable; the reference is read
     * once per update call.
     */
    private WeakReference<FileEditPanel> mOuter;

    public Handler_updateKeyTempView(FileEditPanel panel) {
        mOuter = new WeakReference<>(panel);
    }

    public void updateKeyTempView() {
        final FileEditPanel outer = mOuter.get();
        // HotBar, the info bean and the center point view are captured at call time, while
        // mPointView_Max and mPointView_Min are read from the panel only when the Runnable runs.
        Bmp_ExtInf mBmp_ExtInf = outer.mBmp_ExtInf;
        HotBar mHotBar = outer.mHotBar;
        MenuPanel_Folder mMenuPanel = outer.mMenuPanel;
        PointView mPointView_Center = outer.mPointView_Center;
        // Posting defers every read of the Bmp_ExtInf fields until the Runnable runs, so the
        // labels show the values current at that moment, not at the call.
        outer.getRoot().post(new Runnable() {
            @Override
            public void run() {
                try {

                    double max = mBmp_ExtInf.MaxTemper;
                    double min = mBmp_ExtInf.MinTemper;
                    double center = mBmp_ExtInf.CenterTemper;
                    // 取温度范围值；根据档位的设置，如果选择菜单档位，
                    // 用mColorScaleState.temp_range_XXX 赋值，
                    // 否则用max/min赋值；
                    double upTemper = mBmp_ExtInf.mColorScaleState.scaleUpValueText;
                    double downTemper = mBmp_ExtInf.mColorScaleState.scaleDownValueText;
                    if (mBmp_ExtInf.mColorScaleState.scaleSelect == MenuID.ColorScaleMode.Type_Scale_Menu) {
                        max = mBmp_ExtInf.mColorScaleState.temp_range_max;
                        min = mBmp_ExtInf.mColorScaleState.temp_range_min;
                    }
                    String unit = mBmp_ExtInf.mHotUnitBean_Display.name;
                    int type = mBmp_ExtInf.mHotUnitBean_Display.type;
                    // 单位转换后再设置给HotBar和mPointView_Max、mPointView_Min
                    // The menu range is stored in unit type 0.
                    int rangeUnitType = mBmp_ExtInf.mColorScaleState.scaleSelect == MenuID.ColorScaleMode.Type_Scale_Menu ? 0 : mBmp_ExtInf.mHotUnitBean.type;
                    // The bar limits are converted from rangeUnitType into the display unit. With
                    // the menu gear, temp_range_max is converted from unit 0; otherwise the image
                    // MaxTemper is converted from mHotUnitBean.type.
                    double maxs = MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart((float) max, rangeUnitType, mBmp_ExtInf.mHotUnitBean_Display.type), 1);
                    double mins = MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart((float) min, rangeUnitType, mBmp_ExtInf.mHotUnitBean_Display.type), 1);

                    // The label values always come from the image's own max, min and center and
                    // from the scale up and down values. They are converted from mHotUnitBean.type
                    // whatever the gear, so they can differ from the bar limits.
                    double maxText = MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart((float) mBmp_ExtInf.MaxTemper, mBmp_ExtInf.mHotUnitBean.type, mBmp_ExtInf.mHotUnitBean_Display.type), 1);
                    double minText = MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart((float) mBmp_ExtInf.MinTemper, mBmp_ExtInf.mHotUnitBean.type, mBmp_ExtInf.mHotUnitBean_Display.type), 1);
                    double centerText = MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart((float) center, mBmp_ExtInf.mHotUnitBean.type, mBmp_ExtInf.mHotUnitBean_Display.type), 1);
                    double upTemperText = MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart((float) upTemper, mBmp_ExtInf.mHotUnitBean.type, mBmp_ExtInf.mHotUnitBean_Display.type), 1);
                    double downTemperText = MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart((float) downTemper, mBmp_ExtInf.mHotUnitBean.type, mBmp_ExtInf.mHotUnitBean_Display.type), 1);

                    if (mHotBar != null) {
                        Log.d("index_colorPlane", ">>>>>>>>>>>>>>>>>>>mBmp_ExtInf.index_colorPlane init:" + mBmp_ExtInf.index_colorPlane);
                        // The palette is looked up again on every update from index_colorPlane, so
                        // a palette change shows on the next call.
                        mHotBar.setColors_rgb888(ColorBoard.getColors_rgb888(
                                outer.getContext(),
                                mBmp_ExtInf.index_colorPlane));
                        // The bar gets its end temperatures plus the scale up and down values. Its
                        // text shows the same ends through string concatenation, so a double 100
                        // appears as "100.0".
                        mHotBar.setKeyTemp((float) maxs, (float) mins,(float)upTemperText,(float)downTemperText);
                        mHotBar.setText(unit, "" + maxs, "" + mins);
                    }

                    // 档位的范围颜色显示
                    double maxColor = MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart(mBmp_ExtInf.mColorScaleState.temp_range_max, 0, mBmp_ExtInf.mHotUnitBean_Display.type), 1);
                    double minColor = MathUtil.doubleValueChange(
                            (float) HotUnitUtil.ChangeValue_Smart(mBmp_ExtInf.mColorScaleState.temp_range_min, 0, mBmp_ExtInf.mHotUnitBean_Display.type), 1);
                    if (outer.mPointView_Max != null) {
                        // With markAble_Data off, the label is blanked rather than hidden. With it
                        // on, a reading above the gear top is replaced by the bound: maxText 120.5
                        // with maxColor 100.0 shows ">100.0", and no unit is appended.
                        if (mBmp_ExtInf.mTempMarkBean.markAble_Data ) {
                            outer.mPointView_Max.setText("" + maxText);
                            if (maxText > maxColor)
                                outer.mPointView_Max.setText(">" + maxColor);
                        }else {
                            outer.mPointView_Max.setText("");
                        }

                    }
                    if (outer.mPointView_Min != null) {
                        if (mBmp_ExtInf.mTempMarkBean.markAble_Data){
                            outer.mPointView_Min.setText("" + minText);
                            // Below the gear bottom the bound itself replaces the reading, so
                            // minText -25.0 with minColor -20.0 shows "<-20.0".
                            if (minText < minColor) {
                                outer.mPointView_Min.setText("<" +  minColor);
                            }
                        }else {
                            outer.mPointView_Min.setText( "");
                        }

                    }
                    // Unlike the max and min labels, the center label ignores markAble_Data, keeps
                    // its own value and appends the unit. A center of 120.5 above maxColor shows
                    // ">120.5" followed by the unit.
                    if (mPointView_Center != null) {
                        mPointView_Center.setText(centerText + unit);
                        if (centerText > maxColor)
                            mPointView_Center.setText(">" + centerText  + unit);
                        else if (centerText < minColor) {
                            mPointView_Center.setText("<" + centerText  + unit);
                        }
                    }
                } catch (Exception e) {
                    // An exception ends the run at the failing step, so widgets later in the
                    // sequence keep their previous text.
                    e.printStackTrace();
                }
            }
        });

    }

}
