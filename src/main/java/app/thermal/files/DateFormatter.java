/*
 * Formats a millisecond timestamp as text with SimpleDateFormat in the default time zone.
 */
package app.thermal.files;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatter {


    public static String formatDate(long time, String formatted) {
        String result = "";
        Date date = new Date(time);
        // This case formats with separators, splits on space, dash and colon, and joins the six
        // fields, giving the same fourteen digits as that pattern used directly.
        if ("yyyyMMddHHmmss".equals(formatted)) {
            SimpleDateFormat defaultFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String current = defaultFormat.format(date);
            String[] arr = current.split(" ");
            String ymd = arr[0];
            String[] arrYMD = ymd.split("-");
            String time1 = arr[1];
            String[] arrTime = time1.split(":");
            result = arrYMD[0] + arrYMD[1] + arrYMD[2] + arrTime[0] + arrTime[1] + arrTime[2];
        } else {
            SimpleDateFormat defaultFormat = new SimpleDateFormat(formatted);
            result = defaultFormat.format(date);

        }
        return result;
    }
}
