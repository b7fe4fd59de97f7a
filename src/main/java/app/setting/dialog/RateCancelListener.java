/*
 * Click handler whose onClick takes no action and keeps no view reference.
 */
package app.setting.dialog;

import android.view.View;

public class RateCancelListener implements View.OnClickListener
{
    public RateCancelListener(RateSettingView settingView) {
    }

    @Override
    public void onClick(View v) {
    }
}
