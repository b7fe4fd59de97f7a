/*
 * Holds the on/off switches for temperature marks and the alarm range with its sound switch; by
 * default every mark is off, the range runs from 0 to 37 and the sound is on.
 */
package com.mitezo.thermal_link.beans;

import java.io.Serializable;

/**
 * 功能描述：T类-温度标点设置
 */
public class TempMarkBean implements Serializable {
    //中心点标注
    public boolean markAble_Base = false;
    public boolean markAble_Max = false;
    public boolean markAble_Min = false;
    public boolean markAble_Avg = false;
    public boolean markAble_Cent = false;
    public boolean markAble_Data = false;

    //报警范围设置(摄氏度)
    public double almarmMax = 37;
    public double almarmMin = 0;
    //报警警告音
    public boolean almarmAble = true;

    /**
     * Only the max, min and center switches count; base, average or data marks being on still
     * gives false.
     */
    public boolean isMarkOpen() {
        return markAble_Max || markAble_Min || markAble_Cent;
    }

    /**
     * Clears five mark switches; markAble_Data and the alarm settings keep their values.
     */
    private void reset() {
        markAble_Base = false;
        markAble_Max = false;
        markAble_Min = false;
        markAble_Cent = false;
        markAble_Avg = false;
    }

    public static final int OL_MIN = -20;
    public static final int OL_MAX = 410;
    public static final String OL_Name = "OL";
}
