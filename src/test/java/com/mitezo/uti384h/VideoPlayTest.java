/*
 * Tests that tapping a video in the album opens the right playback screen: an .mp4 record leads to
 * VideoPlayActy, whose VideoView is given the record's path and started, and an .avi record leads
 * to VideoPlayActy_2, whose open button starts a chooser wrapping an ACTION_VIEW intent for the
 * file. Each test first saves a record with Uti384hRun.videoRecord. Then openFromAlbum starts
 * FileListActy, waits for its grid to list that one item, taps it and builds the next screen from
 * the intent the album started. The record has to exist before the album starts, so its first
 * listing already holds it.
 */
package com.mitezo.uti384h;

import static com.mitezo.uti384h.Uti384hRun.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.GridView;
import android.widget.VideoView;

import com.mitezo.uti384h.bean.RecordBean;
import com.mitezo.uti384h.record.FileListActy;
import com.mitezo.uti384h.video.VideoPlayActy;
import com.mitezo.uti384h.video.VideoPlayActy_2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowVideoView;

/** A video tapped in the album plays: .mp4 in the screen's own player, .avi handed to a player app. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h780dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoPlayTest {

    private Application app;

    /**
     * Runs before each test, so each one starts with a freshly configured module, granted
     * permissions and no FileProvider roots left from an earlier test.
     */
    @Before
    public void setUp() throws Exception {
        app = Uti384hRun.phone();
    }

    /** Taps the album's only item and starts the screen it opens. */
    private <T extends Activity> T openFromAlbum(Class<T> expected) throws Exception {
        FileListActy list = Uti384hRun.start(FileListActy.class).get();
        GridView grid = find(list.findViewById(R.id.content), GridView.class).get(0);
        // The item may only appear after queued main-looper work, so await keeps running the
        // looper until the grid has exactly the one record saved before the call, for at most 5 s.
        assertTrue(Uti384hRun.await(() -> grid.getChildCount() == 1, 5000));
        Uti384hRun.click(grid.getChildAt(0));
        // The screen is built from the intent the album really started, not a new one, so it gets
        // whatever extras the album put on it.
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    @Test
    public void mp4PlaysInTheScreen() throws Exception {
        RecordBean video = Uti384hRun.videoRecord(app, ".mp4");
        VideoPlayActy acty = openFromAlbum(VideoPlayActy.class);
        ShadowVideoView player = shadowOf((VideoView) acty.findViewById(R.id.videoView));
        // The player must have been given the very path stored on the record, and START shows that
        // start() was called on it.
        assertEquals(video.videoPath, player.getVideoPath());
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
    }

    @Test
    public void aviOpensInAPlayerApp() throws Exception {
        RecordBean video = Uti384hRun.videoRecord(app, ".avi");
        // The record is only built as .avi if videoRecord stored the clip through the avi branch,
        // which keeps this suffix.
        assertTrue(video.videoPath.endsWith(".avi"));
        VideoPlayActy_2 acty = openFromAlbum(VideoPlayActy_2.class);
        Uti384hRun.click(acty.findViewById(R.id.btn_open));
        Intent chooser = shadowOf(app).getNextStartedActivity();
        // A chooser carries the real request in EXTRA_INTENT, so the checks read that inner intent
        // and not the chooser.
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("video/avi", view.getType());
        // A content URI means the file is passed on through FileProvider, whose cached roots
        // phone() clears so this test's folder is used.
        assertEquals("content", view.getData().getScheme());
        assertTrue(view.getData().getPath().endsWith(".avi"));
    }
}
