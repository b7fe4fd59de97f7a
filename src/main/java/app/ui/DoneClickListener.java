/*
 * On an accepted click, reports the dialog's selectedDevice (possibly null) to its pickerListener,
 * then detaches the dialog view; ignored clicks do nothing.
 */
package app.ui;

import android.view.View;

import app.ui2.ThrottledClickListener;
import app.util.AppUtils;

public class DoneClickListener extends ThrottledClickListener {
    public final DevicePickerDialog panel;
    public DoneClickListener(DevicePickerDialog panel){
        this.panel=panel;
    }

    @Override
    public void onClickAccepted(View v) {
        if(panel.pickerListener!=null) panel.pickerListener.onItemChanged(this.panel.selectedDevice);
        AppUtils.removeFromParent(this.panel.view);
    }
    @Override
    public void onClickIgnored(View v) {

    }
}
