/*
 * Refreshes the temperature readouts of a file-edit panel from its image info bean. The call reads
 * the bean and views from the panel, then posts a Runnable to the panel's root view, so the view
 * updates happen later on that view's UI thread. Inside, each temperature is converted from its
 * stored unit type to the display unit type and passed through MathUtil.doubleValueChange with 1.
 * The results feed the hot bar (palette, key temperatures and end labels) and the max, min and
 * center point labels. Those labels are marked with > or < when a value passes the color-scale
 * state's range limits.
 */
package com.mitezo.uti165bj.record.edit;

import android.util.Log;

import com.mitezo.common.util.HotUnitUtil;
import com.mitezo.common.util.MathUtil;
import com.mitezo.uti165bj.bean.Bmp_ExtInf;
import com.mitezo.uti165bj.bean.MenuID;
import com.mitezo.uti165bj.common.ColorBoard;
import com.mitezo.uti165bj.home.PointView;
import com.mitezo.uti165bj.record.FileEditPanel;
import com.mitezo.uti165bj.record.MenuPanel_Folder;
import com.mitezo.uti165bj.widget.HotBar;

import java.lang.ref.WeakReference;

public class Handler_updateKeyTempView {
    /**
     * Held weakly so this helper does not keep the panel alive; get() returns null once the panel
     * is collected, so updateKeyTempView needs the panel still reachable when called.
     */
    private WeakReference<FileEditPanel> mOuter;

    public Handler_updateKeyTempView(FileEditPanel outer) {
        mOuter = new WeakReference<>(outer);
    }

    /**
     * The bean, hot bar and center view are captured at call time, but the bean's fields and the
     * panel's max and min views are read only when the Runnable runs, so the labels show the
     * values current at that moment.
     */
    public void updateKeyTempView() {
        FileEditPanel FileEditPanel = mOuter.get();
        final Bmp_ExtInf mBmp_ExtInf = FileEditPanel.mBmp_ExtInf;
        final HotBar mHotBar = FileEditPanel.mHotBar;
        final MenuPanel_Folder mMenuPanel = FileEditPanel.mMenuPanel;
        final PointView mPointView_Center = FileEditPanel.mPointView_Center;

        FileEditPanel.getRoot().post(new Runnable() {
            @Override
            public void run() {
                // Any exception is printed and swallowed, so a failure part way keeps the label
                // updates made before it and skips the rest.
                try {
                    double mMaxTemper_temp = mBmp_ExtInf.MaxTemper;
                    double mMinTemper_temp = mBmp_ExtInf.MinTemper;
                    double mCenterTemper = mBmp_ExtInf.CenterTemper;
                    double mScaleUpTemper = mBmp_ExtInf.mColorScaleState.scaleUpValueText;
                    double mScaleDownTemper = mBmp_ExtInf.mColorScaleState.scaleDownValueText;

                    double range_max_or_scalUp = 0;
                    double range_min_or_scalDown = 0;
                    // In menu scale mode the hot bar range is the color-scale state's stored
                    // range; in any other mode it follows the image's own max and min.
                    if (mBmp_ExtInf.mColorScaleState.scaleSelect == MenuID.ColorScaleMode.Type_Scale_Menu) {
                        range_max_or_scalUp = mBmp_ExtInf.mColorScaleState.temp_range_max;
                        range_min_or_scalDown = mBmp_ExtInf.mColorScaleState.temp_range_min;
                    } else {
                        range_max_or_scalUp = mMaxTemper_temp;
                        range_min_or_scalDown = mMinTemper_temp;
                    }

                    String mUnitBeanName = mBmp_ExtInf.mHotUnitBean_Display.name;
                    int mCurDisplayUnitType = mBmp_ExtInf.mHotUnitBean_Display.type;

                    //修改测温1数值显示单位
                    // The menu range is stored in unit type 0.
                    int rangeUnitType = mBmp_ExtInf.mColorScaleState.scaleSelect == MenuID.ColorScaleMode.Type_Scale_Menu ? 0 : mBmp_ExtInf.mHotUnitBean.type;
                    // ChangeValue_Smart takes the value, the source unit type and then the display
                    // unit type; range ends use rangeUnitType as the source, while the image
                    // values below always use mHotUnitBean.type.
                    double range_max_or_scalUp_forDisplay = MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart((float) range_max_or_scalUp, rangeUnitType, mBmp_ExtInf.mHotUnitBean_Display.type), 1);
                    double range_min_or_scaldown_forDisplay = MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart((float) range_min_or_scalDown, rangeUnitType, mBmp_ExtInf.mHotUnitBean_Display.type), 1);

                    double mMaxTemper_forDisplay = MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart((float) mMaxTemper_temp, mBmp_ExtInf.mHotUnitBean.type, mBmp_ExtInf.mHotUnitBean_Display.type), 1);
                    double mMinTemper_forDisplay = MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart((float) mMinTemper_temp, mBmp_ExtInf.mHotUnitBean.type, mBmp_ExtInf.mHotUnitBean_Display.type), 1);
                    double mCenterTemper_forDisplay = MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart((float) mCenterTemper, mBmp_ExtInf.mHotUnitBean.type, mBmp_ExtInf.mHotUnitBean_Display.type), 1);

                    double mScaleUpTemper_temp_forDisplay = MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart((float) mScaleUpTemper, mBmp_ExtInf.mHotUnitBean.type, mBmp_ExtInf.mHotUnitBean_Display.type), 1);
                    double mScaleDownTemper_temp_forDisplay = MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart((float) mScaleDownTemper, mBmp_ExtInf.mHotUnitBean.type, mBmp_ExtInf.mHotUnitBean_Display.type), 1);
                    // End labels are the converted doubles joined to an empty string, so 35.2
                    // becomes "35.2".
                    if (mHotBar != null) {
                        Log.d("index_colorPlane",">>>>>>>>>>>>>>>>>>>mBmp_ExtInf.index_colorPlane init:"+mBmp_ExtInf.index_colorPlane);
                        mHotBar.setColors_rgb888(ColorBoard.getColors_rgb888(FileEditPanel.getContext(),mBmp_ExtInf.index_colorPlane));
                        mHotBar.setKeyTemp((float) range_max_or_scalUp_forDisplay, (float) range_min_or_scaldown_forDisplay, (float) mScaleUpTemper_temp_forDisplay, (float) mScaleDownTemper_temp_forDisplay);
                        mHotBar.setText(mUnitBeanName, range_max_or_scalUp_forDisplay + "", range_min_or_scaldown_forDisplay + "");
                    }
                    // These limits take the color-scale state's range from unit type 0 in every
                    // mode, unlike the hot bar range, and bound what the point labels show.
                    double range_MaxTemp_forDisplay_fori_min_max_loabl = MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart(mBmp_ExtInf.mColorScaleState.temp_range_max, 0, mBmp_ExtInf.mHotUnitBean_Display.type), 1);
                    double range_MinTemp_forDisplay_fori_min_max_loabl = MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart(mBmp_ExtInf.mColorScaleState.temp_range_min, 0, mBmp_ExtInf.mHotUnitBean_Display.type), 1);

                    // With data marks on, a value above the limit is replaced by the limit: a max
                    // of 412.3 against a limit of 400.0 gives ">400.0". With marks off the label
                    // is blanked.
                    if (FileEditPanel.mPointView_Max != null) {//繪制最大的數值
                        if (mBmp_ExtInf.mTempMarkBean.markAble_Data) {
                            FileEditPanel.mPointView_Max.setText(mMaxTemper_forDisplay + "");
                            if (mMaxTemper_forDisplay > range_MaxTemp_forDisplay_fori_min_max_loabl) {
                                FileEditPanel.mPointView_Max.setText(">" + range_MaxTemp_forDisplay_fori_min_max_loabl);
                            }
                        } else {
                            FileEditPanel.mPointView_Max.setText("");
                        }
                    }
                    // Mirrors the max label: -25.0 against a lower limit of -20.0 gives "<-20.0".
                    if (FileEditPanel.mPointView_Min != null) {
                        if (mBmp_ExtInf.mTempMarkBean.markAble_Data) {
                            FileEditPanel.mPointView_Min.setText(mMinTemper_forDisplay + "");
                            if (mMinTemper_forDisplay < range_MinTemp_forDisplay_fori_min_max_loabl) {
                                FileEditPanel.mPointView_Min.setText("<" + range_MinTemp_forDisplay_fori_min_max_loabl);
                            }
                        } else {
                            FileEditPanel.mPointView_Min.setText("");
                        }
                    }
                    // The center label ignores markAble_Data and always appends the unit name; out
                    // of range it keeps its own value and only adds a sign, so 412.3 over a 400.0
                    // limit gives ">412.3" followed by the unit name.
                    if (mPointView_Center != null) {//繪制中心數值
                        mPointView_Center.setText(mCenterTemper_forDisplay + mUnitBeanName);
                        if (mCenterTemper_forDisplay > range_MaxTemp_forDisplay_fori_min_max_loabl) {
                            mPointView_Center.setText(">" + mCenterTemper_forDisplay + mUnitBeanName);
                            return;
                        }
                        if (mCenterTemper_forDisplay < range_MinTemp_forDisplay_fori_min_max_loabl) {
                            mPointView_Center.setText("<" + mCenterTemper_forDisplay + mUnitBeanName);
                            return;
                        }
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
