/*
 * Groups an array of points with a separate int count field.
 */
package com.evdato.android;

public class IA_Point_Set {
    public int num;
    public IA_Point[] points;
}
