/*
 * Declares only a public integer constant named value, set to 0.
 */
package com.thermal.app.model;

public class ColorLayerMode {
    public static final int value = 0;
}
