/*
 * Click handler that closes its HotAlarmValueDialog through dismiss; the dialog installs it on the
 * unit view's back button.
 */
package app.setting.dialog;

import android.view.View;

public class HotAlarmValueDismissListener implements View.OnClickListener {
    public final HotAlarmValueDialog dialog;

    public HotAlarmValueDismissListener(HotAlarmValueDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
