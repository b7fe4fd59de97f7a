/*
 * Stand-in for the UTi384E+ variant of the camera maker's temperature library (native, on no
 * registry); the ut384eplus report screen uses only its dew point, the Magnus formula.
 */
package com.ralsanix.lib.algo.temp384e.util;

public class TempUtils {
    /** Dew point in Celsius from the air temperature (Celsius) and relative humidity (percent). */
    public static float calDewPointTemp(float temp, float humidity) {
        return com.ralsanix.lib.algo.temp.util.TempUtils.calDewPointTemp(temp, humidity);
    }
}
