package com.mitezo.uti384g.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import com.mitezo.common.widget.WheelPicker;
import com.mitezo.uti384g.bean.TemperatureBean;

import java.util.List;

public class TemperaturePicker extends WheelPicker<TemperatureBean> {
    private TemperatureBean mSelectedItem;
    private OnSelectedListener mOnSelectedListener;
    private boolean mIsSetMaxDate;

    public TemperaturePicker(Context context) {
        this(context, null);
    }

    public TemperaturePicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TemperaturePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);


        setItemMaximumWidthText("自定义材料 00");
        setOnWheelChangeListener(new OnWheelChangeListener<TemperatureBean>() {
            @Override
            public void onWheelSelected(TemperatureBean item, int position) {
                mSelectedItem = item;

                if (mOnSelectedListener != null) {
                    mOnSelectedListener.onSelectedItem(item);
                }

            }
        });
    }

    /**
     * Selects the entry whose id and value both equal the given item's, else the first entry whose
     * value equals it. An id alone is only a list index, and in Fahrenheit neighbouring entries
     * round to the same value, so an entry is not taken on its id alone nor on an earlier equal
     * value. If nothing matches, the position ends equal to the list size. selectedItem must not
     * be null.
     */
    public void setSelectedItem(TemperatureBean selectedItem, boolean smooth) {
        int mSelectedItemPosition = 0;
        int valuePosition = -1;
        for (TemperatureBean calendar : mDataList) {
            if (calendar.value == selectedItem.value) {
                if (calendar.id == selectedItem.id) {
                    break;
                }
                if (valuePosition < 0) {
                    valuePosition = mSelectedItemPosition;
                }
            }
            Log.d("setSelectedItem", calendar.value + "?=" + selectedItem.value);
            mSelectedItemPosition++;
        }
        if (mSelectedItemPosition == mDataList.size() && valuePosition >= 0) {
            mSelectedItemPosition = valuePosition;
        }
        setCurrentPosition(mSelectedItemPosition, smooth);
    }


    public void setOnSelectedListener(OnSelectedListener onSelectedListener) {
        mOnSelectedListener = onSelectedListener;
    }


    /**
     * Replaces the items and jumps back to the first one without animation.
     */
    public void setData(List<TemperatureBean> monthList) {
        setDataList(monthList);
        setCurrentPosition(0, false);
    }

    public interface OnSelectedListener {
        void onSelectedItem(TemperatureBean item);
    }
}
