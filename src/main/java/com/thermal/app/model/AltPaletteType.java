/*
 * Holds one public integer constant, named value, fixed at zero.
 */
package com.thermal.app.model;

public class AltPaletteType {
    public static final int value = 0;
}
