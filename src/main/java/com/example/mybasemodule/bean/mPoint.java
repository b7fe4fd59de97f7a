/*
 * A marked point on the image (the hottest, coldest or centre pixel) and the text shown beside it.
 */
package com.example.mybasemodule.bean;

public class mPoint {
    public int x;
    public int y;
    public String TAG;

    public mPoint(int x, int y, String TAG) {
        this.x = x;
        this.y = y;
        this.TAG = TAG;
    }
}
