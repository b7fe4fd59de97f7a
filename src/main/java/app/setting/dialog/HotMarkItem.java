/*
 * Opens HotAlarmSettingDialog on an accepted click and passes it a ChangeListener that refreshes
 * tempMarkItem's on or off label whenever a switch in the dialog changes. Ignored clicks do
 * nothing.
 */
package app.setting.dialog;

import android.view.View;

import app.res.text.TextKey;
import app.thermal.Mode;
import app.ui2.ThrottledClickListener;
import app.util.AppUtils;

import com.mitezo.uti384h_mob.setting.SettingActy;

/**
 * 温度标记
 */
public class HotMarkItem extends ThrottledClickListener {
    public final SettingActy activity;

    public HotMarkItem(SettingActy activity) {
        this.activity = activity;
    }

    @Override
    public void onClickAccepted(View v) {
        // 选中回调
        AlarmSettingView.ChangeListener listener = new AlarmSettingView.ChangeListener() {
            @Override
            public void onModeChanged(Mode mode) {
                // 刷新UI
                SettingItemView itemView = activity.tempMarkItem;
                TextKey key = TextKey.set_tmpMart_valueOff;
                // The label follows mode.isActive(), not any single flag. It updates while the
                // dialog is open because every switch listener calls this callback.
                if (mode.isActive()) key = TextKey.set_tmpMart_valueOn;
                String value = AppUtils.getMenuText(1, key);
                itemView.setValueText(value);
            }
        };
        HotAlarmSettingDialog dialog = new HotAlarmSettingDialog();
        dialog.callback = listener;
        dialog.show(activity.getSupportFragmentManager(), "HotMarkDialog");
    }

    @Override
    public void onClickIgnored(View v) {

    }
}
