/*
 * Keeps the temperature-alarm switch and the config in step: each check change is written to the
 * shared tempConfig, then the whole Mode is handed to the view's change listener, if one is set.
 */
package app.setting.dialog;

import android.widget.CompoundButton;

import app.thermal.Mode;
import com.mitezo.uti384h_mob.MyApp;

/**
 * Writes the switch state into config mode immediately, without waiting for validateAndSave.
 */
public class AlarmSwitchListener implements CompoundButton.OnCheckedChangeListener
{
    public final TempAlarmSettingView view;

    public AlarmSwitchListener(TempAlarmSettingView settingView) {
        this.view = settingView;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        MyApp.instance.getConfig().tempConfig.modeEnabled = isChecked;
        final TempAlarmSettingView.OnTempAlarmChangedListener changedListener = this.view.listener;
        if (changedListener != null) {
            // The flag stays written even if the dialog later closes without a successful
            // validateAndSave.
            final Mode mode = MyApp.instance.getConfig().tempConfig;
            changedListener.onModeChanged(mode);
        }
    }
}
