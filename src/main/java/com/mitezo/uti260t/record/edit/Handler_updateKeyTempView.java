/*
 * Refreshes the temperature readouts of a FileEditPanel. updateKeyTempView reads the panel's image
 * info and views, then posts a Runnable to the panel's root view that converts each temperature
 * from the stored unit to the display unit and keeps one decimal place. The Runnable then writes
 * the results to the hot bar scale and to the max, min and center labels, checking each label
 * against the color scale's range limits.
 */
package com.mitezo.uti260t.record.edit;

import android.util.Log;

import com.mitezo.common.util.HotUnitUtil;
import com.mitezo.common.util.MathUtil;
import com.mitezo.uti260t.bean.Bmp_ExtInf;
import com.mitezo.uti260t.bean.MenuID;
import com.mitezo.uti260t.common.ColorBoard;
import com.mitezo.uti260t.home.PointView;
import com.mitezo.uti260t.record.FileEditPanel;
import com.mitezo.uti260t.record.MenuPanel_Folder;
import com.mitezo.uti260t.widget.HotBar;

import java.lang.ref.WeakReference;

public class Handler_updateKeyTempView {

    /**
     * Weak, so this helper does not keep the panel alive; get() returns null once the panel is
     * gone.
     */
    private WeakReference<FileEditPanel> mOuter;

    public Handler_updateKeyTempView(FileEditPanel outer) {
        mOuter = new WeakReference<>(outer);
    }

    public void updateKeyTempView() {


        // The panel must still be reachable, since a null result fails on the next line, which is
        // outside the try block. The bean, hot bar and center view are captured now, while the max
        // and min point views are read only when the Runnable runs.
        FileEditPanel outer = mOuter.get();
        Bmp_ExtInf mBmp_ExtInf = outer.mBmp_ExtInf;
        HotBar mHotBar = outer.mHotBar;
        MenuPanel_Folder mMenuPanel = outer.mMenuPanel;
        PointView mPointView_Center = outer.mPointView_Center;
        outer.getRoot().post(new Runnable() {
            @Override
            public void run() {
                try {


                    // The bar bounds start as the measured max and min. The *_mark values below
                    // read MaxTemper and MinTemper again, so the labels keep showing measured
                    // values when the scale-menu branch replaces the bar bounds.
                    double maxTemp = mBmp_ExtInf.MaxTemper;
                    double minTemp = mBmp_ExtInf.MinTemper;
                    double centerTemp = mBmp_ExtInf.CenterTemper;
                    double scaleUp = mBmp_ExtInf.mColorScaleState.scaleUpValueText;
                    double scaleDown = mBmp_ExtInf.mColorScaleState.scaleDownValueText;
                    // In scale-menu mode the bar spans the configured range. It is first converted
                    // from unit type 0 into the bean's stored unit, so that the shared conversion
                    // below can bring it to the display unit.
                    if (mBmp_ExtInf.mColorScaleState.scaleSelect == MenuID.ColorScaleMode.Type_Scale_Menu) {
                        maxTemp = HotUnitUtil.ChangeValue_Smart(mBmp_ExtInf.mColorScaleState.temp_range_max, 0, mBmp_ExtInf.mHotUnitBean.type);
                        minTemp = HotUnitUtil.ChangeValue_Smart(mBmp_ExtInf.mColorScaleState.temp_range_min, 0, mBmp_ExtInf.mHotUnitBean.type);
                    }
                    String unit_str = mBmp_ExtInf.mHotUnitBean_Display.name;
                    int unitId_hotBar = mBmp_ExtInf.mHotUnitBean_Display.type;
                    maxTemp = HotUnitUtil.ChangeValue_Smart((float) maxTemp, mBmp_ExtInf.mHotUnitBean.type, mBmp_ExtInf.mHotUnitBean_Display.type);
                    minTemp = HotUnitUtil.ChangeValue_Smart((float) minTemp, mBmp_ExtInf.mHotUnitBean.type, mBmp_ExtInf.mHotUnitBean_Display.type);
                    double maxTemp_mark = HotUnitUtil.ChangeValue_Smart((float) mBmp_ExtInf.MaxTemper, mBmp_ExtInf.mHotUnitBean.type, mBmp_ExtInf.mHotUnitBean_Display.type);
                    double minTemp_mark = HotUnitUtil.ChangeValue_Smart((float) mBmp_ExtInf.MinTemper, mBmp_ExtInf.mHotUnitBean.type, mBmp_ExtInf.mHotUnitBean_Display.type);
                    double centerTemp_mark = HotUnitUtil.ChangeValue_Smart((float) centerTemp, mBmp_ExtInf.mHotUnitBean.type, mBmp_ExtInf.mHotUnitBean_Display.type);
                    maxTemp = MathUtil.doubleValueChange((float) maxTemp, 1);//换算取小数点以后一位
                    minTemp = MathUtil.doubleValueChange((float) minTemp, 1);
                    maxTemp_mark = MathUtil.doubleValueChange((float) maxTemp_mark, 1);//换算取小数点以后一位
                    minTemp_mark = MathUtil.doubleValueChange((float) minTemp_mark, 1);
                    centerTemp_mark = MathUtil.doubleValueChange((float) centerTemp_mark, 1);
                    scaleUp = HotUnitUtil.ChangeValue_Smart((float) scaleUp, mBmp_ExtInf.mHotUnitBean.type, mBmp_ExtInf.mHotUnitBean_Display.type);
                    scaleDown = HotUnitUtil.ChangeValue_Smart((float) scaleDown, mBmp_ExtInf.mHotUnitBean.type, mBmp_ExtInf.mHotUnitBean_Display.type);
                    scaleUp = MathUtil.doubleValueChange((float) scaleUp, 1);
                    scaleDown = MathUtil.doubleValueChange((float) scaleDown, 1);
                    // The palette chosen by index_colorPlane is set before the bounds, the handles
                    // and the texts.
                    if (mHotBar != null) {
                        Log.d("index_colorPlane", ">>>>>>>>>>>>>>>>>>>mBmp_ExtInf.index_colorPlane init:" + mBmp_ExtInf.index_colorPlane);
                        mHotBar.setColors_rgb888(ColorBoard.getColors_rgb888(outer.getContext(), mBmp_ExtInf.index_colorPlane));
                        mHotBar.setKeyTemp((float) maxTemp, (float) minTemp, ((float) scaleUp), ((float) scaleDown));
                        mHotBar.setText(unit_str, "" + maxTemp, "" + minTemp);
                    }

                    // The range limits go from unit type 0 straight to the display unit, so they
                    // compare directly with the rounded *_mark values.
                    double temp_limitMax = HotUnitUtil.ChangeValue_Smart(mBmp_ExtInf.mColorScaleState.temp_range_max, 0, mBmp_ExtInf.mHotUnitBean_Display.type);
                    double temp_limitMin = HotUnitUtil.ChangeValue_Smart(mBmp_ExtInf.mColorScaleState.temp_range_min, 0, mBmp_ExtInf.mHotUnitBean_Display.type);
                    temp_limitMax = MathUtil.doubleValueChange((float) temp_limitMax, 1);
                    temp_limitMin = MathUtil.doubleValueChange((float) temp_limitMin, 1);

                    // For example, a max mark of 152.3 against a limit of 150.0 first shows
                    // "152.3" and is then overwritten with ">150.0". When markAble_Data is false
                    // the label is emptied. The max and min labels carry no unit text.
                    if (outer.mPointView_Max != null) {
                        if (mBmp_ExtInf.mTempMarkBean.markAble_Data) {
                            outer.mPointView_Max.setText("" + maxTemp_mark);
                            if (maxTemp_mark > temp_limitMax) {
                                outer.mPointView_Max.setText(">" + temp_limitMax);
                            }
                        } else {
                            outer.mPointView_Max.setText("");
                        }
                    }

                    // This mirrors the max label: a min mark below temp_limitMin shows "<" plus
                    // the limit instead of the value.
                    if (outer.mPointView_Min != null) {
                        if (mBmp_ExtInf.mTempMarkBean.markAble_Data) {
                            outer.mPointView_Min.setText("" + minTemp_mark);
                            if (minTemp_mark < temp_limitMin) {
                                outer.mPointView_Min.setText("<" + temp_limitMin);
                            }
                        } else {
                            outer.mPointView_Min.setText("");
                        }
                    }
                    // The center label ignores markAble_Data and always shows its own value and
                    // unit name. It only adds ">" or "<" when the value is outside the range.
                    if (mPointView_Center != null) {
                        mPointView_Center.setText(centerTemp_mark + unit_str);
                        if (centerTemp_mark > temp_limitMax) {
                            mPointView_Center.setText(">" + centerTemp_mark + unit_str);
                        } else if (centerTemp_mark < temp_limitMin) {
                            mPointView_Center.setText("<" + centerTemp_mark + unit_str);
                        }
                    }

                } catch (Exception e) {
                    // An exception is only printed, and any widget not yet reached keeps its old
                    // text.
                    e.printStackTrace();
                }
            }
        });
    }

}
