/*
 * Checks which player screen opens each of two kinds of video in the local album. The first test
 * downloads the camera album, taps the first video record and expects VideoPlayActy_2 to pass the
 * .avi to a chooser. The second records a clip on MainActivity and walks from the browser button
 * through RecordMainActy to the local album. There it expects VideoPlayActy to load the .mp4.
 * Screens opened through open or openNext are kept in screens and destroyed in tearDown, before
 * the camera closes.
 */
package com.mitezo.uti320e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.VideoView;

import com.mitezo.common.widget.BaseWidget;
import com.mitezo.uti320e.bean.RecordBean;
import com.mitezo.uti320e.config.ModuleConfig;
import com.mitezo.uti320e.record.FileListActy;
import com.mitezo.uti320e.record.FileListActy_Remote;
import com.mitezo.uti320e.record.RecordMainActy;
import com.mitezo.uti320e.record.RecordTable;
import com.mitezo.uti320e.video.VideoPlayActy;
import com.mitezo.uti320e.video.VideoPlayActy_2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import camera.CameraStandIn;

/**
 * Videos from the local album: the camera's .avi opens in VideoPlayActy_2 (handed to a player
 * app), a video recorded on the live screen (.mp4) plays in VideoPlayActy.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h780dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoPlayTest {

    /**
     * The camera for the current test, closed in tearDown.
     */
    private CameraStandIn cam;
    private Application app;
    /**
     * Controllers opened through open or openNext; tearDown pauses, stops and destroys each one.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        cam = Uti320eRun.startCamera();
        app = Uti320eRun.phone();
    }

    @After
    public void tearDown() {
        // Screens go down before the camera closes, and device.host is cleared so the next test
        // starts without it.
        for (ActivityController<?> c : screens) c.pause().stop().destroy();
        cam.close();
        System.clearProperty("device.host");
    }

    /**
     * Sets the screen up through its full lifecycle and keeps the controller for tearDown.
     */
    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
        screens.add(c);
        return c.get();
    }

    /** The screen the given one started last, started as Android would. */
    @SuppressWarnings("unchecked")
    private Activity openNext(Activity from) throws Exception {
        // Waits up to 10 s for the queued intent and then starts it by hand, since Robolectric
        // only records started activities. The class is loaded from the intent's component name,
        // hence the unchecked cast.
        assertTrue(Uti320eRun.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null, 10000));
        Intent next = shadowOf(from).getNextStartedActivity();
        return open((Class<Activity>) Class.forName(next.getComponent().getClassName()), next);
    }

    @Test
    public void aviFromTheCameraOpensInVideoPlayActy2AndGoesToAPlayerApp() throws Exception {
        // Download everything from the camera album, then tap the video in the local album.
        FileListActy_Remote remote = open(FileListActy_Remote.class, Uti320eRun.intent(app, FileListActy_Remote.class));
        assertTrue(AlbumTest.shows(remote, cam.fileNames().size()));
        Uti320eRun.click(AlbumTest.titleBar(remote).getBtn_right());
        Uti320eRun.click(AlbumTest.titleBar(remote).getBtn_right_2());
        Uti320eRun.click(Uti320eRun.tab(Uti320eRun.field(remote, "mBottomBar_Folder"), 2));
        RecordTable local = new RecordTable(ModuleConfig.getLocalPath(app));
        assertTrue(Uti320eRun.waitFor(() -> AlbumTest.downloaded(local, cam.fileNames().size()), 30000));
        FileListActy list = open(FileListActy.class, new Intent(app, FileListActy.class));
        assertTrue(AlbumTest.shows(list, cam.fileNames().size()));
        GridView grid = AlbumTest.grid(list);
        // index stays -1 until the first video record is found, and the loop stops there.
        int index = -1;
        for (int i = 0; i < grid.getAdapter().getCount() && index < 0; i++) {
            if (((RecordBean) grid.getAdapter().getItem(i)).fileType == RecordBean.TYPE_VIDEO) index = i;
        }
        Uti320eRun.click(grid.getChildAt(index));
        Activity act = openNext(list);
        assertTrue(act instanceof VideoPlayActy_2);
        RecordBean rec = (RecordBean) act.getIntent().getSerializableExtra("RecordBean");
        // A video downloaded from the camera is an .avi.
        assertTrue(rec.videoPath, rec.videoPath.endsWith(".avi"));
        // btn_open sends a chooser wrapping a VIEW intent typed "video/avi", whose data uri ends
        // with the video's file name.
        Uti320eRun.click(act.findViewById(R.id.btn_open));
        Intent chooser = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("video/avi", view.getType());
        assertTrue(view.getData().toString(), view.getData().toString().endsWith(new File(rec.videoPath).getName()));
        assertTrue(new File(rec.videoPath).length() > 0);
    }

    @Test
    public void mp4RecordedOnTheLiveScreenPlaysInVideoPlayActy() throws Exception {
        Uti320eRun.mediaEncoders();
        MainActivity live = open(MainActivity.class, Uti320eRun.intent(app, MainActivity.class));
        // Waits up to 20 s until the camera has received a frame request, so the live screen is
        // running before it is touched.
        assertNotNull("frames", cam.awaitCommand("UTi_cmdsys:vFrame", 20000));
        Object board = Uti320eRun.field(live.mMenuPanel, "mTouchBoardPanel");
        View touch = Uti320eRun.field(board, "mTouchBoard");
        long t = SystemClock.uptimeMillis();
        // A swipe 100 px to the left at y 100 on the touch board within 80 ms, done before the
        // video button is used.
        touch.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 100, 0));
        touch.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 100, 0));
        touch.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, 100, 100, 0));
        View videoBtn = Uti320eRun.field(Uti320eRun.field(board, "mVideoBtn"), "root");
        Uti320eRun.click(videoBtn);
        // the app keeps a recording only once its timer has counted 5 s
        assertTrue("5 s recorded", Uti320eRun.waitFor(() -> live.mRecordTimeView != null
                && Uti320eRun.texts(live.mRecordTimeView.getRoot()).matches("(?s).*\\d+:\\d+:(0[5-9]|[1-5]\\d)\\|.*"), 20000));
        // The second tap stops the recording, and the 1 s pause that follows gives time before the
        // browser step.
        Uti320eRun.click(videoBtn);
        Uti320eRun.pass(1000);

        // The browser button: the album main screen, then the local album.
        BaseWidget browser = Uti320eRun.field(board, "mPhotoBrowBtn");
        Uti320eRun.click(browser.getRoot());
        RecordMainActy main = (RecordMainActy) openNext(live);
        BaseWidget itemLocal = Uti320eRun.field(main, "item_local");
        Uti320eRun.click(itemLocal.getRoot());
        FileListActy list = (FileListActy) openNext(main);
        // The album must list exactly one entry, the recording just made, so item 0 is that video.
        assertTrue(AlbumTest.shows(list, 1));
        GridView grid = AlbumTest.grid(list);
        RecordBean rec = (RecordBean) grid.getAdapter().getItem(0);
        assertEquals(RecordBean.TYPE_VIDEO, rec.fileType);
        Uti320eRun.click(grid.getChildAt(0));
        Activity player = openNext(list);
        assertTrue(player instanceof VideoPlayActy);
        VideoView video = player.findViewById(R.id.videoView);
        // The player's VideoView must be loaded with the record's own path, which ends in .mp4 and
        // points at a non-empty file.
        assertEquals(rec.videoPath, shadowOf(video).getVideoPath());
        assertTrue(rec.videoPath.endsWith(".mp4") && new File(rec.videoPath).length() > 0);
    }
}
