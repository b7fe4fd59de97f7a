/*
 * Places the maximum, minimum and center temperature markers on the panel's mark layer and labels
 * them for each frame. updateKeyView posts its work to the root view's message queue, so it runs
 * on the UI thread after the call returns. There it stores the frame info, converts the three
 * temperatures into the display unit, and rebuilds each marker's placement before writing the
 * labels. Each marker is created once and kept, but its point and title views are detached and
 * re-added on every update, and stay detached when its mark flag is off. The panel's
 * lastUpdateTime is stamped after each run, even when the run fails.
 */
package com.mitezo.uti384h.home;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.util.HotUnitUtil;
import com.mitezo.common.util.LayoutUtil;
import com.mitezo.common.util.MathUtil;
import com.mitezo.common.widget.ComClickListener;
import com.mitezo.uti384h.R;
import com.mitezo.uti384h.bean.Bmp_ExtInf;

/**
 * 管理温度标记点
 */
public class InHandler_KeyView {
    CameraPanel cameraPanel;
    /**
     * Frame info from the latest run; initMaxView and initMinView read marker positions and scale
     * factors from it.
     */
    Bmp_ExtInf mBmp_ExtInf;
    Context mContext;

    /**
     * The three markers are created lazily by the init methods and reused on every later update.
     */
    PointView mPointView_Max;//点 最大点
    PointView mPointView_Min;//点 最小点
    PointView mPointView_Center;//点 中心点

    RelativeLayout lay_mark;

    public InHandler_KeyView(CameraPanel cameraPanel) {
        this.cameraPanel = cameraPanel;
        mContext = cameraPanel.getContext();
        this.lay_mark = cameraPanel.lay_mark;
    }


    public void updateKeyView(Bmp_ExtInf bmp_extInf) {
        //异步更新
        cameraPanel.getRoot().post(new Runnable() {
            @Override
            public void run() {
                // Must be set before initMaxView and initMinView below, which read the marker
                // positions from this field rather than from the argument.
                InHandler_KeyView.this.mBmp_ExtInf = bmp_extInf;
                try {
                    double maxTemper = bmp_extInf.MaxTemper;
                    double minTemper = bmp_extInf.MinTemper;
                    double centerTemper = bmp_extInf.CenterTemper;
                    float top = bmp_extInf.mColorScaleState.scaleUpValueText;
                    float botm = bmp_extInf.mColorScaleState.scaleDownValueText;
                    int scaleSelect = bmp_extInf.mColorScaleState.scaleSelect;
                    String unit = bmp_extInf.mHotUnitBean_Display.name;
                    int unitType = bmp_extInf.mHotUnitBean_Display.type;
                    // Frame temperatures go from the unit of mHotUnitBean to the display unit,
                    // with a precision argument of 1.
                    double maxValue = MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart((float) maxTemper, bmp_extInf.mHotUnitBean.type, bmp_extInf.mHotUnitBean_Display.type), 1);
                    double minValue = MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart((float) minTemper, bmp_extInf.mHotUnitBean.type, bmp_extInf.mHotUnitBean_Display.type), 1);
                    double centerValue = MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart((float) centerTemper, bmp_extInf.mHotUnitBean.type, bmp_extInf.mHotUnitBean_Display.type), 1);

                    // Each init call runs even when its flag is off, which leaves that marker
                    // removed from the layer.
                    initDataCenter(bmp_extInf.mTempMarkBean.markAble_Cent);
                    initMaxView(bmp_extInf.mTempMarkBean.markAble_Max);
                    initMinView(bmp_extInf.mTempMarkBean.markAble_Min);

                    //温度区间上下限值转换
                    double temp_top = MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart(bmp_extInf.mColorScaleState.temp_range_max, 0, bmp_extInf.mHotUnitBean_Display.type), 1);
                    double temp_botm = MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart(bmp_extInf.mColorScaleState.temp_range_min, 0, bmp_extInf.mHotUnitBean_Display.type), 1);

                    //点
                    if (mPointView_Max != null) {
                        // markAble_Data controls only the max and min labels; the center label is
                        // written regardless.
                        if (bmp_extInf.mTempMarkBean.markAble_Data) {
                            mPointView_Max.setText("" + maxValue);
                            // Above the configured top, the label shows the limit rather than the
                            // reading: maxValue 152.3 with temp_top 150.0 shows ">150.0". Max and
                            // min labels carry no unit.
                            if (maxValue > temp_top) {
                                mPointView_Max.setText(">" + temp_top);
                            }

                        } else {
                            mPointView_Max.setText("");
                        }
                    }
                    if (mPointView_Min != null) {
                        if (bmp_extInf.mTempMarkBean.markAble_Data) {
                            mPointView_Min.setText("" + minValue);
                            // Below the configured bottom, the label shows the limit, e.g.
                            // "<-20.0" for a reading of -25.4 with temp_botm -20.0.
                            if (minValue < temp_botm) {
                                mPointView_Min.setText("<" + temp_botm);
                            }
                        } else {
                            mPointView_Min.setText("");
                        }
                    }
                    if (mPointView_Center != null) {
                        mPointView_Center.setText(centerValue + unit);
                        // Unlike max and min, the center label keeps its own value and unit and
                        // only gains a ">" or "<" prefix when it falls outside the range.
                        if (centerValue > temp_top) {
                            mPointView_Center.setText(">" + centerValue + unit);
                        } else if (centerValue < temp_botm) {
                            mPointView_Center.setText("<" + centerValue + unit);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Stamped in finally, so a failed run still updates the panel's timestamp.
                    cameraPanel.lastUpdateTime = System.currentTimeMillis();
                }
            }
        });
    }


    private void initDataCenter(boolean markable) {
        try {
            if (mPointView_Center == null) {
                mPointView_Center = new PointView(mContext);
                mPointView_Center.setBackground_Point(mContext.getDrawable(R.drawable._com_ic_mark_center));
            }


            // Both views are detached before being re-added because addView throws when a child
            // already has a parent; detaching also removes the marker when markable is false.
            LayoutUtil.removeView(mPointView_Center.getTitleView());
            LayoutUtil.removeView(mPointView_Center.getmPointView());

            if (markable && cameraPanel.lay_mark != null) {
                // The center point is a 40dp square fixed at the layer's center; its title sits at
                // the layer's top-left corner instead of beside the point.
                RelativeLayout.LayoutParams layout_point = new RelativeLayout.LayoutParams(DeviceUtil.dip2px(mContext, 40), DeviceUtil.dip2px(mContext, 40));
                layout_point.addRule(RelativeLayout.CENTER_IN_PARENT);

                RelativeLayout.LayoutParams layout_text = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layout_text.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                layout_text.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                layout_text.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                layout_text.height = RelativeLayout.LayoutParams.WRAP_CONTENT;

                cameraPanel.lay_mark.addView(mPointView_Center.getmPointView(), layout_point);
                cameraPanel.lay_mark.addView(mPointView_Center.getTitleView(), layout_text);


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

    //max
    private void initMaxView(boolean markable) {
        try {
            if (mPointView_Max == null) {
                mPointView_Max = new PointView(mContext);
                mPointView_Max.setBackground_Point(mContext.getDrawable(R.drawable._com_ic_mark_max));
            }

            LayoutUtil.removeView(mPointView_Max.getTitleView());
            LayoutUtil.removeView(mPointView_Max.getmPointView());

            if (markable && lay_mark != null) {
                RelativeLayout.LayoutParams layout_point = new RelativeLayout.LayoutParams(DeviceUtil.dip2px(mContext, 30), DeviceUtil.dip2px(mContext, 30));

                // The sensor position is scaled by ration_X and ration_Y into layer pixels,
                // rounded, and offset by half the marker so the marker is centered on it; e.g.
                // PostXMax 100 with ration_X 2.5 gives 250, and a 60px marker gets leftMargin 220.
                layout_point.leftMargin = (int) Math.rint(mBmp_ExtInf.PostXMax * mBmp_ExtInf.ration_X) - layout_point.width / 2;
                layout_point.topMargin = (int) Math.rint(mBmp_ExtInf.PostYMax * mBmp_ExtInf.ration_Y) - layout_point.height / 2;
                // Right and bottom margins use the layer's measured width and height, so they
                // depend on the layer having been laid out.
                layout_point.rightMargin = lay_mark.getWidth() - (layout_point.leftMargin + layout_point.width);
                layout_point.bottomMargin = lay_mark.getHeight() - (layout_point.topMargin + layout_point.height);

                lay_mark.addView(mPointView_Max.getmPointView(), layout_point);


                //最大显示view的层级i一定要比 最大原点的层级高
                RelativeLayout.LayoutParams layout_text = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

                // The label starts at the point's left edge and half a marker above its top,
                // because it subtracts a full marker height. If it falls outside the layer, it
                // moves back inside by one marker width or height; e.g. y 10px with a 60px marker
                // gives -50, which is shifted to 10.
                layout_text.leftMargin = (int) Math.rint(mBmp_ExtInf.PostXMax * mBmp_ExtInf.ration_X) - layout_point.width / 2;
                layout_text.topMargin = (int) Math.rint(mBmp_ExtInf.PostYMax * mBmp_ExtInf.ration_Y) - layout_point.height;
                if (layout_text.leftMargin < 0)
                    layout_text.leftMargin += layout_point.width;
                else if (layout_text.leftMargin > (lay_mark.getWidth() - layout_point.width))
                    layout_text.leftMargin -= layout_point.width;

                if (layout_text.topMargin < 0)
                    layout_text.topMargin += layout_point.height;
                else if (layout_text.topMargin > (lay_mark.getHeight() - layout_point.height))
                    layout_text.topMargin -= layout_point.height;


                // Added after the point, so it comes later in the child order and draws over it.
                lay_mark.addView(mPointView_Max.getTitleView(), layout_text);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //min
    private void initMinView(boolean markable) {
        try {
            if (mPointView_Min == null) {
                mPointView_Min = new PointView(mContext);
                mPointView_Min.setBackground_Point(mContext.getDrawable(R.drawable._com_ic_mark_min));
            }

            LayoutUtil.removeView(mPointView_Min.getTitleView());
            LayoutUtil.removeView(mPointView_Min.getmPointView());

            if (markable && lay_mark != null) {
                // Same placement as the max marker but from the minimum's position: a centered
                // 30dp point, with right and bottom margins taken from the layer size.
                RelativeLayout.LayoutParams layout_point = new RelativeLayout.LayoutParams(DeviceUtil.dip2px(mContext, 30), DeviceUtil.dip2px(mContext, 30));

                layout_point.leftMargin = (int) Math.rint(mBmp_ExtInf.PostXMin * mBmp_ExtInf.ration_X) - layout_point.width / 2;
                layout_point.topMargin = (int) Math.rint(mBmp_ExtInf.PostYMin * mBmp_ExtInf.ration_Y) - layout_point.height / 2;

                layout_point.rightMargin = lay_mark.getWidth() - (layout_point.leftMargin + layout_point.width);
                layout_point.bottomMargin = lay_mark.getHeight() - (layout_point.topMargin + layout_point.height);

                lay_mark.addView(mPointView_Min.getmPointView(), layout_point);


                RelativeLayout.LayoutParams layout_text = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

                // As for the max label, the top is a full marker height above the position; e.g. y
                // 400 with a 60px marker puts the point top at 370 and the label top at 340, with
                // the same edge shifts below.
                layout_text.leftMargin = (int) Math.rint(mBmp_ExtInf.PostXMin * mBmp_ExtInf.ration_X) - layout_point.width / 2;
                layout_text.topMargin = (int) Math.rint(mBmp_ExtInf.PostYMin * mBmp_ExtInf.ration_Y) - layout_point.height;

                if (layout_text.leftMargin < 0)
                    layout_text.leftMargin += layout_point.width;
                else if (layout_text.leftMargin > (lay_mark.getWidth() - layout_point.width))
                    layout_text.leftMargin -= layout_point.width;

                if (layout_text.topMargin < 0)
                    layout_text.topMargin += layout_point.height;
                else if (layout_text.topMargin > (lay_mark.getHeight() - layout_point.height))
                    layout_text.topMargin -= layout_point.height;


                // Added after the point, so the label draws above it as for the max marker.
                lay_mark.addView(mPointView_Min.getTitleView(), layout_text);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
