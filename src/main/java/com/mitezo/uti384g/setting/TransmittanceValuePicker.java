/*
 * Wraps a wheel picker over TransmittanceBean items that remembers the item the wheel settles on
 * and forwards it to one OnSelectedListener. setData replaces the items and returns the wheel to
 * the first position. setSelectedItem moves the wheel to a given bean, matched by id or value.
 */
package com.mitezo.uti384g.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import com.mitezo.common.widget.WheelPicker;
import com.mitezo.uti384g.bean.TransmittanceBean;

import java.util.List;

/**
 * 自定义 透光率 参数选择器
 */
public class TransmittanceValuePicker extends WheelPicker<TransmittanceBean> {

    private boolean mIsSetMaxDate;
    private TransmittanceBean mSelectedItem;
    private OnSelectedListener mOnSelectedListener;



    public TransmittanceValuePicker(Context context) {
        this(context, null);
    }


    public TransmittanceValuePicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TransmittanceValuePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setItemMaximumWidthText("自定义材料 00");

        // Every settled wheel position updates mSelectedItem and, when a listener is set, reports
        // the item at once, so the owner sees each move, not just a final choice.
        setOnWheelChangeListener(new OnWheelChangeListener<TransmittanceBean>() {
            @Override
            public void onWheelSelected(TransmittanceBean item, int position) {


                mSelectedItem = item;
                if (mOnSelectedListener != null) {
                    mOnSelectedListener.onSelectedItem(item);
                }
            }
        });
    }


    /**
     * 设置默认选中的数据
     *
     * @param selectedItem 待选中的数据
     */
    public void setSelectedItem(TransmittanceBean selectedItem, boolean smooth) {
        // Scans the inherited mDataList for the first bean whose id or value equals the target's;
        // for example, a target with value 50.0 in the 1% to 100% list stops at index 49. With no
        // match, the index ends equal to the list size.
        int selectedIndex = 0;
        for (TransmittanceBean bean : mDataList) {
            if (bean.id == selectedItem.id || bean.value == selectedItem.value)
                break;
            Log.d("setSelectedItem", bean.value + "?=" + selectedItem.value);

            selectedIndex++;
        }
        setCurrentPosition(selectedIndex, smooth);
    }

    /**
     * 设置选中数据监听器
     */
    public void setOnSelectedListener(OnSelectedListener listener) {
        this.mOnSelectedListener = listener;
    }

    public void setData(List<TransmittanceBean> itemList) {
        setDataList(itemList);
        // Resets to position 0 without animation whenever the list is replaced.
        setCurrentPosition(0, false);
    }


    public interface OnSelectedListener {
        void onSelectedItem(TransmittanceBean bean);
    }


}
