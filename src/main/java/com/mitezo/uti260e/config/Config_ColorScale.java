/*
 * Names the palette asset files that ColorBoard reads, plus the fixed lower and upper temperature
 * limits.
 */
package com.mitezo.uti260e.config;

public class Config_ColorScale {

    public static final String ColorPath_Iron = "palettes_260e/Iron.dat2";
    public static final String ColorPath_WhiteHot = "palettes_260e/WhiteHot.dat2";
    /**
     * ColorBoard reverses this table after parsing it.
     */
    public static final String ColorPath_BlackHot = "palettes_260e/BlackHot.dat2";
    public static final String ColorPath_RedHot = "palettes_260e/RedHot.dat2";
    public static final String ColorPath_Lava = "palettes_260e/Lava.dat2";
    public static final String ColorPath_RainBow = "palettes_260e/RainBow.dat2";
    public static final String ColorPath_RainBowHC = "palettes_260e/RainBow_HC.dat2";


    /*最小温度范围*/
    public static final float Min_Temp_Fix = -20f;

    /*最大温度范围*/
    public static final float Max_Temp_Fix = 550f;
}
