/*
 * Holds one point as short x and y coordinates.
 */
package com.evdato.android;

/**
 * 点坐标数据结构
 */

public class IA_Point {
    public short x;
    public short y;
}
