/*
 * Fixed temperature range in degrees Celsius and the asset paths of the palette files that
 * ColorBoard reads for each color map index.
 */
package com.mitezo.uti640q.config;

public class Config_ColorScale {

    /**
     * The fixed range spans 150 degrees, from -30 to 120.
     */
    public static final float Max_Temp_Fix = 120f;//℃
    public static final float Min_Temp_Fix = -30f;//℃


    public static final String ColorPath_Iron ="palettes_640q/Iron.dat2";
    public static final String ColorPath_RainBow ="palettes_640q/RainBow.dat2";
    public static final String ColorPath_RainBowHC ="palettes_640q/RainBow_HC.dat2";
    public static final String ColorPath_RedHot ="palettes_640q/RedHot.dat2";
    public static final String ColorPath_Lava ="palettes_640q/Lava.dat2";
    public static final String ColorPath_WhiteHot ="palettes_640q/WhiteHot.dat2";
    public static final String ColorPath_BlackHot ="palettes_640q/BlackHot.dat2";

}
