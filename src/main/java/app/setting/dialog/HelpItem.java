/*
 * Opens the help screen: an accepted click starts HelpActy with an intent built on the activity's
 * activity field as context. Clicks routed to onClickIgnored do nothing.
 */
package app.setting.dialog;

import android.content.Intent;
import android.view.View;

import app.ui2.ThrottledClickListener;

import com.mitezo.uti384h_mob.setting.HelpActy;
import com.mitezo.uti384h_mob.setting.SettingActy;

public class HelpItem extends ThrottledClickListener {
    public final SettingActy activity;

    public HelpItem(SettingActy activity) {
        this.activity = activity;
    }

    @Override
    public void onClickIgnored(View v) {

    }

    @Override
    public void onClickAccepted(View v) {
        Intent intent = new Intent(activity.activity, HelpActy.class);
        activity.startActivity(intent);
    }
}
