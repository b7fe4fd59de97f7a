/*
 * Has a single public static final int, value, equal to 0.
 */
package com.thermal.app.model;

public class MaxMarkerSwitch {
    public static final int value = 0;
}
