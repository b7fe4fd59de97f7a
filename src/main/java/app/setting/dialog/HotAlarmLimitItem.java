/*
 * Opens TempAlarmDialogFragment on an accepted click and keeps the settings row in step with it.
 * Each Mode the dialog reports sets tempAlarmItem's value to the on or off menu text. Ignored
 * clicks do nothing.
 */
package app.setting.dialog;

import android.view.View;

import app.res.text.TextKey;
import app.thermal.Mode;
import app.ui2.ThrottledClickListener;
import app.util.AppUtils;

import com.mitezo.uti384h_mob.setting.SettingActy;

/**
 * 报警温度
 */
public class HotAlarmLimitItem extends ThrottledClickListener {
    public final SettingActy activity;

    public HotAlarmLimitItem(SettingActy activity) {
        this.activity = activity;
    }

    @Override
    public void onClickAccepted(View v) {
        // 选中回调
        TempAlarmSettingView.OnTempAlarmChangedListener listener = new TempAlarmSettingView.OnTempAlarmChangedListener() {
            @Override
            public void onModeChanged(Mode mode) {
                // 刷新UI
                SettingItemView itemView = activity.tempAlarmItem;
                // Off is the default label; only mode.modeEnabled being true selects the on text.
                // For example, modeEnabled false shows the set_tmpMart_valueOff text.
                TextKey key = TextKey.set_tmpMart_valueOff;
                if (mode.modeEnabled) key = TextKey.set_tmpMart_valueOn;
                String value = AppUtils.getMenuText(1, key);
                itemView.setValueText(value);
            }
        };
        TempAlarmDialogFragment dialog = new TempAlarmDialogFragment();
        dialog.listener = listener;
        dialog.show(activity.getSupportFragmentManager(), "HotAlarmDialog");
    }

    @Override
    public void onClickIgnored(View v) {

    }
}
