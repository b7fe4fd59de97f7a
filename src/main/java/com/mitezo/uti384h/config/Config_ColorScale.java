/*
 * Holds the fixed temperature range for the color scale, -30 to 650, and the asset paths of the
 * seven palette files that ColorBoard reads and parses by palette index; the black-hot table is
 * reversed after loading.
 */
package com.mitezo.uti384h.config;

/**
 * 颜色条配置
 */
public class Config_ColorScale {

    //固定高低温
    public static final float Max_Temp_Fix = 650F;
    public static final float Min_Temp_Fix = -30f;

    /**
     * 颜色条加载路径
     */
    public static final String ColorPath_Iron = "palettes_384h/Iron.dat2";
    public static final String ColorPath_RainBow = "palettes_384h/RainBow.dat2";
    public static final String ColorPath_RainBowHC = "palettes_384h/RainBow_HC.dat2";
    public static final String ColorPath_RedHot = "palettes_384h/RedHot.dat2";
    public static final String ColorPath_Lava = "palettes_384h/Lava.dat2";
    public static final String ColorPath_WhiteHot = "palettes_384h/WhiteHot.dat2";
    public static final String ColorPath_BlackHot = "palettes_384h/BlackHot.dat2";
}
