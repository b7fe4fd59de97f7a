/*
 * Builds a device selection dialog. createView inflates the list layout and connects the picker's
 * selection events and both buttons to helper listeners that receive this dialog. setDevices loads
 * the choices and preselects the first, keeping it in selectedDevice.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import app.res.text.TextKey;
import app.thermal.DeviceConfig;
import app.ui2.BaseView;
import app.util.AppUtils;

import com.mitezo.thermal_link.R;
import com.mitezo.uti384h_mob.home.DevicePicker;

import java.util.List;

/**
 * 设备选择对话框
 */
public class DevicePickerDialog extends BaseView {

    public DevicePicker devicePicker;
    public Button noButton;
    public Button yesButton;
    public DevicePicker.ItemSelectionListener pickerListener;
    public DeviceConfig selectedDevice;


    @Override
    public View createView() {
        View root = LayoutInflater.from(context).inflate(R.layout.device_list_panel, null);
        devicePicker = root.findViewById(R.id.picker);
        noButton = root.findViewById(R.id.btn_left);
        yesButton = root.findViewById(R.id.btn_right);

        devicePicker.setOnSelectedListener(new DevicePickerForwarder(this));

        noButton.setOnClickListener(new CloseClickListener(this));

        yesButton.setOnClickListener(new DoneClickListener(this));

        return root;
    }

    /**
     * Does nothing before createView. The whole list goes to the picker, then the first entry is
     * selected and stored, but only if selectItem does not throw. An empty list fails at get(0)
     * after the data is set, and a null list also fails. Both exceptions are printed and
     * selectedDevice keeps its old value.
     */
    public void setDevices(List<DeviceConfig> list){

        if(devicePicker == null) return;

        try {

            devicePicker.setDataList(list);
            DeviceConfig first = list.get(0);
            try {
                devicePicker.selectItem(first, false);
                selectedDevice = first;
            }catch (Exception e){
                e.printStackTrace();
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public DevicePickerDialog(Context context) {
        super(context);
        // refreshButtonText reads both buttons, which only createView assigns, so they must
        // already exist here.
        refreshButtonText();
    }

    public void refreshButtonText(){
        // Both strings come from menu group 0. The yes text goes on the right button and the no
        // text on the left.
        String m1 = AppUtils.getMenuText(0, TextKey.dialog_yes);
        String m0 = AppUtils.getMenuText(0, TextKey.dialog_no);
        noButton.setText(m0);
        yesButton.setText(m1);
    }
}
