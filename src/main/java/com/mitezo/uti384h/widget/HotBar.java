/*
 * Wraps an inflated color-bar layout that has three text labels, a vertical ColorPickerView
 * palette and a vertical SlideView with two temperature values. The constructor runs initView
 * immediately, so every view field is set before any other method is called. The color setters
 * reverse a 256-entry palette before handing it to the views. Every SlideView change is forwarded
 * as its curTemp_A and curTemp_B to the HotBarListener.
 */
package com.mitezo.uti384h.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mitezo.common.util.ColorUtil;
import com.mitezo.common.widget.ColorPickerView;
import com.mitezo.uti384h.R;

public class HotBar {

    private SlideView mSlideView;
    private ColorPickerView mColorPickerView;
    private Context mContext;
    private HotBarListener mHotBarListener;
    private TextView txt_unit, txt_max, txt_min;
    private View root;

    /**
     * The listener is stored before initView runs, and the SlideView callback reads it again on
     * every change.
     */
    public HotBar(Context context, HotBarListener l) {
        mContext = context;
        mHotBarListener = l;

        initView();
    }

    public View getRoot() {
        return root;
    }

    /**
     * Each label is updated only if its view was found in the layout.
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

    public void setKeyTemp(float keyA, float keyB, float keyC, float keyD) {
        mSlideView.setKeyTemp(keyA, keyB, keyC, keyD);
    }

    /***
     * 设置颜色（RGB565 转 RGB888，逆序）
     */
    public void setColors_565(int[] colors) {
        // Holds the RGB888 results from ColorUtil despite its name; more than 256 input colors
        // throws ArrayIndexOutOfBoundsException, and with fewer, the remaining slots stay 0.
        int[] to_rgb565 = new int[256];
        int j = 0;
        for (int color : colors) {
            to_rgb565[j++] = ColorUtil.RGB565_TO_RGB888(color);
        }

        int[] color_out = new int[256];
        int color_i = 0;
        // Entry i goes to slot 255 - i; with 200 input colors, the zero slots 200..255 land at
        // output slots 55..0.
        for (int i = 0; i < 256; i++) {
            color_out[255 - color_i] = to_rgb565[i];
            color_i++;
        }

        mColorPickerView.setColors(color_out);
    }

    /***
     * 设置颜色（逆序）
     */
    public void setColors_rgb888(int[] colors) {
        // Same reversal without conversion: colors[0] lands at slot 255, colors[1] at 254.
        int[] color_out = new int[256];
        int color_i = 0;
        for (int color : colors) {
            color_out[255 - color_i] = color;
            color_i++;
        }

        mColorPickerView.setColors(color_out);

        Color.parseColor("#00ffffff");
        Color.parseColor("#80ffffff");
        // The SlideView gets the same reversed array as the picker, so both show one palette
        // order.
        mSlideView.setColors_out(color_out);
    }

    public void initView() {
        root = LayoutInflater.from(mContext).inflate(R.layout._384h_hot_bar, null);

        txt_unit = root.findViewById(R.id.txt_unit);
        txt_max = root.findViewById(R.id.txt_max);
        txt_min = root.findViewById(R.id.txt_min);

        mColorPickerView = root.findViewById(R.id.picker);
        mSlideView = root.findViewById(R.id.slideView);

        // Sets the picker indicator to green and the two SlideView indicators to two fixed colors.
        mColorPickerView.setIndicatorColor(Color.GREEN);
        mColorPickerView.setOrientation(ColorPickerView.Orientation.VERTICAL);

        mSlideView.setIndicatorColor(Color.parseColor("#4CAF50"), Color.parseColor("#3C2CCC"));


        mSlideView.setOrientation(SlideView.Orientation.VERTICAL);
        mSlideView.setOnColorPickerChangeListener(new SlideView.OnColorPickerChangeListener() {
            @Override
            public void onColorChanged(SlideView picker, int color) {
                // Exceptions from reading values or from the listener are printed and swallowed,
                // so they never reach the SlideView.
                try {
                    float valueA = picker.curTemp_A;
                    float valueB = picker.curTemp_B;

                    if (mHotBarListener != null) {
                        // Value A is passed as highTemp and value B as lowtemp, matching the
                        // interface's parameter order.
                        mHotBarListener.onValueChange(valueA, valueB);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            public void onStartTrackingTouch(SlideView picker) {
            }

            public void onStopTrackingTouch(SlideView picker) {
            }
        });
    }

    public float getTemp_A() {
        // Reads the slider's current field directly, with no caching in HotBar.
        return mSlideView.curTemp_A;
    }

    public float getTemp_B() {
        return mSlideView.curTemp_B;
    }

    public void setIndicatorMode(int diff, boolean temp_a_enable, boolean temp_b_enable) {
        mSlideView.setIndicatorMode(diff, temp_a_enable, temp_b_enable);
    }

    /**
     * INVISIBLE keeps the labels' layout space, so hiding them does not shift the bar.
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

    public interface HotBarListener {
        void onValueChange(float highTemp, float lowtemp);
    }

}
