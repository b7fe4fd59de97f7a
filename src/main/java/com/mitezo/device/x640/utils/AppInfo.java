/*
 * Facts about the phone the app runs on.
 */
package com.mitezo.device.x640.utils;

import android.os.Build;

public class AppInfo {
    /** True on Honor phones (by maker or brand). */
    public static boolean isHonorDevice() {
        return "HONOR".equalsIgnoreCase(Build.MANUFACTURER) || "HONOR".equalsIgnoreCase(Build.BRAND);
    }
}
