/*
 * Reacts to a new kind in the rate picker by storing it in the shared rate preset. It then refills
 * the value picker with the options for that kind, preselects the last one and reports the updated
 * rate to the view's listener.
 */
package app.setting.dialog;

import app.thermal.Preset;
import com.mitezo.uti384h_mob.setting.RateValuePicker;

import java.util.ArrayList;
import java.util.List;

public class KindSelectedListener implements RateValuePicker.OnSelectedListener
{
    public final RateSettingView view;

    public KindSelectedListener(RateSettingView settingView) {
        this.view = settingView;
    }

    @Override
    public void onItemSelected(Preset item) {
        try {
            if (this.view.rate != null && item != null && this.view.valuePicker != null) {
                final int presetMode = item.presetId;
                this.view.rate.presetMode = presetMode;
                this.view.rate.presetName = item.presetLabel;
                List<Preset> list;
                // Only the kind whose id equals Preset.presetCount gets the 100 steps; any other
                // kind offers just its own value, with id -1.
                if (presetMode == Preset.presetCount) {
                    list = this.view.buildStepOptions();
                }
                else {
                    list = new ArrayList<Preset>();
                    list.add(new Preset(-1, "" + item.presetValue, item.presetValue));
                }
                this.view.valuePicker.setData(list);
                // Preselect the last value of the new list
                final Preset last = list.get(list.size() - 1);
                this.view.valuePicker.setSelectedItem(last, false);
                this.view.rate.presetValue = last.presetValue;
                this.view.rate.presetId = last.presetId;
                this.view.rate.presetLabel = last.presetLabel;
                if (this.view.listener != null) {
                    this.view.listener.onItemSelected(this.view.rate);
                }
            }
        }
        catch (Exception ex) {
            // A failure midway leaves rate partly updated and is only logged.
            ex.printStackTrace();
        }
    }
}
