/*
 * Places the hottest, coldest and centre markers of a thermal frame over the camera panel's mark
 * layer and fills in their temperature text. updateKeyView posts all of its work to the panel's
 * root view. There it stores the frame info, rebuilds the three markers from the mTempMarkBean
 * flags, and then writes readings converted into the display unit. The max and min builders read
 * pixel positions from the stored frame info, so the store must happen before they run. PointView
 * instances are created on first use and reused across frames.
 */
package com.mitezo.uti260e.home;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.util.HotUnitUtil;
import com.mitezo.common.util.LayoutUtil;
import com.mitezo.common.util.MathUtil;
import com.mitezo.common.widget.ComClickListener;
import com.mitezo.uti260e.R;
import com.mitezo.uti260e.bean.Bmp_ExtInf;

public class InHandler_KeyView {
    Context mContext;
    CameraPanel cameraPanel;
    /**
     * Frame info from the latest posted update. initMaxView and initMinView read positions and
     * scale ratios from this field, so it holds nothing useful until the first update has run.
     */
    Bmp_ExtInf mBmp_ExtInf;
    //显示点
    PointView mPointView_Max, mPointView_Min, mPointView_Center;
    /**
     * Captured once in the constructor. initMaxView and initMinView use this copy, so they never
     * see a layout attached to the panel later; initDataCenter reads cameraPanel.lay_mark on each
     * call instead.
     */
    RelativeLayout lay_mark;

    public InHandler_KeyView(CameraPanel cameraPanel) {
        this.cameraPanel = cameraPanel;
        mContext = cameraPanel.getContext();
        lay_mark = cameraPanel.lay_mark;
    }

    /**
     * The work is posted to the root view and runs later, so the caller returns before any marker
     * changes. The final parameter is what the runnable captures.
     */
    public void updateKeyView(final Bmp_ExtInf mBmp_ExtInf) {
        cameraPanel.getRoot().post(new Runnable() {
            @Override
            public void run() {
                // Must come before the init calls below, which read marker positions from this
                // field rather than from the parameter.
                InHandler_KeyView.this.mBmp_ExtInf = mBmp_ExtInf;
                try {
                    double maxTemper = mBmp_ExtInf.MaxTemper;
                    double minTemper = mBmp_ExtInf.MinTemper;
                    double centerTemper = mBmp_ExtInf.CenterTemper;
                    //色阶
                    float scaleUpValueText = mBmp_ExtInf.mColorScaleState.scaleUpValueText;//上色阶
                    float scaleDownValueText = mBmp_ExtInf.mColorScaleState.scaleDownValueText;//下色阶
                    int scaleSelect = mBmp_ExtInf.mColorScaleState.scaleSelect;
                    //HotUnit
                    String name = mBmp_ExtInf.mHotUnitBean_Display.name;
                    int type = mBmp_ExtInf.mHotUnitBean_Display.type;
                    //max
                    double maxValue = MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart((float) maxTemper, mBmp_ExtInf.mHotUnitBean.type, mBmp_ExtInf.mHotUnitBean_Display.type), 1);
                    //min
                    double minValue = MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart((float) minTemper, mBmp_ExtInf.mHotUnitBean.type, mBmp_ExtInf.mHotUnitBean_Display.type), 1);
                    //center
                    double centerValue = MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart((float) centerTemper, mBmp_ExtInf.mHotUnitBean.type, mBmp_ExtInf.mHotUnitBean_Display.type), 1);

                    // Markers are rebuilt on every frame: each init method removes its views and
                    // re-adds them only when its flag is set, so a cleared flag hides that marker.
                    initDataCenter(mBmp_ExtInf.mTempMarkBean.markAble_Cent);
                    initMaxView(mBmp_ExtInf.mTempMarkBean.markAble_Max);
                    initMinView(mBmp_ExtInf.mTempMarkBean.markAble_Min);

                    // The colour-scale range limits are converted from unit type 0, not from the
                    // frame's unit type, into the display unit; they bound the label text below.
                    double rangeMax = MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart(mBmp_ExtInf.mColorScaleState.temp_range_max, 0, mBmp_ExtInf.mHotUnitBean_Display.type), 1);
                    double rangeMin = MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart(mBmp_ExtInf.mColorScaleState.temp_range_min, 0, mBmp_ExtInf.mHotUnitBean_Display.type), 1);
                    if (mPointView_Max != null) {
                        // With markAble_Data off, the max label is blanked even though the marker
                        // may still show. For example, maxValue 412.3 with rangeMax 400.0 replaces
                        // the plain value with ">400.0".
                        if (mBmp_ExtInf.mTempMarkBean.markAble_Data) {
                            mPointView_Max.setText(maxValue + "");
                            if (maxValue > rangeMax) {
                                mPointView_Max.setText(">" + rangeMax);
                            }
                        } else {
                            mPointView_Max.setText("");
                        }
                    }
                    if (mPointView_Min != null) {
                        if (mBmp_ExtInf.mTempMarkBean.markAble_Data) {
                            mPointView_Min.setText(minValue + "");
                            // Below the range the label shows the range minimum instead of the
                            // reading; for example, minValue -25.0 with rangeMin -20.0 gives
                            // "<-20.0".
                            if (minValue < rangeMin) {
                                mPointView_Min.setText("<" + rangeMin);
                            }
                        } else {
                            mPointView_Min.setText("");
                        }
                    }
                    // The centre label is not gated by markAble_Data and carries the unit name.
                    // Out of range it keeps its own value and only gains a prefix; for example,
                    // 405.0 against rangeMax 400.0 gives ">405.0" followed by the name.
                    if (mPointView_Center != null) {
                        mPointView_Center.setText(centerValue + name);
                        if (centerValue > rangeMax) {
                            mPointView_Center.setText(">" + centerValue + name);
                        } else if (centerValue < rangeMin) {
                            mPointView_Center.setText("<" + centerValue + name);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Set whether or not the update succeeded, so the panel records the time even
                    // of a failed frame.
                    cameraPanel.lastUpdateTime = System.currentTimeMillis();
                }
            }
        });
    }

    /**
     * The centre marker is fixed: a 40dp icon centred in the mark layer, with its title pinned to
     * the layer's top-left corner rather than placed beside the icon.
     */
    private void initDataCenter(boolean markAble) {
        try {
            if (mPointView_Center == null) {
                mPointView_Center = new PointView(mContext);
                mPointView_Center.setBackground_Point(mContext.getDrawable(R.drawable._com_ic_mark_center));
            }
            // Both views go through LayoutUtil.removeView before any addView. Android's addView
            // rejects a child that already has a parent, so re-adding the views on each frame
            // depends on this step.
            LayoutUtil.removeView(mPointView_Center.getTitleView());
            LayoutUtil.removeView(mPointView_Center.getmPointView());
            if (markAble) {
                if (cameraPanel.lay_mark != null) {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            DeviceUtil.dip2px(mContext, 40), DeviceUtil.dip2px(mContext, 40));
                    params.addRule(RelativeLayout.CENTER_IN_PARENT);
                    RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    params1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    params1.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                    params1.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                    cameraPanel.lay_mark.addView(mPointView_Center.getmPointView(), params);
                    cameraPanel.lay_mark.addView(mPointView_Center.getTitleView(), params1);
                    // A new ComClickListener built with 3000L is set on each rebuild and replaces
                    // the previous one.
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
     * Max marker: a 30dp icon centred on the hottest pixel scaled into layer coordinates, plus a
     * title placed one marker height above that point and moved back inside the layer near the
     * edges.
     */
    private void initMaxView(boolean markAble) {
        try {
            if (mPointView_Max == null) {
                mPointView_Max = new PointView(mContext);
                mPointView_Max.setBackground_Point(mContext.getDrawable(R.drawable._com_ic_mark_max));
            }
            LayoutUtil.removeView(mPointView_Max.getTitleView());
            LayoutUtil.removeView(mPointView_Max.getmPointView());
            if (markAble) {
                if (lay_mark != null) {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            DeviceUtil.dip2px(mContext, 30), DeviceUtil.dip2px(mContext, 30));
                    // Pixel position times ration_X gives the layer x, and subtracting half the
                    // width centres the icon. For example, if dip2px returns 60, PostXMax 100 with
                    // ration_X 2.0 gives 200 - 30 = 170.
                    params.leftMargin = (int) Math.rint(mBmp_ExtInf.PostXMax * mBmp_ExtInf.ration_X) - params.width / 2;
                    params.topMargin = (int) Math.rint(mBmp_ExtInf.PostYMax * mBmp_ExtInf.ration_Y) - params.height / 2;
                    // Right and bottom margins come from the layer's current size, which is 0
                    // before layout, so early frames can get negative values here.
                    params.rightMargin = lay_mark.getWidth() - (params.leftMargin + params.width);
                    params.bottomMargin = lay_mark.getHeight() - (params.topMargin + params.height);
                    lay_mark.addView(mPointView_Max.getmPointView(), params);
                    RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    // The title shares the icon's left edge but sits a full marker height above
                    // the point; with the 60px example, a point at y 20 gives a top of -40.
                    params1.leftMargin = (int) Math.rint(mBmp_ExtInf.PostXMax * mBmp_ExtInf.ration_X) - params.width / 2;
                    params1.topMargin = (int) Math.rint(mBmp_ExtInf.PostYMax * mBmp_ExtInf.ration_Y) - params.height;
                    // Edge handling moves the title by one marker size. A left below 0 shifts it
                    // right, and one past width minus marker shifts it left; the top of -40 from
                    // the example becomes 20, placing the title below the point instead of above
                    // it.
                    if (params1.leftMargin < 0) {
                        params1.leftMargin = params1.leftMargin + params.width;
                    } else if (params1.leftMargin > lay_mark.getWidth() - params.width) {
                        params1.leftMargin = params1.leftMargin - params.width;
                    }
                    if (params1.topMargin < 0) {
                        params1.topMargin = params1.topMargin + params.height;
                    } else if (params1.topMargin > lay_mark.getHeight() - params.height) {
                        params1.topMargin = params1.topMargin - params.height;
                    }
                    lay_mark.addView(mPointView_Max.getTitleView(), params1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same layout as initMaxView, but it uses the coldest pixel's PostXMin and PostYMin and the
     * min icon.
     */
    private void initMinView(boolean markAble) {
        try {
            if (mPointView_Min == null) {
                mPointView_Min = new PointView(mContext);
                mPointView_Min.setBackground_Point(mContext.getDrawable(R.drawable._com_ic_mark_min));
            }
            LayoutUtil.removeView(mPointView_Min.getTitleView());
            LayoutUtil.removeView(mPointView_Min.getmPointView());
            if (markAble) {
                if (lay_mark != null) {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            DeviceUtil.dip2px(mContext, 30), DeviceUtil.dip2px(mContext, 30));
                    params.leftMargin = (int) Math.rint(mBmp_ExtInf.PostXMin * mBmp_ExtInf.ration_X) - params.width / 2;
                    params.topMargin = (int) Math.rint(mBmp_ExtInf.PostYMin * mBmp_ExtInf.ration_Y) - params.height / 2;
                    params.rightMargin = lay_mark.getWidth() - (params.leftMargin + params.width);
                    params.bottomMargin = lay_mark.getHeight() - (params.topMargin + params.height);
                    lay_mark.addView(mPointView_Min.getmPointView(), params);
                    RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    params1.leftMargin = (int) Math.rint(mBmp_ExtInf.PostXMin * mBmp_ExtInf.ration_X) - params.width / 2;
                    params1.topMargin = (int) Math.rint(mBmp_ExtInf.PostYMin * mBmp_ExtInf.ration_Y) - params.height;
                    // Same edge handling as the max title, so a min title near the top edge drops
                    // below its point.
                    if (params1.leftMargin < 0) {
                        params1.leftMargin = params1.leftMargin + params.width;
                    } else if (params1.leftMargin > lay_mark.getWidth() - params.width) {
                        params1.leftMargin = params1.leftMargin - params.width;
                    }
                    if (params1.topMargin < 0) {
                        params1.topMargin = params1.topMargin + params.height;
                    } else if (params1.topMargin > lay_mark.getHeight() - params.height) {
                        params1.topMargin = params1.topMargin - params.height;
                    }
                    lay_mark.addView(mPointView_Min.getTitleView(), params1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
