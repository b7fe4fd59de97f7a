/*
 * Draws the center, maximum and minimum temperature markers of a camera frame onto the panel's
 * mark layout. updateKeyView posts a UI-thread task that converts the three readings from the
 * frame's unit to the display unit and rebuilds each marker's placement through the three init
 * methods. It then sets the marker texts, checking them against the color scale's range limits.
 * The three PointViews are created on first use and reused; every update detaches their views and
 * re-adds them only when the matching mark flag is set. The init methods read the mBmp_ExtInf
 * field, so the task assigns it before calling them.
 */
package com.mitezo.uti260bj.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.util.HotUnitUtil;
import com.mitezo.common.util.LayoutUtil;
import com.mitezo.common.util.MathUtil;
import com.mitezo.common.widget.ComClickListener;
import com.mitezo.uti260bj.R;
import com.mitezo.uti260bj.bean.Bmp_ExtInf;

public class InHandler_KeyView {
    /**
     * Latest frame info, assigned inside the posted task; initMaxView and initMinView read
     * positions and scale ratios from it.
     */
    Bmp_ExtInf mBmp_ExtInf;
    Context mContext;
    CameraPanel cameraPanel;
    /**
     * Copied from the panel once at construction; initMaxView and initMinView use this copy, while
     * initDataCenter reads cameraPanel.lay_mark directly.
     */
    RelativeLayout lay_mark;
    /**
     * Each marker is built lazily on the first update that reaches its init method and kept for
     * the life of this object.
     */
    PointView mPointView_Center;
    PointView mPointView_Max;
    PointView mPointView_Min;

    public InHandler_KeyView(CameraPanel cameraPanel) {
        this.cameraPanel = cameraPanel;
        this.mContext = cameraPanel.getContext();
        lay_mark = cameraPanel.lay_mark;
    }

    /**
     * The frame info is stored and all view work is done in a runnable posted to the root view, so
     * it runs on the UI thread after this call returns.
     */
    public void updateKeyView(Bmp_ExtInf mBmp_ExtInf) {
        cameraPanel.getRoot().post(new Runnable() {
            @Override
            public void run() {
                // Must come before the init calls below, because initMaxView and initMinView take
                // coordinates from this field rather than from the argument.
                InHandler_KeyView.this.mBmp_ExtInf = mBmp_ExtInf;
                try {
                    double maxTemper = mBmp_ExtInf.MaxTemper;
                    double minTemper = mBmp_ExtInf.MinTemper;
                    double centTemper = mBmp_ExtInf.CenterTemper;
                    float temp_range_max = mBmp_ExtInf.mColorScaleState.scaleUpValueText;
                    float temp_range_min = mBmp_ExtInf.mColorScaleState.scaleDownValueText;
                    int scaleSelect = mBmp_ExtInf.mColorScaleState.scaleSelect;
                    String hotNameDisplayed = mBmp_ExtInf.mHotUnitBean_Display.name;
                    int UnitTypeId = mBmp_ExtInf.mHotUnitBean_Display.type;

                    // Converts from the frame's unit type to the display unit type, then applies
                    // MathUtil.doubleValueChange with argument 1; the value passes through float,
                    // so double precision is lost on each step.
                    maxTemper = HotUnitUtil.ChangeValue_Smart((float) maxTemper, mBmp_ExtInf.mHotUnitBean.type, mBmp_ExtInf.mHotUnitBean_Display.type);
                    maxTemper = MathUtil.doubleValueChange((float) maxTemper, 1);

                    minTemper = HotUnitUtil.ChangeValue_Smart((float) minTemper, mBmp_ExtInf.mHotUnitBean.type, mBmp_ExtInf.mHotUnitBean_Display.type);
                    minTemper = MathUtil.doubleValueChange((float) minTemper, 1);

                    centTemper = HotUnitUtil.ChangeValue_Smart((float) centTemper, mBmp_ExtInf.mHotUnitBean.type, mBmp_ExtInf.mHotUnitBean_Display.type);
                    centTemper = MathUtil.doubleValueChange((float) centTemper, 1);

                    // Views are positioned before any text is set, so the texts below land on
                    // markers already placed for this frame.
                    initDataCenter(mBmp_ExtInf.mTempMarkBean.markAble_Cent);
                    initMaxView(mBmp_ExtInf.mTempMarkBean.markAble_Max);
                    initMinView(mBmp_ExtInf.mTempMarkBean.markAble_Min);

                    // Range limits are converted from unit type 0, not from the frame's unit type,
                    // so they are treated as stored in type 0.
                    double maxTempRangeLimited = HotUnitUtil.ChangeValue_Smart(mBmp_ExtInf.mColorScaleState.temp_range_max, 0, mBmp_ExtInf.mHotUnitBean_Display.type);
                    maxTempRangeLimited = MathUtil.doubleValueChange((float) maxTempRangeLimited, 1);
                    double minTempRangeLimited = HotUnitUtil.ChangeValue_Smart(mBmp_ExtInf.mColorScaleState.temp_range_min, 0, mBmp_ExtInf.mHotUnitBean_Display.type);
                    minTempRangeLimited = MathUtil.doubleValueChange((float) minTempRangeLimited, 1);

                    if (mPointView_Max != null) {
                        // With markAble_Data false the text is blanked, but the marker itself can
                        // still be shown.
                        if (mBmp_ExtInf.mTempMarkBean.markAble_Data) {
                            mPointView_Max.setText(maxTemper + "");
                            // Example: a reading of 152.3 against a limit of 150.0 shows ">150.0",
                            // the limit instead of the reading.
                            if (maxTemper > maxTempRangeLimited) {
                                mPointView_Max.setText(">" + maxTempRangeLimited);
                            }
                        } else {
                            mPointView_Max.setText("");
                        }
                    }

                    if (mPointView_Min != null) {
                        if (mBmp_ExtInf.mTempMarkBean.markAble_Data) {
                            mPointView_Min.setText(minTemper + "");
                            if (minTemper < minTempRangeLimited) {
                                mPointView_Min.setText("<" + minTempRangeLimited);
                            }
                        } else {
                            mPointView_Min.setText("");
                        }
                    }

                    if (mPointView_Center != null) {
                        // The center text is not gated by markAble_Data and always carries the
                        // unit name; out of range it keeps the real reading with a prefix, e.g.
                        // -25.0 against a minimum of -20.0 gives "<-25.0" followed by the unit
                        // name.
                        mPointView_Center.setText(centTemper + hotNameDisplayed);
                        if (centTemper > maxTempRangeLimited) {
                            mPointView_Center.setText(">" + (centTemper) + hotNameDisplayed);
                        } else if (centTemper < minTempRangeLimited) {
                            mPointView_Center.setText("<" + (centTemper) + hotNameDisplayed);
                        }
                    }
                } catch (Exception e) {
                    // An exception skips the rest of the updates; the finally block still records
                    // lastUpdateTime, so a failed pass counts as an update.
                    e.printStackTrace();
                } finally {
                    // 更新测温时间
                    cameraPanel.lastUpdateTime = System.currentTimeMillis();
                }

            }
        });
    }

    /**
     * The center marker is a 40dp square centered in the layout, and its title is pinned to the
     * top-left corner; no frame coordinates are used.
     */
    private void initDataCenter(boolean Markable) {
        try {
            if (mPointView_Center == null) {
                mPointView_Center = new PointView(mContext);
                mPointView_Center.setBackground_Point(mContext.getDrawable(R.drawable._com_ic_mark_center));
            }
            // Detaching first lets the views be added again; Android's addView throws if a child
            // already has a parent.
            LayoutUtil.removeView(mPointView_Center.getTitleView());
            LayoutUtil.removeView(mPointView_Center.getmPointView());

            // When the flag is false, both views stay detached until a later update re-adds them.
            if (Markable) {
                if (cameraPanel.lay_mark != null) {
                    // 设置中点点视图
                    RelativeLayout.LayoutParams pointViewParams = new RelativeLayout.LayoutParams(
                            DeviceUtil.dip2px(mContext, 40), DeviceUtil.dip2px(mContext, 40));
                    pointViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);   // 中心点设置

                    RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    titleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);   // 顶部对齐
                    titleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);   // 左对齐

                    titleParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    titleParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

                    cameraPanel.lay_mark.addView(mPointView_Center.getmPointView(), pointViewParams);
                    cameraPanel.lay_mark.addView(mPointView_Center.getTitleView(), titleParams);

                    mPointView_Center.getmPointView().setOnClickListener(new ComClickListener(3000L) {
                        @Override
                        protected void onSingleClick(View v) {
                        }

                        @Override
                        protected void onFastClick(View v) {
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Places the maximum marker at the frame's hottest point, scaled to layout pixels, with its
     * title beside it.
     */
    private void initMaxView(boolean Markable) {
        try {
            if (mPointView_Max == null) {
                mPointView_Max = new PointView(mContext);
                mPointView_Max.setBackground_Point(mContext.getDrawable(R.drawable._com_ic_mark_max));
            }
            LayoutUtil.removeView(mPointView_Max.getTitleView());
            LayoutUtil.removeView(mPointView_Max.getmPointView());

            if (Markable) {
                if (lay_mark != null) {
                    // 坐标转换，找到显示坐标
                    // 设置位置
                    RelativeLayout.LayoutParams pointViewParams = new RelativeLayout.LayoutParams(
                            DeviceUtil.dip2px(mContext, 30), DeviceUtil.dip2px(mContext, 30));
                    // The frame coordinate is scaled by the ratio, rounded, and reduced by half
                    // the marker size to center the marker on the point. Example: PostXMax 80,
                    // ration_X 4.5 gives 360; a 60px marker gives leftMargin 330.
                    pointViewParams.leftMargin = (int) Math.rint(mBmp_ExtInf.PostXMax * mBmp_ExtInf.ration_X) - pointViewParams.width / 2;
                    pointViewParams.topMargin = (int) Math.rint(mBmp_ExtInf.PostYMax * mBmp_ExtInf.ration_Y) - pointViewParams.height / 2;
                    // Right and bottom margins make the parameters span the layout's size; they go
                    // negative when the marker reaches past an edge.
                    pointViewParams.rightMargin = lay_mark.getWidth() - (pointViewParams.leftMargin + pointViewParams.width);
                    pointViewParams.bottomMargin = lay_mark.getHeight() - (pointViewParams.topMargin + pointViewParams.height);

                    lay_mark.addView(mPointView_Max.getmPointView(), pointViewParams);

                    RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // The title shares the marker's left edge, and its top sits one full marker
                    // height above the point, half a marker above the marker's own top.
                    titleParams.leftMargin = (int) Math.rint(mBmp_ExtInf.PostXMax * mBmp_ExtInf.ration_X) - pointViewParams.width / 2;
                    titleParams.topMargin = (int) Math.rint(mBmp_ExtInf.PostYMax * mBmp_ExtInf.ration_Y) - pointViewParams.height;
                    // The title is shifted by one marker width away from an edge. Example: point x
                    // 10 with a 60px marker gives -20, moved to 40. Before layout, getWidth is 0,
                    // so any positive margin exceeds -60 and is moved left.
                    if (titleParams.leftMargin < 0) {
                        titleParams.leftMargin = titleParams.leftMargin + pointViewParams.width;
                    } else if (titleParams.leftMargin > lay_mark.getWidth() - pointViewParams.width) {
                        titleParams.leftMargin = titleParams.leftMargin - pointViewParams.width;
                    }
                    // Same flip vertically: point y 20 with a 60px marker gives top -40, moved to
                    // 20.
                    if (titleParams.topMargin < 0) {
                        titleParams.topMargin = titleParams.topMargin + pointViewParams.height;
                    } else if (titleParams.topMargin > lay_mark.getHeight() - pointViewParams.height) {
                        titleParams.topMargin = titleParams.topMargin - pointViewParams.height;
                    }

                    lay_mark.addView(mPointView_Max.getTitleView(), titleParams);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same placement and edge rules as initMaxView, using the coolest point's coordinates and the
     * minimum drawable.
     */
    private void initMinView(boolean Markable) {
        try {
            if (mPointView_Min == null) {
                mPointView_Min = new PointView(mContext);
                mPointView_Min.setBackground_Point(mContext.getDrawable(R.drawable._com_ic_mark_min));
            }
            LayoutUtil.removeView(mPointView_Min.getTitleView());
            LayoutUtil.removeView(mPointView_Min.getmPointView());

            if (Markable) {
                if (lay_mark != null) {
                    // 坐标转换，找到显示坐标
                    // 设置位置
                    RelativeLayout.LayoutParams pointViewParams = new RelativeLayout.LayoutParams(
                            DeviceUtil.dip2px(mContext, 30), DeviceUtil.dip2px(mContext, 30));
                    pointViewParams.leftMargin = (int) Math.rint(mBmp_ExtInf.PostXMin * mBmp_ExtInf.ration_X) - pointViewParams.width / 2;
                    pointViewParams.topMargin = (int) Math.rint(mBmp_ExtInf.PostYMin * mBmp_ExtInf.ration_Y) - pointViewParams.height / 2;
                    pointViewParams.rightMargin = lay_mark.getWidth() - (pointViewParams.leftMargin + pointViewParams.width);
                    pointViewParams.bottomMargin = lay_mark.getHeight() - (pointViewParams.topMargin + pointViewParams.height);
                    lay_mark.addView(mPointView_Min.getmPointView(), pointViewParams);

                    RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Title offsets match the max marker's: left edge aligned with the marker, top
                    // one marker height above the point, then flipped off the edges below.
                    titleParams.leftMargin = (int) Math.rint(mBmp_ExtInf.PostXMin * mBmp_ExtInf.ration_X) - pointViewParams.width / 2;
                    titleParams.topMargin = (int) Math.rint(mBmp_ExtInf.PostYMin * mBmp_ExtInf.ration_Y) - pointViewParams.height;
                    if (titleParams.leftMargin < 0) {
                        titleParams.leftMargin = titleParams.leftMargin + pointViewParams.width;
                    } else if (titleParams.leftMargin > lay_mark.getWidth() - pointViewParams.width) {
                        titleParams.leftMargin = titleParams.leftMargin - pointViewParams.width;
                    }
                    if (titleParams.topMargin < 0) {
                        titleParams.topMargin = titleParams.topMargin + pointViewParams.height;
                    } else if (titleParams.topMargin > lay_mark.getHeight() - pointViewParams.height) {
                        titleParams.topMargin = titleParams.topMargin - pointViewParams.height;
                    }
                    lay_mark.addView(mPointView_Min.getTitleView(), titleParams);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
