/*
 * Opens a LanguageDialogFragment on an accepted click and applies its choice: the selected entry's
 * id and text are copied into config.keyInfo, and SettingActy.refreshTexts redraws the activity's
 * texts. Clicks routed to onClickIgnored do nothing.
 */
package app.setting.dialog;

import android.view.View;

import app.thermal.Entry;
import app.thermal.Info;
import app.ui2.SelectionPanel;
import app.ui2.ThrottledClickListener;

import com.mitezo.uti384h_mob.MyApp;
import com.mitezo.uti384h_mob.setting.SettingActy;

public class HotAlarmItem extends ThrottledClickListener {
    public final SettingActy activity;

    public HotAlarmItem(SettingActy activity) {
        this.activity = activity;
    }

    @Override
    public void onClickAccepted(View v) {
        // 选中回调
        SelectionPanel.SelectionListener listener = new SelectionPanel.SelectionListener() {
            @Override
            public void onSelected(Entry entry) {
                Info key = MyApp.instance.getConfig().keyInfo;
                key.infoId = entry.entryId;
                key.infoText = entry.entryText;
                // The refresh runs after both fields are written, so the redraw sees the new id
                // and text together.
                SettingActy.refreshTexts(activity);
            }
        };
        LanguageDialogFragment dialog = new LanguageDialogFragment();
        dialog.listener = listener;
        dialog.show(activity.getSupportFragmentManager(), "HotAlarmDialog");
    }

    @Override
    public void onClickIgnored(View v) {

    }
}
