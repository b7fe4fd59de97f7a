/*
 * Display strings of the X and H family screens. Temperatures are held in Celsius and shown in the
 * unit given (0 Celsius, 1 Fahrenheit); distances are held in metres and shown in the unit given
 * as stored in a picture (1 metre, 2 yard).
 */
package com.mitezo.device.x640.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MyStrUtils {
    /** Temperature mode of the picture or stream shown, set by the screens. */
    public static int tempMode = 0;

    public static String getTempStr(float celsius, int unit) {
        return getTempStr(celsius, unit, true);
    }

    /** With decimal false the value is rounded to a whole degree. */
    public static String getTempStr(float celsius, int unit, boolean decimal) {
        float value = unit == 1 ? celsius * 1.8f + 32f : celsius;
        String sign = unit == 1 ? "℉" : "℃";
        return (decimal ? String.format(Locale.US, "%.1f", value) : String.format(Locale.US, "%.0f", value)) + sign;
    }

    public static String getPerStr(float percent) {
        return String.format(Locale.US, "%.0f", percent) + "%";
    }

    public static String getDistanceStr(float metres, int distanceUnit) {
        if (distanceUnit == 2)
            return String.format(Locale.US, "%.1f", metres / 0.9144f) + "yd";
        return String.format(Locale.US, "%.1f", metres) + "m";
    }

    public static String getDateToString(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(millis));
    }
}
