/*
 * Forwards picker events to a DevicePickerDialog: non-null selections are stored in
 * selectedDevice, and a change reports that stored device, not the callback argument, to
 * pickerListener.
 */
package app.ui;

import app.thermal.DeviceConfig;

import com.mitezo.uti384h_mob.home.DevicePicker;

public class DevicePickerForwarder implements DevicePicker.ItemSelectionListener{
    public final DevicePickerDialog panel;

    public DevicePickerForwarder(DevicePickerDialog panel){
        this.panel=panel;

    }

    @Override
    public void onItemSelected(DeviceConfig item) {
        if(item==null) return;
        try {
            panel.selectedDevice=item;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onItemChanged(DeviceConfig item) {
        if(panel.pickerListener!=null) {
            panel.pickerListener.onItemChanged(panel.selectedDevice);
        }
    }

}
