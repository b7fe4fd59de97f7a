/*
 * Detaches the picker dialog's view from its parent on click, without notifying the dialog's
 * picker listener.
 */
package app.ui;

import android.view.View;

import app.util.AppUtils;

public class CloseClickListener implements View.OnClickListener {
    public final DevicePickerDialog panel;
    public CloseClickListener(DevicePickerDialog panel){
        this.panel=panel;
    }

    @Override
    public void onClick(View v) {
        AppUtils.removeFromParent(this.panel.view);

    }
}
