/*
 * A row of text items of which one is chosen (the capture modes under the live image). Tapping an
 * item chooses it and hands its index to the callback; the chosen item is orange, the others
 * white. Disabled, the row ignores taps.
 */
package com.example.mybasemodule.utils.widget.HorizontalWheelPicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.mybasemodule.R;

public class HorizontalPickerView_TextItem extends LinearLayout {
    public interface Callback {
        void onCallback(int index);
    }

    private Callback callback;

    public HorizontalPickerView_TextItem(Context context) {
        this(context, null);
    }

    public HorizontalPickerView_TextItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void addItem(String text) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(getContext().getColor(R.color.base_text_white));
        int index = getChildCount();
        tv.setOnClickListener(v -> {
            if (!isEnabled()) return;
            setItemIndex(index);
            if (callback != null) callback.onCallback(index);
        });
        addView(tv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void clearItem() {
        removeAllViews();
    }

    /** Marks item index as chosen. */
    public void setItemIndex(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(getContext().getColor(
                    i == index ? R.color.text_orange : R.color.base_text_white));
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).setEnabled(enabled);
    }

    public void registerCallback(Callback callback) {
        this.callback = callback;
    }
}
