/*
 * Opens RateDialogFragment seeded with the current preset on an accepted click. The chosen Preset
 * replaces config.presetConfig, and its presetValue is shown on sendRateItem. Ignored clicks do
 * nothing.
 */
package app.setting.dialog;

import android.view.View;

import app.thermal.Preset;
import app.ui2.ThrottledClickListener;

import com.mitezo.uti384h_mob.MyApp;
import com.mitezo.uti384h_mob.setting.RateValuePicker;
import com.mitezo.uti384h_mob.setting.SettingActy;

/**
 * 比率
 */
public class SentRationItem extends ThrottledClickListener {
    public final SettingActy activity;

    public SentRationItem(SettingActy activity) {
        this.activity = activity;
    }

    @Override
    public void onClickAccepted(View v) {
        RateValuePicker.OnSelectedListener listener = new RateValuePicker.OnSelectedListener() {
            @Override
            public void onItemSelected(Preset rate) {
                // When MyApp.instance is null the selection is dropped and the row is left
                // unchanged.
                if (MyApp.instance == null) return;
                MyApp.instance.getConfig().presetConfig = rate;
                activity.sendRateItem.setValueText(MyApp.instance.getConfig().presetConfig.presetValue + "");
            }
        };
        Preset curRate = MyApp.instance.getConfig().presetConfig;
        RateDialogFragment dialog = new RateDialogFragment();
        dialog.listener = listener;
        // The dialog receives the Preset object stored in config, read when the click is handled.
        dialog.rate = curRate;
        dialog.show(activity.getSupportFragmentManager(), "item_SentRation");
    }

    @Override
    public void onClickIgnored(View v) {

    }
}
