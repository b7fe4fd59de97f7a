/*
 * A yes/no question in a dialog. Either button closes it and then tells its registered callback;
 * the TAG lets one dialog serve several questions (the caller sets it before show and reads it in
 * the callback).
 */
package com.example.mybasemodule.utils.popup;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.Button;
import android.widget.TextView;

import com.example.mybasemodule.R;

/**
 * The dialog never reads TAG itself; it only stores it for the caller, so any number of questions
 * can share one instance and one pair of callbacks.
 */
public class ConfirmDialog {
    public interface YesCallback {
        void onCallback();
    }

    public interface NoCallback {
        void onCallback();
    }

    private final Dialog dialog;
    private final TextView tv_confirm_message;
    private final Button bt_confirm_yes, bt_confirm_no;
    /**
     * Both callbacks may stay null; each click handler checks for null before calling, so a button
     * still closes the dialog with nothing registered.
     */
    private YesCallback yesCallback;
    private NoCallback noCallback;
    /**
     * Initialised so getTAG has a String to return before setTAG is ever called.
     */
    private String TAG = "";

    public ConfirmDialog(Context context) {
        dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_confirm_layout);
        // The default window background is cleared so only the layout's own drawing frames the
        // content. getWindow can be null, so the call is guarded.
        if (dialog.getWindow() != null) dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        tv_confirm_message = dialog.findViewById(R.id.tv_confirm_message);
        bt_confirm_yes = dialog.findViewById(R.id.bt_confirm_yes);
        bt_confirm_no = dialog.findViewById(R.id.bt_confirm_no);
        bt_confirm_yes.setOnClickListener(v -> {
            // The dialog closes before the callback runs. A callback that calls show() again on
            // this dialog (for example, to ask a second question under a new TAG) therefore leaves
            // it open; in the reverse order, the dismiss would close it.
            dismiss();
            if (yesCallback != null) yesCallback.onCallback();
        });
        bt_confirm_no.setOnClickListener(v -> {
            dismiss();
            if (noCallback != null) noCallback.onCallback();
        });
    }

    public void setMessage(String message) {
        tv_confirm_message.setText(message);
    }

    public void setYesBtText(String text) {
        bt_confirm_yes.setText(text);
    }

    public void setNoBtText(String text) {
        bt_confirm_no.setText(text);
    }

    /**
     * Replaces any earlier callback, so only one listener per button exists; passing null removes
     * it.
     */
    public void registerYesCallback(YesCallback callback) {
        this.yesCallback = callback;
    }

    public void registerNoCallback(NoCallback callback) {
        this.noCallback = callback;
    }

    public String getTAG() {
        return TAG;
    }

    public void setTAG(String TAG) {
        this.TAG = TAG;
    }

    /**
     * The isShowing guard makes a repeated show a no-op rather than a second show call on the same
     * Dialog.
     */
    public void show() {
        if (!dialog.isShowing()) dialog.show();
    }

    public void dismiss() {
        if (dialog.isShowing()) dialog.dismiss();
    }
}
