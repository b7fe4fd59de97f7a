/*
 * Checks both playback paths. A clip recorded on the live screen and opened from the local album
 * must load into VideoPlayActy's VideoView and play. A video listed by the camera's FTP album must
 * open VideoPlayActy_2, whose open button hands the .avi to another app. The recording reuses
 * VideoRecordTest's swipe and timer helpers, and each player is built from the Intent its caller
 * started.
 */
package com.mitezo.uti260t;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.VideoView;

import com.mitezo.common.bean.folder.FolderBean;
import com.mitezo.uti260t.bean.RecordBean;
import com.mitezo.uti260t.record.FileListActy_Remote_Ftp;
import com.mitezo.uti260t.record.RecordHelper_4Out;
import com.mitezo.uti260t.video.VideoPlayActy;
import com.mitezo.uti260t.video.VideoPlayActy_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/** A recorded .mp4 plays in VideoPlayActy; the camera's .avi opens in VideoPlayActy_2. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoPlayTest extends WithCamera {

    @Test
    public void recordedMp4PlaysInThePlayer() {
        Host.mediaEncoders();
        MainActivity live = openLive();
        Object touchBoard = Host.field(live.mMenuPanel, "mTouchBoardPanel");
        VideoRecordTest.swipeToVideoPage(Host.field(touchBoard, "mTouchBoard"));
        View videoButton = Host.field(Host.field(touchBoard, "mVideoBtn"), "root");
        Host.click(videoButton);
        // Stopping only after the timer shows 6 s keeps the clip above the length at which
        // recordings are dropped, so the album below has something to hold.
        assertTrue("timer at 6 s", Host.waitFor(() -> VideoRecordTest.timerShowsSixSeconds(live), 20000));
        Host.click(videoButton);

        List<FolderBean> album = RecordHelper_4Out.getFolderData(app);
        // Exactly one folder is expected, the one holding the new video; handle_onItemClick then
        // starts the player from the live screen.
        assertEquals(1, album.size());
        RecordHelper_4Out.handle_onItemClick(live, album.get(0));
        VideoPlayActy player = openStarted(live, VideoPlayActy.class);
        VideoView view = player.findViewById(R.id.videoView);
        RecordBean record = (RecordBean) player.getIntent().getSerializableExtra("RecordBean");
        // The path handed to the VideoView, read through its shadow, must equal the path in the
        // player's "RecordBean" extra.
        assertEquals(record.videoPath, shadowOf(view).getVideoPath());
        assertTrue(record.videoPath.endsWith(".mp4"));
        assertTrue("playing", view.isPlaying());
    }

    @Test
    public void cameraAviOpensInTheSecondPlayer() {
        FileListActy_Remote_Ftp album = open(FileListActy_Remote_Ftp.class);
        GridView grid = Host.find(album.getWindow().getDecorView(), GridView.class).get(0);
        // The grid fills asynchronously; it counts as ready once it has one child per file name
        // the camera lists.
        assertTrue(Host.waitFor(() -> grid.getChildCount() == cam.fileNames().size(), 15000));
        int video = -1;
        // The loop keeps the index of the last item whose RecordBean is TYPE_VIDEO.
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (((RecordBean) grid.getAdapter().getItem(i)).fileType == RecordBean.TYPE_VIDEO) video = i;
        }
        Host.click(grid.getChildAt(video));
        assertTrue(Host.waitFor(() -> shadowOf(album).peekNextStartedActivity() != null, 20000));
        VideoPlayActy_2 player = openStarted(album, VideoPlayActy_2.class);

        // "Open with another app": the .avi handed on as video/avi through the file provider.
        Host.click(player.findViewById(R.id.btn_open));
        Intent view = shadowOf(player).getNextStartedActivity();
        assertNotNull(view);
        // A chooser wraps the real Intent in EXTRA_INTENT; both forms are accepted.
        Intent inner = Intent.ACTION_CHOOSER.equals(view.getAction()) ? view.getParcelableExtra(Intent.EXTRA_INTENT) : view;
        assertEquals(Intent.ACTION_VIEW, inner.getAction());
        assertEquals("video/avi", inner.getType());
        // The content scheme shows the file goes out as a content Uri rather than a file path.
        assertEquals("content", inner.getData().getScheme());
        assertTrue(inner.getData().getLastPathSegment().endsWith(".avi"));
    }
}
