/*
 * Integer codes naming the languages a device can use, numbered consecutively from 0 for
 * simplified Chinese through 8 for Czech.
 */
package com.mitezo.device.old.language;

/**
 * 设备需要使用的语言类型
 */
public class LangType_Pro {
    ///标记语言类型
    public static final int LType_CN_Simp =0;//简体中文
    public static final int LType_EN = 1;
    public static final int LType_FR = 2;
    public static final int LType_DE = 3;
    public static final int LType_Italy = 4;
    public static final int LType_ES = 5;
    public static final int LType_SV = 6;//瑞典
    public static final int LType_PL = 7;//波兰
    public static final int LType_CZ = 8;//捷克

}
