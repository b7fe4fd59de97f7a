package com.mitezo.common.bean;

import java.io.Serializable;

/**
 * 温度单位℉
 * 
 * 
 */
public class HotUnitBean implements Serializable { 

	/**
	 * Symbols pair with the Type_ codes: ℃ 0, ℉ 1, K 2; a new bean defaults to Celsius.
	 */
	public static final String Name_Type_C = "℃";// 摄氏度
	public static final String Name_Type_F = "℉";// 华氏度
	public static final String Name_Type_K = "K";// K

	public static final int Type_C = 0;// 摄氏度，℃ 度
	public static final int Type_F = 1;// 华氏度，℉ 度
	public static final int Type_K = 2;// 开尔文温标（符号为K）
	
	public int id = 0;// 单位标识
	public int type = 0;// 单位类型
	public String name = Name_Type_C;// 单位名称
}
