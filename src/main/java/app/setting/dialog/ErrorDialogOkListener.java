/*
 * OK-button handler for the value-tip alert; onClick adds nothing, so the alert closes and the
 * settings dialog stays open.
 */
package app.setting.dialog;

import android.content.DialogInterface;

public class ErrorDialogOkListener implements DialogInterface.OnClickListener
{
    public ErrorDialogOkListener(TempAlarmDialogFragment dialogFragment) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
