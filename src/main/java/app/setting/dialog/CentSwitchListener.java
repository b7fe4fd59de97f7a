package app.setting.dialog;

import android.widget.CompoundButton;

import app.thermal.Mode;

import com.mitezo.uti384h_mob.MyApp;

public class CentSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final AlarmSettingView settingView;

    public CentSwitchListener(AlarmSettingView settingView) {
        this.settingView = settingView;
    }

    /**
     * Mirrors the center switch into tempConfig.modeE, then passes the mode to the view's
     * listener if one is set. markEnabled is left as it is.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Mode mode = MyApp.instance.getConfig().tempConfig;
        boolean markEnabled = mode.modeD;
        mode.modeE = isChecked;
        // 通知回调
        if (settingView.listener != null) {
            mode = MyApp.instance.getConfig().tempConfig;
            settingView.listener.onModeChanged(mode);
        }
    }
}
