/*
 * Stand-in for the camera maker's temperature library (com.ralsanix.lib.algo, native, on no
 * registry). A Y16 value is the apparent (black-body) temperature in Kelvin times 64, the raw
 * encoding this project's cameras use elsewhere (value / 64 - 273.15 gives Celsius); the focal
 * plane temperature the cameras send along is taken but not needed for that encoding.
 * y16ToTempByAllParams then corrects for emissivity, reflected and atmospheric radiation with the
 * usual radiometric balance on T^4:
 * W_measured = e*t*W_object + (1-e)*t*W_reflected + (1-t)*W_air.
 * calDewPointTemp is the Magnus formula.
 */
package com.ralsanix.lib.algo.temp.util;

import com.ralsanix.lib.algo.temp.entity.TempParams;

public class TempUtils {
    private static final float K = 273.15f;

    public static void y16ToTempByDefault(float[] y16, int width, int height, float fpa, float[] out) {
        int n = width * height;
        for (int i = 0; i < n; i++) out[i] = y16[i] / 64f - K;
    }

    public static void y16ToTempByAllParams(float[] y16, int width, int height, float fpa, TempParams p, float[] out) {
        double e = p.emissivity <= 0 ? 1 : p.emissivity;
        double t = p.transmittance <= 0 ? 1 : p.transmittance;
        double wRefl = Math.pow(p.reflectTemp + K, 4);
        double wAir = Math.pow(p.airTemp + K, 4);
        int n = width * height;
        for (int i = 0; i < n; i++) {
            double wMeas = Math.pow(y16[i] / 64.0, 4);
            double wObj = (wMeas - (1 - e) * t * wRefl - (1 - t) * wAir) / (e * t);
            out[i] = (float) (Math.pow(Math.max(wObj, 0), 0.25) - K);
        }
    }

    /** Dew point in Celsius from the air temperature (Celsius) and relative humidity (percent). */
    public static float calDewPointTemp(float temp, float humidity) {
        double a = 17.62, b = 243.12;
        double g = Math.log(Math.max(humidity, 0.01) / 100.0) + a * temp / (b + temp);
        return (float) (b * g / (a - g));
    }
}
