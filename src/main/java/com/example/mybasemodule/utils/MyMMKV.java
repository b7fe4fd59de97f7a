/*
 * The module's key-value store (media durations kept by file name), over MMKV's default store.
 * initialize must run before the first get or put.
 */
package com.example.mybasemodule.utils;

import android.content.Context;

import com.tencent.mmkv.MMKV;

public class MyMMKV {
    public static void initialize(Context context) {
        MMKV.initialize(context);
    }

    public static void putString(String key, String value) {
        MMKV.defaultMMKV().encode(key, value);
    }

    /**
     * The stored text. Every caller parses it as a duration, so a key never put reads "0" (no
     * duration known).
     */
    public static String getString(String key) {
        return MMKV.defaultMMKV().decodeString(key, "0");
    }
}
