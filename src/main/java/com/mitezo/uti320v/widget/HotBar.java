/*
 * Wraps an inflated layout holding a vertical color picker, a vertical SlideView and three labels,
 * with initView run from the constructor so every other method can use the views. Callers pass a
 * 256-entry color table, which is reversed and handed to the picker and, for RGB888 input, to the
 * SlideView too. Whenever the SlideView reports a change, its two values curTemp_A and curTemp_B
 * are sent to the HotBarListener. getTemp_A and getTemp_B read the same two values on demand.
 */
package com.mitezo.uti320v.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mitezo.common.util.ColorUtil;
import com.mitezo.common.widget.ColorPickerView;
import com.mitezo.uti320v.R;

public class HotBar {
    private Context mContext;
    private View root;
    private TextView txt_unit;
    private TextView txt_max;
    private TextView txt_min;
    private ColorPickerView mColorPickerView;
    private SlideView mSlideView;
    private HotBarListener mHotBarListener;

    public interface HotBarListener {
        void onValueChange(float l, float u);
    }

    public HotBar(Context context, HotBarListener listener) {
        mContext = context;
        mHotBarListener = listener;
        initView();
    }

    public View getRoot() {
        return root;
    }

    /**
     * Each label is written only if its view was found in the layout.
     */
    public void setText(String unit, String max, String min) {
        if (txt_unit != null) {
            txt_unit.setText(unit);
        }

        if (txt_max != null) {
            txt_max.setText(max);
        }

        if (txt_min != null) {
            txt_min.setText(min);
        }
    }

    public void setKeyTemp(float TL_Temp, float TU_Temp, float CL_Temp, float CU_Temp) {
        mSlideView.setKeyTemp(TL_Temp, TU_Temp, CL_Temp, CU_Temp);
    }

    /**
     * 设置色条，顺序反转
     *
     * @param color_list RGB565大小为256
     */
    public void setColors_565(int[] color_list) {
        int[] temp888 = new int[256];
        int temp888_index = 0;
        for (int temp : color_list) {
            int u = ColorUtil.RGB565_TO_RGB888(temp);
            temp888[temp888_index] = u;
            temp888_index++;
        }

        int[] colorList_888 = new int[256];
        int temp_i = 0;
        for (int i = 0; i < 256; i++) {
            colorList_888[255 - temp_i] = temp888[i];
            temp_i++;
        }

        mColorPickerView.setColors(colorList_888);
    }

    /**
     * 设置色条，顺序反转
     *
     * @param color_list RGB888大小为256
     */
    public void setColors_rgb888(int[] color_list) {
        int[] colorList_888 = new int[256];
        int temp_i = 0;
        for (int i : color_list) {
            colorList_888[255 - temp_i] = i;
            temp_i++;
        }

        mColorPickerView.setColors(colorList_888);

        int aa = Color.parseColor("#00ffffff");
        int bb = Color.parseColor("#80ffffff");

        mSlideView.setColors_out(colorList_888);


    }

    /**
     * Inflating again replaces root and every view field, so views from an earlier getRoot no
     * longer match the fields.
     */
    public void initView() {
        root = LayoutInflater.from(mContext).inflate(R.layout._320v_hot_bar, null);
        txt_unit = root.findViewById(R.id.txt_unit);
        txt_max = root.findViewById(R.id.txt_max);
        txt_min = root.findViewById(R.id.txt_min);
        mColorPickerView = root.findViewById(R.id.picker);
        mSlideView = root.findViewById(R.id.slideView);

        mColorPickerView.setIndicatorColor(0xFF00FF00);
        mColorPickerView.setOrientation(ColorPickerView.Orientation.VERTICAL);
        mSlideView.setIndicatorColor(Color.parseColor("#4CAF50"), Color.parseColor("#3C2CCC"));


        mSlideView.setOrientation(SlideView.Orientation.VERTICAL);

        mSlideView.setOnColorPickerChangeListener(new SlideView.OnColorPickerChangeListener() {
            @Override
            public void onColorChanged(SlideView slideView, int color) {
                try {
                    float l = slideView.curTemp_A;
                    float u = slideView.curTemp_B;
                    if (mHotBarListener != null) {
                        mHotBarListener.onValueChange(l, u);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onStartTrackingTouch(SlideView slideView) {

            }

            @Override
            public void onStopTrackingTouch(SlideView slideView) {

            }
        });
    }

    public float getTemp_A() {
        return mSlideView.curTemp_A;
    }

    public float getTemp_B() {
        return mSlideView.curTemp_B;
    }

    public void setIndicatorMode(int mode, boolean isSync, boolean isCircling) {
        mSlideView.setIndicatorMode(mode, isSync, isCircling);
    }

    /**
     * INVISIBLE hides the labels but keeps their space in the layout. The method assumes initView
     * found all three views, because unlike setText it has no null checks.
     */
    public void setMaxViewVisible(boolean visible) {
        if (visible) {
            txt_unit.setVisibility(View.VISIBLE);
            txt_max.setVisibility(View.VISIBLE);
            txt_min.setVisibility(View.VISIBLE);
        } else {
            txt_unit.setVisibility(View.INVISIBLE);
            txt_max.setVisibility(View.INVISIBLE);
            txt_min.setVisibility(View.INVISIBLE);
        }
    }


}
