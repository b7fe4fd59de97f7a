/*
 * Holds fixed temperature limits and the asset paths of the seven palette files that ColorBoard
 * reads, one for each color-map index it handles.
 */
package com.mitezo.uti320v.config;

public class Config_ColorScale {
    /**
     * Fixed lower and upper temperature bounds, -40 and 400.
     */
    public static final float Min_Temp_Fix = -40.0f;
    public static final float Max_Temp_Fix = 400.0f;
    /**
     * 色标路径
     */
    public static final String ColorPath_Iron = "palettes_320v/Iron.dat2";
    public static final String ColorPath_RedHot = "palettes_320v/RedHot.dat2";
    public static final String ColorPath_RainBow = "palettes_320v/RainBow.dat2";
    public static final String ColorPath_RainBowHC = "palettes_320v/RainBow_HC.dat2";
    public static final String ColorPath_Lava = "palettes_320v/Lava.dat2";
    public static final String ColorPath_WhiteHot = "palettes_320v/WhiteHot.dat2";
    public static final String ColorPath_BlackHot = "palettes_320v/BlackHot.dat2";
}
