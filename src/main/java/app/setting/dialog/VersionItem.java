/*
 * Opens a new VersionDialog, tagged "VersionDialog", for each accepted click on the version row.
 * Clicks routed to onClickIgnored do nothing.
 */
package app.setting.dialog;

import android.view.View;

import app.ui2.ThrottledClickListener;

import com.mitezo.uti384h_mob.setting.SettingActy;

/**
 * 当前版本
 */
public class VersionItem extends ThrottledClickListener {
    public final SettingActy activity;

    public VersionItem(SettingActy activity) {
        this.activity = activity;
    }

    @Override
    public void onClickAccepted(View v) {
        new VersionDialog().show(activity.getSupportFragmentManager(), "VersionDialog");
    }

    @Override
    public void onClickIgnored(View v) {

    }
}
