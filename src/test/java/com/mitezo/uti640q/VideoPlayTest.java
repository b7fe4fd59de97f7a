/*
 * Checks that tapping a video in the album opens the right player screen for its suffix: an .mp4
 * record opens VideoPlayActy, whose VideoView gets the record's path and is started, and an .avi
 * record opens VideoPlayActy_2, whose ExoPlayer PlayerView plays the clip. Each test saves exactly
 * one video record before the album starts, so the grid's single child is that record.
 * startFromAlbum starts the album, taps the item, checks which screen the album's intent names and
 * builds that screen from the same intent. The last test drives the player screen's lifecycle by
 * hand through its controller.
 */
package com.mitezo.uti640q;

import static com.mitezo.uti640q.Uti640qRun.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.GridView;
import android.widget.VideoView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.mitezo.uti640q.bean.RecordBean;
import com.mitezo.uti640q.record.FileListActy;
import com.mitezo.uti640q.video.VideoPlayActy;
import com.mitezo.uti640q.video.VideoPlayActy_2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

/** A video tapped in the album plays: .mp4 in the screen's VideoView, .avi in the ExoPlayer screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h780dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoPlayTest {

    /**
     * Prepared anew for each test by phone(), which grants permissions, marks Wi-Fi as up and
     * configures the module before any screen starts.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = Uti640qRun.phone();
    }

    /** Taps the album's only item and starts the screen it opens. */
    private <T extends Activity> T openFromAlbum(Class<T> expected) throws Exception {
        // Only the activity is needed here; the lifecycle test keeps the controller instead.
        return startFromAlbum(expected).get();
    }

    private <T extends Activity> ActivityController<T> startFromAlbum(Class<T> expected) throws Exception {
        FileListActy list = Uti640qRun.start(FileListActy.class).get();
        GridView grid = find(list.findViewById(R.id.content), GridView.class).get(0);
        // The grid is filled after the album starts, so the main looper is run until the one
        // record's item appears, for up to 5 s.
        assertTrue(Uti640qRun.await(() -> grid.getChildCount() == 1, 5000));
        Uti640qRun.click(grid.getChildAt(0));
        // Robolectric does not open the next screen itself; the album's intent is read back, and a
        // wrong target class fails here.
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        // setup() runs create, start and resume with the album's own intent, so the screen reads
        // the record the album passed on.
        return Robolectric.buildActivity(expected, next).setup();
    }

    @Test
    public void mp4PlaysInTheScreen() throws Exception {
        // Saved before the album starts, since the album lists the records it finds when it opens.
        RecordBean video = Uti640qRun.videoRecord(app, ".mp4");
        VideoPlayActy acty = openFromAlbum(VideoPlayActy.class);
        ShadowVideoView player = shadowOf((VideoView) acty.findViewById(R.id.videoView));
        assertEquals(video.videoPath, player.getVideoPath());
        // START in the shadow means start() was called on the view after its path was set.
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
    }

    @Test
    public void aviPlaysInTheExoPlayerScreen() throws Exception {
        RecordBean video = Uti640qRun.videoRecord(app, ".avi");
        assertTrue(video.videoPath.endsWith(".avi"));
        // the host's media player knows the clip (5 s) as a phone's decoder would
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(video.videoPath)),
                new ShadowMediaPlayer.MediaInfo(5000, 0));
        // The media info is registered first, so the clip can be prepared once the screen opens
        // it.
        VideoPlayActy_2 acty = openFromAlbum(VideoPlayActy_2.class);
        PlayerView view = acty.findViewById(R.id.videoView_2);
        assertTrue(Uti640qRun.await(() -> view.getPlayer() != null && view.getPlayer().isPlaying(), 5000));
    }

    @Test
    public void aviStopsWhenTheScreenIsLeft() throws Exception {
        RecordBean video = Uti640qRun.videoRecord(app, ".avi");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(video.videoPath)),
                new ShadowMediaPlayer.MediaInfo(5000, 0));
        ActivityController<VideoPlayActy_2> screen = startFromAlbum(VideoPlayActy_2.class);
        PlayerView view = screen.get().findViewById(R.id.videoView_2);
        assertTrue(Uti640qRun.await(() -> view.getPlayer() != null && view.getPlayer().isPlaying(), 5000));
        // Kept aside because the view drops its player when the screen is destroyed.
        Player player = view.getPlayer();

        // home pressed: the clip stops, and plays on when the screen is back
        screen.pause().stop();
        // Checked at once after stop, without running the looper.
        assertFalse(player.isPlaying());
        screen.restart().start().resume();
        assertTrue(Uti640qRun.await(player::isPlaying, 5000));

        // closed: the player is let go
        screen.pause().stop().destroy();
        // After destroy the view holds no player, and the player kept aside is no longer playing.
        assertNull(view.getPlayer());
        assertFalse(player.isPlaying());
    }
}
