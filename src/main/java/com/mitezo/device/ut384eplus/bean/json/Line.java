/*
 * A segment held as two android Points.
 */
package com.mitezo.device.ut384eplus.bean.json;

import android.graphics.Point;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectStreamField;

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

    // Point is not Serializable, so Java serialization writes the endpoints as coordinates.
    private static final ObjectStreamField[] serialPersistentFields = ObjectStreamClass.NO_FIELDS;

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeObject(start == null ? null : new int[]{start.x, start.y});
        out.writeObject(end == null ? null : new int[]{end.x, end.y});
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        int[] s = (int[]) in.readObject();
        int[] e = (int[]) in.readObject();
        start = s == null ? null : new Point(s[0], s[1]);
        end = e == null ? null : new Point(e[0], e[1]);
    }
}
