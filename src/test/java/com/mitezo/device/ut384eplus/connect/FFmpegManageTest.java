/*
 * Records a tiny MPEG4 file whose left half is white and right half black, then plays it through
 * FFmpegManage. In YUV420 mode each decoded luma byte must be coloured by PalettesRGB888 with the
 * style given to setIrStyle, and the size callback must report the real size once. In RGB888 mode
 * the decoded colours must reach the bitmap nearly unchanged. A file that does not exist must end
 * in a crash callback with code -1.
 */
package com.mitezo.device.ut384eplus.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;

import com.mitezo.device.x640.utils.PalettesRGB888;

import org.bytedeco.ffmpeg.global.avcodec;
import org.bytedeco.ffmpeg.global.avutil;
import org.bytedeco.javacv.FFmpegFrameRecorder;
import org.bytedeco.javacv.Frame;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** A stream decoded through FFmpegManage reaches the screen as palette-coloured IR or plain visible bitmaps. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FFmpegManageTest {
    /**
     * Each test gets a fresh folder, deleted afterwards, so every test writes its own ir.mp4.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** 64x48 video: left half hot (white), right half cold (black). */
    private File video() throws Exception {
        File f = new File(tmp.getRoot(), "ir.mp4");
        // Zero audio channels, so the file holds only the video track.
        FFmpegFrameRecorder rec = new FFmpegFrameRecorder(f.getAbsolutePath(), 64, 48, 0);
        rec.setFormat("mp4");
        rec.setVideoCodec(avcodec.AV_CODEC_ID_MPEG4);
        rec.setPixelFormat(avutil.AV_PIX_FMT_YUV420P);
        rec.setVideoBitrate(2_000_000);
        rec.setFrameRate(10);
        rec.start();
        for (int n = 0; n < 5; n++) {
            Frame frame = new Frame(64, 48, Frame.DEPTH_UBYTE, 3);
            // Absolute puts at y * imageStride + x * 3 + c follow the frame's row stride, which
            // may be longer than 64 * 3 bytes.
            ByteBuffer buf = (ByteBuffer) frame.image[0];
            for (int y = 0; y < 48; y++)
                for (int x = 0; x < 64; x++)
                    for (int c = 0; c < 3; c++) buf.put(y * frame.imageStride + x * 3 + c, (byte) (x < 32 ? 255 : 0));
            rec.record(frame);
        }
        rec.stop();
        rec.release();
        return f;
    }

    private static int dist(int a, int b) {
        return Math.abs(((a >> 16) & 0xFF) - ((b >> 16) & 0xFF)) + Math.abs(((a >> 8) & 0xFF) - ((b >> 8) & 0xFF)) + Math.abs((a & 0xFF) - (b & 0xFF));
    }

    @Test
    public void irStreamIsColouredThroughThePaletteAndSizeChangesAreReported() throws Exception {
        File f = video();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FFmpegManage ir = new FFmpegManage(activity);
        // The configured 640x512 differs from the file's 64x48, which is why the size-change
        // callback has to fire once with the real size.
        ir.setConfig(f.getAbsolutePath(), "mp4", "YUV420", 640, 512);
        ir.getImgPS().setIrStyle(2, 255, 0, false, false);
        List<Bitmap> shown = new CopyOnWriteArrayList<>();
        List<String> sizes = new CopyOnWriteArrayList<>();
        // Five is the number of frames written by video(), so the latch opens once every frame has
        // been shown.
        CountDownLatch done = new CountDownLatch(5);
        ir.setSizeChangeCallback((w, h) -> sizes.add(w + "x" + h));
        ir.getImgPS().registerImgCallback(b -> { shown.add(b); done.countDown(); });
        ir.start();
        assertTrue(done.await(20, TimeUnit.SECONDS));

        Bitmap last = ir.getImgPS().getBitmap();
        assertEquals(64, last.getWidth());
        assertEquals(48, last.getHeight());
        // A single entry shows that the size is reported only when it changes, not once for every
        // frame.
        assertEquals(List.of("64x48"), sizes);
        byte[] y8 = ir.getImgPS().getDat_();
        assertEquals(64 * 48, y8.length);
        // Row 24, columns 8 and 56, lie well inside the hot and cold halves, away from the
        // column-32 edge that lossy coding blurs.
        byte hotY = y8[24 * 64 + 8], coldY = y8[24 * 64 + 56];
        // The wide margins allow for MPEG4 and YUV conversion moving pure 255 and 0 a little.
        assertTrue((hotY & 0xFF) > 200 && (coldY & 0xFF) < 40);
        // The same arguments given to setIrStyle are passed to getColor, so the pixel must equal
        // the palette colour of its own luma byte.
        assertEquals(PalettesRGB888.getColor(hotY, 2, 255, 0, false, false), last.getPixel(8, 24));
        assertEquals(PalettesRGB888.getColor(coldY, 2, 255, 0, false, false), last.getPixel(56, 24));
    }

    @Test
    public void visibleStreamIsShownAsDecodedAndAFailedStartReportsCrash() throws Exception {
        File f = video();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FFmpegManage vi = new FFmpegManage(activity);
        vi.setConfig(f.getAbsolutePath(), "mp4", "RGB888", 64, 48);
        CountDownLatch frame = new CountDownLatch(1);
        vi.getImgPS().registerImgCallback(b -> frame.countDown());
        vi.start();
        assertTrue(frame.await(20, TimeUnit.SECONDS));
        Bitmap b = vi.getImgPS().getBitmap();
        assertNotNull(b);
        // The summed channel difference must stay under 40, so near-white and near-black pass
        // despite compression.
        assertTrue(dist(b.getPixel(8, 24), 0xFFFFFFFF) < 40);
        assertTrue(dist(b.getPixel(56, 24), 0xFF000000) < 40);

        FFmpegManage missing = new FFmpegManage(activity);
        missing.setConfig(new File(tmp.getRoot(), "none.mp4").getAbsolutePath(), "mp4", "YUV420", 64, 48);
        CountDownLatch crash = new CountDownLatch(1);
        List<Integer> codes = new CopyOnWriteArrayList<>();
        missing.getImgPS().registerCrashCallback(code -> { codes.add(code); crash.countDown(); });
        missing.start();
        assertTrue(crash.await(20, TimeUnit.SECONDS));
        // Code -1 is the only report: the start fails and no frame callback is needed.
        assertEquals(List.of(-1), codes);
    }
}
