/*
 * Presents TempAlarmSettingView in a full-screen, top-aligned, title-less dialog. Both the
 * title-bar back button and the hardware back key run handleConfirm, which closes the dialog only
 * once the entered limits validate and save. A touch outside still cancels the dialog without
 * validation.
 */
package app.setting.dialog;

import androidx.fragment.app.DialogFragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;

import app.res.text.TextKey;
import com.mitezo.thermal_link.R;

import app.util.AppUtils;

public class TempAlarmDialogFragment extends DialogFragment
{
    public TempAlarmSettingView.OnTempAlarmChangedListener listener;
    public TempAlarmSettingView view;

    public TempAlarmDialogFragment() {
    }

    /**
     * dismiss() runs only after validateAndSave succeeds. Otherwise an alert shows the value tip
     * and the dialog stays up. Returns true either way.
     */
    public static boolean handleConfirm(final TempAlarmDialogFragment fragment) {
        // view is set in onCreateDialog, so this must not run before the dialog exists.
        if (fragment.view.validateAndSave()) {
            fragment.dismiss();
        }
        else {
            final String menuText = AppUtils.getMenuText(0, TextKey.com_valueTips);
            final AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
            builder.setTitle("");
            builder.setMessage(menuText);
            // The alert is the only feedback, and the user's text stays in the fields for
            // correction.
            builder.setPositiveButton(AppUtils.getMenuText(0, TextKey.dialog_yes), new ErrorDialogOkListener(fragment)).create().show();
        }
        return true;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity(), R.style.AppTheme_NoActionBar);
        dialog.requestWindowFeature(1);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        this.view = new TempAlarmSettingView(getContext());
        // Copied once here, so listener must be assigned before the dialog is created.
        this.view.listener = this.listener;
        // Replaces the TempAlarmCancelListener that createView set on this button.
        this.view.titleBar.backButton.setOnClickListener(new ValidateClickListener(this));
        dialog.setContentView(this.view.view);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(final DialogInterface dialogInterface, final int i, final KeyEvent keyEvent) {
                Log.d("onKey", "-----------onKey------------------" + i);
                // The back key validates like the back button
                if (i == 4) {
                    if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                        handleConfirm(TempAlarmDialogFragment.this);
                    }
                    return true;
                }
                // Other keys fall through to the dialog's default handling.
                return false;
            }
        });
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        final Window window = getDialog().getWindow();
        window.setLayout(-1, -1);
        window.setGravity(48);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().getWindow().setSoftInputMode(3);
    }
}
