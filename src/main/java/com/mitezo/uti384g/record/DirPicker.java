/*
 * A wheel picker of DirBean items that keeps the latest wheel selection in mSelectedItem and
 * passes it to an optional OnSelectedListener. setData swaps the list and jumps back to the first
 * row, while setSelectedItem moves the wheel to the entry whose id matches a given bean.
 */
package com.mitezo.uti384g.record;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import com.mitezo.common.bean.DirBean;
import com.mitezo.common.widget.WheelPicker;

import java.util.List;

public class DirPicker extends WheelPicker<DirBean> {

    private OnSelectedListener mOnSelectedListener;
    private DirBean mSelectedItem;
    private boolean mIsSetMaxDate;

    public DirPicker(Context context) {
        this(context, null);
    }

    public DirPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DirPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Sets the sample text used to measure item width, nineteen characters here.
        setItemMaximumWidthText("xxxxxxxxxxxxxxxxxxx");
        setOnWheelChangeListener(new OnWheelChangeListener<DirBean>() {
            @Override
            public void onWheelSelected(DirBean item, int position) {
                // Runs on each wheel selection. Only onSelectedItem is called from this class,
                // while onCancel and onSubmit are left to whoever owns the picker.
                mSelectedItem = item;//选中了
                if (mOnSelectedListener != null) {
                    mOnSelectedListener.onSelectedItem(item);
                }
            }
        });
    }

    public void setOnSelectedListener(OnSelectedListener onSelectedListener) {
        mOnSelectedListener = onSelectedListener;
    }

    public void setData(List<DirBean> dataList) {
        setDataList(dataList);
        // Resets to position 0 without animation so the wheel does not keep an index from the
        // previous list.
        setCurrentPosition(0,false);
    }

    public interface OnSelectedListener {

        void onSelectedItem(DirBean CountryCodeBean);

        /**
         * 取消
         */
        void onCancel();

        /**
         * 确认
         */
        void onSubmit(DirBean mDeviceBean);
    }


    public void setSelectedItem(DirBean bean, boolean smooth) {
        int currentPosition = 0;
        // Matches by id, not value, counting rows up to the first match: ids [4, 7, 9] and bean.id
        // 7 give position 1. bean must not be null.
        for (DirBean item : mDataList) {
            if (item.id == bean.id) {
                break;
            }
            Log.d("setSelectedItem",item.value +"?="+ bean.value);
            currentPosition++;
        }
        setCurrentPosition(currentPosition, smooth);
    }

}
