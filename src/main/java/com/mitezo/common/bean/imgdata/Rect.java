/*
 * Position x, y and size w, h as mutable ints; ImageModeState.pipGeo holds one.
 */
package com.mitezo.common.bean.imgdata;

/**画中画框
 * */
public class Rect {
    public int x;
    public int y;
    public int w;
    public int h;
}
