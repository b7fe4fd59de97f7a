/*
 * A popup of text. The preview screen closes its one when it stops; nothing in the app opens one,
 * so only dismiss is here.
 */
package com.example.mybasemodule.utils.popup;

import android.widget.PopupWindow;

public class TextPopup {
    private PopupWindow popupWindow;

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) popupWindow.dismiss();
    }
}
