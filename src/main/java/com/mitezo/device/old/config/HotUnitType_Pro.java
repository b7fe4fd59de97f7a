/*
 * Two integer codes, 0 for the C unit type and 1 for F.
 */
package com.mitezo.device.old.config;

public class HotUnitType_Pro {
    public static final int Type_C = 0;//字符C
    public static final int Type_F = 1;
}
