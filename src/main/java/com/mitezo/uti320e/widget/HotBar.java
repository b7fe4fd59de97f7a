/*
 * Wraps an inflated temperature color bar. A ColorPickerView shows the palette, a SlideView
 * carries two temperature indicators, A and B, and three labels show unit, max and min. The view
 * is inflated inside the constructor, so getRoot and the setters can be used as soon as it
 * returns. Both palette setters store the 256 palette entries in reverse order before handing them
 * to the views. When the slider changes, the listener receives the current A and B temperatures
 * read from the SlideView.
 */
package com.mitezo.uti320e.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mitezo.common.util.ColorUtil;
import com.mitezo.common.widget.ColorPickerView;
import com.mitezo.uti320e.R;

public class HotBar
{
    private View root;
    private ColorPickerView mColorPickerView;
    private SlideView mSlideView;
    private TextView txt_unit;
    private TextView txt_max;
    private TextView txt_min;
    /**
     * Passed in through the constructor; it may be null and is checked before use.
     */
    private HotBarListener mHotBarListener;
    private Context mContext;

    public HotBar(Context context,HotBarListener hotBarListener)
    {
        mContext = context;
        mHotBarListener = hotBarListener;
        initView();
    }

    public View getRoot()
    {
        return root;
    }
    /**
     * Any label missing from the layout is skipped.
     */
    public void setText(String unit,String max,String min)
    {
        if(txt_unit!=null)
            txt_unit.setText(unit);
        if(txt_max!=null)
            txt_max.setText(max);
        if(txt_min!=null)
            txt_min.setText(min);
    }
    public void setKeyTemp(float Temp_A,
                           float Temp_B,
                           float Temp_E_C,
                           float Temp_E_F)
    {
        mSlideView.setKeyTemp(Temp_A,Temp_B,Temp_E_C,Temp_E_F);
    }
    /**
     * Converts each RGB565 entry to RGB888, then reverses the order; the buffers hold 256 entries.
     */
    public void setColors_565(int[] rgb565)
    {
        int[] rgb888 = new int[256];
        int x = 0;
        for (int i : rgb565)
        {
            rgb888[x] = ColorUtil.RGB565_TO_RGB888(i) ;
            x++;
        }
        // 倒序存放
        int[] rgb888_2 = new int[256];
        int y2 = 0;
        for (int i2 : rgb888)
        {
            // Reverses the order: input entry 0 lands at index 255 and entry 255 at index 0.
            rgb888_2[255-y2] = i2;
            y2++;
        }
        mColorPickerView.setColors(rgb888_2);
    }
    /**
     * Reverses the palette without converting it and passes the same reversed array to both the
     * picker and the slide view.
     */
    public void setColors_rgb888(int[] rgb888)
    {
        // 倒序存放
        int[] rgb888_2 = new int[256];
        int y = 0;
        for (int i : rgb888)
        {
            rgb888_2[255-y] = i;
            y++;
        }
        mColorPickerView.setColors(rgb888_2);

        String   head="#00";
        String   tail="#80";
        String alpha_1="ffffff";
        String color_start = head+alpha_1;
        String color_end   = tail+alpha_1;
        int[] slideBar_colors = new int[2];
        slideBar_colors[1] = Color.parseColor(color_start);
        slideBar_colors[0] = Color.parseColor(color_end);
        mSlideView.setColors_out(rgb888_2);
    }
    public void  initView()
    {
        root= LayoutInflater.from(mContext).inflate(R.layout._320e_hot_bar,null);
        txt_unit=root.findViewById(R.id.txt_unit);
        txt_max=root.findViewById(R.id.txt_max);
        txt_min=root.findViewById(R.id.txt_min);
        mColorPickerView =  root.findViewById(R.id.picker);

        mSlideView =  root.findViewById(R.id.slideView);

        // Both views are set vertical so that they line up with the vertical bar.
        mColorPickerView.setIndicatorColor(Color.GREEN);
        mColorPickerView.setOrientation(ColorPickerView.Orientation.VERTICAL);

        mSlideView.setIndicatorColor(Color.parseColor("#4CAF50"),Color.parseColor("#3C2CCC"));
        mSlideView.setOrientation(SlideView.Orientation.VERTICAL);
        mSlideView.setOnColorPickerChangeListener(new SlideView.OnColorPickerChangeListener()
        {
            @Override
            public void onColorChanged(SlideView slideView, int color)
            {
                // The A and B values come from the slide view's fields, not from the color
                // argument. Any exception is printed and not passed on.
                try {
                    float temp_A = slideView.curTemp_A;
                    float temp_B = slideView.curTemp_B;
                    if(mHotBarListener!=null)
                        mHotBarListener.onValueChange(temp_A,temp_B);
                }catch (Exception e)
                {
                    e.printStackTrace();
                }

            }
            public void onStartTrackingTouch(SlideView slideView)
            {}
            public void onStopTrackingTouch(SlideView slideView)
            {}
        });
    }
    /**
     * Gives the slide view's current A and B temperatures directly.
     */
    public float  getTemp_A(){return mSlideView.curTemp_A;}
    public float  getTemp_B(){return mSlideView.curTemp_B;}
    public void setIndicatorMode(int modeA,boolean B_follow,boolean updateOrder)
    {
        mSlideView.setIndicatorMode(modeA,B_follow,updateOrder);
    }
    /**
     * INVISIBLE hides the three labels but keeps their space in the layout, unlike GONE.
     */
    public void setMaxViewVisible(boolean bool)
    {
        if(bool==true)
        {
            txt_unit.setVisibility(View.VISIBLE);
            txt_max.setVisibility(View.VISIBLE);
            txt_min.setVisibility(View.VISIBLE);
        }
        else
        {
            txt_unit.setVisibility(View.INVISIBLE);
            txt_max.setVisibility(View.INVISIBLE);
            txt_min.setVisibility(View.INVISIBLE);
        }
    }
    public interface HotBarListener
    {
        void onValueChange(float temp_a,float temp_b);
    }
}
