/*
 * Holds one thermal frame's readings and its measurement settings as fields with plain getters and
 * setters. TemperatureHelper.calcOverallTemperatureAndPoint writes the average, maximum, minimum
 * and centre results into it. Each of those temperatures, except the average, is stored next to
 * the raw Y16 value it was converted from, and the extremes also get their pixel Point. The
 * setters store values exactly as given, with no range check and no copying, so the object
 * reflects whatever was set last.
 */
package com.mitezo.uti384g;

import android.graphics.Point;

public class TempParams {

    /**
     * maxTemp, minTemp, avgTemp and centreTemp receive values from TemperatureHelper.getTemp,
     * already rounded to one decimal place.
     */
    protected float maxTemp;
    /**
     * x is the column and y the row within the irWidth by irHeight grid, both counted from 0. For
     * example, flat index 1000 in a 384-wide frame is (232, 2).
     */
    protected Point maxTempPoint;
    protected float minTemp;
    protected Point minTempPoint;
    protected float avgTemp;
    protected float centreTemp;
    /**
     * Raw 16-bit readings before conversion: converting maxTempY16 gives maxTemp, and likewise for
     * min and centre. No raw value is kept for the average.
     */
    protected short maxTempY16;
    protected short minTempY16;
    protected short centreTempY16;
    /**
     * The array itself is held and handed out, not a copy, so changes made through any reference
     * are seen by every holder.
     */
    private short[] y16Data;
    private int irWidth;
    private int irHeight;
    private int palette_index;// 调色板索引
    private int emiss;//发射率
    private int opticalTransmittance;//光学透过率
    private int reflectT;//反射温度
    private int ambient;//环境温度
    private int humidity;//湿度
    private int distance;//物距
    private int manual_mapping;// 映射模式
    private int tmax_mapping;// 手动模式下的最大映射温度值
    private int tmin_mapping;// 手动模式下的最小映射温度值
    private int iso_type;// 是否启用等温
    private int iso_tmin;// 等温线时，最小映射温度值
    private int iso_tmax;// 等温线时，最大映射温度值
    private int iso_color;// 等温区间的颜色设置
    private int iso_othercolor;// 非等温区间的颜色设置
    /**
     * Set on its own. Nothing in this class derives it from temp_range_min and temp_range_max or
     * keeps the three consistent.
     */
    private int temp_range_index;// 测温范围等级
    private int temp_range_min;// 测温范围小值
    private int temp_range_max;// 测温范围大值

    public int getIrWidth() {
        return irWidth;
    }

    public void setIrWidth(int irWidth) {
        this.irWidth = irWidth;
    }

    public int getIrHeight() {
        return irHeight;
    }

    public void setIrHeight(int irHeight) {
        this.irHeight = irHeight;
    }

    public short[] getY16Data() {
        // Returns the stored array reference, or null until setY16Data is called.
        return y16Data;
    }

    public void setY16Data(short[] y16Data) {
        this.y16Data = y16Data;
    }

    public int getPalette_index() {
        return palette_index;
    }

    public void setPalette_index(int palette_index) {
        this.palette_index = palette_index;
    }

    public int getEmiss() {
        return emiss;
    }

    public void setEmiss(int emiss) {
        this.emiss = emiss;
    }

    public int getOpticalTransmittance() {
        return opticalTransmittance;
    }

    public void setOpticalTransmittance(int opticalTransmittance) {
        this.opticalTransmittance = opticalTransmittance;
    }

    public int getReflectT() {
        return reflectT;
    }

    public void setReflectT(int reflectT) {
        this.reflectT = reflectT;
    }

    public int getAmbient() {
        return ambient;
    }

    public void setAmbient(int ambient) {
        this.ambient = ambient;
    }

    public int getHumidity() {
        return humidity;
    }

    public void setHumidity(int humidity) {
        this.humidity = humidity;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getManual_mapping() {
        return manual_mapping;
    }

    public void setManual_mapping(int manual_mapping) {
        this.manual_mapping = manual_mapping;
    }

    public int getTmax_mapping() {
        return tmax_mapping;
    }

    public void setTmax_mapping(int tmax_mapping) {
        this.tmax_mapping = tmax_mapping;
    }

    public int getTmin_mapping() {
        return tmin_mapping;
    }

    public void setTmin_mapping(int tmin_mapping) {
        this.tmin_mapping = tmin_mapping;
    }

    public int getIso_type() {
        return iso_type;
    }

    public void setIso_type(int iso_type) {
        this.iso_type = iso_type;
    }

    public int getIso_tmax() {
        return iso_tmax;
    }

    public void setIso_tmax(int iso_tmax) {
        this.iso_tmax = iso_tmax;
    }

    public int getIso_tmin() {
        return iso_tmin;
    }

    public void setIso_tmin(int iso_tmin) {
        this.iso_tmin = iso_tmin;
    }

    public int getIso_color() {
        return iso_color;
    }

    public void setIso_color(int iso_color) {
        this.iso_color = iso_color;
    }

    public int getIso_othercolor() {
        return iso_othercolor;
    }

    public void setIso_othercolor(int iso_othercolor) {
        this.iso_othercolor = iso_othercolor;
    }

    public int getTemp_range_index() {
        return temp_range_index;
    }

    public void setTemp_range_index(int temp_range_index) {
        this.temp_range_index = temp_range_index;
    }

    public int getTemp_range_max() {
        return temp_range_max;
    }

    public void setTemp_range_max(int temp_range_max) {
        this.temp_range_max = temp_range_max;
    }

    public int getTemp_range_min() {
        return temp_range_min;
    }

    public void setTemp_range_min(int temp_range_min) {
        this.temp_range_min = temp_range_min;
    }

    public float getAvgTemp() {
        return avgTemp;
    }

    public void setAvgTemp(float avgTemp) {
        // TemperatureHelper computes this from the integer mean of the raw Y16 values, converted
        // once. It is not the mean of converted temperatures.
        this.avgTemp = avgTemp;
    }

    public float getMaxTemp() {
        return maxTemp;
    }

    public void setMaxTemp(float maxTemp) {
        this.maxTemp = maxTemp;
    }

    public short getMaxTempY16() {
        return maxTempY16;
    }

    public void setMaxTempY16(short maxTempY16) {
        this.maxTempY16 = maxTempY16;
    }

    public Point getMaxTempPoint() {
        return maxTempPoint;
    }

    public void setMaxTempPoint(Point maxTempPoint) {
        // Stores the Point object itself. TemperatureHelper keeps the same object in its own
        // field, so mutating it through either one changes both.
        this.maxTempPoint = maxTempPoint;
    }

    public float getMinTemp() {
        return minTemp;
    }

    public void setMinTemp(float minTemp) {
        this.minTemp = minTemp;
    }

    public short getMinTempY16() {
        return minTempY16;
    }

    public void setMinTempY16(short minTempY16) {
        this.minTempY16 = minTempY16;
    }

    public Point getMinTempPoint() {
        return minTempPoint;
    }

    public void setMinTempPoint(Point minTempPoint) {
        this.minTempPoint = minTempPoint;
    }

    public float getCentreTemp() {
        return centreTemp;
    }

    public void setCentreTemp(float centreTemp) {
        this.centreTemp = centreTemp;
    }

    public short getCentreTempY16() {
        return centreTempY16;
    }

    public void setCentreTempY16(short centreTempY16) {
        // TemperatureHelper reads this from the pixel at row irHeight / 2, column irWidth / 2.
        this.centreTempY16 = centreTempY16;
    }
}
