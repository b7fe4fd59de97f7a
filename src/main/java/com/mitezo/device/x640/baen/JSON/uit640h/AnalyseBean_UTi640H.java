/*
 * One measurement shape in the analysis format of the UTi640H/384H+ cameras: a label whose first
 * letter names the kind (P, L, R, C), its index, type 0 point, 1 line, 2 rectangle, 3 circle, the
 * max and min temperatures with their positions, the average, and the bounding rectangle as x, y,
 * width and height.
 */
package com.mitezo.device.x640.baen.JSON.uit640h;

public class AnalyseBean_UTi640H {
    private String flag;
    private int index;
    private int nType;
    private float max;
    private int maxX;
    private int maxY;
    private float min;
    private int minX;
    private int minY;
    private float avg;
    private int rectx;
    private int recty;
    private int rectw;
    private int recth;

    public AnalyseBean_UTi640H(String flag, int index, int nType, float max, int maxX, int maxY,
                               float min, int minX, int minY, float avg,
                               int rectx, int recty, int rectw, int recth) {
        this.flag = flag;
        this.index = index;
        this.nType = nType;
        this.max = max;
        this.maxX = maxX;
        this.maxY = maxY;
        this.min = min;
        this.minX = minX;
        this.minY = minY;
        this.avg = avg;
        this.rectx = rectx;
        this.recty = recty;
        this.rectw = rectw;
        this.recth = recth;
    }

    public String getFlag() {
        return flag;
    }

    public int getnType() {
        return nType;
    }

    public float getMax() {
        return max;
    }

    public float getMin() {
        return min;
    }

    public float getAvg() {
        return avg;
    }

    public int getRectx() {
        return rectx;
    }

    public int getRecty() {
        return recty;
    }

    public int getRectw() {
        return rectw;
    }

    public int getRecth() {
        return recth;
    }
}
