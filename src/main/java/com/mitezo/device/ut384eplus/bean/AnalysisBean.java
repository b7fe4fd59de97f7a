/*
 * Holds one analysis shape drawn over the image: its type, two defining points, the computed max,
 * min and average values with the points where max and min occur, and edge bounds and outline data
 * for edge shapes. The getters turn the stored numbers into display text using
 * MyStrUtils.getTempStr and the unit held in MKV.Unit.
 */
package com.mitezo.device.ut384eplus.bean;

import android.graphics.Point;

import com.example.mybasemodule.bean.mPoint;
import com.mitezo.device.x640.utils.MKV;
import com.mitezo.device.x640.utils.MyStrUtils;

import java.util.List;

/**
 * 分析对象数据类
 */
public class AnalysisBean {
    public String name;//名称
    public Point startPoint;//起始点
    public Point endPoint;//结束点
    public AnalysisType type;//类型
    public float maxValue;
    public float minValue;
    public float avgValue;
    public mPoint maxPoint;
    public mPoint minPoint;
    public int left;//边缘信息
    public int right;
    public int top;
    public int bottom;
    public List<Point> points;
    public String boolArray;

    public AnalysisBean(String name, AnalysisType type, Point startPoint, Point endPoint) {
        this.name = name;
        this.type = type;
        this.startPoint = startPoint;
        this.endPoint = endPoint;
    }

    /**
     * All three statistics at zero is read as "not measured yet", so a real reading of exactly 0,
     * 0 and 0 also counts as none.
     */
    public boolean isNone() {
        return maxValue == 0 && minValue == 0 && avgValue == 0;
    }


    /**
     * Returns the stored point object itself with its TAG overwritten by the formatted max value
     * on every call. When no point is set, it returns a new point at (0,0) with an empty tag.
     */
    public mPoint getMaxPoint() {
        if (maxPoint == null)
            return new mPoint(0, 0, "");

        maxPoint.TAG = MyStrUtils.getTempStr(maxValue, MKV.Unit);

        return maxPoint;
    }

    /**
     * Same as getMaxPoint but for the minimum. The stored minPoint is changed in place, not
     * copied.
     */
    public mPoint getMinPoint() {
        if (minPoint == null)
            return new mPoint(0, 0, "");

        minPoint.TAG = MyStrUtils.getTempStr(minValue, MKV.Unit);

        return minPoint;
    }

    public String getAvgStr() {
        return MyStrUtils.getTempStr(avgValue, MKV.Unit);
    }

    public enum AnalysisType {
        Point,
        Line,
        Rect,
        Circle,
        Edge
    }

}
