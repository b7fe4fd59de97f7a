/*
 * Wraps an inflated panel of unit, max and min labels, a vertical ColorPickerView and a vertical
 * SlideView. The constructor runs initView, so every view exists before any setter is called.
 * Palettes of 256 colours are reversed end to end before going to the picker, and setColors_rgb888
 * also passes them to the slider. Moving the slider reads its curTemp_A and curTemp_B and forwards
 * them to HotBarListener.onValueChange; getTemp_A and getTemp_B read the same fields on demand.
 */
package com.mitezo.uti640q.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mitezo.common.util.ColorUtil;
import com.mitezo.common.widget.ColorPickerView;
import com.mitezo.uti640q.R;

/**
 * Content ：伪彩色
 */
public class HotBar {
    private View root;
    private Context mContext ;
    private TextView txt_unit,txt_max,txt_min;
    private ColorPickerView mColorPickerView;
    private SlideView mSlideView;


    private HotBarListener mHotBarListener;

    public HotBar(Context context,HotBarListener hotBarListener){
        mContext = context;
        mHotBarListener = hotBarListener;
        initView();
    }

    public  View getRoot(){
        return root;
    }

    /**
     * Any label missing from the layout is skipped, and the others are still set.
     */
    public void setText(String unit,String max,String min){
        if(txt_unit!=null){
            txt_unit.setText(unit);
        }
        if(txt_max!=null){
            txt_max.setText(max);
        }
        if(txt_min!=null){
            txt_min.setText(min);
        }
    }

    public void setKeyTemp(float minA,float maxA,float minB,float maxB){
        mSlideView.setKeyTemp(minA,maxA,minB,maxB);
    }

    /**
     * Converts each 565 entry to 888, then reverses: entry 0 lands at index 255 and entry 255 at
     * index 0. More than 256 entries throws ArrayIndexOutOfBoundsException; with fewer, say 200,
     * slots 200 to 255 stay 0 and after reversal sit at indices 0 to 55.
     */
    public void setColors_565(int[] colors_565){
        int[] colors_888 = new int[256];
        int index = 0;
        for(int color_565:colors_565){
            colors_888[index++] = ColorUtil.RGB565_TO_RGB888(color_565);
        }
        int[] colors_888_rever = new int[256];
        int i = 0;
        for(int color:colors_888){
            colors_888_rever[255-i++] = color;
        }
        mColorPickerView.setColors(colors_888_rever);
    }

    /**
     * Same reversal as setColors_565 without conversion; an input longer than 256 makes 255 - i
     * negative and throws. Unlike setColors_565, the reversed array also goes to the slider.
     */
    public void setColors_rgb888(int[] colors_888){
        int[] colors_888_rever = new int[256];
        int i = 0;
        for(int color:colors_888){
            colors_888_rever[255-i++] = color;
        }
        mColorPickerView.setColors(colors_888_rever);

        Color.parseColor("#00ffffff");
        Color.parseColor("#80ffffff");
        mSlideView.setColors_out(colors_888_rever);
    }

    public void initView(){
        root = LayoutInflater.from(mContext).inflate(R.layout._640q_hot_bar,null);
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
                // Any exception from reading the slider or from the listener is printed and does
                // not propagate out of onColorChanged.
                try {
                    float curTemp_A = picker.curTemp_A;
                    float curTemp_B = picker.curTemp_B;
                    if(mHotBarListener!=null){
                        // curTemp_A is passed as the first argument (min) and curTemp_B as the
                        // second (max).
                        mHotBarListener.onValueChange(curTemp_A,curTemp_B);
                    }
                }catch (Exception e){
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

    public float getTemp_A(){
        return mSlideView.curTemp_A;
    }
    public float getTemp_B(){
        return mSlideView.curTemp_B;
    }

    public void setIndicatorMode(int mode,boolean indicatorA,boolean indicatorB){
        mSlideView.setIndicatorMode(mode,indicatorA,indicatorB);
    }

    /**
     * INVISIBLE keeps the labels' space in the layout, so the rest of the panel keeps its
     * positions when they are hidden.
     */
    public void setMaxViewVisible(boolean isVisible){
        if(isVisible){
            txt_unit.setVisibility(View.VISIBLE);
            txt_max.setVisibility(View.VISIBLE);
            txt_min.setVisibility(View.VISIBLE);
        }else{
            txt_unit.setVisibility(View.INVISIBLE);
            txt_max.setVisibility(View.INVISIBLE);
            txt_min.setVisibility(View.INVISIBLE);
        }
    }

    public interface HotBarListener{
        void onValueChange(float min,float max);
    }
}
