package com.mitezo.uti384h_mob.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import app.thermal.Preset;
import com.mitezo.common.widget.WheelPicker;

import java.util.List;

/**
 * Wheel picker over Preset entries. It keeps the last wheel selection in selectedItem and passes
 * it on to an optional listener.
 */
public class RateValuePicker extends WheelPicker<Preset> {

    public Preset selectedItem;
    public OnSelectedListener selectedListener;

    public interface OnSelectedListener {
        /**
         * Called when the selected item changed.
         *
         * @param selectedValue the newly selected value.
         */
        void onItemSelected(Preset selectedValue);
    }


    public RateValuePicker(Context context) {
        this(context, null);
    }

    public RateValuePicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RateValuePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Items are sized to fit this sample label.
        setItemMaximumWidthText("自定义材料 00");
        setOnWheelChangeListener(new OnWheelChangeListener() {
            @Override
            public void onWheelSelected(Object item, int position) {
                Preset value = (Preset) item;
                // selectedItem is set before the listener runs, so the listener can read it.
                selectedItem = value;
                // The listener is optional; with none set, only selectedItem changes.
                if (getSelectedListener(RateValuePicker.this) != null) {
                    getSelectedListener(RateValuePicker.this).onItemSelected(value);
                }
            }
        });
    }

    public static OnSelectedListener getSelectedListener(RateValuePicker picker) {
        return picker.selectedListener;
    }

    /**
     * Select the item of the picker that has the same id as the given value.
     *
     * @param value             The value to select.
     * @param fireWeelChangedEv true if fire wheelChanged event
     */
    public void setSelectedItem(Preset value, boolean fireWeelChangedEv) {


        // Entries match by presetId, not presetValue; the log only prints values. If no id
        // matches, index ends equal to the list size.
        int index =0;
        for(Preset p :this.mDataList){
            if(p.presetId==value.presetId){
                break;
            }
            Log.d("setSelectedItem",p.presetValue+"?="+value.presetValue);
            index++;
        }
        setCurrentPosition(index, fireWeelChangedEv);
    }

    /**
     * Set in available values for the picker.
     *
     * @param value The values of the picker.
     */
    public void setData(List<Preset> value) {
        setDataList(value);


        // New data always starts at the first item, with no wheel change fired.
        setCurrentPosition(0, false);

    }


    /**
     * Set the selection callback for the picker.
     *
     * @param listener the selection listener for the picker.
     */
    public void setOnSelectedListener(OnSelectedListener listener) {
        selectedListener = listener;
    }
}
