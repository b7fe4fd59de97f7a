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
import com.mitezo.device.x640.config.AppConfig;
import com.mitezo.device.x640.config.Config_640X;
import com.mitezo.device.x640.config.DeviceConfig;
import com.mitezo.ut_media_ffmpeg.FFmpegUirPlayer_UTi640X;
import com.ralsanix.ut_basemodule.Config.DeviceType;

import org.bytedeco.javacv.FFmpegFrameGrabber;
import org.bytedeco.javacv.Frame;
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
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Recordings of the live image: the .uir written by UirRec read back by UirDatPs and its player, and the MP4. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UirRecordTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private int w0, h0;
    private String device0;

    @Before
    public void setUp() {
        w0 = DeviceConfig.UIR_WIDTH;
        h0 = DeviceConfig.UIR_HEIGHT;
        device0 = DeviceConfig.Device;
        DeviceConfig.UIR_WIDTH = 64;
        DeviceConfig.UIR_HEIGHT = 48;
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
        for (int i = 0; i < y8.length; i++) y8[i] = (byte) (i % 64 < 32 ? 230 : 20);
        return y8;
    }

    private static byte[] y16(int base) {
        byte[] y16 = new byte[64 * 48 * 2];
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
        assertTrue(rec.onUIR_Rec);
        Thread.sleep(700);
        ParameterSetting later = new ParameterSetting();
        later.setEms(0.8f);
        rec.setUirRecY16(later, y16(7));
        Thread.sleep(800);
        File uir = rec.stopUir(solid(200, 150, Color.RED));
        assertFalse(rec.onUIR_Rec);
        assertNotNull(uir);
        assertTrue(uir.getName().matches("UIR\\d{14}\\.uir"));
        assertEquals(DeviceType.UTi640X, DeviceConfig.getDeviceTypeByFile(uir));

        UirDatPs ps2 = new UirDatPs();
        assertTrue(ps2.setUir(uir.getAbsolutePath()));
        // records twice a second over 1.5 s
        int n = ps2.getJsonLen();
        assertTrue("records: " + n, n >= 3 && n <= 4);
        Gson gson = new Gson();
        UirBean first = gson.fromJson(new String(ps2.getJsonDat(0), StandardCharsets.UTF_8), UirBean.class);
        UirBean last = gson.fromJson(new String(ps2.getJsonDat(n - 1), StandardCharsets.UTF_8), UirBean.class);
        assertEquals(0.9f, first.ems, 1e-6);
        assertEquals(0.8f, last.ems, 1e-6);
        assertArrayEquals(y16(1), ps2.getTemp(0));
        assertArrayEquals(y16(7), ps2.getTemp(n - 1));

        Bitmap thumb = ps2.getBitmap();
        assertEquals(64, thumb.getWidth());
        assertEquals(48, thumb.getHeight());
        int c = thumb.getPixel(32, 24);
        assertTrue(Color.red(c) > 200 && Color.green(c) < 60 && Color.blue(c) < 60);

        // the video part, taken out as the album does, plays as the recorded grey picture
        File video = new File(uir.getAbsolutePath() + AppConfig.UIR_VIDEO_ENDING);
        LargeFileMapper.transferFileData(uir, video, ps2.getMp4Add(), ps2.getVideoSize(), 0, false);
        FFmpegUirPlayer_UTi640X player = new FFmpegUirPlayer_UTi640X();
        player.setDecoder(0);
        player.setStreamIndex(0);
        player.setMediaType(0);
        List<byte[]> frames = new CopyOnWriteArrayList<>();
        CountDownLatch got = new CountDownLatch(3);
        player.registerCallback((tag, out, w, h, ms) -> {
            assertEquals("YUV420", tag);
            assertEquals(64, w);
            assertEquals(48, h);
            frames.add(out.clone());
            got.countDown();
        });
        assertTrue(player.initMedia(video.getAbsolutePath()));
        assertTrue(player.getMediaDuration() > 1000);
        Thread t = new Thread(player::start);
        t.start();
        assertTrue(got.await(10, TimeUnit.SECONDS));
        player.stop();
        byte[] f = frames.get(1);
        assertEquals(230, f[24 * 64 + 10] & 0xFF, 12);
        assertEquals(20, f[24 * 64 + 54] & 0xFF, 12);
    }

    @Test
    public void notAUirIsRefused() throws Exception {
        File f = tmp.newFile("IMG1.uir");
        Files.write(f.toPath(), "not a recording".getBytes(StandardCharsets.US_ASCII));
        assertFalse(new UirDatPs().setUir(f.getAbsolutePath()));
        assertFalse(new UirDatPs().setUir(new File(tmp.getRoot(), "missing.uir").getAbsolutePath()));
    }

    @Test
    public void mp4RecordsTheShownPicturesAtTheFirstPicturesSize() throws Exception {
        UirRec rec = new UirRec();
        Bitmap shown = solid(320, 240, Color.MAGENTA);
        rec.setGetMapListener(index -> rec.setMp4Bitmap(shown));
        String path = new File(tmp.getRoot(), "pics/20240101000000.mp4").getAbsolutePath();
        rec.startRecord(path, solid(64, 48, Color.MAGENTA));
        assertTrue(rec.onMP4_Rec);
        Thread.sleep(1000);
        File mp4 = rec.stopRecord();
        assertFalse(rec.onMP4_Rec);
        assertEquals(path, mp4.getAbsolutePath());

        FFmpegFrameGrabber g = new FFmpegFrameGrabber(mp4);
        g.setPixelFormat(org.bytedeco.ffmpeg.global.avutil.AV_PIX_FMT_RGB24);
        g.start();
        assertEquals(64, g.getImageWidth());
        assertEquals(48, g.getImageHeight());
        int count = 0;
        int[] rgb = null;
        Frame frame;
        while ((frame = g.grabImage()) != null) {
            count++;
            ByteBuffer b = (ByteBuffer) frame.image[0];
            int p = 24 * frame.imageStride + 32 * 3;
            rgb = new int[]{b.get(p) & 0xFF, b.get(p + 1) & 0xFF, b.get(p + 2) & 0xFF};
        }
        g.release();
        assertTrue("frames: " + count, count >= 10);
        assertTrue(java.util.Arrays.toString(rgb), rgb[0] > 180 && rgb[2] > 180 && rgb[1] < 70);
    }
}
