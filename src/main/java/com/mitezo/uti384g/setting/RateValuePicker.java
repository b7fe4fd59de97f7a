/*
 * Shows SRateBean items on a scroll wheel and reports the item under the wheel through
 * OnSelectedListener each time the wheel selects one. setData loads a list and resets the wheel to
 * the first entry. setSelectedItem scrolls to the entry matching a given bean by id or by rounded
 * value.
 */
package com.mitezo.uti384g.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import com.mitezo.common.util.MathUtil;
import com.mitezo.common.widget.WheelPicker;
import com.mitezo.uti384g.bean.SRateBean;

import java.util.List;

public class RateValuePicker extends WheelPicker<SRateBean> {

    private OnSelectedListener mOnSelectedListener;

    private SRateBean mSelectedItem;

    private boolean mIsSetMaxDate;

    public RateValuePicker(Context context) {
        this(context, null);
    }

    public RateValuePicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RateValuePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Sizes the item width from this sample label, so wider labels may not fit.
        setItemMaximumWidthText("自定义材料 00");

        setOnWheelChangeListener(new OnWheelChangeListener<SRateBean>() {
            @Override
            public void onWheelSelected(SRateBean item, int position) {
                // The item is remembered and forwarded on every wheel selection, not only on a
                // final confirmation.
                mSelectedItem = item;
                if (mOnSelectedListener != null) {
                    mOnSelectedListener.onSelectedItem(item);
                }
            }
        });
    }


    /**
     * data must be non-null, since data.id is read on every pass. The search stops at the first
     * item whose id matches or whose value, cast to float and passed through
     * MathUtil.doubleValueChange with 2, equals the target's. For example, with values 0.95 and
     * 0.90 and a target of 0.90 under another id, the loop stops at index 1. If nothing matches, i
     * ends equal to the list size.
     */
    public void setSelectedItem(SRateBean data, boolean smoothScroll) {
        int i = 0;
        for (SRateBean item : mDataList) {
            if (item.id == data.id || MathUtil.doubleValueChange((float) item.value, 2) == MathUtil.doubleValueChange((float) data.value, 2)) {
                break;
            }
            Log.d("setSelectedItem", item.value + "?=" + data.value);
            i++;
        }
        setCurrentPosition(i, smoothScroll);
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        mOnSelectedListener = listener;
    }

    public void setData(List<SRateBean> list) {
        setDataList(list);

        // Every new list starts at position 0, so call setSelectedItem after setData, not before.
        setCurrentPosition(0, false);
    }


    public interface OnSelectedListener {

        /**
         * 项被选择了
         *
         * @param item 选择的项
         */
        void onSelectedItem(SRateBean item);


    }
}
