package com.mitezo.device.old.beans;

import java.io.Serializable;

/**
 * TempMarkBean holds the alarm thresholds, the alarm switch and one on/off flag per kind of
 * temperature mark point. The constructor sets the defaults: every mark off, the alarm on, with a
 * 37.0 upper and 0.0 lower threshold. Those defaults also hold for any field missing from a stored
 * ConfigBean.
 */
public class TempMarkBean implements Serializable {
    public static final String OL_Name = "OL";
    public static final int OL_MAX = 410;
    public static final int OL_MIN = -20;

    //记录数值
    public double almarmMax;
    public double almarmMin;

    //标记类型
    public boolean markAble_Base;   //基准点 是否 开启标记
    public boolean markAble_Max;   //最大点 是否 开启标记
    public boolean markAble_Min;   //最小点 是否 开启标记
    public boolean markAble_Avg;   //平均点 是否 开启标记
    public boolean markAble_Cent;   //中心点 是否 开启标记

    public boolean markAble_Data;   //数据点 是否 开启标记

    public boolean almarmAble;//是否警示

    public TempMarkBean() {
        markAble_Base = false;
        markAble_Max = false;
        markAble_Min = false;
        markAble_Avg = false;
        markAble_Cent = false;
        markAble_Data = false;

        almarmMax = 37.0;
        almarmMin = 0.0;

        almarmAble = true;

    }

    /**
     * 是否有标记点打开
     *
     * @return
     */
    public boolean isMarkOpen() {
        // Only the max, min and center flags count; base, average and data marks being on still
        // returns false.
        return markAble_Max || markAble_Min || markAble_Cent;
    }

    /**
     * 重置标记点为关闭
     */
    private void reset() {
        // Turns off base, max, min, center and average, but leaves markAble_Data and the alarm
        // fields as they are.
        markAble_Base = false;
        markAble_Max = false;
        markAble_Min = false;
        markAble_Cent = false;
        markAble_Avg = false;
    }
}
