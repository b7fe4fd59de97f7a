/*
 * Line segment between two android.graphics.Point endpoints. The copy constructor copies the
 * endpoints into new Point objects, so moving an endpoint of one line leaves the copy as it was.
 */
package com.mitezo.device.x640.baen.JSON;

import android.graphics.Point;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectStreamField;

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
