/*
 * The bar of action buttons along the bottom of a screen (edit, info, share, delete ...). The
 * screen makes each ImageButton and adds it under a tag; a tap on it hands that tag to the
 * callback. Sheet 0 is the plain bar under a portrait page, sheet 1 the see-through bar laid
 * over a full-screen image or a list in choose mode.
 */
package com.example.mybasemodule.utils.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.example.mybasemodule.R;

public class SwitchPopup {
    public interface Callback {
        public void onCallback(String ViewTAG);
    }

    private Callback callback;
    private PopupWindow popupWindow;
    View popupView;
    Context mContext;
    LinearLayout ly_switch_popup;

    public SwitchPopup(Context context) {
        this.mContext = context;
        popupView = LayoutInflater.from(mContext).inflate(R.layout.popup_switch_layout, null);
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ly_switch_popup = popupView.findViewById(R.id.ly_switch_popup);
        setSheet(0);
    }

    /**
     * Adds bt at place index (1 for the first); the buttons share the bar's width equally.
     */
    public void addImageButton(ImageButton bt, String tag, int index) {
        bt.setTag(tag);
        bt.setBackgroundColor(Color.TRANSPARENT);
        bt.setOnClickListener(v -> {
            if (callback != null) callback.onCallback(tag);
        });
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        int position = Math.max(0, Math.min(index - 1, ly_switch_popup.getChildCount()));
        ly_switch_popup.addView(bt, position, lp);
    }

    /** Shows or hides (GONE, so the others close up) the button added under tag. */
    public void setBtVisible(String tag, boolean visible) {
        View bt = ly_switch_popup.findViewWithTag(tag);
        if (bt != null) bt.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setSheet(int sheet) {
        int color = sheet == 1 ? R.color.base_mask : R.color.titleBar;
        ly_switch_popup.setBackgroundColor(mContext.getColor(color));
    }

    public void registerCallback(Callback callback) {
        this.callback = callback;
    }

    public void show(View parentView) {
        if (popupWindow.isShowing()) return;
        popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
    }

    public void dismiss() {
        if (popupWindow.isShowing()) popupWindow.dismiss();
    }
}
