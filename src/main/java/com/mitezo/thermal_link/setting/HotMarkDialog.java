/*
 * Wraps HotMarkPanel in a full-screen dialog. onCreate hides the keyboard on the activity window,
 * onCreateDialog builds the dialog around the panel's root, and onResume stretches the window to
 * cover the screen from the top. The listener goes from Builder through newIntance into a field,
 * and from there into the panel when the view is built, so it has to be set before build.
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
 * Full-screen dialog hosting HotMarkPanel. Each switched mark is reported to the listener set through
 * Builder; the title back button closes the dialog.
 */
public class HotMarkDialog extends DialogFragment {
    /**
     * Set only by newIntance; null leaves the panel without a listener.
     */
    private HotMarkPanel.OnMarkListioner mOnMarkListioner;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies to the host activity's window, not just the dialog's.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The window exists once onCreateDialog has run; MATCH_PARENT and TOP gravity make the
        // dialog full-screen.
        Window window = getDialog().getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setGravity(Gravity.TOP);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.AppTheme_NoActionBar);
        // Must come before setContentView, or requesting the feature throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(initView());
        return dialog;
    }

    private View initView() {
        HotMarkPanel panel = new HotMarkPanel(getContext());
        panel.getmComTitleBar().getBtn_back().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The panel gets whatever the field holds when the view is built; the dialog itself never
        // calls the listener.
        panel.setmOnMarkListioner(mOnMarkListioner);
        return panel.getRoot();
    }

    /**
     * Private, so instances with a listener come only from Builder.
     */
    private static HotMarkDialog newIntance(HotMarkPanel.OnMarkListioner listioner) {
        HotMarkDialog dialog = new HotMarkDialog();
        dialog.mOnMarkListioner = listioner;
        return dialog;
    }

    public static class Builder {

        private HotMarkPanel.OnMarkListioner mOnMarkListioner;

        public void setmOnMarkListioner(HotMarkPanel.OnMarkListioner mOnMarkListioner) {
            this.mOnMarkListioner = mOnMarkListioner;
        }

        /**
         * Reads the listener at call time; setting another one afterwards does not reach a dialog
         * already built.
         */
        public HotMarkDialog build() {
            return newIntance(mOnMarkListioner);
        }
    }
}
