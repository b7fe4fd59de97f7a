/*
 * Wheel picker over SRateBean items that remembers the item the wheel last settled on and relays
 * it to one OnSelectedListener. setData loads a list and resets the wheel to the first row, and
 * setSelectedItem moves to an item found by id.
 */
package com.mitezo.thermal_link.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import com.mitezo.common.bean.SRateBean;
import com.mitezo.common.widget.WheelPicker;

import java.util.List;

public class RateValuePicker extends WheelPicker<SRateBean> {

    private OnSelectedListener mOnSelectedListener;
    private boolean mIsSetMaxDate;
    /**
     * Updated on every wheel selection, before the listener is notified.
     */
    private SRateBean mSelectedItem;

    public RateValuePicker(Context context) {
        this(context, null);
    }

    public RateValuePicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RateValuePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setItemMaximumWidthText("自定义材料 00");

        setOnWheelChangeListener(new OnWheelChangeListener<SRateBean>() {
            @Override
            public void onWheelSelected(SRateBean item, int position) {
                mSelectedItem =item;

                if (mOnSelectedListener != null) {
                    mOnSelectedListener.onSelectedItem(item);
                }
            }
        });
    }

    /**
     * Linear search by id: with ids 0..99 and date.id 4 the loop stops at index 4; if no id
     * matches, index ends at the list size, one past the last row, and that value is passed on.
     */
    public void setSelectedItem(SRateBean date, boolean smoothScroll) {
        int index = 0;
        for (SRateBean mDate : mDataList) {
            if(mDate.id == date.id){
                break;
            }
            // Logged only for rows before the match.
            Log.d("setSelectedItem",mDate.value+"?="+date.value);
            index++;
        }
        setCurrentPosition(index, smoothScroll);
    }

    public void setOnSelectedListener(OnSelectedListener onSelectedListener) {
        mOnSelectedListener = onSelectedListener;
    }

    /**
     * Always resets to row 0 without a smooth scroll, whatever was selected before.
     */
    public void setData(List<SRateBean> data) {
        setDataList(data);
        setCurrentPosition(0, false);
    }

    public interface OnSelectedListener {
        void onSelectedItem( SRateBean mItem);
    }
}
