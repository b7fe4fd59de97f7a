/*
 * Wheel picker of HumidityBean items that keeps the latest wheel selection and forwards it to one
 * listener. setData loads a list and resets to the first item, and setSelectedItem moves the wheel
 * to the entry matching a given bean.
 */
package com.mitezo.uti384g.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import com.mitezo.common.widget.WheelPicker;
import com.mitezo.uti384g.bean.HumidityBean;

import java.util.List;

public class HumidityValuePicker extends WheelPicker<HumidityBean> {
    private boolean mIsSetMaxDate;

    private HumidityBean mSelectedItem;
    private OnSelectedListener mOnSelectedListener;

    public HumidityValuePicker(Context context) {
        this(context,null);
    }
    public HumidityValuePicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HumidityValuePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setItemMaximumWidthText("自定义材料 00");
        // Runs on each wheel selection: stores the item, then notifies the listener if one is set.
        setOnWheelChangeListener(new OnWheelChangeListener<HumidityBean>() {
            @Override
            public void onWheelSelected(HumidityBean item, int position) {
                mSelectedItem = item;
                if (mOnSelectedListener != null) {
                    mOnSelectedListener.onSelectedItem(item);
                }
            }
        });
    }

    /**
     * Moves to the first entry whose id or value equals the item's; in the 1% to 100% list, a bean
     * with id 41 and value 42 stops at index 41. With no match, position ends equal to the list
     * size. The item must be non-null.
     */
    public void setSelectedItem(HumidityBean item, boolean smoothScroll) {
        int position = 0;
        for (HumidityBean hx : mDataList){
            if(hx.id == item.id){
                break;
            }
            if(hx.value==item.value){
                break;
            }
            Log.d("setSelectedItem",hx.value+"?="+item.value);
            position++;
        }
        setCurrentPosition(position, smoothScroll);
    }

    public void setOnSelectedListener(OnSelectedListener onSelectedListener) {
        mOnSelectedListener = onSelectedListener;
    }

    public void setData(List<HumidityBean> data) {
        setDataList(data);
        setCurrentPosition(0, false);
    }

    public interface OnSelectedListener {
        void onSelectedItem(HumidityBean item);
    }

}
