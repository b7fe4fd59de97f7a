/*
 * Time stamps (milliseconds) as text for the info popups and the PDF report.
 */
package com.example.mybasemodule.utils.other;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimestampConverter {
    /** "yyyy-MM-dd HH:mm:ss". */
    public static String timestampToDate(long timestamp) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(timestamp));
    }

    /** "yyyy/MM/dd HH:mm". */
    public static String timestampToDate2(long timestamp) {
        return new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.US).format(new Date(timestamp));
    }
}
