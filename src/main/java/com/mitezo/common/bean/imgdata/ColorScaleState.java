/*
 * Mutable holder of color scale settings: manual range values, the auto range, the isotherm flag
 * and a mode value, with no logic.
 */
package com.mitezo.common.bean.imgdata;

public class ColorScaleState {
    /**色带范围text*/
    public float scaleUpValueText = 0;
    public float scaleDownValueText = 0;
    /**色带范围选择，1为手动*/
    public int scaleSelect = 0;
    /**auto色带范围*/
    public float temp_range_min = 0.0f;
    public float temp_range_max = 0.0f;
    /**等温线状态*/
    public boolean isIsoOpen = false;
    /**模式状态*/
    public int dimmingMode;
}
