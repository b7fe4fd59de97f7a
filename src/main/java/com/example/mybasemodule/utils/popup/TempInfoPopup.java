/*
 * Shows the temperatures at the ends of a manually set palette span, under the top of the screen.
 * text_1 is shown in tv_TOP, text_2 in tv_BOTTOM. Mode 1 shows only tv_TOP, mode 2 only tv_BOTTOM,
 * mode 3 both. Tapping a label hands its tag ("tv_TOP" or "tv_BOTTOM") to the callback.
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

public class TempInfoPopup {
    public interface Callback {
        public void onCallback(String ViewTAG);
    }

    private Callback callback;
    private PopupWindow popupWindow;
    View popupView;
    TextView tv_TOP, tv_BOTTOM;

    public TempInfoPopup(Context context) {
        popupView = LayoutInflater.from(context).inflate(R.layout.popup_temp_info_layout, null);
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        tv_TOP = popupView.findViewById(R.id.tv_TOP);
        tv_BOTTOM = popupView.findViewById(R.id.tv_BOTTOM);
        tv_TOP.setOnClickListener(v -> onItemClick("tv_TOP"));
        tv_BOTTOM.setOnClickListener(v -> onItemClick("tv_BOTTOM"));
    }

    public void setMode(int mode) {
        tv_TOP.setVisibility(mode == 1 || mode == 3 ? View.VISIBLE : View.GONE);
        tv_BOTTOM.setVisibility(mode == 2 || mode == 3 ? View.VISIBLE : View.GONE);
    }

    public void setText_1(String text) {
        tv_TOP.setText(text);
    }

    public void setText_2(String text) {
        tv_BOTTOM.setText(text);
    }

    /** Shown across the given width at the top of parentView's window. */
    public void show(View parentView, int width) {
        if (popupWindow.isShowing()) return;
        popupWindow.setWidth(width);
        popupWindow.showAtLocation(parentView, Gravity.TOP, 0, 0);
    }

    public void dismiss() {
        if (popupWindow.isShowing()) popupWindow.dismiss();
    }

    public void registerCallback(Callback callback) {
        this.callback = callback;
    }

    void onItemClick(String ViewTAG) {
        if (callback != null) callback.onCallback(ViewTAG);
    }
}
