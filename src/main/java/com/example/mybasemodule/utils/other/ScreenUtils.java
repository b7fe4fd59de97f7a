/*
 * Screen sizes for laying out views in code; common's DeviceUtil does the work.
 */
package com.example.mybasemodule.utils.other;

import android.content.Context;

import com.mitezo.common.util.DeviceUtil;

public class ScreenUtils {
    /** Width of the screen in pixels. */
    public static int getScreenWidth(Context context) {
        return DeviceUtil.getDeviceWidth(context);
    }

    /** dp to pixels, rounded. */
    public static int dip2px(Context context, float dpValue) {
        return DeviceUtil.dip2px(context, dpValue);
    }
}
