/*
 * A free-form (edge) measurement region as stored in a picture: its outline points, and the mask
 * of the pixels it covers as a string of '1' and '0', one character per pixel of the bounding
 * rectangle left..right x top..bottom (inclusive), row by row.
 */
package com.mitezo.device.x640.baen.JSON;

import android.graphics.Point;

import java.util.List;

public class Edge extends BaseBean {
    private List<Point> points;
    private String boolArray;
    private int left;
    private int right;
    private int top;
    private int bottom;

    public Edge(List<Point> points, String boolArray, int left, int right, int top, int bottom) {
        this.points = points;
        this.boolArray = boolArray;
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
    }

    public List<Point> getPoints() {
        return points;
    }

    public String getBoolArray() {
        return boolArray;
    }

    public int getLeft() {
        return left;
    }

    public int getRight() {
        return right;
    }

    public int getTop() {
        return top;
    }

    public int getBottom() {
        return bottom;
    }
}
