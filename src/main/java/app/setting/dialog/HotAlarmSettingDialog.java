/*
 * Full-screen dialog hosting AlarmSettingView. onCreateDialog builds the view, hands it the
 * callback, and swaps the view's no-op back button for a HotAlarmSettingDismissListener. onStart
 * stretches the window and pins it to the top. onCreate sets the soft keyboard to always hidden on
 * the host activity's window, not only on the dialog's window.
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

public class HotAlarmSettingDialog extends DialogFragment {
    public AlarmSettingView.ChangeListener callback;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.AppTheme_NoActionBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        AlarmSettingView view = new AlarmSettingView(getContext());
        // The callback is copied only here, so it has to be assigned before the dialog is created;
        // later changes to the field do not reach the view.
        view.listener = callback;
        TitleBar titleBar = view.titleBar;
        HotAlarmSettingDismissListener listener = new HotAlarmSettingDismissListener(this);
        titleBar.backButton.setOnClickListener(listener);

        dialog.setContentView(view.view);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        // The window is sized in onStart, after super.onStart, when getDialog() returns the dialog
        // built in onCreateDialog.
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
