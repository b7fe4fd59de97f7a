package com.mitezo.uti384g;

import android.graphics.Point;

/**
 * Public-field holder with no logic. It has the same settings as TempParams but carries
 * temperatures as a float array instead of raw Y16 data.
 */
public class ImageParams {
    public int irWidth;
    public int irHeight;
    public float avgTemp;// 平均温度
    public float maxTemp;
    public float minTemp;
    public Point maxTempPoint;
    public Point minTempPoint;
    public float centreTemp;
    public float[] tempArray;// 二维数组数据换成一维数组传送

    public int palette_index;// 调色板索引
    public int emiss;//发射率
    public int opticalTransmittance;//光学透过率
    public int reflectT;//反射温度
    public int ambient;//环境温度
    public int humidity;//湿度
    public int distance;//物距
    public int manual_mapping;// 映射模式
    public int tmax_mapping;// 手动模式下的最大映射温度值
    public int tmin_mapping;// 手动模式下的最小映射温度值
    public int iso_type;// 是否启用等温
    public int iso_tmin;// 等温线时，最小映射温度值
    public int iso_tmax;// 等温线时，最大映射温度值
    public int iso_color;// 等温区间的颜色设置
    public int iso_othercolor;// 非等温区间的颜色设置
    public int temp_range_min;// 测温范围小值
    public int temp_range_max;// 测温范围大值
}
