package com.mitezo.uti384g;

import static com.mitezo.uti384g.Uti384gRun.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.mitezo.uti384g.bean.RecordBean;
import com.mitezo.uti384g.common.ModuleConfig_384G;
import com.mitezo.uti384g.home.TouchBoard;
import com.mitezo.uti384g.record.RecordTable;
import com.mitezo.uti260v.video.Mp4Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import camera.CameraStandIn;
import shadows.ShadowGLProgram;
import shadows.ShadowHostGLSurfaceView;
import testsupport.HostSupport;

/** Swiping the live screen's board to video and tapping record twice writes a video into the album while the timer counts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h780dp",
        shadows = {ShadowHostGLSurfaceView.class, ShadowGLProgram.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoRecordTest {

    private CameraStandIn cam;
    private ActivityController<MainActivity_384g> screen;
    private Application app;

    @Before
    public void setUp() throws Exception {
        cam = Uti384gRun.startCamera();
        app = Uti384gRun.phone(cam.host());
    }

    @After
    public void tearDown() {
        if (screen != null) screen.pause().stop().destroy();
        if (cam != null) cam.close();
    }

    @Test
    public void recordsAVideo() throws Exception {
        screen = Uti384gRun.start(MainActivity_384g.class);
        MainActivity_384g acty = screen.get();
        ShadowHostGLSurfaceView surface = Shadow.extract(acty.findViewById(R.id.gLFrameSurface));
        assertTrue(Uti384gRun.await(() -> LiveViewTest.readings(acty.findViewById(R.id.lay_mark),
                new ArrayList<>()) == 3 && surface.getFrame() != null, 20000));

        TouchBoard board = PhotoCaptureTest.board(acty);
        swipeLeft(board);
        View record = PhotoCaptureTest.photoButton(acty);  // the video button takes the shutter's place
        Uti384gRun.click(record);

        // the timer over the menu counts while the shown frames go to the encoder
        TreeSet<String> times = new TreeSet<>();
        List<Bitmap> shownFrames = new ArrayList<>();
        // (the app keeps a recording only once its timer has counted 5 s)
        long end = System.currentTimeMillis() + 20000;
        int counted = 0;
        while ((counted < 5 || times.size() < 4) && System.currentTimeMillis() < end) {
            Uti384gRun.await(() -> true, 100);
            if (shownFrames.isEmpty() || shownFrames.get(shownFrames.size() - 1) != surface.getFrame())
                shownFrames.add(surface.getFrame());
            for (TextView t : find(acty.findViewById(R.id.lay_menuBoard), TextView.class))
                if (t.isShown() && t.getText().toString().matches("\\d+:\\d+:\\d+")) times.add(t.getText().toString());
            for (String t : times) counted = Math.max(counted, HostSupport.seconds(t));
        }
        assertTrue(times.toString(), times.size() >= 4 && counted >= 5);
        Uti384gRun.click(record);

        RecordTable album = new RecordTable(ModuleConfig_384G.getLocalPath(app));
        assertTrue(Uti384gRun.await(() -> album.getLastRecord() != null
                && new File(album.getLastRecord().videoPath).length() > 0, 10000));
        RecordBean rec = album.getLastRecord();
        assertEquals(RecordBean.TYPE_VIDEO, rec.fileType);
        assertTrue(rec.videoPath, rec.name_remote.matches("IRI_\\d{8}_\\d{6}\\.mp4") && rec.videoPath.endsWith(".mp4"));
        // the video holds the frames read back from the live view: of its size, upright as shown, and
        // among them frames the screen showed while it recorded
        View live = acty.findViewById(R.id.gLFrameSurface);
        // (compared with the first frame shown while recording: the scene's hot spot moves on)
        Bitmap first = acty.mVideoHelper.getBitmap_first(), shown = shownFrames.get(0);
        assertEquals(live.getWidth(), first.getWidth());
        assertEquals(live.getHeight(), first.getHeight());
        assertTrue("upright", difference(first, shown, false) * 2 < difference(first, shown, true));
        byte[] video = Files.readAllBytes(new File(rec.videoPath).toPath());
        int inVideo = 0;
        for (Bitmap f : shownFrames)
            if (contains(video, Mp4Utils.getNV12(f.getWidth(), f.getHeight(), f))) inVideo++;
        assertTrue(inVideo + " of " + shownFrames.size(), inVideo > 0);
        // the timer is gone once the recording ends
        for (TextView t : find(acty.findViewById(R.id.lay_menuBoard), TextView.class))
            assertTrue(!t.isShown() || !t.getText().toString().matches("\\d+:\\d+:\\d+"));
    }

    /** Summed red and blue differences of two pictures of one size, the second upside down if flipped. */
    private static long difference(Bitmap a, Bitmap b, boolean flipped) {
        long sum = 0;
        for (int y = 0; y < a.getHeight(); y++)
            for (int x = 0; x < a.getWidth(); x++) {
                int p = a.getPixel(x, y), q = b.getPixel(x, flipped ? b.getHeight() - 1 - y : y);
                sum += Math.abs(Color.red(p) - Color.red(q)) + Math.abs(Color.blue(p) - Color.blue(q));
            }
        return sum;
    }

    /** Whether frame occurs whole in data, found by a stretch from its middle (its edges are long runs of black). */
    private static boolean contains(byte[] data, byte[] frame) {
        String hay = new String(data, StandardCharsets.ISO_8859_1), needle = new String(frame, StandardCharsets.ISO_8859_1);
        int mid = frame.length / 3;
        String stretch = needle.substring(mid, mid + 1024);
        for (int at = hay.indexOf(stretch); at >= 0; at = hay.indexOf(stretch, at + 1))
            if (at >= mid && hay.startsWith(needle, at - mid)) return true;
        return false;
    }

    private static void swipeLeft(View v) throws InterruptedException {
        long t = SystemClock.uptimeMillis();
        float y = v.getHeight() / 2f, x = v.getWidth() * 0.8f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x - v.getWidth() * 0.5f, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x - v.getWidth() * 0.5f, y, 0));
        Uti384gRun.await(() -> true, 0);
    }
}
