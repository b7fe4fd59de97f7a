/*
 * Line segment between two android.graphics.Point endpoints. The copy constructor copies the
 * endpoints into new Point objects, so moving an endpoint of one line leaves the copy as it was.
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
        this.start = rect.start == null ? null : new Point(rect.start);
        this.end = rect.end == null ? null : new Point(rect.end);
    }

    public Line(Point start, Point end) {
        this.start = start;
        this.end = end;
    }


}
