/*
 * Names a distance unit: each Type_ code has a matching Name_Type_ string, and a new instance
 * defaults to metres with id 0.
 */
package com.mitezo.common.bean;

import java.io.Serializable;

/**
 * 显示单位m ft.
 * 
 * 
 */
public class DistanceUnitBean implements Serializable {
	public static final String Name_Type_M = "M";
	public static final String Name_Type_Ft = "Ft";
	public static final String Name_Type_YD = "yd";
	
	public static final int Type_M = 0;// 米
	public static final int Type_Ft = 1;// 英尺
	public static final int Type_Yd = 2;// 码
	
	public int id = 0;// 单位标识
	public int type = 0;// 单位类型
	public String name = Name_Type_M;// 单位名称
}
