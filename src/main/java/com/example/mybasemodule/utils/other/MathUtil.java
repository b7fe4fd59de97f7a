/*
 * Small maths and formatting helpers of the module: distances between touch points, durations as
 * clock text, the day a file belongs to, temperatures with their unit.
 */
package com.example.mybasemodule.utils.other;

import android.graphics.Point;
import android.util.Base64;

import com.mitezo.common.util.TimeUtil;

import java.util.Locale;

public class MathUtil {
    /** Straight distance between two points, in whole pixels. */
    public static int towPointDistance(Point a, Point b) {
        return (int) Math.hypot(a.x - b.x, a.y - b.y);
    }

    /** Distance from p to the segment a-b (to the nearer end when p lies beyond it). */
    public static double distanceToLineSegment(Point a, Point b, Point p) {
        double dx = b.x - a.x, dy = b.y - a.y;
        double len2 = dx * dx + dy * dy;
        double t = len2 == 0 ? 0 : ((p.x - a.x) * dx + (p.y - a.y) * dy) / len2;
        t = Math.max(0, Math.min(1, t));
        return Math.hypot(p.x - (a.x + t * dx), p.y - (a.y + t * dy));
    }

    /** 3723 s gives "01:02:03". */
    public static String second2hhmmss(int seconds) {
        return TimeUtil.long2HH_mm_ss(seconds * 1000L);
    }

    /** 3723000 ms gives "01:02:03". */
    public static String millisecond2hhmmss(int milliseconds) {
        return TimeUtil.long2HH_mm_ss(milliseconds);
    }

    /** 83000 ms gives "01:23"; whole minutes count on past an hour. */
    public static String millisecond2mmss(int milliseconds) {
        int seconds = milliseconds / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** The day of a time stamp, "yyyy-MM-dd", which the lists group files by. */
    public static String TimeToStr(long time) {
        return TimeUtil.long2String(time, TimeUtil.FM_yyyy_MM_dd);
    }

    /** A Celsius value as text in the unit chosen: 0 is °C, any other °F. */
    public static String getTpStr(float celsius, int unit) {
        if (unit == 0) return String.format(Locale.US, "%.1f°C", celsius);
        return String.format(Locale.US, "%.1f°F", celsius * 9 / 5 + 32);
    }

    /** Bytes kept as a Base64 string in the settings. */
    public static byte[] decodeStringToBytes(String str) {
        return Base64.decode(str, Base64.DEFAULT);
    }
}
