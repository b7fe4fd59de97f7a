/*
 * Robolectric tests of three things: MKV stored settings and the unit text built from them,
 * PalettesRGB888 colour lookup with its level window, flip and custom palette, and ImgUtils
 * decoding visible-light frames from NV21 and YV12 buffers. MKV is initialized with the test
 * application before each test. The visible-light test shrinks the shared DeviceConfig.VI_WIDTH
 * and VI_HEIGHT to its 16x8 frame and restores them in a finally block. It also round-trips RGB888
 * bytes through the capture encoders rgbToNV21 and rgbToYVU420P.
 */
package com.mitezo.device.x640.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.mitezo.device.x640.config.DeviceConfig;

import com.ralsanix.ut_basemodule.Bean.CustomPaletteBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** Stored settings, the text they show in, and palette colouring of the X/H family screens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingsAndPalettesTest {
    @Before
    public void init() {
        MKV.initialize(RuntimeEnvironment.getApplication());
    }

    @Test
    public void unsetKeysGiveTheDefaultsAndSavedUnitsChangeTheText() {
        assertFalse(MKV.getBoolean("mark_center"));
        assertEquals(0, MKV.getInt("unit_temperature"));
        // The two-argument getInt returns the given default for an unset key; the one-argument
        // form gives 0.
        assertEquals(3, MKV.getInt("recording_delay", 3));
        assertEquals("", MKV.getString("pdf_logo"));
        // Emissivity has its own getter, defaulting to 0.95 and reading the Parameter_ems key put
        // below.
        assertEquals(0.95f, MKV.getEMS(), 0f);
        assertEquals("℃", MKV.getUnitString_T());
        assertEquals("m", MKV.getUnitString_D());

        // Unit 1 switches temperature text to Fahrenheit and distance text to yards.
        MKV.putInt("unit_temperature", 1);
        MKV.putInt("unit_distance", 1);
        MKV.putFloat("Parameter_ems", 0.8f);
        MKV.putString("ftp_user", "admin");
        assertEquals("℉", MKV.getUnitString_T());
        assertEquals("yd", MKV.getUnitString_D());
        assertEquals(0.8f, MKV.getEMS(), 0f);
        MKV.removeString("ftp_user");
        // Once the key is removed, the default passed to getString comes back.
        assertEquals("root", MKV.getString("ftp_user", "root"));

        assertEquals("36.5℃", MyStrUtils.getTempStr(36.5f, 0));
        // The second argument picks the unit, 0 for Celsius and 1 for Fahrenheit: 36.5 * 1.8 + 32
        // = 97.7.
        assertEquals("97.7℉", MyStrUtils.getTempStr(36.5f, 1));
        // With false the value is shown with no decimals, so 25.2 becomes 25.
        assertEquals("25℃", MyStrUtils.getTempStr(25.2f, 0, false));
        // Here 2 gives yards, 10 m / 0.9144 = 10.94, shown to one decimal as 10.9; 1 keeps metres.
        assertEquals("10.9yd", MyStrUtils.getDistanceStr(10f, 2));
        assertEquals("10.0m", MyStrUtils.getDistanceStr(10f, 1));
    }

    @Test
    public void paletteStretchesBetweenBottomAndTopClampsOutsideAndFlips() {
        // The palette tables are built before any lookup. Palette 2 is used with the level window
        // given as top, then bottom.
        PalettesRGB888.init();
        int coldEnd = PalettesRGB888.getColor((byte) 0, 2, 255, 0, false, false);
        int hotEnd = PalettesRGB888.getColor((byte) 255, 2, 255, 0, false, false);
        assertNotEquals(coldEnd, hotEnd);
        // a window 100..200: levels below clamp to the cold end, above to the hot end
        assertEquals(coldEnd, PalettesRGB888.getColor((byte) 90, 2, 200, 100, false, false));
        assertEquals(hotEnd, PalettesRGB888.getColor((byte) 210, 2, 200, 100, false, false));
        // Level 150 in the window 100..200 sits at (150 - 100) / (200 - 100) = 0.5, the same place
        // as 127 in the full 0..255 span.
        assertEquals(PalettesRGB888.getColor((byte) 127, 2, 255, 0, false, false),
                PalettesRGB888.getColor((byte) 150, 2, 200, 100, false, false));
        // The flip flag reverses the scale, so level 0 gives the hot end.
        assertEquals(hotEnd, PalettesRGB888.getColor((byte) 0, 2, 255, 0, true, false));

        // The bar is drawn hot at the top: row 0 holds the hottest colour and row 255 the coldest.
        Bitmap bar = PalettesRGB888.getPaletteMap(2, 255, 0, false);
        assertEquals(hotEnd, bar.getPixel(0, 0));
        assertEquals(coldEnd, bar.getPixel(0, 255));

        // Two stops, blue at 0 and red at 1; palette 11 uses the custom palette once it is set.
        CustomPaletteBean custom = new CustomPaletteBean();
        custom.add(0f, 0xFF0000FF);
        custom.add(1f, 0xFFFF0000);
        PalettesRGB888.setCustomPalette(custom);
        assertEquals(0xFF0000FF, PalettesRGB888.getColor((byte) 0, 11, 255, 0, false, false));
        assertEquals(0xFFFF0000, PalettesRGB888.getColor((byte) 255, 11, 255, 0, false, false));
        int mid = PalettesRGB888.getColor((byte) 128, 11, 255, 0, false, false);
        // Level 128 is about halfway, so red is about 128 and blue about 127, with 2 of slack for
        // rounding.
        assertEquals(128, (mid >> 16) & 0xFF, 2);
        assertEquals(127, mid & 0xFF, 2);
    }

    @Test
    public void redVisiblePicturesDecodeRedFromNv21AndYv12AndFromTheCapturesEncoders() {
        // The VI sizes are shared statics, shrunk to the 16x8 test frame and put back in finally.
        int w = 16, h = 8, n = w * h, viW = DeviceConfig.VI_WIDTH, viH = DeviceConfig.VI_HEIGHT;
        DeviceConfig.VI_WIDTH = w;
        DeviceConfig.VI_HEIGHT = h;
        try {
            // pure red in BT.601: Y 82, U 90, V 240; NV21 keeps V before U, YV12 the V plane first
            byte[] nv21 = new byte[n * 3 / 2], yv12 = new byte[n * 3 / 2];
            Arrays.fill(nv21, 0, n, (byte) 82);
            Arrays.fill(yv12, 0, n, (byte) 82);
            // NV21 interleaves one V,U pair per 2x2 block, giving 32 pairs after the Y plane.
            for (int i = n; i < nv21.length; i += 2) {
                nv21[i] = (byte) 240;
                nv21[i + 1] = 90;
            }
            // YV12 is planar: 32 bytes of V, then 32 of U.
            Arrays.fill(yv12, n, n + n / 4, (byte) 240);
            Arrays.fill(yv12, n + n / 4, yv12.length, (byte) 90);
            // The picture is uniform, so the pixel at (5, 3) stands for all of them.
            assertRed(new ImgUtils().getViMapFromYUV420SP(nv21).getPixel(5, 3));
            assertRed(new ImgUtils().getViMapFromYVU420(yv12).getPixel(5, 3));

            // the live visible picture's RGB888 bytes, stored by a capture and shown again
            byte[] rgb = new byte[n * 3];
            // Every third byte is R = 255 with G and B left at 0, which is pure red in RGB888.
            for (int i = 0; i < rgb.length; i += 3) rgb[i] = (byte) 255;
            assertRed(new ImgUtils().getViMapFromYUV420SP(ImgUtils.rgbToNV21(rgb, w, h)).getPixel(5, 3));
            assertRed(new ImgUtils().getViMapFromYVU420(ImgUtils.rgbToYVU420P(rgb, w, h)).getPixel(5, 3));
        } finally {
            DeviceConfig.VI_WIDTH = viW;
            DeviceConfig.VI_HEIGHT = viH;
        }
    }

    private static void assertRed(int c) {
        // The hex text of the colour becomes the failure message.
        assertTrue(Integer.toHexString(c), Color.red(c) > 200 && Color.green(c) < 60 && Color.blue(c) < 60);
    }
}
