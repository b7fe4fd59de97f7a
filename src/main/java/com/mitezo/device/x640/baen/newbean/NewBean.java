/*
 * A shape's outline in view coordinates. PosWidth x PosHeight is the size of the view the
 * outline is drawn on (the screens set it before shapes are built); srcPoints is the outline and
 * splitList the closed polygons that a touch is tested against (PolygonChecker).
 */
package com.mitezo.device.x640.baen.newbean;

import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;

public class NewBean extends BaseNewBean {
    public static int PosWidth = 640;
    public static int PosHeight = 512;

    public List<Point> srcPoints = new ArrayList<>();
    public List<List<Point>> splitList = new ArrayList<>();
}
