/*
 * Wraps an inflated view holding a vertical colour-palette strip, a SlideView with two temperature
 * indicators, and three text labels for unit, max and min. The constructor inflates everything at
 * once, and callers place the result with getRoot. The palette setters reverse a 256-entry palette
 * before handing it to the picker, and to the SlideView in the RGB888 case. Moving the SlideView
 * indicators reports its curTemp_A and curTemp_B values to HotBarListener, and getTemp_A and
 * getTemp_B read the same values on demand.
 */
package com.mitezo.uti260v.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mitezo.common.util.ColorUtil;
import com.mitezo.common.widget.ColorPickerView;
import com.mitezo.uti260t.widget.SlideView;
import com.mitezo.uti260v.R;

public class HotBar {
    private ColorPickerView mColorPickerView;
    private SlideView mSlideView;
    private Context mContext;
    private TextView txt_unit;
    private TextView txt_max;
    private TextView txt_min;
    private HotBarListener mHotBarListener;
    private View root;

    public HotBar(Context mContext, HotBarListener mHotBarListener) {
        this.mContext = mContext;
        this.mHotBarListener = mHotBarListener;
        initView();
    }

    public View getRoot() {
        return root;
    }

    /**
     * Each label is updated only if initView found it in the layout.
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

    public void setKeyTemp(float temp1, float temp2, float temp3, float temp4) {
        mSlideView.setKeyTemp(temp1, temp2, temp3, temp4);
    }

    /**
     * Converts each RGB565 entry to RGB888, then stores entry j at 255 - j, so colors[0] ends up
     * last and colors[255] first. With fewer than 256 inputs, the unfilled slots stay 0 and land
     * at the start of the output.
     */
    public void setColors_565(int[] colors) {
        int[] colors_temp = new int[256];
        int index = 255;
        int i = 0;
        for (int xx : colors) {
            colors_temp[i] = ColorUtil.RGB565_TO_RGB888(xx);
            i++;
        }
        // Reverse the palette order
        int[] colors_out = new int[256];
        int colors_out_index = 0;
        for (int j = 0; j < 256; j++) {
            colors_out[index - colors_out_index] = colors_temp[j];
            colors_out_index++;
        }
        mColorPickerView.setColors(colors_out);
    }

    /**
     * Reverses the palette the same way as setColors_565 without converting it, then sends the
     * reversed array to both the picker and the SlideView.
     */
    public void setColors_rgb888(int[] colors) {
        int[] colors_out = new int[256];
        int colors_out_index = 0;
        for (int x : colors) {
            colors_out[255 - colors_out_index] = x;
            colors_out_index++;
        }
        mColorPickerView.setColors(colors_out);
        String transparent = "#00ffffff";
        String highlight = "#80ffffff";

        int i_transparent = Color.parseColor(transparent);
        int i_highlight = Color.parseColor(highlight);

        mSlideView.setColors_out(colors_out);
    }

    /**
     * Called by the constructor; calling it again inflates a new root and replaces every view
     * reference.
     */
    public void initView() {
        root = LayoutInflater.from(mContext).inflate(R.layout._260v_hot_bar, null);
        txt_unit = root.findViewById(R.id.txt_unit);
        txt_max = root.findViewById(R.id.txt_max);
        txt_min = root.findViewById(R.id.txt_min);
        mColorPickerView = root.findViewById(R.id.picker);
        mSlideView = root.findViewById(R.id.slideView);

        mColorPickerView.setIndicatorColor(0xff00ff00);
        mColorPickerView.setOrientation(ColorPickerView.Orientation.VERTICAL);

        mSlideView.setIndicatorColor(Color.parseColor("#4CAF50"), Color.parseColor("#3C2CCC"));
        mSlideView.setOrientation(SlideView.Orientation.VERTICAL);
        //监听色盘颜色变化
        mSlideView.setOnColorPickerChangeListener(new SlideView.OnColorPickerChangeListener() {
            @Override
            public void onColorChanged(SlideView picker, int color) {
                // Exceptions from reading the values or from the listener are caught and printed,
                // so they do not reach the SlideView's callback.
                try {
                    float temp_top = picker.curTemp_A;
                    float temp_low = picker.curTemp_B;
                    if (mHotBarListener != null) {
                        mHotBarListener.onValueChange(temp_top, temp_low);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onStartTrackingTouch(SlideView picker) {

            }

            @Override
            public void onStopTrackingTouch(SlideView picker) {

            }
        });
    }

    /**
     * Reads the SlideView's current value directly, so it matches the last value passed to
     * onValueChange as temp_top.
     */
    public float getTemp_A() {
        return mSlideView.curTemp_A;
    }

    public float getTemp_B() {
        return mSlideView.curTemp_B;
    }

    public void setIndicatorMode(int mode, boolean isLock, boolean isHold) {
        mSlideView.setIndicatorMode(mode, isLock, isHold);
    }

    /**
     * INVISIBLE keeps the labels' layout space, unlike GONE, so hiding them does not shift the
     * bar.
     */
    public void setMaxViewVisible(boolean isVisisble) {
        if (isVisisble) {
            txt_unit.setVisibility(View.VISIBLE);
            txt_max.setVisibility(View.VISIBLE);
            txt_min.setVisibility(View.VISIBLE);
        } else {
            txt_unit.setVisibility(View.INVISIBLE);
            txt_max.setVisibility(View.INVISIBLE);
            txt_min.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * temp_top comes from curTemp_A and temp_low from curTemp_B.
     */
    public interface HotBarListener {
        void onValueChange(float temp_top, float temp_low);
    }
}
