/*
 * Picks the album that chosen files go into. Each row is an album name with its id (the name of
 * its table, e.g. vLink_FAVORITE); tapping a row selects it and hands the id to the callback, and
 * the confirm button hands "Confirm". The new-album button is the screen's to handle, with the
 * editTextDialog kept here for the name.
 */
package com.example.mybasemodule.utils.popup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.mybasemodule.R;

public class AlbumSelectPopup {
    public interface Callback {
        public void onCallback(String str);
    }

    private Callback callback;
    private PopupWindow popupWindow;
    View popupView;
    Activity activity;
    LinearLayout ly_popup_album_list;
    public Button bt_popup_album_new;
    public EditTextDialog editTextDialog;
    private int selectIndex = -1;

    public AlbumSelectPopup(Activity activity, String newAlbumText) {
        this.activity = activity;
        popupView = LayoutInflater.from(activity).inflate(R.layout.popup_album_select_layout, null);
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ly_popup_album_list = popupView.findViewById(R.id.ly_popup_album_list);
        bt_popup_album_new = popupView.findViewById(R.id.bt_popup_album_new);
        bt_popup_album_new.setText(newAlbumText);
        popupView.findViewById(R.id.bt_popup_album_confirm).setOnClickListener(v -> onItemClick("Confirm"));
        editTextDialog = new EditTextDialog(activity);
    }

    /** Adds the album at row index; its id goes to the callback when the row is tapped. */
    public void addItem(String name, String id, int index) {
        View v = LayoutInflater.from(activity).inflate(R.layout.popup_album_item, ly_popup_album_list, false);
        TextView tv = v.findViewById(R.id.tv_popup_album_item);
        tv.setText(name);
        v.setOnClickListener(view -> {
            setSelectItem(ly_popup_album_list.indexOfChild(view));
            onItemClick(id);
        });
        int pos = Math.max(0, Math.min(index, ly_popup_album_list.getChildCount()));
        ly_popup_album_list.addView(v, pos);
        if (selectIndex >= pos) selectIndex++;
        if (selectIndex >= 0) setSelectItem(selectIndex);
    }

    /** Marks row index as the chosen album (orange), the others white. */
    public void setSelectItem(int index) {
        selectIndex = index;
        for (int i = 0; i < ly_popup_album_list.getChildCount(); i++) {
            TextView tv = ly_popup_album_list.getChildAt(i).findViewById(R.id.tv_popup_album_item);
            tv.setTextColor(activity.getColor(i == index ? R.color.text_orange : R.color.base_text_white));
        }
    }

    public int getItemCount() {
        return ly_popup_album_list.getChildCount();
    }

    public void registerCallback(Callback callback) {
        this.callback = callback;
    }

    void onItemClick(String str) {
        if (callback != null) callback.onCallback(str);
    }

    public void show(View parentView) {
        if (popupWindow.isShowing()) return;
        popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
    }

    public void dismiss() {
        if (popupWindow.isShowing()) popupWindow.dismiss();
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }
}
