/*
 * Picks the temperature of one end of a manually set palette span ("max" or "min") on a slider
 * over the given range, shown above the palette button. Each move hands the key and the picked
 * temperature to the callback, which answers with the text to show through setText.
 */
package com.mitezo.device.x640.utils.popup.picker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mitezo.device.R;
import com.mitezo.device.x640.utils.MKV;
import com.mitezo.device.x640.utils.MyStrUtils;

import java.util.Objects;

public class PalettePickerPopup {
    /**
     * Slider steps over the range: a 20..40 degree range moves in 0.02 degree steps.
     */
    static final int STEPS = 1000;

    public interface Callback {
        void onCallback(String key, float value);
    }

    private Callback callback;
    private final PopupWindow popupWindow;
    View popupView;
    TextView tv_palette_picker_value;
    SeekBar sb_palette_picker;
    private String key = "";
    private float max, min;

    public PalettePickerPopup(Context context) {
        popupView = LayoutInflater.from(context).inflate(R.layout.popup_palette_picker_layout, null);
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        tv_palette_picker_value = popupView.findViewById(R.id.tv_palette_picker_value);
        sb_palette_picker = popupView.findViewById(R.id.sb_palette_picker);
        sb_palette_picker.setMax(STEPS);
        sb_palette_picker.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && callback != null) callback.onCallback(key, valueAt(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    float valueAt(int progress) {
        return min + (max - min) * progress / STEPS;
    }

    /**
     * Opens (or, when open, switches) the picker for key at value, between min and max.
     */
    public void show(View anchor, String key, float value, float max, float min) {
        this.key = key;
        this.max = max;
        this.min = min;
        int progress = max > min ? Math.round((value - min) / (max - min) * STEPS) : 0;
        sb_palette_picker.setProgress(Math.max(0, Math.min(STEPS, progress)));
        tv_palette_picker_value.setText(MyStrUtils.getTempStr(value, MKV.Unit));
        if (popupWindow.isShowing()) return;
        int[] loc = new int[2];
        anchor.getLocationInWindow(loc);
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
                anchor.getRootView().getHeight() - loc[1]);
    }

    /**
     * Shows the text when it belongs to the open key.
     */
    public void setText(String key, String text) {
        if (Objects.equals(this.key, key)) tv_palette_picker_value.setText(text);
    }

    public void dismiss() {
        if (popupWindow.isShowing()) popupWindow.dismiss();
    }

    public void registerCallback(Callback callback) {
        this.callback = callback;
    }
}
