/*
 * Picks one value from a list on a wheel (common's WheelPicker) at the bottom of the screen. The
 * wheel starts on the row whose key is the given value, or the first row when none is. Confirm and
 * cancel both close the popup and tell the callback which was pressed; getKey is the key of the
 * row on the wheel.
 */
package com.example.mybasemodule.utils.popup.WheelPicker;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.example.mybasemodule.R;
import com.mitezo.common.widget.WheelPicker;

import java.util.List;

public class Popup_WheelPicker {
    public enum TypeOfCallback {
        Confirm,
        Cancel
    }

    public interface Callback {
        void onCallback(TypeOfCallback typeOfCallback);
    }

    private Callback callback;
    private final PopupWindow popupWindow;
    View popupView;
    WheelPicker<GoodsCategoryBean> wheel_picker_;
    private GoodsCategoryBean selected;

    public Popup_WheelPicker(Activity activity, List<GoodsCategoryBean> data, int key) {
        popupView = LayoutInflater.from(activity).inflate(R.layout.popup_wheel_picker_layout, null);
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        wheel_picker_ = popupView.findViewById(R.id.wheel_picker_);
        wheel_picker_.setOnWheelChangeListener((item, position) -> selected = item);
        wheel_picker_.setDataList(data);
        int position = 0;
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getKey() == key) position = i;
        }
        wheel_picker_.setCurrentPosition(position, false);
        popupView.findViewById(R.id.bt_wheel_picker_confirm).setOnClickListener(v -> close(TypeOfCallback.Confirm));
        popupView.findViewById(R.id.bt_wheel_picker_cancel).setOnClickListener(v -> close(TypeOfCallback.Cancel));
    }

    private void close(TypeOfCallback type) {
        if (popupWindow.isShowing()) popupWindow.dismiss();
        if (callback != null) callback.onCallback(type);
    }

    /** Key of the row on the wheel. */
    public int getKey() {
        return selected == null ? 0 : selected.getKey();
    }

    public void registerCallback(Callback callback) {
        this.callback = callback;
    }

    public void show(View parentView) {
        if (popupWindow.isShowing()) return;
        popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
    }
}
