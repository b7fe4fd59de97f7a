package com.mitezo.device.x640.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.mitezo.device.x640.baen.JSON.ParameterSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A camera Y16 frame (8-byte header, little-endian pixels) turned into temperatures. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TempMath_x640Test {
    private static final int W = 4, H = 2;

    /** Frame with the camera's 8-byte header; each pixel the apparent temperature in Kelvin x 64. */
    private static byte[] frame(float... celsius) {
        byte[] y16 = new byte[8 + W * H * 2];
        for (int i = 0; i < celsius.length; i++) {
            int v = Math.round((celsius[i] + 273.15f) * 64);
            y16[8 + 2 * i] = (byte) v;
            y16[9 + 2 * i] = (byte) (v >> 8);
        }
        return y16;
    }

    @Test
    public void defaultConversionFindsHottestAndColdestInViewCoordinates() {
        byte[] y16 = frame(20, 21, 22, 23,
                           24, 25, 36.5f, 10);
        TempMath_x640 math = new TempMath_x640(y16, new byte[W * H], W, H, 400, 200, 30f);
        math.reFresh(null);

        assertEquals(36.5f, math.getMaxValue(), 0.05f);
        assertEquals(10f, math.getMinValue(), 0.05f);
        assertEquals(26.5f, math.getDifValue(), 0.1f);
        assertEquals(200, math.getMaxPoint().x);        // column 2 of 4 on a 400-wide view
        assertEquals(100, math.getMaxPoint().y);        // row 1 of 2 on a 200-high view
        assertEquals(300, math.getMinPoint().x);
    }
}
