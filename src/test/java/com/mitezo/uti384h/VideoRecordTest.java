package com.mitezo.uti384h;

import static com.mitezo.uti384h.Uti384hRun.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.mitezo.common.widget.BitmapSurfaceView;
import com.mitezo.uti384h.bean.RecordBean;
import com.mitezo.uti384h.config.ModuleConfig;
import com.mitezo.uti384h.home.TouchBoard;
import com.mitezo.uti384h.record.RecordTable;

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
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import camera.CameraStandIn;
import shadows.ShadowDrawingSurfaceView;
import testsupport.HostSupport;

/** Swiping to the video page and tapping record twice writes a video into the album while the timer counts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h780dp", shadows = ShadowDrawingSurfaceView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoRecordTest {

    private CameraStandIn cam;
    /**
     * Kept so tearDown can pause, stop and destroy the screen; it stays null if the test fails
     * before the screen is started.
     */
    private ActivityController<MainActivity> screen;

    @Before
    public void setUp() throws Exception {
        cam = Uti384hRun.startCamera();
        // The returned application is not needed here, since the test reaches it through the
        // activity. The call still configures the module, permissions, Wi-Fi and encoder the
        // recorder looks up.
        Uti384hRun.phone();
    }

    @After
    public void tearDown() {
        if (screen != null) screen.pause().stop().destroy();
        if (cam != null) cam.close();
    }

    @Test
    public void recordsAVideo() throws Exception {
        screen = Uti384hRun.start(MainActivity.class);
        MainActivity acty = screen.get();
        ShadowDrawingSurfaceView shown = Shadow.extract(find(acty.getWindow().getDecorView(), BitmapSurfaceView.class).get(0));
        // A picture posted to the surface shows that live frames are arriving; the 20 s allows
        // time for the connection to come up first.
        assertTrue(Uti384hRun.await(() -> shown.getPostedPicture() != null, 20000));

        TouchBoard board = find(acty.getWindow().getDecorView(), TouchBoard.class).get(0);
        // The shutter is only replaced by the video button once the swipe has changed the page, so
        // the button is read after the swipe.
        swipeLeft(board);
        View record = board.getChildAt(board.getChildCount() - 1);  // the video button replaces the shutter
        Uti384hRun.click(record);

        // the timer over the menu counts while frames go to the encoder
        Set<String> times = new HashSet<>();
        // a recording is kept only when its timer reached 5 s: go on until it shows 6 s
        long end = System.currentTimeMillis() + 6500, limit = end + 15000;
        // Worked bounds: the loop always runs for 6.5 s. After that it goes on only while no
        // collected text reads 6 s or more, and stops at the latest 15 s later, 21.5 s in all.
        while (System.currentTimeMillis() < end
                || times.stream().noneMatch(s -> HostSupport.seconds(s) >= 6) && System.currentTimeMillis() < limit) {
            // Each pass runs the looper for about 100 ms of real time, so delayed timer updates
            // come due.
            Uti384hRun.await(() -> true, 100);
            for (TextView t : find(acty.findViewById(R.id.lay_menuBoard), TextView.class))
                if (t.getText().toString().matches("\\d+:\\d+:\\d+")) times.add(t.getText().toString());
        }
        // Four or more different readings show that the timer really advanced; the set is printed
        // if the check fails.
        assertTrue(times.toString(), times.size() >= 4);
        Uti384hRun.click(record);

        RecordTable table = new RecordTable(ModuleConfig.getLocalPath(acty));
        // Saving may finish after the stop tap, so the wait is for both the single record and its
        // thumbnail file, for up to 10 s.
        assertTrue(Uti384hRun.await(() -> table.queryRecordList(null).size() == 1
                && new File(table.queryRecordList(null).get(0).imgPath_small).exists(), 10000));
        RecordBean rec = table.queryRecordList(null).get(0);
        assertEquals(RecordBean.TYPE_VIDEO, rec.fileType);
        assertTrue(rec.videoPath.endsWith(".mp4"));
        assertTrue(new File(rec.videoPath).length() > 0);
        assertNotNull(BitmapFactory.decodeFile(rec.imgPath_small));
    }

    /**
     * Sends one synthetic leftward swipe across half the view's width, for example from x 800 to x
     * 300 on a 1000-pixel-wide board, at mid height. Down, move and up are 50 ms apart, and the
     * looper is drained afterwards so the page change takes effect before the caller reads the
     * board's children.
     */
    private static void swipeLeft(View v) throws InterruptedException {
        long t = SystemClock.uptimeMillis();
        float y = v.getHeight() / 2f, x = v.getWidth() * 0.8f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x - v.getWidth() * 0.5f, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x - v.getWidth() * 0.5f, y, 0));
        Uti384hRun.await(() -> true, 0);
    }
}
