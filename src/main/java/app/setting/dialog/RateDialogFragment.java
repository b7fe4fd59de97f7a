/*
 * Shows RateSettingView in a full-screen, top-aligned, title-less dialog, giving it the fragment's
 * rate preset and selection listener. The back button closes the dialog through
 * RateDismissListener.
 */
package app.setting.dialog;

import androidx.fragment.app.DialogFragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;

import app.thermal.Preset;
import com.mitezo.thermal_link.R;
import com.mitezo.uti384h_mob.setting.RateValuePicker;

public class RateDialogFragment extends DialogFragment
{
    public RateValuePicker.OnSelectedListener listener;
    public Preset rate;

    public RateDialogFragment() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.AppTheme_NoActionBar);
        dialog.requestWindowFeature(1);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // rate is passed by reference, so the view's picker listeners change this same Preset
        // object. It must be set before the dialog is created; if it is null, the view's
        // constructor skips filling the pickers.
        RateSettingView view = new RateSettingView(getContext(), this.rate);
        view.titleBar.backButton.setOnClickListener(new RateDismissListener(this));
        // Copied once, so assign listener before the dialog is created.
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
        getActivity().getWindow().setSoftInputMode(3);
    }
}
