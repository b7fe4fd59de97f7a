/*
 * Holds fixed settings for color palettes: the asset path of each palette table and a pair of
 * temperature bounds.
 */
package com.mitezo.uti320e.config;

public class Config_ColorScale {



    /**
     * These paths match the ones ColorBoard reads, so renaming an asset means changing both
     * places.
     */
    public static final String ColorPath_Iron = "palettes_320e/Iron.dat2";
    public static final String ColorPath_RainBow = "palettes_320e/RainBow.dat2";
    public static final String ColorPath_RainBowHC = "palettes_320e/RainBow_HC.dat2";
    public static final String ColorPath_RedHot = "palettes_320e/RedHot.dat2";
    public static final String ColorPath_Lava = "palettes_320e/Lava.dat2";
    public static final String ColorPath_WhiteHot = "palettes_320e/WhiteHot.dat2";
    public static final String ColorPath_BlackHot = "palettes_320e/BlackHot.dat2";




    public static final float Max_Temp_Fix = 400f;
    public static final float Min_Temp_Fix = -40f;





}
