/*
 * Asset paths of the palette files that ColorBoard reads, one per color map, plus two fixed
 * temperature limits.
 */
package com.mitezo.uti165bj.config;

public class Config_ColorScale {

    public final static String ColorPath_Iron = "palettes_165bj/Iron.dat2";
    public final static String ColorPath_RainBow = "palettes_165bj/RainBow.dat2";
    public final static String ColorPath_RainBowHC = "palettes_165bj/RainBow_HC.dat2";
    public final static String ColorPath_RedHot = "palettes_165bj/RedHot.dat2";
    public final static String ColorPath_Lava = "palettes_165bj/Lava.dat2";
    public final static String ColorPath_WhiteHot = "palettes_165bj/WhiteHot.dat2";
    public final static String ColorPath_BlackHot = "palettes_165bj/BlackHot.dat2";


    /**
     * Together these bound a fixed span from -40 to 400, that is 440 units wide.
     */
    public  static final float Max_Temp_Fix = 400f;
    public  static final float Min_Temp_Fix = -40f;
}
