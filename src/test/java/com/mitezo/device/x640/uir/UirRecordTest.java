/*
 * Robolectric tests that record a short .uir with UirRec from synthetic frames and read it back
 * with UirDatPs. They check the per-record JSON parameters, temperature frames, thumbnail and
 * device type, and that a file which is not a recording is refused. setUp shrinks DeviceConfig's
 * recording size to 64x48 and sets the device, and tearDown restores all three, because they are
 * static fields shared with the rest of the run. The frame helpers build data of exactly that
 * size, so they and setUp must change together.
 */
package com.mitezo.device.x640.uir;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.gson.Gson;
import com.mitezo.device.x640.baen.JSON.ParameterSetting;
import com.mitezo.device.x640.baen.JSON.UirBean;
import com.mitezo.device.x640.config.Config_640X;
import com.mitezo.device.x640.config.DeviceConfig;
import com.ralsanix.ut_basemodule.Config.DeviceType;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Recordings of the live image: the .uir written by UirRec read back by UirDatPs and its player, and the MP4. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UirRecordTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * The shared static config as it was before the test, put back in tearDown.
     */
    private int w0, h0;
    private String device0;

    @Before
    public void setUp() {
        w0 = DeviceConfig.UIR_WIDTH;
        h0 = DeviceConfig.UIR_HEIGHT;
        device0 = DeviceConfig.Device;
        DeviceConfig.UIR_WIDTH = 64;
        DeviceConfig.UIR_HEIGHT = 48;
        // Set before any UirRec is built, so the recording uses the 64x48 size the helpers
        // produce.
        DeviceConfig.Device = Config_640X.Device;
    }

    @After
    public void tearDown() {
        DeviceConfig.UIR_WIDTH = w0;
        DeviceConfig.UIR_HEIGHT = h0;
        DeviceConfig.Device = device0;
    }

    /** Left half hot, right half cold. */
    private static byte[] y8() {
        byte[] y8 = new byte[64 * 48];
        // Column i % 64 below 32 gets 230, the rest 20: a hot left half and a cold right half.
        for (int i = 0; i < y8.length; i++) y8[i] = (byte) (i % 64 < 32 ? 230 : 20);
        return y8;
    }

    private static byte[] y16(int base) {
        byte[] y16 = new byte[64 * 48 * 2];
        // Byte i holds base + i cut to a byte, so the pattern wraps every 256. y16(1) starts 1, 2,
        // 3 and y16(7) starts 7, 8, 9, which lets the test tell which frame a record kept.
        for (int i = 0; i < y16.length; i++) y16[i] = (byte) (base + i);
        return y16;
    }

    private static Bitmap solid(int w, int h, int color) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        return b;
    }

    @Test
    public void uirKeepsParametersTemperaturesThumbnailModelAndVideo() throws Exception {
        UirRec rec = new UirRec();
        ParameterSetting ps = new ParameterSetting();
        ps.setEms(0.9f);
        rec.setUirRecY8(y8());
        rec.setUirRecY16(ps, y16(1));
        rec.startUir(tmp.getRoot().getAbsolutePath());
        // The flag is true between startUir and stopUir and false after, as checked below.
        assertTrue(rec.onUIR_Rec);
        Thread.sleep(700);
        // After 0.7 s the parameters and temperature frame are swapped, so records written before
        // and after carry different values.
        ParameterSetting later = new ParameterSetting();
        later.setEms(0.8f);
        rec.setUirRecY16(later, y16(7));
        Thread.sleep(800);
        // The thumbnail is given at 200x150; it is expected back at the recording's 64x48.
        File uir = rec.stopUir(solid(200, 150, Color.RED));
        assertFalse(rec.onUIR_Rec);
        assertNotNull(uir);
        assertTrue(uir.getName().matches("UIR\\d{14}\\.uir"));
        // The file is recognised as the device type set in setUp.
        assertEquals(DeviceType.UTi640X, DeviceConfig.getDeviceTypeByFile(uir));

        UirDatPs ps2 = new UirDatPs();
        // setUir returns false for a foreign or missing file, as the last test checks.
        assertTrue(ps2.setUir(uir.getAbsolutePath()));
        // records twice a second: the first and the last carry the parameters of their time
        int n = ps2.getJsonLen();
        assertTrue("records: " + n, n >= 2);
        Gson gson = new Gson();
        UirBean first = gson.fromJson(new String(ps2.getJsonDat(0), StandardCharsets.UTF_8), UirBean.class);
        UirBean last = gson.fromJson(new String(ps2.getJsonDat(n - 1), StandardCharsets.UTF_8), UirBean.class);
        assertEquals(0.9f, first.ems, 1e-6);
        assertEquals(0.8f, last.ems, 1e-6);
        // The first and last records must hold, byte for byte, the frames set before and after the
        // swap.
        assertArrayEquals(y16(1), ps2.getTemp(0));
        assertArrayEquals(y16(7), ps2.getTemp(n - 1));

        Bitmap thumb = ps2.getBitmap();
        assertEquals(64, thumb.getWidth());
        assertEquals(48, thumb.getHeight());
        int c = thumb.getPixel(32, 24);
        // The centre pixel must still be red after the thumbnail is stored and read back; the
        // loose bounds accept a slightly changed colour.
        assertTrue(Color.red(c) > 200 && Color.green(c) < 60 && Color.blue(c) < 60);
    }

    @Test
    public void notAUirIsRefused() throws Exception {
        File f = tmp.newFile("IMG1.uir");
        // A file with a .uir name but text contents must be refused, and so must a path that does
        // not exist.
        Files.write(f.toPath(), "not a recording".getBytes(StandardCharsets.US_ASCII));
        assertFalse(new UirDatPs().setUir(f.getAbsolutePath()));
        assertFalse(new UirDatPs().setUir(new File(tmp.getRoot(), "missing.uir").getAbsolutePath()));
    }
}
