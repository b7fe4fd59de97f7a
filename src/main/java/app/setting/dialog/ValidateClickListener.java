/*
 * Back-button handler for the temperature-alarm dialog: each click runs handleConfirm on its
 * fragment, so the dialog closes only when the limits validate.
 */
package app.setting.dialog;

import android.view.View;

public class ValidateClickListener implements View.OnClickListener
{
    public final TempAlarmDialogFragment owner;

    public ValidateClickListener(TempAlarmDialogFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View v) {
        TempAlarmDialogFragment.handleConfirm(this.owner);
    }
}
