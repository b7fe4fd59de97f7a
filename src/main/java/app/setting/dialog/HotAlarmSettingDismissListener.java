/*
 * Click handler that closes its HotAlarmSettingDialog through dismiss; the dialog installs it on
 * the alarm view's back button.
 */
package app.setting.dialog;

import android.view.View;

public class HotAlarmSettingDismissListener implements View.OnClickListener {
    public final HotAlarmSettingDialog dialog;

    public HotAlarmSettingDismissListener(HotAlarmSettingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
