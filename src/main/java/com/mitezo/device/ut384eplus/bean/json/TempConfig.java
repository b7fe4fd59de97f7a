/*
 * The camera's lens records per temperature range, from the ":SYSTem:ALL?" reply: low range and
 * high range.
 */
package com.mitezo.device.ut384eplus.bean.json;

import com.mitezo.device.x640.baen.JSON.LensInfo;

public class TempConfig {
    public LensInfo low;
    public LensInfo high;
}
