/*
 * Draws the maximum, minimum and centre temperature markers over the camera view and keeps their
 * readouts current. updateKeyView posts its work to the panel's root view, so it runs on the UI
 * thread. There it stores the frame info, re-lays out each marker through its init method, then
 * writes converted readings into the markers. The three PointView fields are created once and
 * reused, then detached and re-added on every update. Each run ends by stamping
 * cameraPanel.lastUpdateTime.
 */
package com.mitezo.uti320e.home;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.util.HotUnitUtil;
import com.mitezo.common.util.LayoutUtil;
import com.mitezo.common.util.MathUtil;
import com.mitezo.common.widget.ComClickListener;
import com.mitezo.uti320e.R;
import com.mitezo.uti320e.bean.Bmp_ExtInf;

public class InHandler_KeyView {

    CameraPanel cameraPanel;
    Context mContext;

    /**
     * Latest frame info, assigned inside the posted task; initMaxView and initMinView read marker
     * coordinates and scale factors from it, so they must run after that assignment.
     */
    Bmp_ExtInf mBmp_ExtInf;

    /**
     * Captured once in the constructor, so initMaxView and initMinView use this copy, while
     * initDataCenter reads cameraPanel.lay_mark afresh on each call.
     */
    RelativeLayout lay_mark;

    public InHandler_KeyView(CameraPanel cameraPanel) {
        this.cameraPanel = cameraPanel;
        mContext = cameraPanel.getContext();
        lay_mark = cameraPanel.lay_mark;
    }

    public void updateKeyView(Bmp_ExtInf mBmp_ExtInf) {

        // View.post runs the update on the UI thread, so this may be called from other threads;
        // the argument is captured and only read when the task runs.
        cameraPanel.getRoot().post(new Runnable() {
            @Override
            public void run() {
                InHandler_KeyView.this.mBmp_ExtInf = mBmp_ExtInf;
                try {

                    double MaxTemper = mBmp_ExtInf.MaxTemper;
                    double MinTemper = mBmp_ExtInf.MinTemper;
                    double CenterTemper = mBmp_ExtInf.CenterTemper;
                    float scaleUpValueText = mBmp_ExtInf.mColorScaleState.scaleUpValueText;
                    float scaleDownValueText = mBmp_ExtInf.mColorScaleState.scaleDownValueText;
                    int scaleSelect = mBmp_ExtInf.mColorScaleState.scaleSelect;
                    String text_format = mBmp_ExtInf.mHotUnitBean_Display.name;


                    int type = mBmp_ExtInf.mHotUnitBean_Display.type;
                    // Readings arrive in the unit given by mHotUnitBean.type and are converted to
                    // the display unit, then passed through MathUtil.doubleValueChange with 1
                    // before display.
                    double i_maxValue = HotUnitUtil.ChangeValue_Smart((float) MaxTemper, mBmp_ExtInf.mHotUnitBean.type, mBmp_ExtInf.mHotUnitBean_Display.type);


                    double maxValue = MathUtil.doubleValueChange((float) i_maxValue, 1);

                    double i_minValue = HotUnitUtil.ChangeValue_Smart((float) MinTemper, mBmp_ExtInf.mHotUnitBean.type, mBmp_ExtInf.mHotUnitBean_Display.type);
                    double minValue = MathUtil.doubleValueChange((float) i_minValue, 1);

                    double i_centerValue = HotUnitUtil.ChangeValue_Smart((float) CenterTemper, mBmp_ExtInf.mHotUnitBean.type, mBmp_ExtInf.mHotUnitBean_Display.type);
                    double centerValue = MathUtil.doubleValueChange((float) i_centerValue, 1);

                    // Markers are re-laid out before text is set; the markAble flags only decide
                    // whether views are attached, and the text below is still written to detached
                    // views.
                    initDataCenter(mBmp_ExtInf.mTempMarkBean.markAble_Cent);
                    initMaxView(mBmp_ExtInf.mTempMarkBean.markAble_Max);
                    initMinView(mBmp_ExtInf.mTempMarkBean.markAble_Min);


                    ///处理数据值

                    double c_maxRange = HotUnitUtil.ChangeValue_Smart(mBmp_ExtInf.mColorScaleState.temp_range_max, 0, mBmp_ExtInf.mHotUnitBean_Display.type);
                    // Colour-scale bounds are converted from unit type 0, not from the reading's
                    // unit, then reduced the same way as the readings.
                    c_maxRange = MathUtil.doubleValueChange((float) c_maxRange, 1);

                    double c_minRange = HotUnitUtil.ChangeValue_Smart(mBmp_ExtInf.mColorScaleState.temp_range_min, 0, mBmp_ExtInf.mHotUnitBean_Display.type);
                    c_minRange = MathUtil.doubleValueChange((float) c_minRange, 1);

                    if (mPointView_Max != null) {
                        // With markAble_Data off the max label is blanked; above range it shows
                        // the bound, e.g. a 512.3 reading against a 400.0 bound reads ">400.0".
                        if (mBmp_ExtInf.mTempMarkBean.markAble_Data) {
                            mPointView_Max.setText(maxValue + "");

                            if (maxValue > c_maxRange) {
                                mPointView_Max.setText(">" + c_maxRange);
                            }
                        } else {
                            mPointView_Max.setText("");
                        }
                    }

                    if (mPointView_Min != null) {
                        if (mBmp_ExtInf.mTempMarkBean.markAble_Data) {
                            mPointView_Min.setText(minValue + "");

                            // Below range the bound replaces the reading, e.g. -25.0 against -20.0
                            // shows "<-20.0"; max and min labels carry no unit name.
                            if (minValue < c_minRange) {
                                mPointView_Min.setText("<" + c_minRange);
                            }
                        } else {
                            mPointView_Min.setText("");
                        }
                    }

                    // The centre label ignores markAble_Data and appends the unit name; out of
                    // range it keeps its own value with a prefix, e.g. 450.0 over a 400.0 bound
                    // shows ">450.0" plus the unit name.
                    if (mPointView_Center != null) {
                        mPointView_Center.setText(centerValue + text_format);

                        if (centerValue > c_maxRange) {
                            mPointView_Center.setText(">" + centerValue + text_format);
                        } else if (centerValue < c_minRange) {
                            mPointView_Center.setText("<" + centerValue + text_format);
                        }
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs even when the update threw, so lastUpdateTime records the attempt, not
                    // a successful draw.
                    cameraPanel.lastUpdateTime = System.currentTimeMillis();
                }
            }
        });


    }


    /**
     * Created lazily by the init methods and reused; one stays null only if its construction
     * threw, which the null checks in updateKeyView cover.
     */
    PointView mPointView_Max;
    PointView mPointView_Min;
    PointView mPointView_Center;

    /**
     * Detaches the centre marker's views and, if markAble is set and a mark layer exists, re-adds
     * a 40 dp point centred in the layer with its title in the top-left corner. Removal comes
     * first because Android throws when a view that already has a parent is added again.
     */
    private void initDataCenter(boolean markAble) {
        try {

            if (mPointView_Center == null) {
                mPointView_Center = new PointView(mContext);
                mPointView_Center.setBackground_Point(mContext.getDrawable(R.drawable._com_ic_mark_center));
            }
            LayoutUtil.removeView(mPointView_Center.getTitleView());
            LayoutUtil.removeView(mPointView_Center.getmPointView());

            if (!markAble) {
                return;
            }


            if (cameraPanel.lay_mark == null) {
                return;
            }
            {
                int dp = 40;
                RelativeLayout.LayoutParams param_point = new RelativeLayout.LayoutParams(DeviceUtil.dip2px(mContext, dp),
                        DeviceUtil.dip2px(mContext, dp));
                param_point.addRule(RelativeLayout.CENTER_IN_PARENT);


                RelativeLayout.LayoutParams param_title = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                param_title.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                param_title.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                param_title.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                param_title.height = RelativeLayout.LayoutParams.WRAP_CONTENT;

                cameraPanel.lay_mark.addView(mPointView_Center.getmPointView(), param_point);
                cameraPanel.lay_mark.addView(mPointView_Center.getTitleView(), param_title);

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

    /**
     * Same detach-then-reattach cycle for the max marker, placed at PostXMax*ration_X,
     * PostYMax*ration_Y as a 30 dp square, with its title above it and nudged back inside lay_mark
     * near the edges.
     */
    private void initMaxView(boolean markAble) {
        try {

            if (mPointView_Max == null) {
                mPointView_Max = new PointView(mContext);
                mPointView_Max.setBackground_Point(mContext.getDrawable(R.drawable._com_ic_mark_max));
            }
            LayoutUtil.removeView(mPointView_Max.getTitleView());
            LayoutUtil.removeView(mPointView_Max.getmPointView());

            if (!markAble) {
                return;
            }


            if (lay_mark == null) {
                return;
            }
            {
                int dp = 30;
                RelativeLayout.LayoutParams param_point = new RelativeLayout.LayoutParams(DeviceUtil.dip2px(mContext, dp),
                        DeviceUtil.dip2px(mContext, dp));
                // Subtracting half the size centres the square on the scaled point, e.g. PostXMax
                // 100, ration_X 2.5 and a 90 px square give 250 - 45 = 205.
                param_point.leftMargin = (int) (Math.rint(mBmp_ExtInf.PostXMax * mBmp_ExtInf.ration_X) - param_point.width / 2);
                param_point.topMargin = (int) (Math.rint(mBmp_ExtInf.PostYMax * mBmp_ExtInf.ration_Y) - param_point.height / 2);

                // Right and bottom margins fill the rest of lay_mark, e.g. width 1080 gives 1080 -
                // (205 + 90) = 785; they rely on lay_mark already having a measured size.
                param_point.rightMargin = lay_mark.getWidth() - (param_point.leftMargin + param_point.width);
                param_point.bottomMargin = lay_mark.getHeight() - (param_point.topMargin + param_point.height);


                lay_mark.addView(mPointView_Max.getmPointView(), param_point);


                RelativeLayout.LayoutParams param_title = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);


                param_title.leftMargin = (int) (Math.rint(mBmp_ExtInf.PostXMax * mBmp_ExtInf.ration_X) - param_point.width / 2);
                // Using the full point height puts the title half a point above the square's top
                // edge.
                param_title.topMargin = (int) (Math.rint(mBmp_ExtInf.PostYMax * mBmp_ExtInf.ration_Y) - param_point.height);

                // A title starting past the left or right edge moves by one point width, e.g. x 10
                // gives 10 - 45 = -35, then -35 + 90 = 55; only one shift is applied.
                if (param_title.leftMargin < 0) {
                    param_title.leftMargin += param_point.width;
                } else if (param_title.leftMargin > (lay_mark.getWidth() - param_point.width)) {
                    param_title.leftMargin -= param_point.width;
                }


                // The same single-step correction applies vertically, moving the title down or up
                // by one point height.
                if (param_title.topMargin < 0) {
                    param_title.topMargin += param_point.height;
                } else if (param_title.topMargin > (lay_mark.getHeight() - param_point.height)) {
                    param_title.topMargin -= param_point.height;
                }


                lay_mark.addView(mPointView_Max.getTitleView(), param_title);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirror of initMaxView for the min marker, using PostXMin and PostYMin with the same size,
     * margins and edge nudging; keep the two in step when changing either.
     */
    private void initMinView(boolean markAble) {
        try {

            if (mPointView_Min == null) {
                mPointView_Min = new PointView(mContext);
                mPointView_Min.setBackground_Point(mContext.getDrawable(R.drawable._com_ic_mark_min));
            }
            LayoutUtil.removeView(mPointView_Min.getTitleView());
            LayoutUtil.removeView(mPointView_Min.getmPointView());
            if (!markAble) {
                return;
            }
            if (lay_mark == null) {
                return;
            }

            {
                int dp = 30;
                RelativeLayout.LayoutParams param_point = new RelativeLayout.LayoutParams(DeviceUtil.dip2px(mContext, dp),
                        DeviceUtil.dip2px(mContext, dp));
                param_point.leftMargin = (int) (Math.rint(mBmp_ExtInf.PostXMin * mBmp_ExtInf.ration_X) - param_point.width / 2);
                param_point.topMargin = (int) (Math.rint(mBmp_ExtInf.PostYMin * mBmp_ExtInf.ration_Y) - param_point.height / 2);
                param_point.rightMargin = lay_mark.getWidth() - (param_point.leftMargin + param_point.width);
                param_point.bottomMargin = lay_mark.getHeight() - (param_point.topMargin + param_point.height);
                lay_mark.addView(mPointView_Min.getmPointView(), param_point);


                RelativeLayout.LayoutParams param_title = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);


                param_title.leftMargin = (int) (Math.rint(mBmp_ExtInf.PostXMin * mBmp_ExtInf.ration_X) - param_point.width / 2);
                param_title.topMargin = (int) (Math.rint(mBmp_ExtInf.PostYMin * mBmp_ExtInf.ration_Y) - param_point.height);

                if (param_title.leftMargin < 0) {
                    param_title.leftMargin += param_point.width;
                } else if (param_title.leftMargin > (lay_mark.getWidth() - param_point.width)) {
                    param_title.leftMargin -= param_point.width;
                }


                if (param_title.topMargin < 0) {
                    param_title.topMargin += param_point.height;
                } else if (param_title.topMargin > (lay_mark.getHeight() - param_point.height)) {
                    param_title.topMargin -= param_point.height;
                }


                lay_mark.addView(mPointView_Min.getTitleView(), param_title);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
