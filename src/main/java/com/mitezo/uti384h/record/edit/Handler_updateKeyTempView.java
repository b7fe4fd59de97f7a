/*
 * Refreshes the colour bar and the max, min and centre temperature labels of the file-edit panel
 * from its image info. The update is posted to the root view and runs later on the UI thread. Each
 * temperature is converted from its stored unit type to the display unit, then passed through
 * MathUtil.doubleValueChange with 1. The converted values feed the HotBar palette, its key
 * temperatures and its end labels. Readings beyond the colour scale's fixed range get a ">" or "<"
 * marker.
 */
package com.mitezo.uti384h.record.edit;

import android.util.Log;

import com.mitezo.common.util.HotUnitUtil;
import com.mitezo.common.util.MathUtil;
import com.mitezo.uti384h.bean.Bmp_ExtInf;
import com.mitezo.uti384h.bean.MenuID;
import com.mitezo.uti384h.common.ColorBoard;
import com.mitezo.uti384h.home.PointView;
import com.mitezo.uti384h.record.FileEditPanel;
import com.mitezo.uti384h.record.MenuPanel_Folder;
import com.mitezo.uti384h.widget.HotBar;

import java.lang.ref.WeakReference;

public class Handler_updateKeyTempView {
    private WeakReference<FileEditPanel> mOuter;

    public Handler_updateKeyTempView(FileEditPanel activity) {
        mOuter = new WeakReference<>(activity);
    }

    public void updateKeyTempView() {
        FileEditPanel outer = mOuter.get();
        Bmp_ExtInf mBmp_ExtInf = outer.mBmp_ExtInf;
        HotBar mHotBar = outer.mHotBar;
        MenuPanel_Folder mMenuPanel = outer.mMenuPanel;
        PointView mPointView_Center=outer. mPointView_Center;
        // The fields of mBmp_ExtInf are read when the Runnable runs, not when it is posted, so
        // they reflect the state at that later moment.
        outer.getRoot().post(new Runnable() {
            @Override
            public void run() {
                /**
                 * 中心点温度 max min
                 * 温标
                 */
                try {
                    double maxTemp = mBmp_ExtInf.MaxTemper;
                    double minTemp = mBmp_ExtInf.MinTemper;
                    double centerTemp = mBmp_ExtInf.CenterTemper;
                    double scaleUpTemp = mBmp_ExtInf.mColorScaleState.scaleUpValueText;
                    double scaleDownTemp = mBmp_ExtInf.mColorScaleState.scaleDownValueText;
                    double range_max;
                    double range_min;
                    // In the Menu scale mode the bar ends are the fixed range from the scale
                    // state; in any other mode they follow this image's measured max and min, so
                    // the bar rescales per image.
                    if (mBmp_ExtInf.mColorScaleState.scaleSelect == MenuID.ColorScaleMode.Type_Scale_Menu) {//自定义
                        range_max = mBmp_ExtInf.mColorScaleState.temp_range_max;
                        range_min = mBmp_ExtInf.mColorScaleState.temp_range_min;

                    } else {
                        range_max = maxTemp;
                        range_min = minTemp;
                    }
                    String tUnit = mBmp_ExtInf.mHotUnitBean_Display.name;
                    int utype = mBmp_ExtInf.mHotUnitBean_Display.type;
                    //取色板
                    // The fixed range of the Menu mode is stored in unit type 0.
                    int rangeUnitType = mBmp_ExtInf.mColorScaleState.scaleSelect == MenuID.ColorScaleMode.Type_Scale_Menu ? 0 : mBmp_ExtInf.mHotUnitBean.type;
                    // ce_toG0 and ce_toG1 are the bar's top and bottom ends; every value here is
                    // cast through float before conversion, so it carries at most float precision.
                    double ce_toG0 = MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart((float) range_max, rangeUnitType, mBmp_ExtInf.mHotUnitBean_Display.type), 1);
                    double ce_toG1 = MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart((float) range_min, rangeUnitType, mBmp_ExtInf.mHotUnitBean_Display.type), 1);

                    // Measured max, min and centre, and the scale up/down values, are stored in
                    // mHotUnitBean.type, unlike the Menu range, which is stored in unit type 0.
                    double ce_max = MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart((float) maxTemp, mBmp_ExtInf.mHotUnitBean.type, mBmp_ExtInf.mHotUnitBean_Display.type), 1);
                    double ce_min = MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart((float) minTemp, mBmp_ExtInf.mHotUnitBean.type, mBmp_ExtInf.mHotUnitBean_Display.type), 1);

                    double cenTemp = MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart((float) centerTemp, mBmp_ExtInf.mHotUnitBean.type, mBmp_ExtInf.mHotUnitBean_Display.type), 1);
                    double ce_toG2 = MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart((float) scaleUpTemp, mBmp_ExtInf.mHotUnitBean.type, mBmp_ExtInf.mHotUnitBean_Display.type), 1);
                    double ce_toG3 = MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart((float) scaleDownTemp, mBmp_ExtInf.mHotUnitBean.type, mBmp_ExtInf.mHotUnitBean_Display.type), 1);
                    if (mHotBar != null) {
                        Log.d("index_colorPlane", ">>>>>>>>>>>>>>>>>>>mBmp_ExtInf.index_colorPlane init:" + mBmp_ExtInf.index_colorPlane);
                        // The palette is reloaded from index_colorPlane on every refresh, so a
                        // palette change shows up here without any other call.
                        mHotBar.setColors_rgb888(ColorBoard.getColors_rgb888(outer.getContext(), mBmp_ExtInf.index_colorPlane));
                        // Arguments are the two range ends first, then the scale up and scale down
                        // values; the text shows only the two range ends with the unit name.
                        mHotBar.setKeyTemp((float) ce_toG0, (float) ce_toG1, (float) ce_toG2, (float) ce_toG3);
                        mHotBar.setText(tUnit, ce_toG0 + "", ce_toG1 + "");
                    }
                    //温标外的温度判定
                    double temp_max_limit = mBmp_ExtInf.mColorScaleState.temp_range_max;
                    double temp_min_limit = mBmp_ExtInf.mColorScaleState.temp_range_min;
                    temp_max_limit = MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart((float) temp_max_limit, 0, mBmp_ExtInf.mHotUnitBean_Display.type), 1);
                    temp_min_limit = MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart((float) temp_min_limit, 0, mBmp_ExtInf.mHotUnitBean_Display.type), 1);

                    //标签
                    if (outer.mPointView_Max != null) {
                        // When markAble_Data is false the labels are emptied rather than hidden.
                        if (mBmp_ExtInf.mTempMarkBean.markAble_Data) {
                            outer.mPointView_Max.setText(ce_max + "");
                            if (ce_max > temp_max_limit) {
                                // The limit replaces the reading: with ce_max 152.3 and a limit of
                                // 150.0 the label shows ">150.0", with no unit.
                                outer.mPointView_Max.setText(">" + temp_max_limit);
                            }
                        } else {
                            outer.mPointView_Max.setText("");
                        }
                    }
                    if (outer.mPointView_Min != null) {
                        if (mBmp_ExtInf.mTempMarkBean.markAble_Data) {
                            outer.mPointView_Min.setText(ce_min + "");
                            if (ce_min < temp_min_limit) {
                                // Mirrors the max case: a reading below the limit is replaced by
                                // "<" and the limit.
                                outer.mPointView_Min.setText("<" + temp_min_limit);
                            }
                        } else {
                            outer.mPointView_Min.setText("");
                        }
                    }
                    if (mPointView_Center != null) {
                        // The centre label ignores markAble_Data and always carries the unit name.
                        mPointView_Center.setText(cenTemp + tUnit);
                        if (cenTemp > temp_max_limit) {
                            // Unlike the max and min labels, the centre keeps its own reading and
                            // only gains a prefix: with cenTemp 152.3 over a 150.0 limit it shows
                            // ">152.3" followed by the unit.
                            mPointView_Center.setText(">" + cenTemp + tUnit);
                        } else if (cenTemp < temp_min_limit) {
                            mPointView_Center.setText("<" + cenTemp + tUnit);
                        }

                    }
                } catch (Exception e) {
                    // Any exception while reading or formatting is printed, and the label updates
                    // after it are skipped, so those labels keep their old text.
                    e.printStackTrace();
                }
            }
        });
    }
}
