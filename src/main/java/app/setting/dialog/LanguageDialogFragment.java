/*
 * Shows LanguageSettingView in a full-screen, top-aligned, title-less dialog and passes its own
 * selection listener down to the view.
 */
package app.setting.dialog;

import androidx.fragment.app.DialogFragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;

import app.ui2.SelectionPanel;
import com.mitezo.thermal_link.R;

public class LanguageDialogFragment extends DialogFragment
{
    public SelectionPanel.SelectionListener listener;

    public LanguageDialogFragment() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.AppTheme_NoActionBar);
        dialog.requestWindowFeature(1);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        LanguageSettingView view = new LanguageSettingView(getContext());
        // Replaces the LanguageCancelListener that createView set on this button.
        view.titleBar.backButton.setOnClickListener(new DismissClick(this));
        // Copied once here, so listener must be assigned before the dialog is created; later
        // changes do not reach the view.
        view.listener = this.listener;
        dialog.setContentView(view.view);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        window.setLayout(-1, -1);
        window.setGravity(48);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 3 is SOFT_INPUT_STATE_ALWAYS_HIDDEN for the host activity's window.
        getActivity().getWindow().setSoftInputMode(3);
    }
}
