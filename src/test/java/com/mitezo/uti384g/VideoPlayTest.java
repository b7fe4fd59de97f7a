/*
 * Checks that a video saved in the local album opens in the module's player. setUp configures the
 * phone and module through Uti384gRun.phone. The test saves a video record whose .mp4 holds only a
 * short header, opens the album list, taps its single cell and takes the intent that tap asked
 * for. The player screen is built from that intent, and its VideoView shadow must carry the
 * record's videoPath in the START state.
 */
package com.mitezo.uti384g;

import static com.mitezo.uti384g.Uti384gRun.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.GridView;
import android.widget.VideoView;

import com.mitezo.uti384g.bean.RecordBean;
import com.mitezo.uti384g.record.FileListActy;
import com.mitezo.uti384g.video.VideoPlayActy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowVideoView;

/** A video tapped in the local album plays in the module's player. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h780dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoPlayTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = Uti384gRun.phone("127.0.0.1");
    }

    @Test
    public void mp4PlaysInTheScreen() throws Exception {
        RecordBean video = Uti384gRun.videoRecord(app, System.currentTimeMillis());
        FileListActy list = Uti384gRun.start(FileListActy.class).get();
        GridView grid = find(list.findViewById(R.id.content), GridView.class).get(0);
        assertTrue(Uti384gRun.await(() -> grid.getChildCount() == 1, 5000));
        Uti384gRun.click(grid.getChildAt(0));
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(VideoPlayActy.class.getName(), next.getComponent().getClassName());
        // Robolectric only records the requested start, so the player screen is built here from
        // that same intent, extras included.
        VideoPlayActy acty = Robolectric.buildActivity(VideoPlayActy.class, next).setup().get();
        ShadowVideoView player = shadowOf((VideoView) acty.findViewById(R.id.videoView));
        assertEquals(video.videoPath, player.getVideoPath());
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
    }
}
