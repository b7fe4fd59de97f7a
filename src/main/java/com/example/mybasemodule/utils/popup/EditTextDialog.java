/*
 * Asks for one line of text (an album name, a code). Confirm copies the typed text into
 * editTextStr and tells the callback, leaving the dialog open so the caller can reject the text
 * and keep it shown; the caller dismisses it once the text is accepted. Cancel just closes it.
 */
package com.example.mybasemodule.utils.popup;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.mybasemodule.R;

public class EditTextDialog {
    public interface YesCallback {
        void onCallback();
    }

    /** The text as it stood when confirm was last pressed. */
    public String editTextStr = "";

    private final Dialog dialog;
    private final TextView tv_edit_title;
    private final EditText et_edit_text;
    private final Button bt_edit_cancel, bt_edit_confirm;
    private YesCallback yesCallback;

    public EditTextDialog(Context context) {
        dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_edit_text_layout);
        if (dialog.getWindow() != null) dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        tv_edit_title = dialog.findViewById(R.id.tv_edit_title);
        et_edit_text = dialog.findViewById(R.id.et_edit_text);
        bt_edit_cancel = dialog.findViewById(R.id.bt_edit_cancel);
        bt_edit_confirm = dialog.findViewById(R.id.bt_edit_confirm);
        bt_edit_cancel.setOnClickListener(v -> dismiss());
        bt_edit_confirm.setOnClickListener(v -> {
            editTextStr = et_edit_text.getText().toString();
            if (yesCallback != null) yesCallback.onCallback();
        });
    }

    public void setTitle(String title) {
        tv_edit_title.setText(title);
    }

    /** Puts text in the field, e.g. a suggested name. */
    public void setText(String text) {
        et_edit_text.setText(text);
        et_edit_text.setSelection(et_edit_text.getText().length());
    }

    public void setCancelBtText(String text) {
        bt_edit_cancel.setText(text);
    }

    public void setConfirmBtText(String text) {
        bt_edit_confirm.setText(text);
    }

    public void registerYesCallback(YesCallback callback) {
        this.yesCallback = callback;
    }

    public void show() {
        if (!dialog.isShowing()) dialog.show();
    }

    public void dismiss() {
        if (dialog.isShowing()) dialog.dismiss();
    }
}
