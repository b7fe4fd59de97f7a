/*
 * A line of text kept over the top of the live image while it is shown, such as the running
 * recording time.
 */
package com.example.mybasemodule.utils.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.mybasemodule.R;

public class ToastPopup {
    private PopupWindow popupWindow;
    View popupView;
    TextView tv_toast_popup;

    public ToastPopup(Context context) {
        // Inflated with no parent because the view becomes the PopupWindow's own content.
        popupView = LayoutInflater.from(context).inflate(R.layout.popup_toast_layout, null);
        // Both sizes wrap the text, so the window is only as wide as the line. Together with
        // CENTER_HORIZONTAL in show, this keeps it centred.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        tv_toast_popup = popupView.findViewById(R.id.tv_toast_popup);
    }

    /**
     * Can be called while the popup is shown, so the caller updates the line in place without
     * dismissing and showing again.
     */
    public void setText(String text) {
        tv_toast_popup.setText(text);
    }

    public void show(View parentView) {
        // Returns early when already showing, so repeated calls neither reposition nor reopen the
        // window.
        if (popupWindow.isShowing()) return;
        // Anchored top-centre of parentView's window with zero offsets.
        popupWindow.showAtLocation(parentView, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    public void dismiss() {
        if (popupWindow.isShowing()) popupWindow.dismiss();
    }
}
