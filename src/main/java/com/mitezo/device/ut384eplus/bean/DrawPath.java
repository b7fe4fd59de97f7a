/*
 * A colored stroke made of an ordered list of points. The constructors choose between copying only
 * the list, which shares the Point objects, and copying every point, which makes a deep copy.
 */
package com.mitezo.device.ut384eplus.bean;

import android.graphics.Color;
import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;

/**
 * 路径集合
 */
public class DrawPath {
    private List<Point> list = new ArrayList<>();//路径点集合
    public int penColor = Color.BLACK;//画笔颜色


    public DrawPath(int penColor,List<Point> list) {
        this.penColor = penColor;
        // Only the list is copied; later changes to the caller's Point objects still show up in
        // this path.
        this.list = new ArrayList<Point>(list);
    }

    public DrawPath(int penColor, List<Point> points, boolean isDeepCopy) {
        this.penColor = penColor;

        // With isDeepCopy false, a null points list reaches the ArrayList copy constructor and
        // throws.
        if (isDeepCopy && points != null) {
            this.list = new ArrayList<>();
            for (Point point : points) {
                this.list.add(new Point(point));
            }
        } else {
            this.list = new ArrayList<Point>(points);
        }
    }

    /**
     * 深拷贝
     * @param old
     */
    public DrawPath(DrawPath old){
        this.penColor = old.penColor;
        this.list = new ArrayList<>();
        for (Point point : old.list) {
            this.list.add(new Point(point));
        }
    }

    public DrawPath deepCopy(){
        return new DrawPath(this);
    }

    public void addPoint(Point point){
        list.add(point);
    }

    public int length(){
        return list.size();
    }

    /**
     * Returns a new list holding the same Point objects, so changing the list leaves the path
     * unchanged but moving a point does not.
     */
    public List<Point> getList() {
        return new ArrayList<Point>(list);
    }

    public int getSize(){
        return list.size();
    }
}
