/*
 * One measurement shape as stored in a picture's analysis data (JSON): type 0 point, 1 line,
 * 2 rectangle, 3 oval, 4 edge, with the one geometry field that type uses and the shape's max, min
 * and average temperatures.
 */
package com.mitezo.device.x640.baen.JSON;

import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Each constructor records the type and exactly one geometry field, leaving the other four null,
 * so a reader must choose the field by type; the temperatures are filled in afterwards through
 * their setters.
 */
public class AnalyseBean extends BaseBean {
    private int type;
    private Point point;
    private Line line;
    private Rect rect;
    private RectF oval;
    private Edge edge;
    private float maxTemp;
    private float minTemp;
    private float avgTemp;

    /**
     * The type is stored as passed and is not checked against the geometry, so new AnalyseBean(1,
     * point) yields a shape whose getLine returns null.
     */
    public AnalyseBean(int type, Point point) {
        this.type = type;
        this.point = point;
    }

    public AnalyseBean(int type, Line line) {
        this.type = type;
        this.line = line;
    }

    public AnalyseBean(int type, Rect rect) {
        this.type = type;
        this.rect = rect;
    }

    /**
     * An oval is held as its float bounding rectangle, unlike the integer Rect used for type 2.
     */
    public AnalyseBean(int type, RectF oval) {
        this.type = type;
        this.oval = oval;
    }

    public AnalyseBean(int type, Edge edge) {
        this.type = type;
        this.edge = edge;
    }

    public int getType() {
        return type;
    }

    /**
     * Null for any shape not built from a Point; each geometry getter below acts the same for its
     * own field.
     */
    public Point getPoint() {
        return point;
    }

    public Line getLine() {
        return line;
    }

    public Rect getRect() {
        return rect;
    }

    public RectF getOval() {
        return oval;
    }

    public Edge getEdge() {
        return edge;
    }

    public float getMaxTemp() {
        return maxTemp;
    }

    public void setMaxTemp(float maxTemp) {
        this.maxTemp = maxTemp;
    }

    public float getMinTemp() {
        return minTemp;
    }

    public void setMinTemp(float minTemp) {
        this.minTemp = minTemp;
    }

    /**
     * Stays 0 until setAvgTemp is called.
     */
    public float getAvgTemp() {
        return avgTemp;
    }

    public void setAvgTemp(float avgTemp) {
        this.avgTemp = avgTemp;
    }
}
