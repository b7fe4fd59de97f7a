/*
 * A smart-edge measurement region. Its outline (pointList) is in view coordinates (NewBean.PosWidth
 * x PosHeight); the pixels it covers are kept as a mask over srcExtRect in camera-frame
 * coordinates (DeviceWidth x DeviceHeight), stored as boolArray, a string of '1'/'0' row by row
 * over the inclusive rectangle. psTemp is fed every pixel of a temperature frame: Start clears the
 * statistics, each pixel inside the mask counts, Stop closes the frame and fixes the average. The
 * max and min points are given back in view coordinates. moveTo drags the outline; the mask is
 * rebuilt where it is dropped.
 */
package com.mitezo.device.x640.baen.newbean;

import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;

import com.example.mybasemodule.bean.mPoint;
import com.mitezo.device.x640.config.DeviceConfig;

import java.util.ArrayList;
import java.util.List;

public class NewBeanPlus extends NewBean {
    public enum WorkerStatus {
        Start,
        Worker,
        Stop
    }

    public enum MoveStatus {
        Down,
        Move,
        Up
    }

    public static int DeviceWidth = DeviceConfig.WIDTH;
    public static int DeviceHeight = DeviceConfig.HEIGHT;

    public transient NewBeanUtils beanUtils = new NewBeanUtils();
    public String boolArray;
    float ems;

    private List<Point> pointList;
    private transient RectF extRectF = new RectF();
    private Rect srcExtRect = new Rect();
    private transient boolean[] mask = new boolean[0];

    private float maxValue, minValue, avgValue;
    private transient float runMax, runMin;
    private transient double runSum;
    private transient int runCount, runMaxX, runMaxY, runMinX, runMinY;
    private int maxX, maxY, minX, minY;
    private transient Point lastTouch;

    public NewBeanPlus(String name, Type type, List<Point> points, Rect srcRect, float ems) {
        this.name = name;
        this.type = type;
        this.ems = ems;
        this.pointList = points == null ? new ArrayList<>() : points;
        if (srcRect != null) srcExtRect = new Rect(srcRect);
        updateSrc(srcRect == null);
        createRect();
    }

    public List<Point> getPointList() {
        return pointList;
    }

    public RectF getExtRectF() {
        return extRectF;
    }

    public Rect getSrcExtRect() {
        return srcExtRect;
    }

    /** Bounding box of the outline in view coordinates. */
    public void createRect() {
        RectF r = new RectF();
        for (int i = 0; i < pointList.size(); i++) {
            Point p = pointList.get(i);
            if (i == 0) r.set(p.x, p.y, p.x, p.y);
            else r.union(p.x, p.y);
        }
        extRectF = r;
    }

    /** Takes the outline as the polygon touches are tested against; with rebuildMask also re-marks the covered pixels. */
    public void updateSrc(boolean rebuildMask) {
        srcPoints = pointList;
        splitList = new ArrayList<>();
        splitList.add(pointList);
        if (!rebuildMask || pointList.size() < 3) return;
        DeviceWidth = DeviceConfig.WIDTH;
        DeviceHeight = DeviceConfig.HEIGHT;
        int n = pointList.size();
        float[] xs = new float[n], ys = new float[n];
        float l = Float.MAX_VALUE, t = Float.MAX_VALUE, r = -Float.MAX_VALUE, b = -Float.MAX_VALUE;
        for (int i = 0; i < n; i++) {
            xs[i] = pointList.get(i).x * (float) DeviceWidth / PosWidth;
            ys[i] = pointList.get(i).y * (float) DeviceHeight / PosHeight;
            l = Math.min(l, xs[i]); r = Math.max(r, xs[i]);
            t = Math.min(t, ys[i]); b = Math.max(b, ys[i]);
        }
        Rect rect = new Rect(Math.max(0, (int) l), Math.max(0, (int) t),
                Math.min(DeviceWidth - 1, (int) r), Math.min(DeviceHeight - 1, (int) b));
        StringBuilder sb = new StringBuilder();
        for (int y = rect.top; y <= rect.bottom; y++) {
            for (int x = rect.left; x <= rect.right; x++) {
                boolean in = false;
                for (int i = 0, j = n - 1; i < n; j = i++) {
                    if ((ys[i] > y) != (ys[j] > y) && x < (xs[j] - xs[i]) * (y - ys[i]) / (ys[j] - ys[i]) + xs[i]) in = !in;
                }
                sb.append(in ? '1' : '0');
            }
        }
        setCollectionFromStr(sb.toString(), rect);
    }

    /** Loads a stored mask over the given camera-frame rectangle. */
    public void setCollectionFromStr(String bools, Rect rect) {
        boolArray = bools;
        srcExtRect = new Rect(rect);
        boolean[] m = new boolean[bools == null ? 0 : bools.length()];
        for (int i = 0; i < m.length; i++) m[i] = bools.charAt(i) == '1';
        mask = m;
    }

    private boolean covers(int x, int y) {
        Rect r = srcExtRect;
        if (x < r.left || x > r.right || y < r.top || y > r.bottom) return false;
        int i = (y - r.top) * (r.right - r.left + 1) + (x - r.left);
        return i < mask.length && mask[i];
    }

    public synchronized void psTemp(int x, int y, float temp, WorkerStatus status) {
        if (status == WorkerStatus.Start) {
            runMax = -Float.MAX_VALUE;
            runMin = Float.MAX_VALUE;
            runSum = 0;
            runCount = 0;
        }
        if (covers(x, y)) {
            if (temp > runMax) { runMax = temp; runMaxX = x; runMaxY = y; }
            if (temp < runMin) { runMin = temp; runMinX = x; runMinY = y; }
            runSum += temp;
            runCount++;
        }
        if (status == WorkerStatus.Stop && runCount > 0) {
            maxValue = runMax;
            minValue = runMin;
            avgValue = (float) (runSum / runCount);
            maxX = runMaxX; maxY = runMaxY;
            minX = runMinX; minY = runMinY;
        }
    }

    public mPoint getMaxPoint() {
        return new mPoint(maxX * PosWidth / DeviceWidth, maxY * PosHeight / DeviceHeight, "");
    }

    public mPoint getMinPoint() {
        return new mPoint(minX * PosWidth / DeviceWidth, minY * PosHeight / DeviceHeight, "");
    }

    public float getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
    }

    public float getMinValue() {
        return minValue;
    }

    public void setMinValue(float minValue) {
        this.minValue = minValue;
    }

    public float getAvgValue() {
        return avgValue;
    }

    public void setAvgValue(float avgValue) {
        this.avgValue = avgValue;
    }

    public void moveTo(int x, int y, MoveStatus status) {
        if (status == MoveStatus.Down || lastTouch == null) {
            lastTouch = new Point(x, y);
            return;
        }
        int dx = x - lastTouch.x, dy = y - lastTouch.y;
        for (Point p : pointList) p.offset(dx, dy);
        lastTouch.set(x, y);
        createRect();
        if (status == MoveStatus.Up) {
            updateSrc(true);
            lastTouch = null;
        }
    }
}
