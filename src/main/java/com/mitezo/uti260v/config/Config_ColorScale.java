/*
 * Asset paths of the palette files that ColorBoard reads, one per palette menu entry, plus fixed
 * temperature bounds of -20 and 550.
 */
package com.mitezo.uti260v.config;

public class Config_ColorScale {
    public static final float Max_Temp_Fix=550;
    public static final float Min_Temp_Fix=-20;


    /**
     * ColorBoard reverses this table after parsing it.
     */
    public static final String ColorPath_BlackHot="palettes_260v/BlackHot.dat2";
    public static final String ColorPath_Iron="palettes_260v/Iron.dat2";
    public static final String ColorPath_Lava="palettes_260v/Lava.dat2";
    public static final String ColorPath_RainBow="palettes_260v/RainBow.dat2";
    public static final String ColorPath_RainBowHC="palettes_260v/RainBow_HC.dat2";
    public static final String ColorPath_RedHot="palettes_260v/RedHot.dat2";
    public static final String ColorPath_WhiteHot="palettes_260v/WhiteHot.dat2";
}
