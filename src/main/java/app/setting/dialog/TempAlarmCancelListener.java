/*
 * Click handler whose onClick takes no action and keeps no view reference.
 */
package app.setting.dialog;

import android.view.View;

public class TempAlarmCancelListener implements View.OnClickListener
{
    public TempAlarmCancelListener(TempAlarmSettingView settingView) {
    }

    @Override
    public void onClick(View v) {
    }
}
