/*
 * Refreshes the hot bar and the max, min and center point labels from the record's temperatures.
 * It picks the palette range from the user range in Menu scale mode or from the image extremes
 * otherwise, converts every value from its stored unit into the display unit, and then sets the
 * hot bar colours, key temperatures and texts. Point labels are prefixed with ">" or "<" when they
 * fall outside the user range. All of this is posted to the root view, so it runs later on the UI
 * thread.
 */
package com.mitezo.uti320e.record.edit;

import android.util.Log;

import com.mitezo.common.util.HotUnitUtil;
import com.mitezo.common.util.MathUtil;
import com.mitezo.uti320e.bean.Bmp_ExtInf;
import com.mitezo.uti320e.bean.MenuID;
import com.mitezo.uti320e.common.ColorBoard;
import com.mitezo.uti320e.home.PointView;
import com.mitezo.uti320e.record.FileEditPanel;
import com.mitezo.uti320e.record.MenuPanel_Folder;
import com.mitezo.uti320e.widget.HotBar;

import java.lang.ref.WeakReference;

public class Handler_updateKeyTempView {

    private WeakReference<FileEditPanel> mOuter;

    public Handler_updateKeyTempView(FileEditPanel mOuterView) {
        mOuter = new WeakReference<>(mOuterView);
    }

    /**
     * Returns at once; the labels change only when the posted runnable runs.
     */
    public void updateKeyTempView() {

        final FileEditPanel outer = mOuter.get();

        final Bmp_ExtInf mBmp_ExtInf = outer.mBmp_ExtInf;

        HotBar mHotBar = outer.mHotBar;

        MenuPanel_Folder mMenuPanel = outer.mMenuPanel;

        final PointView mPointView_Center = outer.mPointView_Center;
        //////////////////////////////////////////////////////////////////////////
        outer.getRoot().post(new Runnable() {
            @Override
            public void run() {
                try {
                    double temp_Max;
                    double temp_Min;

                    //手动模式下调色板用用户设定的温度范围，其他模式用图像的最值
                    if (mBmp_ExtInf.mColorScaleState.scaleSelect == MenuID.ColorScaleMode.Type_Scale_Menu) {
                        temp_Max = mBmp_ExtInf.mColorScaleState.temp_range_max;
                        temp_Min = mBmp_ExtInf.mColorScaleState.temp_range_min;
                    } else {
                        temp_Max = mBmp_ExtInf.MaxTemper;
                        temp_Min = mBmp_ExtInf.MinTemper;
                    }

                    double temp_Center = mBmp_ExtInf.CenterTemper;

                    double temp_Up = mBmp_ExtInf.mColorScaleState.scaleUpValueText;
                    double temp_Down = mBmp_ExtInf.mColorScaleState.scaleDownValueText;

                    // The display unit name is appended to the center label and passed to the hot
                    // bar; the max and min labels show numbers only.
                    String unit = mBmp_ExtInf.mHotUnitBean_Display.name;
                    int unit_value = mBmp_ExtInf.mHotUnitBean_Display.type;
                    //分别是调色板右侧的热力标尺最值和温度区域的最值
                    // The fixed range of the Menu mode is stored in unit type 0.
                    int rangeUnitType = mBmp_ExtInf.mColorScaleState.scaleSelect == MenuID.ColorScaleMode.Type_Scale_Menu ? 0 : mBmp_ExtInf.mHotUnitBean.type;
                    // Palette ends go from rangeUnitType into the display unit, then through
                    // MathUtil.doubleValueChange with 1.
                    double temp_plate_max = MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart((float) temp_Max, rangeUnitType, mBmp_ExtInf.mHotUnitBean_Display.type), 1);
                    double temp_plate_min = MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart((float) temp_Min, rangeUnitType, mBmp_ExtInf.mHotUnitBean_Display.type), 1);

                    // Image extremes, center and the up/down scale values always convert from the
                    // record's stored unit, even in Menu mode where the palette ends use unit type
                    // 0.
                    double temp_max = MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart((float) mBmp_ExtInf.MaxTemper, mBmp_ExtInf.mHotUnitBean.type, mBmp_ExtInf.mHotUnitBean_Display.type), 1);
                    double temp_min = MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart((float) mBmp_ExtInf.MinTemper, mBmp_ExtInf.mHotUnitBean.type, mBmp_ExtInf.mHotUnitBean_Display.type), 1);
                    double temp_center = MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart((float) temp_Center, mBmp_ExtInf.mHotUnitBean.type, mBmp_ExtInf.mHotUnitBean_Display.type), 1);


                    double temp_up = MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart((float) temp_Up, mBmp_ExtInf.mHotUnitBean.type, mBmp_ExtInf.mHotUnitBean_Display.type), 1);
                    double temp_down = MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart((float) temp_Down, mBmp_ExtInf.mHotUnitBean.type, mBmp_ExtInf.mHotUnitBean_Display.type), 1);


                    if (mHotBar != null) {
                        //////////////////////////////////////
                        Log.d("index_colorPlane", ">>>>>>>>>>>>>>>>>>>mBmp_ExtInf.index_colorPlane init:" + mBmp_ExtInf.index_colorPlane);
                        mHotBar.setColors_rgb888(ColorBoard.getColors_rgb888(outer.getContext(), mBmp_ExtInf.index_colorPlane));
                        //////////////////////////////////////
                        mHotBar.setKeyTemp((float) temp_plate_max, (float) temp_plate_min, (float) temp_up, (float) temp_down);
                        /////////////////////////////////////////////
                        mHotBar.setText(unit, temp_plate_max + "", temp_plate_min + "");
                    }

                    /////////////////////////////////////////////////////////////////////////////
                    double temp_plate_max_user = MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart(mBmp_ExtInf.mColorScaleState.temp_range_max, 0, mBmp_ExtInf.mHotUnitBean_Display.type), 1);
                    double temp_plate_min_user = MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart(mBmp_ExtInf.mColorScaleState.temp_range_min, 0, mBmp_ExtInf.mHotUnitBean_Display.type), 1);

                    if (outer.mPointView_Max != null) {
                        // markAble_Data alone decides whether both the max and min labels show a
                        // value; when it is false, both are blanked.
                        if (mBmp_ExtInf.mTempMarkBean.markAble_Data) {
                            outer.mPointView_Max.setText(temp_max + "");
                            // Above the user max the label shows the threshold, not the value: a
                            // max of 125.3 against a user max of 120.0 reads ">120.0".
                            if (temp_max > temp_plate_max_user) {
                                outer.mPointView_Max.setText(">" + temp_plate_max_user + "");
                            }
                        } else {
                            outer.mPointView_Max.setText("");
                        }
                    }

                    if (outer.mPointView_Min != null) {
                        if (mBmp_ExtInf.mTempMarkBean.markAble_Data) {
                            outer.mPointView_Min.setText(temp_min + "");
                            // Below the user min the min label likewise shows "<" with the
                            // threshold.
                            if (temp_min < temp_plate_min_user) {
                                outer.mPointView_Min.setText("<" + temp_plate_min_user + "");
                            }
                        } else {
                            outer.mPointView_Min.setText("");
                        }
                    }

                    if (mPointView_Center != null) {
                        // The center label is not gated by markAble_Data and keeps its own value
                        // when flagged: 130.2 against a user max of 120.0 reads ">130.2" followed
                        // by the unit.
                        mPointView_Center.setText(temp_center + unit);
                        if (temp_center > temp_plate_max_user) {
                            mPointView_Center.setText(">" + temp_center + unit);
                        } else if (temp_center < temp_plate_min_user) {
                            mPointView_Center.setText("<" + temp_center + unit);
                        }
                    }

                } catch (Exception e) {
                    // Any failure is printed only, leaving labels set before it unchanged.
                    e.printStackTrace();
                }

            }
        });
        //////////////////////////////////////////////////////////////////////////

    }
}
