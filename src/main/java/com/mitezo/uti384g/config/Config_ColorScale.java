/*
 * Fixed Celsius bounds of the 384G color scale: 550 at the top, -20 at the bottom.
 */
package com.mitezo.uti384g.config;

public class Config_ColorScale {
    public final static float Max_Temp_Fix_384G = 550f;//摄氏度
    public final static float Min_Temp_Fix_384G = -20f;//摄氏度
}
