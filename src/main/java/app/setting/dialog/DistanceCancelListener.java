/*
 * Click handler whose onClick takes no action and which keeps no reference to the view it is
 * given.
 */
package app.setting.dialog;

import android.view.View;

public class DistanceCancelListener implements View.OnClickListener
{
    public DistanceCancelListener(DistanceSettingView settingView) {
    }

    @Override
    public void onClick(View v) {
    }
}
