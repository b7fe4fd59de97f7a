/*
 * Refreshes the temperature read-outs of a file-edit panel from its Bmp_ExtInf bean. The public
 * method reads the panel's bean and views, then posts a Runnable to the panel's root view so the
 * work runs later on that view's queue. Inside the Runnable, each temperature is converted from
 * its stored unit type to the display unit type through HotUnitUtil.ChangeValue_Smart and
 * MathUtil.doubleValueChange, then pushed to the HotBar and to the max, min and center PointViews.
 * In Menu colour-scale mode the bar uses the fixed temp_range bounds instead of the measured
 * extremes, and the marker labels gain '>' or '<' when values pass those bounds.
 */
package com.mitezo.uti260e.record.edit;

import android.util.Log;

import com.mitezo.common.util.HotUnitUtil;
import com.mitezo.common.util.MathUtil;
import com.mitezo.uti260e.bean.Bmp_ExtInf;
import com.mitezo.uti260e.bean.MenuID;
import com.mitezo.uti260e.common.ColorBoard;
import com.mitezo.uti260e.home.PointView;
import com.mitezo.uti260e.record.FileEditPanel;
import com.mitezo.uti260e.record.MenuPanel_Folder;
import com.mitezo.uti260e.widget.HotBar;

import java.lang.ref.WeakReference;

public class Handler_updateKeyTempView {
    /**
     * Weak reference so this helper does not keep the panel alive; get() returns null once the
     * panel has been collected.
     */
    private WeakReference<FileEditPanel> mOuter;

    public Handler_updateKeyTempView(FileEditPanel instance) {
        mOuter = new WeakReference<FileEditPanel>(instance);
    }

    /**
     * Call only while the panel is still reachable: outer is dereferenced here, before the posted
     * Runnable and outside its try block. The bean, HotBar and center view are captured now, but
     * mPointView_Max and mPointView_Min are read from the panel only when the Runnable runs, as
     * are the bean's fields.
     */
    public void updateKeyTempView() {
        FileEditPanel outer = mOuter.get();
        Bmp_ExtInf mBmp_ExtInf = outer.mBmp_ExtInf;
        HotBar mHotBar = outer.mHotBar;
        MenuPanel_Folder mMenuPanel = outer.mMenuPanel;
        PointView mPointView_Center = outer.mPointView_Center;
        // Posting defers all view updates to the root view's queue, so this method returns before
        // any text changes.
        outer.getRoot().post(new Runnable() {
            @Override
            public void run() {
                try {
                    double maxTemper_origin_user = mBmp_ExtInf.MaxTemper;
                    double minTemper_origin_user = mBmp_ExtInf.MinTemper;

                    double centerTemper_origin_user = mBmp_ExtInf.CenterTemper;

                    double scaleUp_origin_user = mBmp_ExtInf.mColorScaleState.scaleUpValueText;
                    double scaleDown_origin_user = mBmp_ExtInf.mColorScaleState.scaleDownValueText;
                    // Outside Menu mode the bar's key range is the measured range, e.g. a frame
                    // from 21.4 to 36.8 gives a bar from 21.4 to 36.8.
                    double keyTempMax_origin_user = maxTemper_origin_user;
                    double keyTempMin_origin_user = minTemper_origin_user;
                    if (mBmp_ExtInf.mColorScaleState.scaleSelect == MenuID.ColorScaleMode.Type_Scale_Menu) {
                        keyTempMax_origin_user = mBmp_ExtInf.mColorScaleState.temp_range_max;
                        keyTempMin_origin_user = mBmp_ExtInf.mColorScaleState.temp_range_min;
                    }
                    String mHotUnitBean_Display_name = mBmp_ExtInf.mHotUnitBean_Display.name;
                    int mHotUnitBean_Display_type = mBmp_ExtInf.mHotUnitBean_Display.type;
                    /**
                     * TempBar key:
                     */
                    // The fixed range of the Menu mode is stored in unit type 0.
                    int rangeUnitType = mBmp_ExtInf.mColorScaleState.scaleSelect == MenuID.ColorScaleMode.Type_Scale_Menu ? 0 : mBmp_ExtInf.mHotUnitBean.type;
                    // Key bounds use rangeUnitType as their source unit, while the measured,
                    // center and scale values below use mHotUnitBean.type; per the note above, a
                    // Menu range is kept in type 0 whatever the file's own unit.
                    double ketTempMax_display = MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart((float) keyTempMax_origin_user,
                            rangeUnitType, mBmp_ExtInf.mHotUnitBean_Display.type), 1);

                    double ketTempMin_display = MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart((float) keyTempMin_origin_user,
                            rangeUnitType, mBmp_ExtInf.mHotUnitBean_Display.type), 1);

                    double maxTemp_origin_user = MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart((float) maxTemper_origin_user,
                            mBmp_ExtInf.mHotUnitBean.type, mBmp_ExtInf.mHotUnitBean_Display.type), 1);

                    double minTemp_origin_user = MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart((float) minTemper_origin_user,
                            mBmp_ExtInf.mHotUnitBean.type, mBmp_ExtInf.mHotUnitBean_Display.type), 1);

                    double centerTemp_origin_user = MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart((float) centerTemper_origin_user,
                            mBmp_ExtInf.mHotUnitBean.type, mBmp_ExtInf.mHotUnitBean_Display.type), 1);

                    double scaleUp_display = MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart((float) scaleUp_origin_user,
                            mBmp_ExtInf.mHotUnitBean.type, mBmp_ExtInf.mHotUnitBean_Display.type), 1);

                    double scaleDown_display = MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart((float) scaleDown_origin_user,
                            mBmp_ExtInf.mHotUnitBean.type, mBmp_ExtInf.mHotUnitBean_Display.type), 1);

                    if (mHotBar != null) {
                        Log.d("index_colorPlane", ">>>>>>>>>>>>>>>>>>>mBmp_ExtInf.index_colorPlane init:" + mBmp_ExtInf.index_colorPlane);
                        // The palette is fetched again from index_colorPlane on each update, so a
                        // palette change in the bean shows with the next call.
                        mHotBar.setColors_rgb888(ColorBoard.getColors_rgb888(outer.getContext(),
                                mBmp_ExtInf.index_colorPlane));
                        // Argument order is key max, key min, then the scale up and scale down
                        // values, all in the display unit.
                        mHotBar.setKeyTemp((float) ketTempMax_display,
                                (float) ketTempMin_display,
                                (float) scaleUp_display,
                                (float) scaleDown_display);
                        // Labels are the converted doubles concatenated to strings, so the bar
                        // text matches the numbers given to setKeyTemp.
                        mHotBar.setText(
                                mHotUnitBean_Display_name,
                                ketTempMax_display + "",
                                ketTempMin_display + ""
                        );
                    }
                    // These thresholds always come from temp_range_max and temp_range_min in unit
                    // type 0, whatever the scale mode, and serve only to flag the marker labels
                    // below.
                    double ketTempMax_range_display = MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart(mBmp_ExtInf.mColorScaleState.temp_range_max,
                            0, mBmp_ExtInf.mHotUnitBean_Display.type), 1);
                    double ketTempMin_range_display = MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart(mBmp_ExtInf.mColorScaleState.temp_range_min,
                            0, mBmp_ExtInf.mHotUnitBean_Display.type), 1);

                    if (outer.mPointView_Max != null) {
                        // When markAble_Data is false the max and min labels are cleared; the
                        // center label below is written regardless of that flag.
                        if (mBmp_ExtInf.mTempMarkBean.markAble_Data) {
                            outer.mPointView_Max.setText(maxTemp_origin_user + "");
                            // The measured text is replaced by the bound itself, e.g. a max of
                            // 512.3 against a range top of 450.0 shows ">450.0", with no unit
                            // name.
                            if (maxTemp_origin_user > ketTempMax_range_display) {
                                outer.mPointView_Max.setText(">" + ketTempMax_range_display);
                            }
                        } else {
                            outer.mPointView_Max.setText("");
                        }
                    }
                    if (outer.mPointView_Min != null) {
                        if (mBmp_ExtInf.mTempMarkBean.markAble_Data) {
                            outer.mPointView_Min.setText(minTemp_origin_user + "");
                            if (minTemp_origin_user < ketTempMin_range_display) {
                                outer.mPointView_Min.setText("<" + ketTempMin_range_display);
                            }
                        } else {
                            outer.mPointView_Min.setText("");
                        }
                    }
                    if (mPointView_Center != null) {
                        mPointView_Center.setText(centerTemp_origin_user + mHotUnitBean_Display_name);
                        // Unlike max and min, the center keeps its own value and unit name and
                        // only gains a prefix, e.g. 12.0 under a range bottom of 20.0 shows
                        // "<12.0" followed by the unit name.
                        if (centerTemp_origin_user > ketTempMax_range_display) {
                            mPointView_Center.setText(">" + centerTemp_origin_user + mHotUnitBean_Display_name);
                        } else if (centerTemp_origin_user < ketTempMin_range_display) {
                            mPointView_Center.setText("<" + centerTemp_origin_user + mHotUnitBean_Display_name);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
