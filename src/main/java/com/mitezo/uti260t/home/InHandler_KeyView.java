/*
 * Draws the maximum, minimum and center temperature markers of one thermal frame on the panel's
 * marker layer and writes their labels. updateKeyView posts its work to the root view. The posted
 * task converts the three readings from the frame's source unit to its display unit and rebuilds
 * each marker through the init methods. It then writes the labels, checking each reading against
 * the camera's range, also converted to display units. The marker views are created once, on first
 * use, and reused; every update detaches them and attaches them again.
 */
package com.mitezo.uti260t.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.mitezo.common.R;
import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.util.HotUnitUtil;
import com.mitezo.common.util.LayoutUtil;
import com.mitezo.common.util.MathUtil;
import com.mitezo.common.widget.ComClickListener;
import com.mitezo.uti260t.bean.Bmp_ExtInf;

public class InHandler_KeyView {
    Context mContext;
    CameraPanel cameraPanel;
    /**
     * Each stays null until its init method first runs, then is kept for all later frames.
     */
    PointView mPointView_Max, mPointView_Min, mPointView_Center;//最大，最小，中心
    RelativeLayout lay_mark;//显示✳的图层

    Bmp_ExtInf mBmp_ExtInf;

    /**
     * Max and min placement use the lay_mark captured here, while the center marker reads
     * cameraPanel.lay_mark afresh on each call.
     */
    public InHandler_KeyView(CameraPanel cameraPanel) {
        this.cameraPanel = cameraPanel;
        mContext = cameraPanel.getContext();
        lay_mark = cameraPanel.lay_mark;
    }

    public void updateKeyView(Bmp_ExtInf mBmp_ExtInf ) {
        // The init*View methods read marker positions from this field, not from the parameter, so
        // the runnable stores its own frame there first.
        // View.post runs the body on the UI thread, where the marker views may be changed.
        cameraPanel.getRoot().post(new Runnable() {
            @Override
            public void run() {
                InHandler_KeyView.this.mBmp_ExtInf = mBmp_ExtInf;
                try {
                    // These readings are in the frame's source unit (mHotUnitBean.type) until the
                    // conversions below.
                    double tempMax = mBmp_ExtInf.MaxTemper;
                    double tempMin = mBmp_ExtInf.MinTemper;
                    double tempCenter = mBmp_ExtInf.CenterTemper;
                    final float temprangemax = mBmp_ExtInf.mColorScaleState.scaleUpValueText;
                    final float temprangemin = mBmp_ExtInf.mColorScaleState.scaleDownValueText;
                    final int scaleSelect = mBmp_ExtInf.mColorScaleState.scaleSelect;
                    String unitName = mBmp_ExtInf.mHotUnitBean_Display.name;
                    int unit = mBmp_ExtInf.mHotUnitBean_Display.type;

                    // Each reading is converted from the source unit type to the display unit
                    // type, then passed through doubleValueChange with 1; the float casts narrow
                    // the double before each call.
                    tempMax = HotUnitUtil.ChangeValue_Smart((float) tempMax, mBmp_ExtInf.mHotUnitBean.type, mBmp_ExtInf.mHotUnitBean_Display.type);
                    tempMax = MathUtil.doubleValueChange((float) tempMax, 1);

                    tempMin = HotUnitUtil.ChangeValue_Smart((float) tempMin, mBmp_ExtInf.mHotUnitBean.type, mBmp_ExtInf.mHotUnitBean_Display.type);
                    tempMin = MathUtil.doubleValueChange((float) tempMin, 1);

                    tempCenter = HotUnitUtil.ChangeValue_Smart((float) tempCenter, mBmp_ExtInf.mHotUnitBean.type, mBmp_ExtInf.mHotUnitBean_Display.type);
                    tempCenter = MathUtil.doubleValueChange((float) tempCenter, 1);

                    //初始化中心点数据
                    initDataCenter(mBmp_ExtInf.mTempMarkBean.markAble_Cent);
                    //初始化最大点数据
                    initMaxView(mBmp_ExtInf.mTempMarkBean.markAble_Max);
                    //初始化最小点数据
                    initMinView(mBmp_ExtInf.mTempMarkBean.markAble_Min);

                    // The camera range limits are converted from unit type 0, not from the frame's
                    // source unit as the readings are.
                    double temprangecameramax = HotUnitUtil.ChangeValue_Smart(mBmp_ExtInf.mColorScaleState.temp_range_max, 0, mBmp_ExtInf.mHotUnitBean_Display.type);
                    temprangecameramax = MathUtil.doubleValueChange((float) temprangecameramax, 1);
                    double temprangecameramin = HotUnitUtil.ChangeValue_Smart(mBmp_ExtInf.mColorScaleState.temp_range_min, 0, mBmp_ExtInf.mHotUnitBean_Display.type);
                    temprangecameramin = MathUtil.doubleValueChange((float) temprangecameramin, 1);

                    // The max label shows the reading only when markAble_Data is set; above the
                    // range it shows the limit instead, e.g. a 162.3 reading with a 150.0 range
                    // maximum reads ">150.0". This label and the min label carry no unit name.
                    if (mPointView_Max != null) {
                        if (mBmp_ExtInf.mTempMarkBean.markAble_Data) {
                            mPointView_Max.setText(tempMax + "");
                            if (tempMax > temprangecameramax) {
                                mPointView_Max.setText(">" + (temprangecameramax));
                            }
                        } else {
                            mPointView_Max.setText("");
                        }
                    }

                    // Mirrors the max label: a 12.0 reading against a 20.0 range minimum reads
                    // "<20.0".
                    if (mPointView_Min != null) {
                        if (mBmp_ExtInf.mTempMarkBean.markAble_Data) {
                            mPointView_Min.setText(tempMin + "");
                            if (tempMin < temprangecameramin) {
                                mPointView_Min.setText("<" + (temprangecameramin));
                            }
                        } else {
                            mPointView_Min.setText("");
                        }
                    }

                    // Unlike max and min, the center label ignores markAble_Data, keeps its own
                    // value when out of range and appends unitName, e.g. ">162.3" followed by
                    // unitName.
                    if (mPointView_Center != null) {
                        mPointView_Center.setText((tempCenter) + (unitName));
                        if (tempCenter > temprangecameramax) {
                            mPointView_Center.setText(">" + (tempCenter) + unitName);
                        } else if (tempCenter < temprangecameramin) {
                            mPointView_Center.setText("<" + (tempCenter) + unitName);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs even when the task throws, so lastUpdateTime marks every attempted
                    // update.
                    cameraPanel.lastUpdateTime = System.currentTimeMillis();
                }
            }
        });
    }

    //初始化中心点数据
    private void initDataCenter(boolean markAble) {
        try {
            // The view and its drawable are made only once; later calls reuse them.
            if (mPointView_Center == null) {
                mPointView_Center = new PointView(mContext);
                mPointView_Center.setBackground_Point(mContext.getDrawable(R.drawable._com_ic_mark_center));
            }
            // Detaching both views first keeps repeated calls from adding them twice, and leaves
            // the marker hidden when markAble is false.
            LayoutUtil.removeView(mPointView_Center.getTitleView());
            LayoutUtil.removeView(mPointView_Center.getmPointView());
            if (markAble && cameraPanel.lay_mark != null) {
                // A fixed 40dp square in the middle of the layer; the center marker's position
                // does not depend on the frame.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DeviceUtil.dip2px(mContext, 40), DeviceUtil.dip2px(mContext, 40));
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                // The center label is pinned to the layer's top-left corner rather than placed
                // beside the marker.
                RelativeLayout.LayoutParams layoutParams_title = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                layoutParams_title.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams_title.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams_title.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                layoutParams_title.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                cameraPanel.lay_mark.addView(mPointView_Center.getmPointView(), layoutParams);
                cameraPanel.lay_mark.addView(mPointView_Center.getTitleView(), layoutParams_title);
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

    //初始化最大点数据
    private void initMaxView(boolean markAble) {
        try {
            if (mPointView_Max == null) {
                mPointView_Max = new PointView(mContext);
                mPointView_Max.setBackground_Point(mContext.getDrawable(R.drawable._com_ic_mark_max));
            }
            LayoutUtil.removeView(mPointView_Max.getTitleView());
            LayoutUtil.removeView(mPointView_Max.getmPointView());
            // Same detach-then-attach cycle as the center marker, but the position comes from the
            // stored frame.
            if (markAble && lay_mark != null) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DeviceUtil.dip2px(mContext, 30), DeviceUtil.dip2px(mContext, 30));
                // The frame's hot-spot coordinate is scaled to layer pixels by ration_X and
                // rounded, then shifted by half the marker size so the marker is centered on it.
                // Example: PostXMax 80, ration_X 2.5 and a 60px marker give 200 - 30 = 170.
                layoutParams.leftMargin = (int) Math.rint(mBmp_ExtInf.PostXMax * mBmp_ExtInf.ration_X) - layoutParams.width / 2;
                layoutParams.topMargin = (int) Math.rint(mBmp_ExtInf.PostYMax * mBmp_ExtInf.ration_Y) - layoutParams.height / 2;
                // The right and bottom margins take whatever is left of the layer's size, so they
                // turn negative when the marker overhangs an edge.
                layoutParams.rightMargin = lay_mark.getWidth() - (layoutParams.leftMargin + layoutParams.width);
                layoutParams.bottomMargin = lay_mark.getHeight() - (layoutParams.topMargin + layoutParams.height);
                lay_mark.addView(mPointView_Max.getmPointView(), layoutParams);


                RelativeLayout.LayoutParams layoutParams_title = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The label starts at the marker's left edge, and its top sits a full marker
                // height above the point, which is half a marker above the marker's top.
                layoutParams_title.leftMargin = (int) Math.rint(mBmp_ExtInf.PostXMax * mBmp_ExtInf.ration_X) - layoutParams.width / 2;
                layoutParams_title.topMargin = (int) Math.rint(mBmp_ExtInf.PostYMax * mBmp_ExtInf.ration_Y) - layoutParams.height;//显示在*的上方
                // Near the left edge the label moves right by one marker width: a point at x 10
                // with a 60px marker gives -20, which becomes 40. Near the right edge it moves
                // left by the same amount. Before the layer is laid out its width reads 0, so any
                // non-negative margin takes the left shift.
                if (layoutParams_title.leftMargin < 0) {
                    layoutParams_title.leftMargin += layoutParams.width;
                } else if (layoutParams_title.leftMargin > lay_mark.getWidth() - layoutParams.width) {
                    layoutParams_title.leftMargin -= layoutParams.width;
                }
                // Near the top the label drops one marker height, so its top lands on the point
                // itself; near the bottom it rises by one marker height.
                if (layoutParams_title.topMargin < 0) {
                    layoutParams_title.topMargin += layoutParams.height;
                } else if (layoutParams_title.topMargin > lay_mark.getHeight() - layoutParams.height) {
                    layoutParams_title.topMargin -= layoutParams.height;
                }
                lay_mark.addView(mPointView_Max.getTitleView(), layoutParams_title);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //初始化最小点数据
    private void initMinView(boolean markAble) {
        try {
            if (mPointView_Min == null) {
                mPointView_Min = new PointView(mContext);
                mPointView_Min.setBackground_Point(mContext.getDrawable(R.drawable._com_ic_mark_min));
            }
            LayoutUtil.removeView(mPointView_Min.getTitleView());
            LayoutUtil.removeView(mPointView_Min.getmPointView());
            // Same placement and edge shifts as the max marker, using the minimum's coordinates
            // from the stored frame.
            if (markAble && lay_mark != null) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DeviceUtil.dip2px(mContext, 30), DeviceUtil.dip2px(mContext, 30));
                layoutParams.leftMargin = (int) Math.rint(mBmp_ExtInf.PostXMin * mBmp_ExtInf.ration_X) - layoutParams.width / 2;
                layoutParams.topMargin = (int) Math.rint(mBmp_ExtInf.PostYMin * mBmp_ExtInf.ration_Y) - layoutParams.height / 2;
                layoutParams.rightMargin = lay_mark.getWidth() - (layoutParams.leftMargin + layoutParams.width);
                layoutParams.bottomMargin = lay_mark.getHeight() - (layoutParams.topMargin + layoutParams.height);
                lay_mark.addView(mPointView_Min.getmPointView(), layoutParams);

                RelativeLayout.LayoutParams layoutParams_title = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams_title.leftMargin = (int) Math.rint(mBmp_ExtInf.PostXMin * mBmp_ExtInf.ration_X) - layoutParams.width / 2;
                layoutParams_title.topMargin = (int) Math.rint(mBmp_ExtInf.PostYMin * mBmp_ExtInf.ration_Y) - layoutParams.height;//显示在*的上方
                if (layoutParams_title.leftMargin < 0) {
                    layoutParams_title.leftMargin += layoutParams.width;
                } else if (layoutParams_title.leftMargin > lay_mark.getWidth() - layoutParams.width) {
                    layoutParams_title.leftMargin -= layoutParams.width;
                }
                if (layoutParams_title.topMargin < 0) {
                    layoutParams_title.topMargin += layoutParams.height;
                } else if (layoutParams_title.topMargin > lay_mark.getHeight() - layoutParams.height) {
                    layoutParams_title.topMargin -= layoutParams.height;
                }
                lay_mark.addView(mPointView_Min.getTitleView(), layoutParams_title);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
