/*
 * Opens video records from the local album and follows each to the screen that plays it. The first
 * test downloads the camera's files and opens the first video, which comes from the camera as
 * .avi. It expects VideoPlayActy_2 to hand that file to a player app through a chooser. The second
 * test records on MainActivity's live screen with no download, so its .mp4 is the only local
 * record. It then walks from the live screen through RecordMainActy and the local album, with
 * Screens opening each started screen, and expects VideoPlayActy to play the file.
 */
package com.mitezo.uti260v;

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

import com.mitezo.uti260v.bean.RecordBean;
import com.mitezo.uti260v.record.FileListActy;
import com.mitezo.uti260v.record.RecordMainActy;
import com.mitezo.uti260v.video.VideoPlayActy;
import com.mitezo.uti260v.video.VideoPlayActy_2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import camera.CameraStandIn;

/**
 * Videos from the local album: the camera's .avi opens in VideoPlayActy_2 (handed to a player
 * app), a video recorded on the live screen (.mp4) plays in VideoPlayActy.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application.class)
public class VideoPlayTest {

    CameraStandIn cam;
    Application app;
    /**
     * Set up without opening a screen; each test opens its own starting screen.
     */
    Screens screens;

    @Before
    public void setUp() throws Exception {
        cam = Host.startCamera("260v", 1);
        app = RuntimeEnvironment.getApplication();
        Host.configureModule(app);
        Host.wifiConnected(app);
        Host.grantPermissions(app);
        screens = new Screens(app, cam);
    }

    @After
    public void tearDown() {
        screens.close();
        cam.close();
        System.clearProperty("device.host");
    }

    @Test
    public void aviFromTheCamera_opensInVideoPlayActy2_andGoesToAPlayerApp() {
        // openFromLocalAlbum downloads all camera files first, then opens the screen the first
        // video record starts.
        Activity act = screens.openFromLocalAlbum(r -> r.fileType == RecordBean.TYPE_VIDEO);
        assertTrue(act instanceof VideoPlayActy_2);
        RecordBean rec = (RecordBean) act.getIntent().getSerializableExtra("RecordBean");
        assertTrue(rec.videoPath.endsWith(".avi"));
        Host.click(act.findViewById(R.id.btn_open));
        // btn_open starts a chooser that wraps a VIEW intent with type video/avi pointing at the
        // file.
        Intent chooser = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("video/avi", view.getType());
        // The data URI is only checked to end with the file's name, not to be a plain file path.
        assertTrue(view.getData().toString(), view.getData().toString().endsWith(new File(rec.videoPath).getName()));
        assertTrue(new File(rec.videoPath).length() > 0);
    }

    @Test
    public void mp4RecordedOnTheLiveScreen_playsInVideoPlayActy() throws Exception {
        Host.mediaEncoders();
        MainActivity live = screens.open(MainActivity.class, Host.intent(app, MainActivity.class));
        // The camera having received a frame request shows the live screen is streaming before the
        // swipe.
        assertNotNull("frames", cam.awaitCommand("UTi_cmdsys:vFrame", 20000));
        Object board = Host.field(live.mMenuPanel, "mTouchBoardPanel");
        View touch = Host.field(board, "mTouchBoard");
        long t = SystemClock.uptimeMillis();
        // A swipe from x=200 to x=120 on the touch board; the reverse swipe below returns to the
        // photo page.
        touch.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 100, 0));
        touch.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 120, 100, 0));
        touch.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, 120, 100, 0));
        // The button's clickable view is the root of the mVideoBtn widget; the same view starts
        // and stops recording.
        View videoBtn = Host.field(Host.field(board, "mVideoBtn"), "root");
        Host.click(videoBtn);
        // the app keeps a recording only once its timer has counted 5 s
        assertTrue("5 s recorded", Host.waitFor(() -> live.mRecordTimeView != null
                && Host.texts(live.mRecordTimeView.getRoot()).matches("(?s).*\\d+:\\d+:(0[5-9]|[1-5]\\d)\\|.*"), 20000));
        Host.click(videoBtn);
        // Gives the stopped recording time to be written before leaving the screen.
        Host.pass(1000);

        // Back to the photo page, then the browser button: the album main screen, the local album.
        t = SystemClock.uptimeMillis();
        touch.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 120, 100, 0));
        touch.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 200, 100, 0));
        touch.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, 200, 100, 0));
        Host.click(((com.mitezo.common.widget.BaseWidget) Host.field(board, "mPhotoBrowBtn")).getRoot());
        RecordMainActy main = (RecordMainActy) screens.openNext(live);
        Host.pass(1200);
        Host.click(((com.mitezo.common.widget.BaseWidget) Host.field(main, "item_local")).getRoot());
        FileListActy list = (FileListActy) screens.openNext(main);
        // This test downloads nothing, so the one record listed is the recording just made.
        assertTrue(Screens.shows(list, 1));
        GridView grid = Screens.grid(list);
        RecordBean rec = (RecordBean) grid.getAdapter().getItem(0);
        assertEquals(RecordBean.TYPE_VIDEO, rec.fileType);
        Host.click(grid.getChildAt(0));
        Activity player = screens.openNext(list);
        assertTrue(player instanceof VideoPlayActy);
        VideoView video = player.findViewById(R.id.videoView);
        // The VideoView must have been given the record's own path.
        assertEquals(rec.videoPath, shadowOf(video).getVideoPath());
        assertTrue(rec.videoPath.endsWith(".mp4") && new File(rec.videoPath).length() > 0);
        assertNotNull(Host.field(player, "mVideoView"));
    }
}
