/*
 * Handles the master switch of AlarmSettingView. It writes modeD, drives the four sub-switches to
 * the same state, copies their shown states into tempConfig and notifies the view's listener once
 * at the end.
 */
package app.setting.dialog;

import android.widget.CompoundButton;

import app.thermal.Mode;

import com.mitezo.uti384h_mob.MyApp;

public class MasterSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final AlarmSettingView settingView;

    public MasterSwitchListener(AlarmSettingView settingView) {
        this.settingView = settingView;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Mode tempMode = MyApp.instance.getConfig().tempConfig;

        // 总开关同步到各子项
        tempMode.modeD = isChecked;

        // Each setChecked that changes a switch fires that switch's own listener, which writes its
        // flag and notifies as well. Turning the master on while all four are off gives four
        // sub-notifications plus the final one here.
        settingView.maxItem.switchView.setChecked(isChecked);
        settingView.minItem.switchView.setChecked(isChecked);
        settingView.avgItem.switchView.setChecked(isChecked);
        settingView.centItem.switchView.setChecked(isChecked);

        // 存储值
        MyApp.instance.getConfig().tempConfig.modeB = settingView.maxItem.isSwitchChecked();
        MyApp.instance.getConfig().tempConfig.modeC = settingView.minItem.isSwitchChecked();
        MyApp.instance.getConfig().tempConfig.modeA = settingView.avgItem.isSwitchChecked();
        MyApp.instance.getConfig().tempConfig.modeE = settingView.centItem.isSwitchChecked();

        // 通知回调
        if (settingView.listener != null) {
            tempMode = MyApp.instance.getConfig().tempConfig;
            settingView.listener.onModeChanged(tempMode);
        }
    }
}
