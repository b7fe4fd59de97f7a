/*
 * Asks for the camera's FTP user name and password, pre-filled with the ones last used. Confirm
 * closes the dialog and hands both fields to the callback; cancel just closes it.
 */
package com.mitezo.device.x640.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.Button;
import android.widget.EditText;

import com.mitezo.device.R;

/**
 * Builds the dialog once in the constructor. show can then be called repeatedly, and the fields
 * keep what was typed.
 */
public class FTPLoginDialog {
    public interface YesCallback {
        void onCallback(String username, String password);
    }

    private final Dialog dialog;
    private final EditText et_ftp_user, et_ftp_password;
    private YesCallback yesCallback;

    public FTPLoginDialog(Context context, String username, String password) {
        dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_ftp_login_layout);
        // The window can be null, so the transparent background is set only when it exists.
        if (dialog.getWindow() != null) dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        et_ftp_user = dialog.findViewById(R.id.et_ftp_user);
        et_ftp_password = dialog.findViewById(R.id.et_ftp_password);
        Button bt_ftp_cancel = dialog.findViewById(R.id.bt_ftp_cancel);
        Button bt_ftp_confirm = dialog.findViewById(R.id.bt_ftp_confirm);
        et_ftp_user.setText(username);
        et_ftp_password.setText(password);
        bt_ftp_cancel.setOnClickListener(v -> dialog.dismiss());
        // Closes the dialog before calling back, so the callback can open another dialog. The
        // field is read at click time, so a callback registered after construction still counts.
        bt_ftp_confirm.setOnClickListener(v -> {
            dialog.dismiss();
            if (yesCallback != null) {
                yesCallback.onCallback(et_ftp_user.getText().toString(), et_ftp_password.getText().toString());
            }
        });
    }

    /**
     * Replaces any earlier callback. With null, confirm only closes the dialog.
     */
    public void registerYesCallback(YesCallback callback) {
        this.yesCallback = callback;
    }

    public void show() {
        // The check keeps a second show from acting on an open dialog.
        if (!dialog.isShowing()) dialog.show();
    }
}
