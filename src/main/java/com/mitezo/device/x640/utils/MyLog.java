/*
 * Log helper of the X and H family code: e for errors and d for debug, each with a tag ("" for the
 * class default) and a message.
 */
package com.mitezo.device.x640.utils;

import android.util.Log;

public class MyLog {
    private static final String TAG = "x640";

    public static void e(String tag, String msg) {
        Log.e(tag == null || tag.isEmpty() ? TAG : tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag == null || tag.isEmpty() ? TAG : tag, String.valueOf(msg));
    }
}
