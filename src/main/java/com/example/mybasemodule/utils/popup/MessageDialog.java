/*
 * A message with one button. The button closes the dialog and tells the callback, if one is
 * registered.
 */
package com.example.mybasemodule.utils.popup;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.Button;
import android.widget.TextView;

import com.example.mybasemodule.R;

public class MessageDialog {
    public interface OKCallback {
        void onCallback();
    }

    private final Dialog dialog;
    private OKCallback okCallback;

    /**
     * The message and button text are set once here and no setter exists, so a different message
     * needs a new MessageDialog.
     */
    public MessageDialog(Context context, String message, String buttonText) {
        dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_message_layout);
        if (dialog.getWindow() != null) dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ((TextView) dialog.findViewById(R.id.tv_message_text)).setText(message);
        // Kept local because nothing outside the constructor touches the button.
        Button bt_message_ok = dialog.findViewById(R.id.bt_message_ok);
        bt_message_ok.setText(buttonText);
        bt_message_ok.setOnClickListener(v -> {
            // The dialog closes before the callback, so a callback may show another dialog without
            // this one covering it.
            if (dialog.isShowing()) dialog.dismiss();
            if (okCallback != null) okCallback.onCallback();
        });
    }

    /**
     * Stores the OK button's callback, replacing any earlier one.
     */
    public void registerYesCallback(OKCallback callback) {
        this.okCallback = callback;
    }

    public void show() {
        if (!dialog.isShowing()) dialog.show();
    }
}
