/*
 * Key-value settings of the X and H family screens, kept in the default MMKV store. The getters
 * without a default answer false, 0 or an empty string for a key never written. Unit and DisUnit
 * hold the temperature unit (0 Celsius, 1 Fahrenheit) and distance unit (0 metre, 1 yard) that
 * the settings screens copy in from "unit_temperature" and "unit_distance".
 */
package com.mitezo.device.x640.utils;

import android.content.Context;

import com.tencent.mmkv.MMKV;

public class MKV {
    public static int Unit = 0;
    public static int DisUnit = 0;

    public static void initialize(Context context) {
        MMKV.initialize(context);
    }

    public static boolean getBoolean(String key) {
        return MMKV.defaultMMKV().decodeBool(key, false);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return MMKV.defaultMMKV().decodeBool(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        MMKV.defaultMMKV().encode(key, value);
    }

    public static int getInt(String key) {
        return MMKV.defaultMMKV().decodeInt(key, 0);
    }

    public static int getInt(String key, int defaultValue) {
        return MMKV.defaultMMKV().decodeInt(key, defaultValue);
    }

    public static void putInt(String key, int value) {
        MMKV.defaultMMKV().encode(key, value);
    }

    public static float getFloat(String key) {
        return MMKV.defaultMMKV().decodeFloat(key, 0f);
    }

    public static float getFloat(String key, float defaultValue) {
        return MMKV.defaultMMKV().decodeFloat(key, defaultValue);
    }

    public static void putFloat(String key, float value) {
        MMKV.defaultMMKV().encode(key, value);
    }

    public static String getString(String key) {
        return MMKV.defaultMMKV().decodeString(key, "");
    }

    public static String getString(String key, String defaultValue) {
        return MMKV.defaultMMKV().decodeString(key, defaultValue);
    }

    public static void putString(String key, String value) {
        MMKV.defaultMMKV().encode(key, value);
    }

    public static void removeString(String key) {
        MMKV.defaultMMKV().removeValueForKey(key);
    }

    /** Stored temperature unit: 0 Celsius, 1 Fahrenheit. */
    public static int getUnit() {
        return getInt("unit_temperature");
    }

    /** Emissivity set on the parameter screen, 0.95 until one is saved. */
    public static float getEMS() {
        return getFloat("Parameter_ems", 0.95f);
    }

    public static String getUnitString_T() {
        return getInt("unit_temperature") == 1 ? "℉" : "℃";
    }

    public static String getUnitString_D() {
        return getInt("unit_distance") == 1 ? "yd" : "m";
    }
}
