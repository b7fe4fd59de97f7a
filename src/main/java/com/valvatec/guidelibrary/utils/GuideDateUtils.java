/*
 * Formats timestamps with SimpleDateFormat patterns and turns a millisecond duration into a
 * zero-padded hours:minutes:seconds string.
 */
package com.valvatec.guidelibrary.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class GuideDateUtils {

    public static final String DATE_FORMAT_NORMAL = "yyyyMMdd_HHmmss";

    public static final String DATE_YYYY_MM_DD_HH_MM_SS="yyyy-MM-dd HH:mm:ss";

    /**
     * 获取日期格式
     */
    private static SimpleDateFormat getFormat(String format) {
        // A new formatter is built per call, so no SimpleDateFormat instance is shared between
        // callers.
        return new SimpleDateFormat(format);
    }

    /**
     * 格式化当前的日期
     */
    public static String guideFormatDate(String pattern){
        return getFormat(pattern).format(new Date());
    }


    public static String guideFormatDate(String pattern,long timeCurrent){
        return getFormat(pattern).format(new Date(timeCurrent));
    }

    public static String guideMillisecondsToString(final long milliseconds) {
        // Example: 3725000 ms gives 3725 s, which splits into 5 seconds, 2 minutes and 1 hour and
        // prints as 01:02:05; leftover milliseconds are truncated.
        final long total_seconds = milliseconds / 1000;
        int seconds = (int) total_seconds % 60;
        int minutes = (int) (total_seconds / 60 % 60);
        int hours = (int) (total_seconds / 3600 % 60);

        String seconds_str = String.valueOf(seconds);
        String minutes_str = String.valueOf(minutes);
        String hours_str = String.valueOf(hours);

        // Values below 10 get a leading zero so each field shows two digits.
        if (seconds < 10) {
            seconds_str = "0" + seconds_str;
        }
        if (minutes < 10) {
            minutes_str = "0" + minutes_str;
        }
        if (hours < 10) {
            hours_str = "0" + hours_str;
        }
        return hours_str + ":" + minutes_str + ":" + seconds_str;
    }
}
