/*
 * Builds the temperature library's parameters from a picture's or the live view's settings:
 * emissivity, reflected temperature, air temperature and atmospheric transmittance.
 */
package com.mitezo.device.x640.utils.tempTool;

import com.mitezo.device.x640.baen.JSON.ParameterSetting;
import com.ralsanix.lib.algo.temp.entity.TempParams;

public class TempMathUtils {
    public static TempParams getTempParams(ParameterSetting ps) {
        TempParams p = new TempParams();
        p.emissivity = ps.getEms();
        p.reflectTemp = ps.getReflexTemp();
        p.airTemp = ps.getTempAir();
        p.transmittance = ps.getAirTrans();
        return p;
    }
}
