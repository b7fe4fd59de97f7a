/*
 * Hosts DistanceSettingView in a full-screen, top-aligned, title-less dialog. The back button
 * applies the typed distance through DistanceConfirmListener, which reads listener only when
 * clicked, so listener can be set any time before the click.
 */
package app.setting.dialog;

import androidx.fragment.app.DialogFragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;

import com.mitezo.thermal_link.R;

public class DistanceDialogFragment extends DialogFragment
{
    public DistanceSettingView.OnDistanceChangedListener listener;

    public DistanceDialogFragment() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.AppTheme_NoActionBar);
        dialog.requestWindowFeature(1);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        DistanceSettingView view = new DistanceSettingView(getContext());
        // Replaces the DistanceCancelListener that createView set on this same button.
        view.titleBar.backButton.setOnClickListener(new DistanceConfirmListener(this, view));
        dialog.setContentView(view.view);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        // -1 is MATCH_PARENT for width and height, and gravity 48 is Gravity.TOP.
        window.setLayout(-1, -1);
        window.setGravity(48);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 3 is SOFT_INPUT_STATE_ALWAYS_HIDDEN, applied to the host activity's window.
        getActivity().getWindow().setSoftInputMode(3);
    }
}
