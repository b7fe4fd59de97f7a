/*
 * Draws the center, maximum and minimum temperature markers over the camera image and fills their
 * labels with readings converted to the display unit. Each marker is a point icon plus a text
 * label inside the panel's mark layout. updateKeyView is the entry point: on the UI thread it
 * stores the frame info, rebuilds the three markers through the init methods, then sets their
 * texts. Each init method creates its PointView once, removes both of its views, and re-adds them
 * only when its mark flag is on, so markers are repositioned on every frame. The panel's last
 * update time is stamped whether or not the update threw.
 */
package com.mitezo.uti320v.home;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.util.HotUnitUtil;
import com.mitezo.common.util.LayoutUtil;
import com.mitezo.common.util.MathUtil;
import com.mitezo.common.widget.ComClickListener;
import com.mitezo.uti320v.R;
import com.mitezo.uti320v.bean.Bmp_ExtInf;

public class InHandler_KeyView {




    /**
     * Frame info from the latest updateKeyView; the init methods read marker positions and scale
     * ratios from here.
     */
    Bmp_ExtInf mBmp_ExtInf;
    /**
     * Each marker view is created on first use by its init method and then reused; until then it
     * is null and the text updates below skip it.
     */
    PointView mPointView_Max;
    PointView mPointView_Min;
    PointView mPointView_Center;
    Context mContext;
    RelativeLayout lay_mark;
    CameraPanel cameraPanel;


    /**
     * Copies the panel's context and mark layout once; initDataCenter still reads
     * cameraPanel.lay_mark directly, while the max and min markers use this copy.
     */
    public InHandler_KeyView(CameraPanel panelCamera) {
        this.cameraPanel = panelCamera;
        mContext = panelCamera.getContext();
        lay_mark = panelCamera.lay_mark;
    }


    public void updateKeyView(Bmp_ExtInf mBmp_ExtInf) {
        // The field is set in the Runnable, on the UI thread. The init methods read marker
        // positions from this field rather than from the parameter.
        // All view work runs in this posted Runnable, so callers on other threads never touch the
        // views directly.
        cameraPanel.getRoot().post(new Runnable() {
            @Override
            public void run() {
                InHandler_KeyView.this.mBmp_ExtInf = mBmp_ExtInf;
                try {

                    double max = mBmp_ExtInf.MaxTemper;
                    double min = mBmp_ExtInf.MinTemper;
                    double center = mBmp_ExtInf.CenterTemper;
                    float colorRang_Max = mBmp_ExtInf.mColorScaleState.scaleUpValueText;
                    float colorRang_Min = mBmp_ExtInf.mColorScaleState.scaleDownValueText;
                    int scaleSelect = mBmp_ExtInf.mColorScaleState.scaleSelect;
                    String unitName = mBmp_ExtInf.mHotUnitBean_Display.name;
                    int unitType = mBmp_ExtInf.mHotUnitBean_Display.type;


                    // Readings arrive in mHotUnitBean's unit and are converted into the display
                    // unit, so the numbers agree with unitName on the labels.
                    max = MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart((float) max, mBmp_ExtInf.mHotUnitBean.type, mBmp_ExtInf.mHotUnitBean_Display.type), 1);
                    min = MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart((float) min, mBmp_ExtInf.mHotUnitBean.type, mBmp_ExtInf.mHotUnitBean_Display.type), 1);
                    center = MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart((float) center, mBmp_ExtInf.mHotUnitBean.type, mBmp_ExtInf.mHotUnitBean_Display.type), 1);


                    // Markers are rebuilt before any text is set, so on the first frame the
                    // PointViews already exist when the null checks below run; each flag only
                    // decides whether that marker is attached.
                    initDataCenter(mBmp_ExtInf.mTempMarkBean.markAble_Cent);
                    initMaxView(mBmp_ExtInf.mTempMarkBean.markAble_Max);
                    initMinView(mBmp_ExtInf.mTempMarkBean.markAble_Min);


                    // The colour-scale limits are converted from unit type 0 into the display
                    // unit, so the range checks below compare values in the same unit as the
                    // readings.
                    double color_range_max = MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart(mBmp_ExtInf.mColorScaleState.temp_range_max, 0, mBmp_ExtInf.mHotUnitBean_Display.type), 1);
                    double color_range_min = MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart(mBmp_ExtInf.mColorScaleState.temp_range_min, 0, mBmp_ExtInf.mHotUnitBean_Display.type), 1);


                    /*最大标记*/
                    if (mPointView_Max != null) {
                        // markAble_Data controls only the max and min readings; when it is off the
                        // label is blanked, but the icon stays if its own mark flag is on.
                        if (mBmp_ExtInf.mTempMarkBean.markAble_Data) {
                            mPointView_Max.setText(max + "");
                            // A reading above the range shows the limit with a '>' prefix instead,
                            // e.g. max 152.3 with range max 150.0 shows ">150.0"; no unit is
                            // appended here.
                            if (max > color_range_max) {
                                mPointView_Max.setText(">" + color_range_max);
                            }
                        } else {
                            mPointView_Max.setText("");
                        }
                    }
                    /*最小标记*/
                    if (mPointView_Min != null) {
                        if (mBmp_ExtInf.mTempMarkBean.markAble_Data) {
                            mPointView_Min.setText(min + "");
                            if (min < color_range_min) {
                                mPointView_Min.setText("<" + color_range_min);
                            }
                        } else {
                            mPointView_Min.setText("");
                        }
                    }
                    /*中心点标记*/
                    if (mPointView_Center != null) {
                        // The center label ignores markAble_Data and always carries the unit name;
                        // out of range it keeps the real value and adds a prefix, e.g. center
                        // 160.0 with range max 150.0 shows ">160.0" followed by the unit name.
                        mPointView_Center.setText(center + unitName);

                        if (center > color_range_max) {
                            mPointView_Center.setText(">" + center + unitName);
                        } else if (center < color_range_min) {
                            mPointView_Center.setText("<" + center + unitName);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Stamped in finally, so a frame that threw still counts as an update for the
                    // panel.
                    cameraPanel.lastUpdateTime = System.currentTimeMillis();
                }
            }
        });

    }


    /**
     * Unlike the max and min markers, the center marker ignores frame positions: a fixed 40dp icon
     * centered in the layout, with its label pinned to the top-left corner.
     */
    private void initDataCenter(boolean isShow) {
        try {
            if (mPointView_Center == null) {
                mPointView_Center = new PointView(mContext);
                mPointView_Center.setBackground_Point(mContext.getDrawable(R.drawable._com_ic_mark_center));
            }
            // Both views are removed before any re-add; addView on a view that still has a parent
            // throws, and when isShow is false the marker stays off screen.
            LayoutUtil.removeView(mPointView_Center.getTitleView());
            LayoutUtil.removeView(mPointView_Center.getmPointView());
            /*添加标记*/
            if (isShow &&
                    cameraPanel.lay_mark != null) {
                /*标记干*/
                RelativeLayout.LayoutParams params_point = new RelativeLayout.LayoutParams(DeviceUtil.dip2px(mContext, 40), DeviceUtil.dip2px(mContext, 40));
                params_point.addRule(RelativeLayout.CENTER_IN_PARENT);
                /*文字头*/
                RelativeLayout.LayoutParams params_txt = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params_txt.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params_txt.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params_txt.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                params_txt.height = RelativeLayout.LayoutParams.WRAP_CONTENT;

                cameraPanel.lay_mark.addView(mPointView_Center.getmPointView(), params_point);
                cameraPanel.lay_mark.addView(mPointView_Center.getTitleView(), params_txt);

                mPointView_Center.getmPointView().setOnClickListener(new ComClickListener(3_000) {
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
     * Places a 30dp max icon centered on the frame's max point, scaled from image coordinates into
     * layout pixels by ration_X and ration_Y.
     */
    private void initMaxView(boolean isExist) {
        try {


            if (mPointView_Max == null) {
                mPointView_Max = new PointView(mContext);
                mPointView_Max.setBackground_Point(mContext.getDrawable(R.drawable._com_ic_mark_max));
            }
            LayoutUtil.removeView(mPointView_Max.getTitleView());
            LayoutUtil.removeView(mPointView_Max.getmPointView());
             /*添加标记*/
            if (isExist &&
                    lay_mark != null) {

                    /*标记干*/
                RelativeLayout.LayoutParams params_point = new RelativeLayout.LayoutParams(DeviceUtil.dip2px(mContext, 30), DeviceUtil.dip2px(mContext, 30));
                // Subtracting half the icon size centers it on the point, e.g. PostXMax 100 with
                // ration_X 2.5 and a 60px icon gives 250 - 30 = 220.
                params_point.leftMargin = ((int) Math.rint(mBmp_ExtInf.PostXMax * mBmp_ExtInf.ration_X)) - params_point.width / 2;
                params_point.topMargin = ((int) Math.rint(mBmp_ExtInf.PostYMax * mBmp_ExtInf.ration_Y)) - params_point.height / 2;

                // Right and bottom margins are set to the space left after the icon, e.g. layout
                // width 640 gives 640 - (220 + 60) = 360; they go negative when the icon overhangs
                // the edge.
                params_point.rightMargin = lay_mark.getWidth() - (params_point.leftMargin + params_point.width);
                params_point.bottomMargin = lay_mark.getHeight() - (params_point.topMargin + params_point.height);

                    /*文字头*/
                RelativeLayout.LayoutParams params_txt = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);


                // The label starts at the icon's left edge and one full icon height above the
                // point, which is half an icon above the icon's top, e.g. point y 200 and a 60px
                // icon give 140 while the icon top is 170.
                params_txt.leftMargin = ((int) Math.rint(mBmp_ExtInf.PostXMax * mBmp_ExtInf.ration_X)) - params_point.width / 2;
                params_txt.topMargin = ((int) Math.rint(mBmp_ExtInf.PostYMax * mBmp_ExtInf.ration_Y)) - params_point.height;

                // A label that would leave the layout is shifted inward by one icon size, once and
                // without clamping, e.g. leftMargin -20 becomes 40 and a top margin past height
                // minus icon loses 60.
                if (params_txt.leftMargin < 0) {
                    params_txt.leftMargin += params_point.width;
                } else if (params_txt.leftMargin > (lay_mark.getWidth() - params_point.width)) {
                    params_txt.leftMargin -= params_point.width;
                }
                if (params_txt.topMargin < 0) {
                    params_txt.topMargin += params_point.height;
                } else if (params_txt.topMargin > (lay_mark.getHeight() - params_point.height)) {
                    params_txt.topMargin -= params_point.height;
                }

                // Icon is added before the label, so the label is drawn on top of it.
                lay_mark.addView(mPointView_Max.getmPointView(), params_point);
                lay_mark.addView(mPointView_Max.getTitleView(), params_txt);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same placement as initMaxView, using the min point coordinates and the min icon.
     */
    private void initMinView(boolean isExist) {
        try {

            if (mPointView_Min == null) {
                mPointView_Min = new PointView(mContext);
                mPointView_Min.setBackground_Point(mContext.getDrawable(R.drawable._com_ic_mark_min));
            }

            LayoutUtil.removeView(mPointView_Min.getTitleView());
            LayoutUtil.removeView(mPointView_Min.getmPointView());
             /*添加标记*/
            if (isExist &&
                    lay_mark != null) {

                    /*标记干*/
                RelativeLayout.LayoutParams params_point = new RelativeLayout.LayoutParams(DeviceUtil.dip2px(mContext, 30), DeviceUtil.dip2px(mContext, 30));
                params_point.leftMargin = ((int) Math.rint(mBmp_ExtInf.PostXMin * mBmp_ExtInf.ration_X)) - params_point.width / 2;
                params_point.topMargin = ((int) Math.rint(mBmp_ExtInf.PostYMin * mBmp_ExtInf.ration_Y)) - params_point.height / 2;

                params_point.rightMargin = lay_mark.getWidth() - (params_point.leftMargin + params_point.width);
                params_point.bottomMargin = lay_mark.getHeight() - (params_point.topMargin + params_point.height);

                    /*文字头*/
                RelativeLayout.LayoutParams params_txt = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

                params_txt.leftMargin = ((int) Math.rint(mBmp_ExtInf.PostXMin * mBmp_ExtInf.ration_X)) - params_point.width / 2;
                params_txt.topMargin = ((int) Math.rint(mBmp_ExtInf.PostYMin * mBmp_ExtInf.ration_Y)) - params_point.height;

                if (params_txt.leftMargin < 0) {
                    params_txt.leftMargin += params_point.width;
                } else if (params_txt.leftMargin > (lay_mark.getWidth() - params_point.width)) {
                    params_txt.leftMargin -= params_point.width;
                }
                if (params_txt.topMargin < 0) {
                    params_txt.topMargin += params_point.height;
                } else if (params_txt.topMargin > (lay_mark.getHeight() - params_point.height)) {
                    params_txt.topMargin -= params_point.height;
                }

                lay_mark.addView(mPointView_Min.getmPointView(), params_point);
                lay_mark.addView(mPointView_Min.getTitleView(), params_txt);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
