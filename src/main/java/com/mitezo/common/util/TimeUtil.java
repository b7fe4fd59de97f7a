/*
 * Static helpers convert between Date objects, epoch milliseconds and formatted strings with
 * SimpleDateFormat, so formatting and parsing follow the default time zone and locale. The long-
 * and string-based methods chain through date2String, string2Date, longToDate and date2Long. The
 * time* methods and getTimeParamArr take epoch milliseconds as a decimal string. A new
 * SimpleDateFormat is built on each call, so the methods share no formatter state.
 */
package com.mitezo.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {
    
    /**
     * Pattern strings for SimpleDateFormat; date2String matches the compact one by value.
     */
    public static String FM_yyyyMMddHHmmss="yyyyMMddHHmmss";
    public static String FM_yyyy_MM_dd = "yyyy-MM-dd";
    public static String FM_yyyy_MM_dd_HH_mm_ss = "yyyy-MM-dd HH:mm:ss";
    public static String FM_yyyy_MM_dd_HH_mm_ss_SSS = "yyyy-MM-dd HH:mm:ss.SSS";
    

    public static String date2String(Date date, String format) {
        // For the compact pattern the date is formatted as yyyy-MM-dd HH:mm:ss and its six
        // zero-padded fields are joined with no separators, giving fourteen digits.
        if (FM_yyyyMMddHHmmss.equals(format)) {
            SimpleDateFormat sdf = new SimpleDateFormat(FM_yyyy_MM_dd_HH_mm_ss);
            String str = sdf.format(date);
    
            String[] strs = str.split(" ");
            String[] ss1 = strs[0].split("-");
            String[] ss2 = strs[1].split(":");
            return ss1[0]+ss1[1]+ss1[2]+ss2[0]+ss2[1]+ss2[2];
        }
            
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(date);

    }

    /**
     * 将字符串转换成时间
     * @param str
     * @param format
     * @return
     */
    public static Date string2Date(String str, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date date = null;
        try {
            // On a ParseException the trace is printed and null is returned; parse also accepts
            // text that only begins with a match.
            date = sdf.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * 将毫秒时间转换为时间
     * @param time
     * @return
     */
    public static Date longToDate(long time){
        return new Date(time);
    }
    
    /**
     * 将时间转换为毫秒时间
     * @param date
     * @return
     */
    public static long date2Long(Date date){
        return date.getTime();
    }
    
    /**
     * 将字符串转换为毫秒
     * @param str
     * @param format
     * @return
     */
    public static long string2Long(String str, String format){
        Date date = string2Date(str,format);
        return date2Long(date);
    }
    
    /**
     * 将毫秒时间转换为时间类型的字符串
     * @param time
     * @param format
     * @return
     */
    public static String long2String(long time, String format){
        Date date = longToDate(time);
        return date2String(date,format);
    }

    public static String long2HH_mm_ss(long time){
        // Hours are not reduced modulo 24, so 90000000 ms gives 25:00:00. 3723000 ms splits into 1
        // h, 2 min and 3 s and prints as 01:02:03 after the padding below.
        int hour = (int) (time/1000/60/60);
        int minute = (int) (time%(60*60*1000)/1000/60);
        int second = (int) (time%(60*60*1000)%(1000*60)/1000);
        String hours =""+hour;
        String minutes=""+minute;
        String seconds=""+second;
        // Only values below 10 get a zero, so hours of 100 or more print with three digits.
        if(hour<10){
            hours = "0"+hour;
        }

        if(minute<10){
            minutes = "0"+minute;
        }
        if(second<10){
            seconds = "0"+second;
        }
        return hours+":"+minutes+":"+seconds;
    }

    public static String timeToYYYYMMDD(String time){
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            // The string must hold epoch milliseconds; if it is not numeric Long.valueOf throws
            // and the catch returns the input unchanged.
            Date date = new Date(Long.valueOf(time));
            return sdf.format(date);
        } catch (Exception e) {
            e.printStackTrace();
            return time;
        }
    }
    public static String timeToHHmmss(String time){
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = new Date(Long.valueOf(time));
            String str = sdf.format(date);
            // Keeps only the time part after the space.
            return str.split(" ")[1];
        } catch (Exception e) {
            e.printStackTrace();
            return time;
        }
    }

    public static String[] getTimeParamArr(String time){
        // Entries are year, month, day, hour, minute and second as zero-padded strings; if
        // conversion fails they stay null.
        String[] result = new String[6];
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = new Date(Long.valueOf(time));
            String str = sdf.format(date);
            String []strings = str.split(" ");
            String[] ss1 = strings[0].split("-");
            String[] ss2 = strings[1].split(":");
            result[0] = ss1[0];
            result[1] = ss1[1];
            result[2] = ss1[2];
            result[3] = ss2[0];
            result[4] = ss2[1];
            result[5] = ss2[2];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  result;
    }
}
