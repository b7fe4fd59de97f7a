/*
 * Integer codes for the supported smart meter models.
 */
package com.mitezo.uti260t.bean;

public class SmartMeterType {
	public static int Type_UT333BT = 1;
	public static int Type_UT202BT = 2;
	public static int Type_UT_D07B = 3;
}
