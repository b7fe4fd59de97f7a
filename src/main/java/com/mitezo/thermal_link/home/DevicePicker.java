/*
 * Wheel picker of DeviceBean items that stores the latest wheel selection and reports it to a
 * single OnSelectedListener. setSelectedItem finds an item's position by matching id and scrolls
 * there.
 */
package com.mitezo.thermal_link.home;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import com.mitezo.common.bean.DeviceBean;
import com.mitezo.common.widget.WheelPicker;

import java.util.List;

public class DevicePicker extends WheelPicker<DeviceBean> {

    private OnSelectedListener mOnSelectedListener;
    private boolean mIsSetMaxDate;
    private DeviceBean mSelectedItem;

    public DevicePicker(Context context) {
        this(context, null);
    }

    public DevicePicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DevicePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Item width is set from this fixed 19-character sample rather than from the data.
        setItemMaximumWidthText("xxxxxxxxxxxxxxxxxxx");
        // Every wheel stop records the item and forwards it to the listener, if one is set.
        setOnWheelChangeListener(new OnWheelChangeListener<DeviceBean>() {
            @Override
            public void onWheelSelected(DeviceBean item, int position) {
                mSelectedItem = item;
                if (mOnSelectedListener != null) {
                    mOnSelectedListener.onSelectedItem(item);
                }
            }
        });
    }

    public void setOnSelectedListener(OnSelectedListener onSelectedListener) {
        mOnSelectedListener = onSelectedListener;
    }

    /**
     * Replaces the data and jumps to position 0 without animation.
     */
    public void setData(List<DeviceBean> list) {
        setDataList(list);
        setCurrentPosition(0, false);
    }

    /**
     * Walks mDataList until an entry has the same id. If none matches, position ends at the list
     * size, so with 3 entries and no match it is 3. item must be non-null whenever the list is
     * non-empty.
     */
    public void setSelectedItem(DeviceBean item, boolean smooth) {
        int position = 0;
        for (DeviceBean parse : mDataList) {
            if (parse.id == item.id) {
                break;
            }
            Log.d("setSelectedItem",parse.value+"?="+item.value);
            position++;
        }
        setCurrentPosition(position, smooth);
    }

    public interface OnSelectedListener {
        void onSelectedItem(DeviceBean item);

        void onSubmit(DeviceBean item);

        void onCancel();
    }
}
