/*
 * Fixed temperature bounds and the asset paths of the palette tables.
 */
package com.mitezo.uti260t.config;

public class Config_ColorScale {

	public final static float Min_Temp_Fix = -20;

	public final static float Max_Temp_Fix = 550;

	/**
	 * Read by ColorBoard.getColors_rgb888; each file holds comma-separated hex RGB565 values,
	 * optionally in braces, and the BlackHot table is reversed after loading.
	 */
	public static final String ColorPath_Iron = "palettes_260t/Iron.dat2";
	public static final String ColorPath_RainBow = "palettes_260t/RainBow.dat2";
	public static final String ColorPath_RainBowHC = "palettes_260t/RainBow_HC.dat2";
	public static final String ColorPath_RedHot = "palettes_260t/RedHot.dat2";
	public static final String ColorPath_Lava = "palettes_260t/Lava.dat2";
	public static final String ColorPath_WhiteHot = "palettes_260t/WhiteHot.dat2";
	public static final String ColorPath_BlackHot = "palettes_260t/BlackHot.dat2";
}
