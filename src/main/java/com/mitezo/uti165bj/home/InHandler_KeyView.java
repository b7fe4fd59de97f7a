/*
 * Draws and labels the centre, maximum and minimum temperature markers on the panel's lay_mark
 * overlay from one Bmp_ExtInf frame record. updateKeyView posts its work to the panel's root view
 * and stores the record in mBmp_ExtInf. It converts the three readings and the colour-scale range
 * into the display unit. It then lets the three init methods detach each marker's point and title
 * views and, when that marker's flag is set, add them back. The init methods read positions from
 * the stored field, so it must be assigned before they run, and every pass ends by stamping the
 * panel's lastUpdateTime.
 */
package com.mitezo.uti165bj.home;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.util.HotUnitUtil;
import com.mitezo.common.util.LayoutUtil;
import com.mitezo.common.util.MathUtil;
import com.mitezo.common.widget.ComClickListener;
import com.mitezo.uti165bj.R;
import com.mitezo.uti165bj.bean.Bmp_ExtInf;

public class InHandler_KeyView {

    /**
     * Owning panel; it supplies the context, the root view used for posting, the overlay layout
     * and the lastUpdateTime stamp.
     */
    CameraPanel cameraPanel;

    Context mContext;
    /**
     * Copied once in the constructor; initDataCenter reads cameraPanel.lay_mark instead, so only
     * the centre marker would see a layout the panel swaps in later.
     */
    RelativeLayout lay_mark;

    /**
     * Created lazily by their init methods on first use and reused for every later frame; each
     * stays null until its init method has run.
     */
    PointView mPointView_Max;
    PointView mPointView_Min;
    PointView mPointView_Center;

    /**
     * Last record passed to updateKeyView; initMaxView and initMinView take marker coordinates and
     * scale ratios from here, not from a parameter.
     */
    Bmp_ExtInf mBmp_ExtInf;

    public InHandler_KeyView(CameraPanel cameraPanel) {
        this.cameraPanel = cameraPanel;
        mContext = cameraPanel.getContext();
        lay_mark = cameraPanel.lay_mark;
    }

    /**
     * Posting defers the work to the root view's message queue, so the views are touched on the UI
     * thread and this call returns before anything is redrawn.
     */
    public void updateKeyView(final Bmp_ExtInf mBmp_ExtInf) {
        cameraPanel.getRoot().post(new Runnable() {
            @Override
            public void run() {
                // Must precede the init calls below, which read PostX/PostY and the ratios from
                // this field rather than from the argument.
                InHandler_KeyView.this.mBmp_ExtInf = mBmp_ExtInf;
                try {
                    double
                            MaxTemper = mBmp_ExtInf.MaxTemper,
                            MinTemper = mBmp_ExtInf.MinTemper,
                            CenterTemper = mBmp_ExtInf.CenterTemper;
                    float scaleUpValue = mBmp_ExtInf.mColorScaleState.scaleUpValueText;
                    float scaleDownValue = mBmp_ExtInf.mColorScaleState.scaleDownValueText;
                    int scaleSelect = mBmp_ExtInf.mColorScaleState.scaleSelect;
                    String unit = mBmp_ExtInf.mHotUnitBean_Display.name;
                    int unitType = mBmp_ExtInf.mHotUnitBean_Display.type;

                    // Each reading is narrowed to float, converted from the record's source unit
                    // type mHotUnitBean.type to the display unit type, then passed to
                    // MathUtil.doubleValueChange with 1.
                    double max = MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart((float) MaxTemper, mBmp_ExtInf.mHotUnitBean.type, mBmp_ExtInf.mHotUnitBean_Display.type), 1);
                    double min = MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart((float) MinTemper, mBmp_ExtInf.mHotUnitBean.type, mBmp_ExtInf.mHotUnitBean_Display.type), 1);
                    double cent = MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart((float) CenterTemper, mBmp_ExtInf.mHotUnitBean.type, mBmp_ExtInf.mHotUnitBean_Display.type), 1);

                    // Called on every frame; each call first detaches its marker's views, then
                    // adds them back only when its flag is true, so a cleared flag leaves that
                    // marker off the overlay.
                    initDataCenter(mBmp_ExtInf.mTempMarkBean.markAble_Cent);//初始化点
                    initMaxView(mBmp_ExtInf.mTempMarkBean.markAble_Max);
                    initMinView(mBmp_ExtInf.mTempMarkBean.markAble_Min);

                    //判断当前测温数据是否在有效范围
                    double tempRange_max = MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart(mBmp_ExtInf.mColorScaleState.temp_range_max, 0, mBmp_ExtInf.mHotUnitBean_Display.type), 1);
                    double tempRange_min = MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart(mBmp_ExtInf.mColorScaleState.temp_range_min, 0, mBmp_ExtInf.mHotUnitBean_Display.type), 1);

                    // The range limits above convert from unit type 0 rather than the readings'
                    // source type; both end in the display unit before being compared here.
                    if (mPointView_Max != null) {
                        // With markAble_Data set the max label shows the bare value without a
                        // unit, replaced by ">" plus the range top when exceeded; e.g. max 450.0
                        // against tempRange_max 400.0 shows ">400.0". Without it the text is
                        // emptied while the point may stay.
                        if (mBmp_ExtInf.mTempMarkBean.markAble_Data) {
                            mPointView_Max.setText(max + "");

                            if (max > tempRange_max) {
                                mPointView_Max.setText(">" + tempRange_max);
                            }
                        } else {
                            mPointView_Max.setText("");
                        }
                    }
                    // Mirrors the max case, using "<" and the range bottom; e.g. min -30.0 against
                    // tempRange_min -20.0 shows "<-20.0".
                    if (mPointView_Min != null) {
                        if (mBmp_ExtInf.mTempMarkBean.markAble_Data) {
                            mPointView_Min.setText(min + "");
                            if (min < tempRange_min) {
                                mPointView_Min.setText("<" + tempRange_min);
                            }
                        } else {
                            mPointView_Min.setText("");
                        }
                    }
                    // The centre label ignores markAble_Data and always carries the unit name; out
                    // of range it keeps its own value behind a ">" or "<" prefix instead of
                    // showing the range limit.
                    if (mPointView_Center != null) {
                        mPointView_Center.setText(cent + unit);

                        if (cent > tempRange_max) {
                            mPointView_Center.setText(">" + cent + unit);
                        } else if (cent < tempRange_min) {
                            mPointView_Center.setText("<" + cent + unit);
                        }
                    }
                } catch (Exception e) {
                    // Any failure, such as a null sub-object in the record, is only logged, and
                    // the markers keep whatever text and placement they already had.
                    e.printStackTrace();
                } finally {
                    // Runs even when the update threw, so the panel's timestamp advances on every
                    // posted pass.
                    cameraPanel.lastUpdateTime = System.currentTimeMillis();
                }
            }
        });
    }


    /**
     * The centre point is a fixed 40dp square in the middle of the overlay, whatever
     * CenterTemper's position; its title sits at the overlay's top-left corner rather than
     * following the point.
     */
    private void initDataCenter(boolean mark) {
        try {
            if (mPointView_Center == null) {
                mPointView_Center = new PointView(mContext);
                mPointView_Center.setBackground_Point(mContext.getDrawable(R.drawable._com_ic_mark_center));
            }
            // Runs on every pass before the addView calls below, because the same view objects are
            // added to the overlay again on each frame.
            LayoutUtil.removeView(mPointView_Center.getTitleView());
            LayoutUtil.removeView(mPointView_Center.getmPointView());

            if (mark && cameraPanel.lay_mark != null) {
                RelativeLayout.LayoutParams layoutParams_Main = new RelativeLayout.LayoutParams(
                        DeviceUtil.dip2px(mContext, 40), DeviceUtil.dip2px(mContext, 40));
                layoutParams_Main.addRule(RelativeLayout.CENTER_IN_PARENT);

                RelativeLayout.LayoutParams point = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                point.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                point.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                point.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                point.height = RelativeLayout.LayoutParams.WRAP_CONTENT;

                cameraPanel.lay_mark.addView(mPointView_Center.getmPointView(), layoutParams_Main);
                cameraPanel.lay_mark.addView(mPointView_Center.getTitleView(), point);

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
     * Places a 30dp square point centred on the hottest position scaled into overlay pixels, and a
     * wrap-content title starting half a marker width left of that position and a full marker
     * height above it.
     */
    private void initMaxView(boolean mark) {
        try {
            if (mPointView_Max == null) {
                mPointView_Max = new PointView(mContext);
                mPointView_Max.setBackground_Point(mContext.getDrawable(R.drawable._com_ic_mark_max));
            }
            LayoutUtil.removeView(mPointView_Max.getTitleView());
            LayoutUtil.removeView(mPointView_Max.getmPointView());

            if (mark && lay_mark != null) {
                //指示点布局
                RelativeLayout.LayoutParams layoutParams_Main = new RelativeLayout.LayoutParams(DeviceUtil.dip2px(mContext, 30), DeviceUtil.dip2px(mContext, 30));

                // Example: PostXMax 100, ration_X 2.0 and a 60 px marker give rint(200) - 30 =
                // 170, centring the point on x 200; Math.rint rounds halves to the even integer.
                layoutParams_Main.leftMargin = (int) Math.rint(mBmp_ExtInf.PostXMax * mBmp_ExtInf.ration_X) - layoutParams_Main.width / 2;
                layoutParams_Main.topMargin = (int) Math.rint(mBmp_ExtInf.PostYMax * mBmp_ExtInf.ration_Y) - layoutParams_Main.height / 2;
                // Right and bottom margins are the space left to the overlay's edges; they depend
                // on lay_mark already being laid out, since a zero width gives e.g. 0 - (170 + 60)
                // = -230.
                layoutParams_Main.rightMargin = lay_mark.getWidth() - (layoutParams_Main.leftMargin + layoutParams_Main.width);
                layoutParams_Main.bottomMargin = lay_mark.getHeight() - (layoutParams_Main.topMargin + layoutParams_Main.height);
                lay_mark.addView(mPointView_Max.getmPointView(), layoutParams_Main);

                //描述view布局
                RelativeLayout.LayoutParams layoutParams_Point = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams_Point.leftMargin = (int) Math.rint(mBmp_ExtInf.PostXMax * mBmp_ExtInf.ration_X) - layoutParams_Main.width / 2;
                layoutParams_Point.topMargin = (int) Math.rint(mBmp_ExtInf.PostYMax * mBmp_ExtInf.ration_Y) - layoutParams_Main.height;

                // Shifts the title one marker size back inside the overlay per axis; e.g. a point
                // at y 20 with a 60 px marker gives topMargin 20 - 60 = -40, moved to 20. Only one
                // shift is made, so a very small overlay can still leave the title outside.
                if (layoutParams_Point.leftMargin < 0) {
                    layoutParams_Point.leftMargin = layoutParams_Point.leftMargin + layoutParams_Main.width;
                } else if (layoutParams_Point.leftMargin > lay_mark.getWidth() - layoutParams_Main.width) {
                    layoutParams_Point.leftMargin = layoutParams_Point.leftMargin - layoutParams_Main.width;
                }
                if (layoutParams_Point.topMargin < 0) {
                    layoutParams_Point.topMargin = layoutParams_Point.topMargin + layoutParams_Main.height;
                } else if (layoutParams_Point.topMargin > lay_mark.getHeight() - layoutParams_Main.height) {
                    layoutParams_Point.topMargin = layoutParams_Point.topMargin - layoutParams_Main.height;
                }
                lay_mark.addView(mPointView_Max.getTitleView(), layoutParams_Point);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same geometry as initMaxView, driven by PostXMin/PostYMin and the min drawable, so a
     * placement change to one method needs the same change in the other for the markers to match.
     */
    private void initMinView(boolean mark) {
        try {
            if (mPointView_Min == null) {
                mPointView_Min = new PointView(mContext);
                mPointView_Min.setBackground_Point(mContext.getDrawable(R.drawable._com_ic_mark_min));
            }
            LayoutUtil.removeView(mPointView_Min.getTitleView());
            LayoutUtil.removeView(mPointView_Min.getmPointView());

            if (mark && lay_mark != null) {
                //指示点布局
                RelativeLayout.LayoutParams layoutParams_Min = new RelativeLayout.LayoutParams(DeviceUtil.dip2px(mContext, 30), DeviceUtil.dip2px(mContext, 30));
                // Example: PostXMin 40, ration_X 1.5 and a 60 px marker give rint(60) - 30 = 30,
                // centring the point on x 60.
                layoutParams_Min.leftMargin = (int) Math.rint(mBmp_ExtInf.PostXMin * mBmp_ExtInf.ration_X) - layoutParams_Min.width / 2;
                layoutParams_Min.topMargin = (int) Math.rint(mBmp_ExtInf.PostYMin * mBmp_ExtInf.ration_Y) - layoutParams_Min.height / 2;
                layoutParams_Min.rightMargin = lay_mark.getWidth() - (layoutParams_Min.leftMargin + layoutParams_Min.width);
                layoutParams_Min.bottomMargin = lay_mark.getHeight() - (layoutParams_Min.topMargin + layoutParams_Min.height);
                lay_mark.addView(mPointView_Min.getmPointView(), layoutParams_Min);

                //描述view布局
                RelativeLayout.LayoutParams layoutParams_Point = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams_Point.leftMargin = (int) Math.rint(mBmp_ExtInf.PostXMin * mBmp_ExtInf.ration_X) - layoutParams_Min.width / 2;
                layoutParams_Point.topMargin = (int) Math.rint(mBmp_ExtInf.PostYMin * mBmp_ExtInf.ration_Y) - layoutParams_Min.height;

                if (layoutParams_Point.leftMargin < 0) {
                    layoutParams_Point.leftMargin = layoutParams_Point.leftMargin + layoutParams_Min.width;
                } else if (layoutParams_Point.leftMargin > lay_mark.getWidth() - layoutParams_Min.width) {
                    layoutParams_Point.leftMargin = layoutParams_Point.leftMargin - layoutParams_Min.width;
                }
                if (layoutParams_Point.topMargin < 0) {
                    layoutParams_Point.topMargin = layoutParams_Point.topMargin + layoutParams_Min.height;
                } else if (layoutParams_Point.topMargin > lay_mark.getHeight() - layoutParams_Min.height) {
                    layoutParams_Point.topMargin = layoutParams_Point.topMargin - layoutParams_Min.height;
                }
                lay_mark.addView(mPointView_Min.getTitleView(), layoutParams_Point);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
