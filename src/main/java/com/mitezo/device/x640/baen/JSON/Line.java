/*
 * Line segment between two android.graphics.Point endpoints. The copy constructor shares the same
 * Point objects, so moving an endpoint of one line also moves it in the copy.
 */
package com.mitezo.device.x640.baen.JSON;

import android.graphics.Point;

/**
 * 基础温度线
 */
public class Line extends BaseBean {
    //线段
    public Point start;
    public Point end;

    public Line() {
    }

    public Line(Line rect) {
        this.start = rect.start;
        this.end = rect.end;
    }

    public Line(Point start, Point end) {
        this.start = start;
        this.end = end;
    }


}
