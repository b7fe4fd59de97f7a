/*
 * Time stamps (milliseconds) as text for the info popups and the PDF report.
 */
package com.example.mybasemodule.utils.other;

import com.mitezo.common.util.TimeUtil;

public class TimestampConverter {
    /** "yyyy-MM-dd HH:mm:ss". */
    public static String timestampToDate(long timestamp) {
        return TimeUtil.long2String(timestamp, TimeUtil.FM_yyyy_MM_dd_HH_mm_ss);
    }

    /** "yyyy/MM/dd HH:mm". */
    public static String timestampToDate2(long timestamp) {
        return TimeUtil.long2String(timestamp, "yyyy/MM/dd HH:mm");
    }
}
