/*
 * Lets the user pick a temperature unit. An accepted click opens HotAlarmValueDialog, whose
 * selection callback converts the stored low and high temperature limits to the new unit, records
 * the unit in config.sizeConfig and shows its symbol on tempUnitItem. Ignored clicks do nothing.
 */
package app.setting.dialog;

import android.view.View;

import app.thermal.Entry;
import app.thermal.Mode;
import app.thermal.Settings2;
import app.thermal.Unit;
import app.ui2.SelectionPanel;
import app.ui2.ThrottledClickListener;
import app.util.AppUtils;

import com.mitezo.uti384h_mob.MyApp;
import com.mitezo.uti384h_mob.setting.SettingActy;

/**
 * 单位
 */
public class HotAlarmValueItem extends ThrottledClickListener {
    public final SettingActy activity;

    public HotAlarmValueItem(SettingActy activity) {
        this.activity = activity;
    }

    @Override
    public void onClickAccepted(View v) {
        // 选中回调
        SelectionPanel.SelectionListener listener = new SelectionPanel.SelectionListener() {
            @Override
            public void onSelected(Entry entry) {
                Settings2 setting = MyApp.instance.getConfig();
                Unit config = setting.sizeConfig;
                int rawScale = config.unitScale;
                int rawCode = config.unitCode;
                String rawSymbol = config.unitSymbol;

                Mode mode = setting.tempConfig;
                // Conversion runs only when the chosen id differs from unitCode. Picking the
                // current unit again rewrites the unit fields but leaves both limits unchanged.
                if (entry.entryId != rawCode) {
                    // 按新单位换算温度值
                    float newLow = (float) AppUtils.convertTemperature((float) mode.lowTemp, rawScale, entry.entryId);
                    mode.lowTemp = AppUtils.roundFloat(newLow, 3);
                    float newHigh = (float) AppUtils.convertTemperature((float) mode.highTemp, rawScale, entry.entryId);
                    mode.highTemp = AppUtils.roundFloat(newHigh, 3);
                }
                // unitCode and unitScale both receive the entry id, so the unitCode check and the
                // unitScale source stay equal for the next selection.
                config.unitCode = entry.entryId;
                config.unitScale = entry.entryId;
                config.unitSymbol = entry.entryText;
                // 刷新UI
                activity.tempUnitItem.setValueText(MyApp.instance.getConfig().sizeConfig.unitSymbol);
            }
        };
        HotAlarmValueDialog dialog = new HotAlarmValueDialog();
        dialog.callback = listener;
        dialog.show(activity.getSupportFragmentManager(), "HotAlarmDialog");
    }

    @Override
    public void onClickIgnored(View v) {

    }
}
