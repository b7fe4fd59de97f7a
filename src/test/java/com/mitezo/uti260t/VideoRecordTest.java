/*
 * Records a video from the live screen and checks the timer and the stored record. The static
 * helpers are shared with VideoPlayTest: swipeToVideoPage brings the video button on screen, and
 * timerShowsSixSeconds decides when stopping may happen. After the stop, the record table must
 * hold exactly one video record whose .mp4 has content and whose small image decodes.
 */
package com.mitezo.uti260t;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.mitezo.uti260t.bean.RecordBean;
import com.mitezo.uti260t.config.ModuleConfig;
import com.mitezo.uti260t.record.RecordTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.List;

/** On the video page, start/stop writes a video into the album while the timer counts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = shadows.ShadowDrawingSurfaceView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoRecordTest extends WithCamera {

    /** A left swipe on the touch board: the video page. */
    static void swipeToVideoPage(View board) {
        // All four events share the down time t: x runs from 250 to 20, 230 px to the left, over
        // 150 ms while y drifts only 4 px, so the board sees a horizontal left swipe.
        long t = SystemClock.uptimeMillis();
        board.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 250, 40, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 150, 42, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 20, 44, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 20, 44, 0));
    }

    /** Whether the recording timer shows 6 s or more. */
    static boolean timerShowsSixSeconds(MainActivity screen) {
        // The time view can be null before recording starts, and that counts as not yet at 6 s.
        if (screen.mRecordTimeView == null) return false;
        String time = ((TextView) screen.mRecordTimeView.getRoot()).getText().toString();
        // Only text shaped like h:m:s is passed to Host.seconds, so a blank or partial text
        // returns false instead of being converted; "0:0:6" converts to 6 and passes.
        return time.matches("\\d+:\\d+:\\d+") && Host.seconds(time) >= 6;
    }

    @Test
    public void recordingWritesAVideoWhileTheTimerCounts() {
        Host.mediaEncoders();
        MainActivity screen = openLive();
        Object touchBoard = Host.field(screen.mMenuPanel, "mTouchBoardPanel");
        swipeToVideoPage(Host.field(touchBoard, "mTouchBoard"));
        View videoButton = Host.field(Host.field(touchBoard, "mVideoBtn"), "root");
        // The swipe must have brought the video button on screen before it can be clicked.
        assertTrue(videoButton.isShown());

        Host.click(videoButton);
        assertTrue("recording", screen.mVideoHelper.checkRecording());
        TextView timer = (TextView) screen.mRecordTimeView.getRoot();
        assertTrue(timer.isShown());
        // The pattern needs only a final digit from 3 to 9, so "00:00:03" passes, which shows the
        // timer has advanced past its start.
        assertTrue("timer counts", Host.waitFor(() -> timer.getText().toString().matches(".*[3-9]$"), 10000));
        // recordings under 5 s (to the timer's last tick) are dropped
        assertTrue("timer at 6 s", Host.waitFor(() -> timerShowsSixSeconds(screen), 20000));
        Host.click(videoButton);
        assertTrue(!screen.mVideoHelper.checkRecording());

        RecordTable table = new RecordTable(ModuleConfig.getLocalPath(app));
        // An empty query string returns every record; exactly one must exist, the video just made.
        List<RecordBean> records = table.queryRecordList("");
        assertEquals(1, records.size());
        RecordBean video = records.get(0);
        assertEquals(RecordBean.TYPE_VIDEO, video.fileType);
        File file = new File(video.videoPath);
        assertTrue(video.videoPath, file.getName().endsWith(".mp4"));
        // More than 1000 bytes rules out a file that was created but barely written.
        assertTrue("video written: " + file.length(), file.length() > 1000);
        assertNotNull("thumbnail from the first frame", BitmapFactory.decodeFile(video.imgPath_small));
    }
}
