/*
 * The busy indicator shown while a screen loads or downloads: a spinner and an optional line of
 * text (the download's percentage). Not cancelable unless setCancelable(true) or
 * setDialogCancelable is used. Screens show and dismiss it from their loading threads, so those
 * calls run on the main looper.
 */
package com.ralsanix.ut_basemodule.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.example.mybasemodule.R;

public class DialogLoading extends Dialog {
    private final TextView tv_loading_text;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public DialogLoading(Context context) {
        super(context);
        setContentView(R.layout.dialog_loading_layout);
        if (getWindow() != null) getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(false);
        tv_loading_text = findViewById(R.id.tv_loading_text);
        tv_loading_text.setVisibility(View.GONE);
    }

    /** Shows the dialog, with its text line when showText is true (filled by setText). */
    public void show(boolean showText) {
        onMain(() -> {
            tv_loading_text.setText("");
            tv_loading_text.setVisibility(showText ? View.VISIBLE : View.GONE);
            show();
        });
    }

    @Override
    public void show() {
        onMain(super::show);
    }

    @Override
    public void dismiss() {
        onMain(super::dismiss);
    }

    private void onMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else mainHandler.post(r);
    }

    public void setText(String text) {
        tv_loading_text.post(() -> tv_loading_text.setText(text));
    }

    /** Lets the user cancel the dialog (back key, outside tap); listener hears of that cancel. */
    public void setDialogCancelable(DialogInterface.OnDismissListener listener) {
        setCancelable(true);
        setOnCancelListener(listener::onDismiss);
    }
}
