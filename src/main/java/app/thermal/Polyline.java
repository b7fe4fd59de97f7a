/*
 * Serializable open polyline for drawing: a color that defaults to black and an ordered list of
 * float points, each kept in the nested Point class.
 */
package app.thermal;

import android.graphics.Color;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 用于图形绘制的多段线对象
 */
public class Polyline implements Serializable {
    public int color = Color.BLACK;
    public List<Point> points = new ArrayList<Point>();

    public static class Point implements Serializable {
        public float px;
        public float py;

        public Point(float px, float py) {
            super();
            this.px = px;
            this.py = py;
        }

    }
}
