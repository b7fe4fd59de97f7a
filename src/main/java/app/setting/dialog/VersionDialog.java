/*
 * Full-screen dialog hosting AboutView, whose taps CalibrationTapListener counts. onCreateDialog
 * builds the view and wires its back button to a VersionDismissListener. onStart stretches the
 * window and pins it to the top. onCreate hides the soft keyboard on the host activity's window.
 */
package app.setting.dialog;

import androidx.fragment.app.DialogFragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import app.ui2.TitleBar;

import com.mitezo.thermal_link.R;

public class VersionDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.AppTheme_NoActionBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        // A new AboutView is built each time the dialog is created.
        AboutView view = new AboutView(getContext());
        // back button
        TitleBar titleBar = view.titleBar;
        titleBar.backButton.setOnClickListener(new VersionDismissListener(this));

        dialog.setContentView(view.view);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setGravity(Gravity.TOP);
    }

    // hide the input keyboard
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().getWindow().
                setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }
}
