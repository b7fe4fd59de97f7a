/*
 * Wraps an inflated temperature color bar: unit, max and min labels, a vertical ColorPickerView
 * showing the palette, and a vertical SlideView with two temperature indicators, A and B. The
 * constructor calls initView, so the views exist once construction ends. Palettes are flipped
 * before display so the first input color ends at the last slot. Moving the SlideView reads its
 * current A and B values and forwards them to the HotBarListener.
 */
package com.mitezo.uti165bj.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mitezo.common.util.ColorUtil;
import com.mitezo.common.widget.ColorPickerView;
import com.mitezo.uti165bj.R;

public class HotBar {

    private Context mContext;
    private View root;
    private TextView txt_unit, txt_max, txt_min;
    private ColorPickerView mColorPickerView;
    private SlideView mSlideView;
    private HotBarListener mHotBarListener;

    public HotBar(Context context, HotBarListener listener) {
        mContext = context;
        mHotBarListener = listener;
        initView();
    }

    public View getRoot() {
        return root;
    }

    /**
     * Each label is updated only if it was found in the layout.
     */
    public void setText(String unit, String maxText, String minText) {

        if (txt_unit != null){
            txt_unit.setText(unit);
        }
        if (txt_max != null) {
            txt_max.setText(maxText);
        }
        if (txt_min != null) {
            txt_min.setText(minText);
        }

    }

    /**
     * Passes the values straight to the SlideView.
     */
    public void setKeyTemp(float tempA, float tempB, float diffAB,float max) {
        mSlideView.setKeyTemp(tempA, tempB, diffAB,max);
    }

    /**
     * Turns each RGB565 value into RGB888, then reverses the order. Example: colorS[0] lands in
     * rgbout[255] and colorS[255] in rgbout[0]. With 200 inputs, rgbcolor[200..255] stay 0 and end
     * up as rgbout[0..55].
     */
    public void setColors_565(int[] colorS) {
        int[] rgbcolor = new int[256];
        int i = 0;
        for (int col: colorS) {
            rgbcolor[i] = ColorUtil.RGB565_TO_RGB888(col);
            i++;
        }
        int[] rgbout = new int[256];
        for (int j = 0; j < 256; j++) {
            rgbout[255 - j] = rgbcolor[j];
        }
        mColorPickerView.setColors(rgbout);
    }

    /**
     * Reverses the given RGB888 colors into a 256-slot array (colorS[j] goes to rgbout[255 - j])
     * and sends the same array to both the picker and the slide view.
     */
    public void setColors_rgb888(int[] colorS) {
        int[] rgbout = new int[256];
        int i = 0;
        for (int j = 0; j < colorS.length; j++) {
            rgbout[255 - i] = colorS[j];
            i++;
        }
        mColorPickerView.setColors(rgbout);

        int min_lightcolor = Color.parseColor("#00ffffff");
        int max_lightcolor = Color.parseColor("#80ffffff");

        mSlideView.setColors_out(rgbout);
    }

    /**
     * Reads the SlideView's current A value directly, with no conversion.
     */
    public float getTemp_A() {
        return mSlideView.curTemp_A;
    }

    public float getTemp_B() {
        return mSlideView.curTemp_B;
    }

    public void setIndicatorMode(int mode, boolean temp_a, boolean temp_b) {
        mSlideView.setIndicatorMode(mode, temp_a, temp_b);
    }



    public void initView() {
        root = LayoutInflater.from(mContext).inflate(R.layout._165bj_hot_bar, null);

        txt_unit = root.findViewById(R.id.txt_unit);
        txt_max = root.findViewById(R.id.txt_max);
        txt_min = root.findViewById(R.id.txt_min);

        mColorPickerView = root.findViewById(R.id.picker);
        mSlideView = root.findViewById(R.id.slideView);

        //custom settings
        mColorPickerView.setIndicatorColor(Color.GREEN);
        mColorPickerView.setOrientation(ColorPickerView.Orientation.VERTICAL);

        mSlideView.setIndicatorColor(Color.parseColor("#4CAF50"), Color.parseColor("#3C2CCC"));
        mSlideView.setOrientation(SlideView.Orientation.VERTICAL);


        // Each SlideView change reads the picker's current A and B values; the reported color is
        // not passed on. Any exception is printed here and does not reach the caller.
        mSlideView.setOnColorPickerChangeListener(new SlideView.OnColorPickerChangeListener() {
            @Override
            public void onColorChanged(SlideView picker, int color) {
                try {
                    float curTemp_A = picker.curTemp_A;
                    float curTemp_B = picker.curTemp_B;
                    if (mHotBarListener != null) {
                        mHotBarListener.onValueChange(curTemp_A, curTemp_B);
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

    public interface HotBarListener{
        void onValueChange(float curTemp_A, float curTemp_B);
    }

    /**
     * INVISIBLE keeps the three labels' layout space, so hiding them does not shift the bar.
     */
    public void setMaxViewVisible(boolean isVisible) {
        if (isVisible) {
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
