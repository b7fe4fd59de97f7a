/*
 * The title bar laid over the top of the preview screen: back button on the left, the file's name,
 * one action button on the right. Sheet 0 is the plain bar of a portrait page, sheet 1 the
 * see-through bar over a full-screen image.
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
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.mybasemodule.R;

public class TitleBarPopup {
    private PopupWindow popupWindow;
    View popupView;
    Context mContext;

    public ImageButton ib_L_Bt;
    public ImageButton ib_R_Bt;
    TextView tv_title_bar_popup;

    public TitleBarPopup(Context context) {
        this.mContext = context;
        popupView = LayoutInflater.from(mContext).inflate(R.layout.popup_title_bar_layout, null);
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ib_L_Bt = popupView.findViewById(R.id.ib_L_Bt);
        ib_R_Bt = popupView.findViewById(R.id.ib_R_Bt);
        tv_title_bar_popup = popupView.findViewById(R.id.tv_title_bar_popup);
        setSheet(0);
    }

    public void setTitleText(String title) {
        tv_title_bar_popup.setText(title);
    }

    public void setSheet(int sheet) {
        int color = sheet == 1 ? R.color.base_mask : R.color.titleBar;
        popupView.setBackgroundColor(mContext.getColor(color));
    }

    public void show(View parentView) {
        if (popupWindow.isShowing()) return;
        popupWindow.showAtLocation(parentView, Gravity.TOP, 0, 0);
    }

    public void dismiss() {
        if (popupWindow.isShowing()) popupWindow.dismiss();
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }
}
