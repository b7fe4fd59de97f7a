/*
 * Copies the chosen value option's value, id and label into the view's shared rate preset and
 * reports that preset to the view's listener. It does nothing while rate or the item is null.
 */
package app.setting.dialog;

import app.thermal.Preset;
import com.mitezo.uti384h_mob.setting.RateValuePicker;

public class ValueSelectedListener implements RateValuePicker.OnSelectedListener
{
    public final RateSettingView view;

    public ValueSelectedListener(RateSettingView settingView) {
        this.view = settingView;
    }

    @Override
    public void onItemSelected(Preset item) {
        try {
            if (this.view.rate != null && item != null) {
                this.view.rate.presetValue = item.presetValue;
                this.view.rate.presetId = item.presetId;
                this.view.rate.presetLabel = item.presetLabel;
                if (this.view.listener != null) {
                    this.view.listener.onItemSelected(this.view.rate);
                }
            }
        }
        catch (Exception ex) {
            // A throw from listener is only logged, after rate has already been updated.
            ex.printStackTrace();
        }
    }
}
