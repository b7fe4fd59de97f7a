package com.mitezo.common.util;

import android.view.View;
import android.view.WindowInsets;

public class DisplayUtils {

    /**
     * Edge-to-edge: pads the view by the status-bar inset so its content starts below the bar.
     */
    public static void setOnApplyWindowInsetsListener_SysStatusBars(View view) {
        if (view == null) {
            return;
        }
        view.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                v.setPadding(v.getPaddingLeft(), insets.getSystemWindowInsetTop(), v.getPaddingRight(), v.getPaddingBottom());
                return insets;
            }
        });
        view.requestApplyInsets();
    }

    /**
     * As above, with the padded band (the view's background) in the given colour.
     */
    public static void setOnApplyWindowInsetsListener_SysStatusBars(View view, int color) {
        if (view == null) {
            return;
        }
        view.setBackgroundColor(color);
        setOnApplyWindowInsetsListener_SysStatusBars(view);
    }
}
