/*
 * Two integer codes that select the low or the high temperature range.
 */
package com.mitezo.device.ut384eplus.bean.constant;

public class TempRange
{
    public  static int Range_Low  = 0X00; // 低温区间
    public  static int Range_Height  = 0X01; // 高温区间
}
