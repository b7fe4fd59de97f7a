/*
 * Checks which player the local album picks for a video record, driving the app's screens under
 * Robolectric. setUp starts the camera object and prepares the module, Wi-Fi and permissions. Each
 * test first puts one video into the local album, either by feeding frames through VideoHelper or
 * by downloading an .avi from the camera. openFromLocalAlbum then taps the album's single tile and
 * builds the activity that tap started. Every controller opened is kept in controllers so tearDown
 * can close them before the camera.
 */
package com.mitezo.uti165bj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.GridView;
import android.widget.VideoView;

import com.mitezo.uti165bj.bean.RecordBean;
import com.mitezo.uti165bj.config.ModuleConfig;
import com.mitezo.uti165bj.record.DownloadRecordThread_One_Video;
import com.mitezo.uti165bj.record.FileListActy;
import com.mitezo.uti165bj.record.Folder_Remote;
import com.mitezo.uti165bj.record.RecordHelper;
import com.mitezo.uti165bj.record.RecordTable;
import com.mitezo.uti260v.video.OnRecordListener;
import com.mitezo.uti165bj.video.VideoHelper;
import com.mitezo.uti165bj.video.VideoPlayActy;
import com.mitezo.uti165bj.video.VideoPlayActy_2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import camera.CameraStandIn;

/**
 * A video of the local album opened from the list: the phone's own .mp4 recordings play in
 * VideoPlayActy, the camera's .avi files go to VideoPlayActy_2 (another app plays them).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoPlayTest {

    CameraStandIn cam;
    Application app;
    /**
     * Controllers of every activity built here, in build order; tearDown pauses, stops and
     * destroys each one.
     */
    final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        cam = Host.startCamera("165bj", 1);
        app = RuntimeEnvironment.getApplication();
        Host.configureModule(app);
        Host.wifiConnected(app);
        Host.grantPermissions(app);
    }

    @After
    public void tearDown() {
        // A controller whose activity has already finished can throw on pause, stop or destroy;
        // the exception is swallowed so the remaining controllers and the camera still get closed.
        for (ActivityController<?> c : controllers) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished
            }
        }
        cam.close();
        // Cleared so a device.host system property value cannot carry over into the next test.
        System.clearProperty("device.host");
    }

    /** The only item of the local album, tapped; returns the screen it opens. */
    <T extends Activity> T openFromLocalAlbum(Class<T> screen) {
        // Robolectric does not start activities by itself: the album is built and brought to
        // resumed with setup(), and the screen it starts is built the same way from the recorded
        // Intent.
        ActivityController<FileListActy> c = Robolectric.buildActivity(FileListActy.class, Host.intent(app, FileListActy.class)).setup();
        controllers.add(c);
        GridView grid = Host.find(c.get().getWindow().getDecorView(), GridView.class).get(0);
        // The adapter may be set or filled only after setup(), so this waits up to 10000 ms.
        // Requiring exactly one item also checks that the album holds only the record this test
        // made.
        assertTrue(Host.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1, 10000));
        AlbumTest.layout(grid);
        // The tap goes to the grid's first child view, which is read only after
        // AlbumTest.layout(grid) has run.
        Host.click(grid.getChildAt(0));
        // getNextStartedActivity takes the Intent the tap recorded out of the queue; null means
        // the tap started nothing.
        Intent started = shadowOf(c.get()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(screen.getName(), started.getComponent().getClassName());
        // The recorded Intent is passed as is, so the new screen sees every extra the album put in
        // it.
        ActivityController<T> v = Robolectric.buildActivity(screen, started).setup();
        controllers.add(v);
        return v.get();
    }

    /**
     * True once the recorder's MP4 manager has a muxer whose mFirstTimeUs is zero or more, read
     * through Host.field; false while either object is still null or the value is negative.
     */
    static boolean muxed(VideoHelper recorder) {
        Object mgr = Host.field(recorder, "mMP4RecordMgr");
        Object muxer = mgr == null ? null : Host.field(mgr, "mMuxer");
        return muxer != null && Host.<Long>field(muxer, "mFirstTimeUs") >= 0;
    }

    @Test
    public void mp4Recording_playsInTheVideoPlayer() {
        // a recording as the live screen makes it: a video record, then the recorder's frames
        Host.mediaEncoders();
        // The record is saved and read back by uId, so rec carries the paths the table assigns,
        // videoPath among them.
        RecordTable table = new RecordTable(ModuleConfig.getLocalPath(app));
        RecordBean rec = RecordHelper.newRecord_Video(Host.TYPE);
        table.saveRecord(rec);
        rec = table.queryRecord(rec.uId);
        VideoHelper recorder = new VideoHelper(app);
        final boolean[] finished = {false};
        // startRecording gets videoPath without its SUFFIX_mp4 part and a 240x320 size matching
        // the frames built below; the listener only flags onFinished.
        recorder.startRecording(rec.videoPath.replace(RecordHelper.SUFFIX_mp4, ""), 240, 320, new OnRecordListener() {
            public void onProcessTime(long l) { }
            public void onFinished(String path) { finished[0] = true; }
            public void onStart(long l) { }
        });
        // One bitmap is repainted for each step, and each addFrame gets a new immutable copy, so
        // repainting cannot touch a bitmap already passed in.
        Bitmap frame = Bitmap.createBitmap(240, 320, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 20; i++) {
            // Colours run from rgb(0,100,255) at i = 0 to rgb(190,100,65) at i = 19, so
            // consecutive frames differ.
            frame.eraseColor(Color.rgb(10 * i, 100, 255 - 10 * i));
            recorder.addFrame(frame.copy(Bitmap.Config.ARGB_8888, false));
            // 20 steps of Host.pass(60) give 1200 ms in all.
            Host.pass(60);
        }
        // the muxer starts once both encoders have output; the file is empty until its first sample
        for (int i = 0; i < 200 && !muxed(recorder); i++) {
            recorder.addFrame(frame.copy(Bitmap.Config.ARGB_8888, false));
            Host.pass(60);
        }
        // finished[0] is asserted right after stopRecording with no wait, so onFinished must have
        // run by the time stopRecording returns.
        recorder.stopRecording();
        assertTrue(finished[0]);
        String path = rec.videoPath;
        // The file length is polled for up to 10000 ms rather than read once.
        assertTrue(Host.waitFor(() -> new File(path).length() > 0, 10000));

        VideoPlayActy player = openFromLocalAlbum(VideoPlayActy.class);
        VideoView view = player.findViewById(R.id.videoView);
        // Only the end of the URI is checked: it must end with the recorded file's name.
        assertTrue(shadowOf(view).getVideoURIString().endsWith(new File(path).getName()));
        // START is the shadow's state after start() was called on the VideoView.
        assertEquals(org.robolectric.shadows.ShadowVideoView.START, shadowOf(view).getCurrentVideoState());
    }

    @Test
    public void cameraAvi_opensInAnotherPlayer() {
        // The first .avi in the camera's file list; get() throws if there is none.
        String name = cam.fileNames().stream().filter(n -> n.endsWith(".avi")).findFirst().get();
        // The bean is filled like a listed camera entry. For a name A.avi, remoteUrl_big is
        // SDCARD/DCIM/A.avi and remoteUrl_small is thumb/A-avi.jpg, since split keeps the text
        // before the first dot.
        RecordBean remote = new RecordBean();
        remote.name_remote = name;
        remote.fileType = RecordBean.TYPE_VIDEO;
        remote.sufFIX = RecordHelper.SUFFIX_avi;
        remote.remoteUrl_big = "SDCARD/DCIM/" + name;
        remote.remoteUrl_small = "thumb/" + name.split("\\.")[0] + "-avi.jpg";
        // run() is called directly, so the download completes on the test thread before the album
        // is opened; the listener argument is null.
        new DownloadRecordThread_One_Video(app, remote, true, Folder_Remote.DL_type_cover, null).run();

        VideoPlayActy_2 player = openFromLocalAlbum(VideoPlayActy_2.class);
        // btn_open hands the file to another app: the next started Intent must be a chooser
        // wrapping an ACTION_VIEW of type video/avi on a path ending in .avi.
        Host.click(player.findViewById(R.id.btn_open));
        Intent chooser = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("video/avi", view.getType());
        assertTrue(view.getData().getPath().endsWith(".avi"));
    }
}
