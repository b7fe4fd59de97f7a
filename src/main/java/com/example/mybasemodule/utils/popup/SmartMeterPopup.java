/*
 * Lists the readings a connected smart meter sends along with the live image, one row each: the
 * meter's icon (the name of what it measures) and its value. Rows keep the order they were added
 * in, so updateItem can change one in place.
 */
package com.example.mybasemodule.utils.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.mybasemodule.R;

public class SmartMeterPopup {
    private PopupWindow popupWindow;
    View popupView;
    Context mContext;
    LinearLayout ly_smart_meter_;

    public SmartMeterPopup(Context context) {
        this.mContext = context;
        popupView = LayoutInflater.from(mContext).inflate(R.layout.popup_smart_meter_layout, null);
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ly_smart_meter_ = popupView.findViewById(R.id.ly_smart_meter_);
    }

    public void addItem(String icon, String value) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.popup_smart_meter_item, ly_smart_meter_, false);
        ((TextView) v.findViewById(R.id.tv_smart_meter_icon_)).setText(icon);
        ((TextView) v.findViewById(R.id.tv_smart_meter_value_)).setText(value);
        ly_smart_meter_.addView(v);
    }

    public void updateItem(int location, String icon, String value) {
        View v = ly_smart_meter_.getChildAt(location);
        ((TextView) v.findViewById(R.id.tv_smart_meter_icon_)).setText(icon);
        ((TextView) v.findViewById(R.id.tv_smart_meter_value_)).setText(value);
    }

    public void clear() {
        ly_smart_meter_.removeAllViews();
    }

    public int size() {
        return ly_smart_meter_.getChildCount();
    }

    public void show(View parentView) {
        if (popupWindow.isShowing()) return;
        popupWindow.showAtLocation(parentView, Gravity.TOP | Gravity.START, 0, 0);
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }
}
