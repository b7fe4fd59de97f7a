/*
 * Wraps an inflated layout that holds three text labels, a vertical ColorPickerView palette bar
 * and a SlideView with two temperature indicators. The constructor stores the context and listener
 * before calling initView, so getRoot and the palette setters work once construction finishes.
 * Both palette setters place up to 256 colours into a 256-slot array in reverse order. Each
 * SlideView colour change forwards its curTemp_A and curTemp_B to HotBarListener.onValueChange.
 */
package com.mitezo.uti260e.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mitezo.common.util.ColorUtil;
import com.mitezo.common.widget.ColorPickerView;
import com.mitezo.uti260e.R;

public class HotBar {
    private Context mContext;

    private View root;

    private HotBarListener mHotBarListener;

    private TextView txt_unit,txt_max,txt_min;
    private ColorPickerView mColorPickerView;
    private SlideView mSlideView;

    /**
     * The listener may be null; slide changes are then read but not forwarded.
     */
    public HotBar(Context context,HotBarListener listener){
        mContext = context;
        mHotBarListener = listener;

        initView();
    }

    public View getRoot(){
        return root;
    }

    //设置单位/最大值/最小值
    public void setText(String unitStr,String maxStr,String minStr){
        // Each label is null-checked, so this works even if the layout lacks one;
        // setMaxViewVisible has no such checks.
        if(txt_unit != null){
            txt_unit.setText(unitStr);
        }
        if(txt_max != null){
            txt_max.setText(maxStr);
        }
        if(txt_min != null){
            txt_min.setText(minStr);
        }
    }

    //设置关键温度
    public void setKeyTemp(float maxTemp,float midTemp,float lowTemp,float spanTemp){
        mSlideView.setKeyTemp(maxTemp,midTemp,lowTemp,spanTemp);
    }



    //RGB565色条,倒序填充
    public void setColors_565(int[] colors){
        // Expects at most 256 entries. Unfilled slots stay 0; for example, 200 inputs leave slots
        // 200 to 255 at 0, and after the reversal these become the first 56 entries.
        int[] tempColors = new int[256];
        int i= 0;
        for (int color : colors) {
            tempColors[i] = ColorUtil.RGB565_TO_RGB888(color);
            i++;
        }

        int[] newTempColors = new int[256];
        // Reversal maps x = 0 to slot 255 and x = 255 to slot 0, so the first input colour ends up
        // in the last slot.
        for(int x=0; x<256; x++) {
            newTempColors[255-x] = tempColors[x];
        }
        mColorPickerView.setColors(newTempColors);
    }

    //RGB888色条,倒序填充
    public void setColors_rgb888(int[] colors){
        int[] newTempColors = new int[256];
        int i = 0;
        for(int color : colors) {
            // Reverses in one pass without conversion; input i goes to slot 255 - i.
            newTempColors[255-i] = color;
            i++;
        }
        mColorPickerView.setColors(newTempColors);


        int startColor = Color.parseColor("#00ffffff");
        int mCenterColor = Color.parseColor("#80ffffff");

        // The SlideView receives the same reversed array as the picker.
        mSlideView.setColors_out(newTempColors);

    }

    public void initView(){
        root = LayoutInflater.from(mContext).inflate(R.layout._260e_hot_bar,null);
        txt_unit = root.findViewById(R.id.txt_unit);
        txt_max = root.findViewById(R.id.txt_max);
        txt_min = root.findViewById(R.id.txt_min);
        mColorPickerView = root.findViewById(R.id.picker);
        mSlideView = root.findViewById(R.id.slideView);

        //默认色
        mColorPickerView.setIndicatorColor(Color.parseColor("#00FF00"));
        mColorPickerView.setOrientation(ColorPickerView.Orientation.VERTICAL);

        mSlideView.setIndicatorColor(Color.parseColor("#4CAF50"),Color.parseColor("#3C2CCC"));
        mSlideView.setOrientation(SlideView.Orientation.VERTICAL);

        // Turns each indicator change on the slide into a temperature pair for the owner.
        mSlideView.setOnColorPickerChangeListener(new SlideView.OnColorPickerChangeListener() {
            @Override
            public void onColorChanged(SlideView picker, int color) {
                // Any exception from reading the fields or from the listener is caught and
                // printed, so it does not propagate out of the SlideView callback.
                try{
                    // A is passed as the first argument and B as the second, whichever of the two
                    // is actually higher.
                    float maxTemp = picker.curTemp_A;
                    float minTemp = picker.curTemp_B;

                    if(mHotBarListener != null){
                        mHotBarListener.onValueChange(maxTemp,minTemp);
                    }
                }catch(Exception e){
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
     * Reads the SlideView field directly, so it returns the value from the last indicator update.
     */
    public float getTemp_A(){
        return mSlideView.curTemp_A;
    }

    public float getTemp_B(){
        return mSlideView.curTemp_B;
    }


    public void setIndicatorMode(int mode,boolean isALeft,boolean isBLeft){
        mSlideView.setIndicatorMode(mode,isALeft,isBLeft);
    }

    /**
     * INVISIBLE keeps the labels' space in the layout, so hiding them does not shift the bar.
     */
    public void setMaxViewVisible(boolean show){
        if(show){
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
        /**
         * temp1 receives curTemp_A and temp2 receives curTemp_B.
         */
        void onValueChange(float temp1,float temp2);
    }
}
