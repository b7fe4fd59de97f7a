/*
 * Asset paths of the seven palette files that ColorBoard parses, one per color map, and a fixed
 * temperature range.
 */
package com.mitezo.uti260bj.config;

public class Config_ColorScale {

    public static final String ColorPath_Iron = "palettes_260bj/Iron.dat2";
    public static final String ColorPath_RainBow = "palettes_260bj/RainBow.dat2";
    public static final String ColorPath_RainBowHC = "palettes_260bj/RainBow_HC.dat2";
    public static final String ColorPath_RedHot = "palettes_260bj/RedHot.dat2";
    public static final String ColorPath_Lava = "palettes_260bj/Lava.dat2";
    public static final String ColorPath_WhiteHot = "palettes_260bj/WhiteHot.dat2";
    public static final String ColorPath_BlackHot = "palettes_260bj/BlackHot.dat2";

    /**
     * The fixed range spans 440 units, from -40 to 400; its unit is not set here.
     */
    public final static float Max_Temp_Fix = 400.000f;
    public final static float Min_Temp_Fix = -40.000f;

}
