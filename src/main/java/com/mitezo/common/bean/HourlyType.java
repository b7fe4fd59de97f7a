/*
 * Formats a timestamp for display in 12-hour or 24-hour style. TimeUtil splits the timestamp into
 * fields, and fields 0 to 5 are used as the date parts, hour, minute and second.
 */
package com.mitezo.common.bean;

import com.mitezo.common.util.TimeUtil;

public class HourlyType {
	public static String Name_12 = "Hourly 12";
	public static String Name_24 = "Hourly 24";
	public static int T_12 = 0;
	public static int T_24 = 1;
	public static String getDisplayTime(String beginTime, boolean is12) {
		try {
			String[] timeParamArr = TimeUtil.getTimeParamArr(beginTime);
			int h = Integer.valueOf(timeParamArr[3]);
			int min = Integer.valueOf(timeParamArr[4]);
			// 仅校验秒是否为数字
			Integer.valueOf(timeParamArr[5]);
			String am = "AM";
			// In 12-hour style, 12 stays 12 and becomes PM, 13 to 23 drop by 12, and 0 stays 0
			// with AM. Minutes print unpadded; e.g. hour 14, minute 5 gives "2:5 PM".
			if (is12) {
				if (h >= 12) {
					if (h > 12) {
						h = h - 12;
					}
					am = "PM";
				}
				return timeParamArr[0] + "-" + timeParamArr[1] + "-" + timeParamArr[2] + " " + h + ":" + min + " " + am;
			} else {
				return timeParamArr[0] + "-" + timeParamArr[1] + "-" + timeParamArr[2] + " " + timeParamArr[3] + ":"
						+ timeParamArr[4] + ":" + timeParamArr[5];
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only after an exception, such as a non-numeric field or fewer than six fields.
		return "";
	}
}
