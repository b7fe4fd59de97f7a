// Stand-in for the xbl isotherm library's Obj_IsoLine: one isotherm segment in pixel coordinates.
package com.xbl.libisoline.bean;

public class Obj_IsoLine {
    public float startX;
    public float startY;
    public float endX;
    public float endY;
}
