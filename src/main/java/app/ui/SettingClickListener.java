/*
 * On an accepted click, starts the SettingActy activity with an explicit Intent built from the
 * host panel's context; ignored clicks do nothing.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.mitezo.uti384h_mob.setting.SettingActy;

import app.ui2.ThrottledClickListener;

public class SettingClickListener extends ThrottledClickListener {
    public final DeviceGuidePanel host;

    public SettingClickListener(DeviceGuidePanel host) {
        this.host = host;
    }

    @Override
    public void onClickAccepted(View view) {
        Intent intent=new Intent(host.context, SettingActy.class);
        host.context.startActivity(intent);
    }

    @Override
    public void onClickIgnored(View view) {}
}
