/*
 * Makes one photo and one video on the live screen with `CaptureTest` and `VideoRecordTest`
 * helpers, then reaches the local album through the browser button and the album menu. It checks
 * that both records are listed with thumbnails. It then selects the first item, shares it and
 * deletes it after confirming. The record table is read at the start and again at the end, so it
 * must hold exactly two records before the album opens and one after the delete.
 */
package com.mitezo.uti260t;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.mitezo.uti260t.bean.RecordBean;
import com.mitezo.uti260t.config.ModuleConfig;
import com.mitezo.uti260t.record.FileListActy;
import com.mitezo.uti260t.record.RecordMainActy;
import com.mitezo.uti260t.record.RecordTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/** The live screen's browser button, the album menu and the local list: select, share, delete. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = shadows.ShadowDrawingSurfaceView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LocalAlbumTest extends WithCamera {

    @Test
    public void listsTheSavedPhotoAndVideoThenSharesAndDeletes() {
        // Set up before the live screen opens, ahead of the video recording below.
        Host.mediaEncoders();
        MainActivity live = openLive();
        CaptureTest.capture(live, app);
        Object touchBoard = Host.field(live.mMenuPanel, "mTouchBoardPanel");
        // The video button is on a later page of the touch board.
        VideoRecordTest.swipeToVideoPage(Host.field(touchBoard, "mTouchBoard"));
        View videoButton = Host.field(Host.field(touchBoard, "mVideoBtn"), "root");
        Host.click(videoButton);
        // The first click starts recording; the wait holds until the timer shows six seconds.
        assertTrue("timer at 6 s", Host.waitFor(() -> VideoRecordTest.timerShowsSixSeconds(live), 20000));
        // The second click stops recording, so the video is saved as a record.
        Host.click(videoButton);
        RecordTable table = new RecordTable(ModuleConfig.getLocalPath(app));
        // Exactly two records, the photo and the video, so the album counts below have a known
        // target.
        assertEquals(2, table.queryRecordList("").size());

        // Live screen -> album menu -> local album.
        Host.click(Host.field(Host.field(touchBoard, "mPhotoBrowBtn"), "root"));
        // Takes the menu activity the live screen started, as the album menu.
        RecordMainActy menu = openStarted(live, RecordMainActy.class);
        Host.click(Host.field(Host.field(menu, "item_local"), "root"));
        FileListActy album = openStarted(menu, FileListActy.class);

        GridView grid = Host.find(album.getWindow().getDecorView(), GridView.class).get(0);
        // Waits on both adapter items and child views, because thumbnails and clicks need laid-out
        // rows.
        assertTrue("both records listed", Host.waitFor(() -> grid.getAdapter().getCount() == 2 && grid.getChildCount() == 2, 5000));
        for (int i = 0; i < 2; i++) {
            ImageView thumb = grid.getChildAt(i).findViewById(R.id.img);
            // A thumbnail may be set as the image or as the background; either counts.
            assertTrue("thumbnail " + i, Host.waitFor(() -> thumb.getDrawable() != null || thumb.getBackground() != null, 3000));
        }

        // Select mode (title bar's right button), pick the first item, share it.
        Object titleBar = Host.field(album, "mComTitleBar");
        // Select mode on, so the tap below selects instead of opening.
        Host.click(Host.field(titleBar, "btn_right"));
        Host.click(grid.getChildAt(0));
        Object bottomBar = Host.field(album, "mBottomBar_Folder");
        List<?> tabs = Host.field(bottomBar, "itemList");
        // Tab index 0 of the folder bar is share.
        Host.click(Host.field(tabs.get(0), "root"));
        assertTrue("share offered", Host.waitFor(() -> {
            Intent next = shadowOf(album).peekNextStartedActivity();
            return next != null;
        }, 5000));
        Intent share = shadowOf(album).getNextStartedActivity();
        // The send Intent may be wrapped in a chooser; if so it is taken from `EXTRA_INTENT`.
        Intent inner = Intent.ACTION_CHOOSER.equals(share.getAction()) ? share.getParcelableExtra(Intent.EXTRA_INTENT) : share;
        assertEquals(Intent.ACTION_SEND, inner.getAction());
        assertNotNull(inner.getParcelableExtra(Intent.EXTRA_STREAM));

        // Delete the selected one, confirmed in the dialog.
        Host.click(Host.field(tabs.get(2), "root"));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Both the table and the grid must drop to one, so the file record and the shown list
        // agree.
        assertTrue("one left", Host.waitFor(() -> table.queryRecordList("").size() == 1 && grid.getAdapter().getCount() == 1, 5000));
    }
}
