/*
 * Click handler that keeps nothing from its constructor argument and has no effect on click.
 */
package app.setting.dialog;

import android.view.View;

public class EmptyClickListener implements View.OnClickListener {

    public EmptyClickListener(AlarmSettingView alarmSettingView) {
    }

    @Override
    public void onClick(View view) {

    }
}
