/*
 * Draws the centre, maximum and minimum temperature markers and their value labels on the panel's
 * mark layout from one frame-info object. updateKeyView posts its work to the panel's root view;
 * the posted task stores the info, rebuilds each marker through the three init methods, and then
 * fills the label texts converted to the display unit and compared against the colour-scale range.
 * Each marker view is created once and kept in a field; every update detaches it and adds it back
 * only if its mark is enabled. Max and min markers are placed at image coordinates scaled by the
 * info's ratios, while the centre marker stays in the middle of the layout.
 */
package com.mitezo.uti260v.home;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.util.HotUnitUtil;
import com.mitezo.common.util.LayoutUtil;
import com.mitezo.common.util.MathUtil;
import com.mitezo.common.widget.ComClickListener;
import com.mitezo.uti260v.R;
import com.mitezo.uti260v.bean.Bmp_ExtInf;

public class InHandler_KeyView {
    CameraPanel cameraPanel;
    RelativeLayout lay_mark;
    Context mContext;
    /**
     * Replaced on every posted update; initMaxView_new and initMinView_new read marker coordinates
     * and scale ratios from it.
     */
    Bmp_ExtInf mBmp_ExtInf;
    /**
     * Created on first use by the init methods and reused afterwards; a field stays null only if
     * its creation threw.
     */
    PointView mPointView_Max, mPointView_Min, mPointView_Center;

    public InHandler_KeyView(CameraPanel cameraPanel) {
        this.cameraPanel = cameraPanel;
        mContext = cameraPanel.getContext();
        lay_mark = cameraPanel.lay_mark;
    }

    /**
     * The work is posted to the panel's root view, so it runs on the UI thread. Marker positions
     * come from the field, which is set on the UI thread to the same object used for the texts.
     */
    public void updateKeyView(Bmp_ExtInf mBmp_ExtInf) {
        cameraPanel.getRoot().post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Must run before initMaxView_new and initMinView_new, which read positions
                    // from this field rather than from the parameter.
                    InHandler_KeyView.this.mBmp_ExtInf = mBmp_ExtInf;
                    double mTemp_Max = mBmp_ExtInf.MaxTemper;
                    double mTemp_Min = mBmp_ExtInf.MinTemper;
                    double mTemp_Center = mBmp_ExtInf.CenterTemper;

                    float mTextColorScaleUp = mBmp_ExtInf.mColorScaleState.scaleUpValueText;
                    float mTextColorScaleDown = mBmp_ExtInf.mColorScaleState.scaleDownValueText;
                    int mScaleType = mBmp_ExtInf.mColorScaleState.scaleSelect;

                    String mUnitTemp = mBmp_ExtInf.mHotUnitBean_Display.name;
                    int type = mBmp_ExtInf.mHotUnitBean_Display.type;
                    // Each reading is converted from the source unit type of mHotUnitBean to the
                    // display unit type before it is formatted.
                    double mTemp_Max_unit = MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart((float) mTemp_Max, mBmp_ExtInf.mHotUnitBean.type, mBmp_ExtInf.mHotUnitBean_Display.type), 1);
                    double mTemp_Min_unit = MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart((float) mTemp_Min, mBmp_ExtInf.mHotUnitBean.type, mBmp_ExtInf.mHotUnitBean_Display.type), 1);
                    double mTemp_Center_unit = MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart((float) mTemp_Center, mBmp_ExtInf.mHotUnitBean.type, mBmp_ExtInf.mHotUnitBean_Display.type), 1);

                    // The markers are rebuilt before any text is set, so a marker that is enabled
                    // again gets its label in the same pass.
                    initDataCenter_new(mBmp_ExtInf.mTempMarkBean.markAble_Cent);
                    initMaxView_new(mBmp_ExtInf.mTempMarkBean.markAble_Max);
                    initMinView_new(mBmp_ExtInf.mTempMarkBean.markAble_Min);

                    // The colour-scale limits are converted from unit type 0, so they are compared
                    // with the readings in the same display unit.
                    double mTemp_range_max = MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart(mBmp_ExtInf.mColorScaleState.temp_range_max, 0, mBmp_ExtInf.mHotUnitBean_Display.type), 1);
                    double mTemp_range_min = MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart(mBmp_ExtInf.mColorScaleState.temp_range_min, 0, mBmp_ExtInf.mHotUnitBean_Display.type), 1);
                    if (mPointView_Max != null) {
                        // With markAble_Data off, the max and min labels are blanked, but their
                        // markers stay on screen if enabled.
                        if (mBmp_ExtInf.mTempMarkBean.markAble_Data) {
                            mPointView_Max.setText(mTemp_Max_unit + "");
                            // Above the range the limit replaces the reading: a max of 152.3 with
                            // a range max of 150.0 shows ">150.0".
                            if (mTemp_Max_unit > mTemp_range_max) {//溢出显示
                                mPointView_Max.setText(">" + mTemp_range_max + "");
                            }
                        } else {
                            mPointView_Max.setText("");
                        }

                    }
                    if (mPointView_Min != null) {
                        if (mBmp_ExtInf.mTempMarkBean.markAble_Data) {
                            mPointView_Min.setText(mTemp_Min_unit + "");
                            // Below the range the limit replaces the reading: a min of -25.0 with
                            // a range min of -20.0 shows "<-20.0".
                            if (mTemp_Min_unit < mTemp_range_min) {//溢出显示
                                mPointView_Min.setText("<" + mTemp_range_min + "");
                            }
                        } else {
                            mPointView_Min.setText("");
                        }
                    }
                    // The centre label ignores markAble_Data and, unlike max and min, keeps its
                    // own reading with a ">" or "<" prefix, e.g. ">160.0" followed by the unit
                    // name.
                    if (mPointView_Center != null) {
                        mPointView_Center.setText(mTemp_Center_unit + mUnitTemp);
                        if (mTemp_Center_unit > mTemp_range_max) {//溢出显示
                            mPointView_Center.setText(">" + mTemp_Center_unit + mUnitTemp);
                        } else if (mTemp_Center_unit < mTemp_range_min) {//溢出显示
                            mPointView_Center.setText("<" + mTemp_Center_unit + mUnitTemp);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs even when the update threw, so the panel's last update time is stamped
                    // after every posted update.
                    cameraPanel.lastUpdateTime = System.currentTimeMillis();
                }
            }
        });
    }

    private void initDataCenter_new(boolean bool) {
        try {
            if (mPointView_Center == null) {
                mPointView_Center = new PointView(mContext);
                mPointView_Center.setBackground_Point(mContext.getDrawable(R.drawable._com_ic_mark_center));
            }
            // Detaching both views first means they can be added again below without already
            // having a parent, and a disabled mark simply stays off the layout.
            LayoutUtil.removeView(mPointView_Center.getTitleView());
            LayoutUtil.removeView(mPointView_Center.getmPointView());
            if (bool && cameraPanel.lay_mark != null) {
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                        DeviceUtil.dip2px(mContext, 40), DeviceUtil.dip2px(mContext, 40));
                // The 40dp centre marker sits in the middle of the layout and its title in the
                // top-left corner, independent of the frame coordinates.
                lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                RelativeLayout.LayoutParams lp_title = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                lp_title.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                lp_title.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                lp_title.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                lp_title.height = RelativeLayout.LayoutParams.WRAP_CONTENT;

                cameraPanel.lay_mark.addView(mPointView_Center.getmPointView(), lp);
                cameraPanel.lay_mark.addView(mPointView_Center.getTitleView(), lp_title);

                mPointView_Center.getmPointView().setOnClickListener(new ComClickListener(3000) {
                    @Override
                    protected void onSingleClick(View v) {
                    }

                    @Override
                    protected void onFastClick(View v) {

                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initMaxView_new(boolean bool) {
        try {
            if (mPointView_Max == null) {
                mPointView_Max = new PointView(mContext);
                mPointView_Max.setBackground_Point(mContext.getDrawable(R.drawable._com_ic_mark_max));
            }
            LayoutUtil.removeView(mPointView_Max.getTitleView());
            LayoutUtil.removeView(mPointView_Max.getmPointView());
            if (bool && lay_mark != null) {
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                        DeviceUtil.dip2px(mContext, 30), DeviceUtil.dip2px(mContext, 30));
                // Centres the marker on the scaled point: with PostXMax 100, ration_X 2.0 and a
                // 90px width, leftMargin is 200 - 45 = 155.
                lp.leftMargin = (int) ((Math.rint(mBmp_ExtInf.PostXMax * mBmp_ExtInf.ration_X)) - lp.width / 2);
                lp.topMargin = (int) ((Math.rint(mBmp_ExtInf.PostYMax * mBmp_ExtInf.ration_Y)) - lp.height / 2);
                // The right and bottom margins are taken from the layout's current size so that
                // margins plus marker add up to the layout's width and height.
                lp.rightMargin = lay_mark.getWidth() - (lp.leftMargin + lp.width);
                lp.bottomMargin = lay_mark.getHeight() - (lp.topMargin + lp.height);

                lay_mark.addView(mPointView_Max.getmPointView(), lp);

                RelativeLayout.LayoutParams lp_title = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                lp_title.leftMargin = (int) ((Math.rint(mBmp_ExtInf.PostXMax * mBmp_ExtInf.ration_X)) - lp.width / 2);
                // The title starts at the marker's left edge and one marker height above the
                // point, half a height above the marker's top.
                lp_title.topMargin = (int) ((Math.rint(mBmp_ExtInf.PostYMax * mBmp_ExtInf.ration_Y)) - lp.height);
                // A title that would leave the layout is moved one marker width or height back
                // inside, e.g. topMargin -70 with a 90px height becomes 20.
                if (lp_title.leftMargin < 0) {
                    lp_title.leftMargin += lp.width;
                } else if (lp_title.leftMargin > lay_mark.getWidth() - lp.width) {
                    lp_title.leftMargin -= lp.width;
                }
                if (lp_title.topMargin < 0) {
                    lp_title.topMargin += lp.height;
                } else if (lp_title.topMargin > lay_mark.getHeight() - lp.height) {
                    lp_title.topMargin -= lp.height;
                }
                lay_mark.addView(mPointView_Max.getTitleView(), lp_title);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same placement as initMaxView_new, using the minimum's coordinates and its own marker image.
     */
    private void initMinView_new(boolean bool) {
        try {
            if (mPointView_Min == null) {
                mPointView_Min = new PointView(mContext);
                mPointView_Min.setBackground_Point(mContext.getDrawable(R.drawable._com_ic_mark_min));
            }
            LayoutUtil.removeView(mPointView_Min.getTitleView());
            LayoutUtil.removeView(mPointView_Min.getmPointView());
            if (bool && lay_mark != null) {
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                        DeviceUtil.dip2px(mContext, 30), DeviceUtil.dip2px(mContext, 30));
                lp.leftMargin = (int) ((Math.rint(mBmp_ExtInf.PostXMin * mBmp_ExtInf.ration_X)) - lp.width / 2);
                lp.topMargin = (int) ((Math.rint(mBmp_ExtInf.PostYMin * mBmp_ExtInf.ration_Y)) - lp.height / 2);
                lp.rightMargin = lay_mark.getWidth() - (lp.leftMargin + lp.width);
                lp.bottomMargin = lay_mark.getHeight() - (lp.topMargin + lp.height);
                lay_mark.addView(mPointView_Min.getmPointView(), lp);

                RelativeLayout.LayoutParams lp_title = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                lp_title.leftMargin = (int) ((Math.rint(mBmp_ExtInf.PostXMin * mBmp_ExtInf.ration_X)) - lp.width / 2);
                lp_title.topMargin = (int) ((Math.rint(mBmp_ExtInf.PostYMin * mBmp_ExtInf.ration_Y)) - lp.height);
                if (lp_title.leftMargin < 0) {
                    lp_title.leftMargin += lp.width;
                } else if (lp_title.leftMargin > lay_mark.getWidth() - lp.width) {
                    lp_title.leftMargin -= lp.width;
                }
                if (lp_title.topMargin < 0) {
                    lp_title.topMargin += lp.height;
                } else if (lp_title.topMargin > lay_mark.getHeight() - lp.height) {
                    lp_title.topMargin -= lp.height;
                }

                lay_mark.addView(mPointView_Min.getTitleView(), lp_title);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
