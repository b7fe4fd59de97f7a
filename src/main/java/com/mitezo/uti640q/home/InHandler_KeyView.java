/*
 * Draws the max, min and center temperature markers over lay_mark and fills their labels from each
 * Bmp_ExtInf frame. updateKeyView posts all its work to the panel root's message queue. There it
 * stores the frame, rebuilds each marker's views and then writes the label texts. Each marker is a
 * PointView created once; on every update it is detached and, when its mark flag is on, re-added
 * at the frame's hot or cold spot scaled by ration_X and ration_Y. Temperatures are converted into
 * the display unit and compared with the configured range, so out-of-range values get a > or <
 * prefix, and cameraPanel.lastUpdateTime is stamped after every attempt.
 */
package com.mitezo.uti640q.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.util.HotUnitUtil;
import com.mitezo.common.util.LayoutUtil;
import com.mitezo.common.util.MathUtil;
import com.mitezo.common.widget.ComClickListener;
import com.mitezo.uti640q.R;
import com.mitezo.uti640q.bean.Bmp_ExtInf;

public class InHandler_KeyView {
    Context mContext;
    CameraPanel cameraPanel;
    RelativeLayout lay_mark;

    /**
     * Frame of the latest posted update; initMaxView and initMinView read its positions and scale
     * factors.
     */
    Bmp_ExtInf mBmp_ExtInf;

    /**
     * Each marker is created on first use and reused, so the same views move between updates
     * instead of piling up.
     */
    PointView mPointView_Max ;
    PointView mPointView_Min ;
    PointView mPointView_Center ;

    public InHandler_KeyView(CameraPanel cameraPanel) {
        this.cameraPanel = cameraPanel;
        this.mContext = cameraPanel.getContext();
        this.lay_mark = cameraPanel.lay_mark;


    }

    public void updateKeyView(Bmp_ExtInf mBmp_ExtInf) {

        // Posting runs the body later on the thread that serves the root view's queue, in call
        // order. The frame is captured, so changes the caller makes to it before then are what the
        // runnable sees.
        this.cameraPanel.getRoot().post(new Runnable() {
            @Override
            public void run() {
                // Stored first because the init methods below read this field, not the captured
                // parameter.
                InHandler_KeyView.this.mBmp_ExtInf = mBmp_ExtInf;
                try {
                    double maxTemp = mBmp_ExtInf.MaxTemper; // 最高温
                    double minTemp = mBmp_ExtInf.MinTemper; // 最低温
                    double centerTemp = mBmp_ExtInf.CenterTemper; // 中心点温度

                    float uValue = mBmp_ExtInf.mColorScaleState.scaleUpValueText;
                    float dValue = mBmp_ExtInf.mColorScaleState.scaleDownValueText;

                    int curMode_ColorScale = mBmp_ExtInf.mColorScaleState.scaleSelect;

                    String unit = mBmp_ExtInf.mHotUnitBean_Display.name;
                    int type = mBmp_ExtInf.mHotUnitBean_Display.type;

                    // Each value is converted from the frame's unit into the display unit and
                    // passed to MathUtil.doubleValueChange with 1 before it is shown.
                    maxTemp = HotUnitUtil.ChangeValue_Smart((float) maxTemp, mBmp_ExtInf.mHotUnitBean.type, mBmp_ExtInf.mHotUnitBean_Display.type);
                    maxTemp = MathUtil.doubleValueChange((float) maxTemp, 1);

                    minTemp = HotUnitUtil.ChangeValue_Smart((float) minTemp, mBmp_ExtInf.mHotUnitBean.type, mBmp_ExtInf.mHotUnitBean_Display.type);
                    minTemp = MathUtil.doubleValueChange((float) minTemp, 1);

                    centerTemp = HotUnitUtil.ChangeValue_Smart((float) centerTemp, mBmp_ExtInf.mHotUnitBean.type, mBmp_ExtInf.mHotUnitBean_Display.type);
                    centerTemp = MathUtil.doubleValueChange((float) centerTemp, 1);

                    // Views are rebuilt before their texts are set, so each label update targets
                    // views already placed for this frame.
                    initDataCenter(mBmp_ExtInf.mTempMarkBean.markAble_Cent);
                    initMaxView(mBmp_ExtInf.mTempMarkBean.markAble_Max);
                    initMinView(mBmp_ExtInf.mTempMarkBean.markAble_Min);

                    // The configured range is converted from unit type 0 rather than from
                    // mHotUnitBean.type, so temp_range_max and temp_range_min are read as type 0
                    // values.
                    double maxTemp_gray = HotUnitUtil.ChangeValue_Smart(mBmp_ExtInf.mColorScaleState.temp_range_max, 0, mBmp_ExtInf.mHotUnitBean_Display.type);
                    maxTemp_gray = MathUtil.doubleValueChange((float) maxTemp_gray, 1);

                    double minTemp_gray = HotUnitUtil.ChangeValue_Smart(mBmp_ExtInf.mColorScaleState.temp_range_min, 0, mBmp_ExtInf.mHotUnitBean_Display.type);
                    minTemp_gray = MathUtil.doubleValueChange((float) minTemp_gray, 1);

                    if (mPointView_Max != null) {
                        if (mBmp_ExtInf.mTempMarkBean.markAble_Data) {
                            // Example: with a range max of 150.0 and a converted max of 162.3, the
                            // label first gets 162.3 and is then replaced by >150.0. The max and
                            // min labels carry no unit text.
                            mPointView_Max.setText(maxTemp + "");

                            if (maxTemp > maxTemp_gray) {
                                mPointView_Max.setText(">" + maxTemp_gray);
                            }

                        } else {
                            // With markAble_Data off, the max and min labels are blanked while
                            // their markers may still be shown.
                            mPointView_Max.setText("");
                        }
                    }

                    if (mPointView_Min != null) {
                        if (mBmp_ExtInf.mTempMarkBean.markAble_Data) {
                            mPointView_Min.setText(minTemp + "");
                            if (minTemp < minTemp_gray) {
                                mPointView_Min.setText("<" + minTemp_gray);
                            }
                        } else {
                            mPointView_Min.setText("");
                        }
                    }


                    // The center label does not depend on markAble_Data and always includes the
                    // unit. Unlike max and min, its > or < prefix keeps the measured value rather
                    // than the range limit, for example >162.3 followed by the unit name.
                    if (mPointView_Center != null) {
                        mPointView_Center.setText(centerTemp + unit);
                        if (centerTemp > maxTemp_gray) {
                            mPointView_Center.setText(">" + centerTemp + unit);
                        } else if (centerTemp < minTemp_gray) {
                            mPointView_Center.setText("<" + centerTemp + unit);
                        }

                    }


                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Stamped in finally, so a failed update still records its time.
                    cameraPanel.lastUpdateTime = System.currentTimeMillis();
                }
            }
        });



    }

    /**
     * Center placement does not use the frame's positions: a 40dp marker in the middle of
     * lay_mark, with its title view at the top-left.
     */
    private void initDataCenter(boolean isShow) {
        try {
            if (mPointView_Center == null) {
                mPointView_Center = new PointView(mContext);
                mPointView_Center.setBackground_Point(mContext.getDrawable(R.drawable._com_ic_mark_center));
            }

            // Detaching first lets the views be added again without an existing parent, and leaves
            // them off screen when isShow is false.
            LayoutUtil.removeView(mPointView_Center.getTitleView());
            LayoutUtil.removeView(mPointView_Center.getmPointView());

            if (isShow) {
                if (cameraPanel.lay_mark != null) {


                    RelativeLayout.LayoutParams layoutParams_title = new RelativeLayout.LayoutParams(DeviceUtil.dip2px(mContext, 40), DeviceUtil.dip2px(mContext, 40));
                    layoutParams_title.addRule(RelativeLayout.CENTER_IN_PARENT);

                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

                    cameraPanel.lay_mark.addView(mPointView_Center.getmPointView(), layoutParams_title);
                    cameraPanel.lay_mark.addView(mPointView_Center.getTitleView(), layoutParams);

                    mPointView_Center.getmPointView().setOnClickListener(new ComClickListener(3000) {
                        @Override
                        protected void onFastClick(View v) {

                        }

                        @Override
                        protected void onSingleClick(View v) {


                        }
                    });
                }

            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initMaxView(boolean markAble_Max) {
        try {
            if (mPointView_Max == null) {
                mPointView_Max = new PointView(mContext);
                mPointView_Max.setBackground_Point(mContext.getDrawable(R.drawable._com_ic_mark_max));
            }

            LayoutUtil.removeView(mPointView_Max.getTitleView());
            LayoutUtil.removeView(mPointView_Max.getmPointView());

            if (markAble_Max) {
                if (lay_mark != null) {
                    // The 30dp marker is centered on the hot spot. Example with PostXMax 100,
                    // ration_X 2.0, PostYMax 50, ration_Y 2.0, and 30dp coming out as 90px: the
                    // point is (200, 100), so the marker's left margin is 155 and its top margin
                    // is 55.
                    RelativeLayout.LayoutParams layoutParams_title = new RelativeLayout.LayoutParams(DeviceUtil.dip2px(mContext, 30), DeviceUtil.dip2px(mContext, 30));
                    layoutParams_title.leftMargin = (int) Math.rint((mBmp_ExtInf.PostXMax * mBmp_ExtInf.ration_X)) - layoutParams_title.width / 2;
                    layoutParams_title.topMargin = (int) Math.rint((mBmp_ExtInf.PostYMax * mBmp_ExtInf.ration_Y)) - layoutParams_title.height / 2;

                    // These make margins plus size add up to lay_mark's width and height. Before
                    // lay_mark is laid out, getWidth and getHeight return 0, so the results can be
                    // negative.
                    layoutParams_title.rightMargin = lay_mark.getWidth() - (layoutParams_title.leftMargin + layoutParams_title.width);
                    layoutParams_title.bottomMargin = lay_mark.getHeight() - (layoutParams_title.topMargin + layoutParams_title.height);

                    lay_mark.addView(mPointView_Max.getmPointView(), layoutParams_title);

                    // The title starts one marker height above the point, so in the example its
                    // margins are left 155 and top 10, just above the marker.
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.leftMargin = (int) Math.rint((mBmp_ExtInf.PostXMax * mBmp_ExtInf.ration_X)) - layoutParams_title.width / 2;
                    layoutParams.topMargin = (int) Math.rint((mBmp_ExtInf.PostYMax * mBmp_ExtInf.ration_Y)) - layoutParams_title.height;

                    // Near an edge the title is shifted by one marker width or height to stay
                    // inside. With the point at y 30, the top margin of -60 becomes 30, moving the
                    // label down by one marker height.
                    if (layoutParams.leftMargin < 0) {
                        layoutParams.leftMargin = layoutParams.leftMargin + layoutParams_title.width;
                    } else if (layoutParams.leftMargin > lay_mark.getWidth() - layoutParams_title.width) {
                        layoutParams.leftMargin = layoutParams.leftMargin - layoutParams_title.width;
                    }

                    if (layoutParams.topMargin < 0) {
                        layoutParams.topMargin = layoutParams.topMargin + layoutParams_title.height;
                    } else if (layoutParams.topMargin > lay_mark.getHeight() - layoutParams_title.height) {
                        layoutParams.topMargin = layoutParams.topMargin - layoutParams_title.height;
                    }

                    // Added after the marker, so the title is drawn on top of it.
                    lay_mark.addView(mPointView_Max.getTitleView(), layoutParams);


                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Places the min marker and its title the same way as initMaxView, using PostXMin and PostYMin
     * with the same edge shifts.
     */
    private void initMinView(boolean markAble_Min) {
        try {
            if (mPointView_Min == null) {
                mPointView_Min = new PointView(mContext);
                mPointView_Min.setBackground_Point(mContext.getDrawable(R.drawable._com_ic_mark_min));

            }

            LayoutUtil.removeView(mPointView_Min.getTitleView());
            LayoutUtil.removeView(mPointView_Min.getmPointView());

            if (markAble_Min) {
                if (lay_mark != null) {
                    RelativeLayout.LayoutParams layoutParams_title = new RelativeLayout.LayoutParams(DeviceUtil.dip2px(mContext, 30), DeviceUtil.dip2px(mContext, 30));
                    layoutParams_title.leftMargin = (int) Math.rint((mBmp_ExtInf.PostXMin * mBmp_ExtInf.ration_X)) - layoutParams_title.width / 2;
                    layoutParams_title.topMargin = (int) Math.rint((mBmp_ExtInf.PostYMin * mBmp_ExtInf.ration_Y)) - layoutParams_title.height / 2;

                    layoutParams_title.rightMargin = lay_mark.getWidth() - (layoutParams_title.leftMargin + layoutParams_title.width);
                    layoutParams_title.bottomMargin = lay_mark.getHeight() - (layoutParams_title.topMargin + layoutParams_title.height);

                    lay_mark.addView(mPointView_Min.getmPointView(), layoutParams_title);

                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.leftMargin = (int) Math.rint((mBmp_ExtInf.PostXMin * mBmp_ExtInf.ration_X)) - layoutParams_title.width / 2;
                    layoutParams.topMargin = (int) Math.rint((mBmp_ExtInf.PostYMin * mBmp_ExtInf.ration_Y)) - layoutParams_title.height;

                    if (layoutParams.leftMargin < 0) {
                        layoutParams.leftMargin = layoutParams.leftMargin + layoutParams_title.width;
                    } else if (layoutParams.leftMargin > lay_mark.getWidth() - layoutParams_title.width) {
                        layoutParams.leftMargin = layoutParams.leftMargin - layoutParams_title.width;
                    }

                    if (layoutParams.topMargin < 0) {
                        layoutParams.topMargin = layoutParams.topMargin + layoutParams_title.height;
                    } else if (layoutParams.topMargin > lay_mark.getHeight() - layoutParams_title.height) {
                        layoutParams.topMargin = layoutParams.topMargin - layoutParams_title.height;
                    }

                    lay_mark.addView(mPointView_Min.getTitleView(), layoutParams);


                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }




}
