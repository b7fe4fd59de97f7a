package com.mitezo.uti384h_mob.home;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import app.thermal.DeviceConfig;
import com.mitezo.common.widget.WheelPicker;

import java.util.List;

/**
 * A {@link WheelPicker} that lists devices.
 */
public class DevicePicker extends WheelPicker<DeviceConfig> {

    /**
     * Set only by the wheel change listener below, so it stays null until the first change is
     * reported.
     */
    public DeviceConfig selectedItem;
    public ItemSelectionListener selectedListener;

    public DevicePicker(Context context) {
        this(context, null);
    }

    public DevicePicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DevicePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setItemMaximumWidthText("xxxxxxxxxxxxxxxxxxx");
        setOnWheelChangeListener(new OnWheelChangeListener() {
            @Override
            public void onWheelSelected(Object selectedDevice, int position) {
                selectedItem = (DeviceConfig) selectedDevice;
                if(selectedListener != null){
                    selectedListener.onItemSelected(selectedItem);
                }

            }
        });
    }

    /**
     * Selects the first item whose device type matches the specified device.
     *
     * @param device the specified device need to be selected
     * @param smooth whether need to perform smooth scroll
     */
    public void selectItem(DeviceConfig device, boolean smooth) {
        int position = 0;
        // Items match on deviceType alone, so the first device of that type wins. If none matches,
        // position ends equal to mDataList.size() and is still passed on. A null device throws as
        // soon as the list has an item.
        for (DeviceConfig item : mDataList) {
            //compare device type to check if data is equal
            if (item.deviceType==device.deviceType) {
                break;
            }
            Log.d("setSelectedItem",item.serialNumber+"?="+device.serialNumber);
            position++;
        }
        setCurrentPosition(position, smooth);
    }

    public void setData(List<DeviceConfig> data){
        setDataList(data);
        super.setCurrentPosition(0, false);
    }

    public void setOnSelectedListener(ItemSelectionListener selectedListener){
        this.selectedListener = selectedListener;
    }

    public interface ItemSelectionListener {
        void onItemSelected(DeviceConfig selectedItem);
        void onItemChanged(DeviceConfig selectedItem);
    }

}
