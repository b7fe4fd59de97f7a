/*
 * Wraps an inflated color-scale layout of three labels, a ColorPickerView and a SlideView, passing
 * data from its setters to those views. The constructor stores the listener and calls initView, so
 * getRoot returns a built view once construction ends. Palettes of up to 256 colors are reversed
 * before the views receive them. Each SlideView change is reported through HotBarListener as the
 * slider's two current temperatures.
 */
package com.mitezo.uti260t.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mitezo.common.util.ColorUtil;
import com.mitezo.common.widget.ColorPickerView;
import com.mitezo.uti260t.R;

public class HotBar {

    private Context mContext;
    private View root;
    private TextView txt_unit;
    private TextView txt_max;
    private TextView txt_min;
    private ColorPickerView mColorPickerView;
    private SlideView mSlideView;


    private HotBarListener mHotBarListener;

    public HotBar(Context mContext, HotBarListener mHotBarListener) {
        this.mContext = mContext;
        this.mHotBarListener = mHotBarListener;
        initView();
    }

    public View getRoot() {
        return root;
    }

    /**
     * Each label is set only if its view was found in the layout.
     */
    public void setText(String top, String max, String min) {
        if (txt_unit != null) txt_unit.setText(top);
        if (txt_max != null) txt_max.setText(max);
        if (txt_min != null) txt_min.setText(min);
    }


    public void setKeyTemp(float keyTempA, float keyTempB, float keyTempC, float keyTempD) {
        mSlideView.setKeyTemp(keyTempA, keyTempB, keyTempC, keyTempD);
    }

    /**
     * Converts each RGB565 input to RGB888 into a 256-slot array. More than 256 inputs throw
     * ArrayIndexOutOfBoundsException, and fewer leave the remaining slots as 0.
     */
    public void setColors_565(int[] colors) {
        int[] mColors_888 = new int[256];
        int index = 0;

        for (int tmp : colors) {
            mColors_888[index] = ColorUtil.RGB565_TO_RGB888(tmp);
            index++;
        }

        // Reverse the order of the converted colors
        int index2 = 0;
        int [] mColors_888_2 = new int[256];
        // index2 always equals i, so entry i moves to 255 - i. For example, colors[0] lands at
        // 255, and zero slots left by a short input end up at the low indices.
        for (int i = 0; i < 256; i++) {
            mColors_888_2[255 - index2] = mColors_888[i];
            index2++;
        }
        mColorPickerView.setColors(mColors_888_2);
    }

    /**
     * Reverses the inputs without conversion. With n colors, slots 255 down to 256 - n are filled
     * and lower slots stay 0; more than 256 inputs throw ArrayIndexOutOfBoundsException.
     */
    public void setColors_rgb888(int[] colors) {
        // Store the colors in reverse order
        int[] mColors_888_2 = new int[256];
        int index2 = 0;
        for (int tmp : colors) {
            mColors_888_2[255 - index2] = tmp;
            index2++;
        }

        mColorPickerView.setColors(mColors_888_2);
        Color.parseColor("#00ffffff");
        Color.parseColor("#80ffffff");
        // The same reversed array goes to both the picker and the slider, so their palettes match.
        mSlideView.setColors_out(mColors_888_2);
    }

    /**
     * Public, so calling it again inflates a new root and replaces every view field; getRoot then
     * returns the new view.
     */
    public void initView() {
        root = LayoutInflater.from(mContext).inflate(R.layout._260t_hot_bar, null);
        txt_unit = root.findViewById(R.id.txt_unit);
        txt_max = root.findViewById(R.id.txt_max);
        txt_min = root.findViewById(R.id.txt_min);
        mColorPickerView = root.findViewById(R.id.picker);
        mSlideView = root.findViewById(R.id.slideView);


        mColorPickerView.setIndicatorColor(Color.GREEN);
        mColorPickerView.setOrientation(ColorPickerView.Orientation.VERTICAL);

        mSlideView.setIndicatorColor(Color.parseColor("#4CAF50"), Color.parseColor("#3C2CCC"));
        mSlideView.setOrientation(SlideView.Orientation.VERTICAL);
        mSlideView.setOnColorPickerChangeListener(new SlideView.OnColorPickerChangeListener() {
            @Override
            public void onColorChanged(SlideView picker, int color) {
                // Any exception here is printed and swallowed, so it does not propagate out of the
                // SlideView callback.
                try {

                    // The temperatures are read from the slider's fields; the color argument is
                    // not used.
                    float A = picker.curTemp_A;
                    float B = picker.curTemp_B;
                    if (mHotBarListener != null) {
                        mHotBarListener.onValueChange(A, B);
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
     * Reads the slider's field directly, so it reflects the slider's most recent state.
     */
    public float getTemp_A() {
        return mSlideView.curTemp_A;
    }

    public float getTemp_B() {
        return mSlideView.curTemp_B;
    }

    public void setIndicatorMode(int mode, boolean A, boolean B) {
        mSlideView.setIndicatorMode(mode, A, B);
    }

    public interface HotBarListener {
        void onValueChange(float A, float B);
    }

    /**
     * INVISIBLE keeps the labels' space, so hiding them does not shift the rest of the layout.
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
