/*
 * A segment held as two android Points.
 */
package com.mitezo.device.ut384eplus.bean.json;

import android.graphics.Point;

public class Line extends BaseBean{
    public Point start;
    public Point end;

    // 无参构造函数
    public Line() {
        // 默认构造函数不做任何操作
    }

    // 复制构造函数
    public Line(Line other) {
        // Copies coordinates into new Point objects, so moving an endpoint of one line
        // does not move it in the other.
        this.start = other.start == null ? null : new Point(other.start);
        this.end = other.end == null ? null : new Point(other.end);
    }

    // 带两个 Point 参数的构造函数
    public Line(Point start, Point end) {
        this.start = start;
        this.end = end;
    }
}
