/*
 * Wraps VersionPanel in a full-screen dialog: the keyboard is hidden in onCreate, the dialog is
 * built in onCreateDialog, and the window is resized in onResume. No listener is involved; the
 * only exit the dialog wires is the title back button, alongside cancel.
 */
package com.mitezo.thermal_link.setting;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.mitezo.thermal_link.R;

/**
 * Full-screen dialog hosting VersionPanel (versions and the agreement entry); the title back
 * button closes the dialog.
 */
public class VersionDialog extends DialogFragment {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The dialog exists after onCreateDialog; MATCH_PARENT and TOP gravity make it cover the
        // screen.
        Window window = getDialog().getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setGravity(Gravity.TOP);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.AppTheme_NoActionBar);
        // Requested before setContentView, which the platform requires.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(initView());
        return dialog;
    }

    private View initView() {
        VersionPanel panel = new VersionPanel(getContext());
        // Only the back button is wired here; anything else the panel shows is handled inside
        // VersionPanel.
        panel.getmComTitleBar().getBtn_back().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return panel.getRoot();
    }

    public static class Builder {

        /**
         * Takes no arguments, so each call returns a fresh dialog with nothing to configure.
         */
        public VersionDialog build() {
            return new VersionDialog();
        }
    }
}
