/*
 * Base of the per-camera temperature maths (TempMath_x640): the size of the temperature frame
 * that the subclass converts and reads statistics from.
 */
package com.example.mybasemodule.utils.other;

public class TempMath {
    /** Frame width and height in pixels. */
    public int width;
    public int height;

    public TempMath(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
