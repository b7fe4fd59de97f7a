/*
 * The module's log wrapper: every message goes to logcat under one tag, so a device session can be
 * followed by filtering on it.
 */
package com.example.mybasemodule.utils.other;

import android.util.Log;

public class DebugLog {
    public static final String TAG = "DebugLog";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
