/*
 * Wraps a vertical color bar made of a ColorPickerView and a SlideView, with unit, max and min
 * labels. Whenever the slider's color changes, it reports the two SlideView temperatures to a
 * HotBarListener. The constructor stores the context and listener and then builds the views, so
 * every other method relies on initView having run. Palette arrays are copied into 256 slots in
 * reverse order before being handed to the views.
 */
package com.mitezo.uti384g.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mitezo.common.util.ColorUtil;
import com.mitezo.common.widget.ColorPickerView;
import com.mitezo.uti384g.R;

public class HotBar {
    private ColorPickerView mColorPickerView;
    private SlideView mSlideView;
    private Context mContext;
    private TextView txt_max;
    private TextView txt_min;
    private TextView txt_unit;
    private View root;
    private HotBarListener mHotBarListener;

    public HotBar(Context context, HotBarListener hotBarListener) {
        this.mContext = context;
        this.mHotBarListener = hotBarListener;

        initView();
    }

    public View getRoot() {
        return root;
    }

    public void setText(String unit, String max, String min) {
        // Each label is set only if the layout provided it.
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

    public void setKeyTemp(float min, float mid, float midMin, float midMax) {
        mSlideView.setKeyTemp(min,mid,midMin,midMax);
    }

    /**
     * Converts each RGB565 value to RGB888, then reverses the result into 256 slots. Input must
     * hold at most 256 entries, or the write at index 256 throws. With 200 entries, slots 200 to
     * 255 of tem1 stay 0, and after the reversal those zeros sit at indices 0 to 55.
     */
    public void setColors_565(int[] colors) {
        int[] tem1=new int[256];

        int i=0;
        for(int c:colors){
            tem1[i]=ColorUtil.RGB565_TO_RGB888(c);
            i++;
        }

        // reverse so the top of the vertical bar shows the last color
        int[] tem2=new int[256];
        int j=0;
        for(int c:tem1){
            tem2[255-j]=c;
            j++;
        }

        mColorPickerView.setColors(tem2);

    }

    /**
     * Same reversal without conversion: colors[0] lands at index 255, and fewer than 256 inputs
     * leave zeros at the low indices. Unlike setColors_565, this also passes the reversed array to
     * the SlideView.
     */
    public void setColors_rgb888(int[] colors) {
        int[] tem1=new int[256];

        int j=0;
        for(int c:colors){
            tem1[255-j]=c;
            j++;
        }

        mColorPickerView.setColors(tem1);

        Color.parseColor("#00ffffff");
        Color.parseColor("#80ffffff");

        mSlideView.setColors_out(tem1);

    }

    /**
     * Inflates a fresh root each time it runs, so a root taken from getRoot before a second call
     * stops receiving updates.
     */
    public void initView() {
        root = LayoutInflater.from(mContext).inflate(R.layout.m384g_hot_bar, null);

        txt_unit = root.findViewById(R.id.txt_unit);
        txt_max = root.findViewById(R.id.txt_max);
        txt_min = root.findViewById(R.id.txt_min);
        mColorPickerView = root.findViewById(R.id.picker);
        mSlideView = root.findViewById(R.id.slideView);

        mColorPickerView.setIndicatorColor(Color.GREEN);
        mColorPickerView.setOrientation(ColorPickerView.Orientation.VERTICAL);


        mSlideView.setIndicatorColor(Color.parseColor("#4CAF50"),Color.parseColor("#3C2CCC"));
        mSlideView.setOrientation(SlideView.Orientation.VERTICAL);

        // Only curTemp_A and curTemp_B are passed on, and any exception from the listener is
        // printed rather than thrown.
        mSlideView.setOnColorPickerChangeListener(new SlideView.OnColorPickerChangeListener() {
            @Override
            public void onColorChanged(SlideView colorPicker, int selectColor) {
                try {
                    float temp_A = colorPicker.curTemp_A;
                    float temp_B = colorPicker.curTemp_B;
                    if (mHotBarListener != null) {
                        mHotBarListener.onValueChange(temp_A,temp_B);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStartTrackingTouch(SlideView colorPicker) {

            }

            @Override
            public void onStopTrackingTouch(SlideView colorPicker) {

            }
        });
    }

    /**
     * Read directly from the SlideView field; nothing is cached in this class.
     */
    public float getTemp_A() {
        return mSlideView.curTemp_A;
    }
    public float getTemp_B() {
        return mSlideView.curTemp_B;
    }

    public void setIndicatorMode(int mode, boolean ifShowA, boolean ifShowB) {
        mSlideView.setIndicatorMode(mode, ifShowA, ifShowB);
    }


    /**
     * INVISIBLE keeps the labels' layout space, so hiding them does not shift the bar.
     */
    public void setMaxViewVisible(boolean visiable) {
        if (visiable) {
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
        void onValueChange(float tempA,float tempB);
    }

}
