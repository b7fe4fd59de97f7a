/*
 * Click handler that closes the settings activity by calling finish on it for any click.
 */
package app.setting.dialog;

import android.view.View;

import com.mitezo.uti384h_mob.setting.SettingActy;

public class CloseClickListener implements View.OnClickListener {
    public final SettingActy activity;

    public CloseClickListener(SettingActy activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
