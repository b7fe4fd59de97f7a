/*
 * Opens DistanceDialogFragment on an accepted click and shows each value it reports on
 * distantItem. Ignored clicks do nothing.
 */
package app.setting.dialog;

import android.view.View;

import app.ui2.ThrottledClickListener;

import com.mitezo.uti384h_mob.setting.SettingActy;

public class SentDistanceItem extends ThrottledClickListener {
    public final SettingActy activity;

    public SentDistanceItem(SettingActy activity) {
        this.activity = activity;
    }

    @Override
    public void onClickAccepted(View v) {
        // 选中回调
        DistanceDialogFragment dialog = new DistanceDialogFragment();
        dialog.listener = null;
        // The stored distance is shown on the row.
        dialog.listener = new DistanceSettingView.OnDistanceChangedListener() {
            @Override
            public void onSelected(float value) {
                // Uses Java float-to-string formatting, so a value of 2f shows as "2.0".
                activity.distantItem.setValueText("" + value);
            }
        };
        dialog.show(activity.getSupportFragmentManager(), "item_SentDistance");
    }

    @Override
    public void onClickIgnored(View v) {

    }
}
