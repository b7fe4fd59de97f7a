package com.mitezo.common.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

/**
 * Screen sizes and dp/px conversion for the current device.
 */
public class DeviceUtil {

    /**
     * Width in dp of the screen the layouts were drawn for; calViewPix_Width scales against it.
     */
    private static final int DESIGN_WIDTH_DP = 360;

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    public static int getDeviceWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getDeviceHeigh(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * Scales a pixel size laid out for a DESIGN_WIDTH_DP wide screen to this screen's width, so
     * the view keeps its share of the width. Returns 0 when the width is not known yet.
     */
    public static int calViewPix_Width(Activity activity, int pix) {
        int designWidth = dip2px(activity, DESIGN_WIDTH_DP);
        if (designWidth <= 0) {
            return 0;
        }
        return (int) ((long) pix * getDeviceWidth(activity) / designWidth);
    }

    public static void setStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }
}
