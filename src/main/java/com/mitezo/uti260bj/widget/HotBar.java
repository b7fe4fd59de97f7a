/*
 * Wraps an inflated vertical temperature bar made of a ColorPickerView colour strip, a
 * two-indicator SlideView and unit/max/min labels. initView runs in the constructor, so every view
 * exists before any setter is called, and getRoot hands the inflated view to the caller to attach.
 * Palettes passed in are reversed before display, so the first input colour ends up at index 255.
 * When the SlideView reports a change, its current A and B temperatures are forwarded to
 * HotBarListener.
 */
package com.mitezo.uti260bj.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mitezo.common.util.ColorUtil;
import com.mitezo.common.widget.ColorPickerView;
import com.mitezo.uti260bj.R;

public class HotBar {
    private SlideView mSlideView;
    private ColorPickerView mColorPickerView;
    private Context mContext;
    private View root;
    private TextView txt_min, txt_max, txt_unit;
    private HotBarListener mHotBarListener;

    public interface HotBarListener {
        void onValueChange(float temp_a, float temp_b);
    }

    public HotBar(Context context, HotBarListener listener) {
        this.mContext = context;
        this.mHotBarListener = listener;
        initView();
    }

    public View getRoot() {
        return root;
    }

    /**
     * Each label is null-checked, so a layout that lacks one of these ids only skips that text.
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

    public void setKeyTemp(float temp8, float temp6, float temp4, float temp2) {
        mSlideView.setKeyTemp(temp8, temp6, temp4, temp2);
    }

    /**
     * Takes at most 256 RGB565 values; more than 256 throws ArrayIndexOutOfBoundsException. With
     * fewer, the remaining entries stay 0, and after the reversal those zeros sit at the low
     * indices (for example, 200 colours leave newPalette[0..55] as 0).
     */
    public void setColors_565(int[] colors) {
        int[] palette = new int[256];
        int i = 0;
        for (int value : colors) {
            palette[i] = ColorUtil.RGB565_TO_RGB888(value);
            i++;
        }

        // reverse the palette order
        int[] newPalette = new int[256];
        int k = 0;
        // k always equals j, so this sets newPalette[255 - j] = palette[j]; for example, j = 0
        // writes index 255 and j = 255 writes index 0.
        for (int j = 0; j < 256; j++) {
            newPalette[256 - k - 1] = palette[j];
            k++;
        }

        mColorPickerView.setColors(newPalette);
    }

    /**
     * Colours are used as given, with no conversion. The first value goes to index 255 and filling
     * moves downward, so a short input leaves the lowest indices at 0, and more than 256 values
     * throws.
     */
    public void setColors_rgb888(int[] colors) {
        // reverse the palette order
        int[] newPalette = new int[256];
        int k = 0;
        for (int value : colors) {
            newPalette[256 - k - 1] = value;
            k++;
        }

        mColorPickerView.setColors(newPalette);
        String out1 = "#00ffffff";
        String out2 = "#80ffffff";
        Color.parseColor(out1);
        Color.parseColor(out2);
        // The SlideView gets the same reversed palette as the colour strip, so both show colours
        // in the same order.
        mSlideView.setColors_out(newPalette);
    }

    public void initView() {
        root = LayoutInflater.from(mContext).inflate(R.layout._260bj_hot_bar, null);
        txt_unit = root.findViewById(R.id.txt_unit);
        txt_max = root.findViewById(R.id.txt_max);
        txt_min = root.findViewById(R.id.txt_min);
        mColorPickerView = root.findViewById(R.id.picker);
        mSlideView = root.findViewById(R.id.slideView);


        mColorPickerView.setIndicatorColor(Color.GREEN);
        mColorPickerView.setOrientation(ColorPickerView.Orientation.VERTICAL);

        // The two colours are for the slide view's two indicators, which correspond to the A and B
        // temperatures read in the callback below.
        mSlideView.setIndicatorColor(Color.parseColor("#4CAF50"), Color.parseColor("#3C2CCC"));
        mSlideView.setOrientation(SlideView.Orientation.VERTICAL);
        mSlideView.setOnColorPickerChangeListener(new SlideView.OnColorPickerChangeListener() {
            @Override
            public void onColorChanged(SlideView newView, int color) {
                // Any exception thrown while reading the values or inside the listener is caught
                // and printed, so it does not reach SlideView's change dispatch.
                try{
                    float temp_a = newView.curTemp_A;
                    float temp_b = newView.curTemp_B;

                    if (mHotBarListener != null) {
                        mHotBarListener.onValueChange(temp_a, temp_b);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }

            @Override
            public void onStartTrackingTouch(SlideView newView) {

            }

            @Override
            public void onStopTrackingTouch(SlideView newView) {

            }

        });
    }

    /**
     * Returns the value the SlideView last stored, with no recalculation here.
     */
    public float getTemp_A() {
        return mSlideView.curTemp_A;
    }

    public float getTemp_B() {
        return mSlideView.curTemp_B;
    }

    public void setIndicatorMode(int mode, boolean isNormMod, boolean isDrawNow) {
        mSlideView.setIndicatorMode(mode, isNormMod, isDrawNow);
    }

    public void setMaxViewVisible(boolean visible) {
        if (visible) {
            txt_unit.setVisibility(View.VISIBLE);
            txt_max.setVisibility(View.VISIBLE);
            txt_min.setVisibility(View.VISIBLE);

        } else {
            // INVISIBLE keeps the labels' layout space, so hiding them does not move the colour
            // bar.
            txt_unit.setVisibility(View.INVISIBLE);
            txt_max.setVisibility(View.INVISIBLE);
            txt_min.setVisibility(View.INVISIBLE);

        }
    }
}
