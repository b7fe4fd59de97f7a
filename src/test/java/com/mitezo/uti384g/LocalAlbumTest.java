/*
 * Drives the local album through Robolectric, from listing its records to opening and deleting
 * them. Each test starts a camera, points the phone app at its host, and seeds one photo record,
 * then one video record a second newer. The first test walks the screens as a user would, from the
 * record main screen's first folder to the file grid, then selects, shares and deletes the photo.
 * The second calls RecordHelper_4Out directly, as the app's own album does, to list, open and
 * delete the same records. Both tests check the disk and the RecordTable after deleting, and
 * tearDown closes the camera.
 */
package com.mitezo.uti384g;

import static com.mitezo.uti384g.Uti384gRun.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.mitezo.uti384g.bean.RecordBean;
import com.mitezo.uti384g.common.ModuleConfig_384G;
import com.mitezo.uti384g.record.FileListActy;
import com.mitezo.uti384g.record.RecordMainActy;
import com.mitezo.uti384g.record.RecordTable;
import com.mitezo.uti384g.record.RecordHelper_4Out;
import com.mitezo.common.bean.folder.FolderBean;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import camera.CameraStandIn;

/** The album's local folder lists the phone's photos and videos; select, share and delete. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h780dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LocalAlbumTest {

    /**
     * Opened for each test in setUp and closed in tearDown; the app talks to its host.
     */
    private CameraStandIn cam;
    private Application app;
    private RecordBean photo, video;

    @Before
    public void setUp() throws Exception {
        cam = Uti384gRun.startCamera();
        app = Uti384gRun.phone(cam.host());
        // One shared clock value: the photo is dated two seconds back and the video one second
        // back. The video is therefore newer, and both tests' list-order checks depend on that
        // gap.
        long now = System.currentTimeMillis();
        photo = Uti384gRun.photoRecord(app, cam, now - 2000);
        video = Uti384gRun.videoRecord(app, now - 1000);
    }

    @After
    public void tearDown() {
        // Guarded because setUp may throw before the camera is assigned.
        if (cam != null) cam.close();
    }

    @Test
    public void listsSharesAndDeletes() throws Exception {
        RecordMainActy main = Uti384gRun.start(RecordMainActy.class).get();
        ViewGroup folders = main.findViewById(R.id.lay_container);
        Uti384gRun.click(folders.getChildAt(0));  // local pictures
        // getNextStartedActivity reads and removes the queued intent. That same intent builds the
        // real list screen, so its extras carry over.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(FileListActy.class.getName(), next.getComponent().getClassName());
        FileListActy list = Robolectric.buildActivity(FileListActy.class, next).setup().get();

        GridView grid = find(list.findViewById(R.id.content), GridView.class).get(0);
        // The grid fills asynchronously, so the test polls up to five seconds for both cells
        // before reading them.
        assertTrue(Uti384gRun.await(() -> grid.getChildCount() == 2, 5000));
        // newest first: the video, then the photo, each under its name
        assertEquals(video.name_remote, ((TextView) grid.getChildAt(0).findViewById(R.id.text)).getText().toString());
        assertEquals(photo.name_remote, ((TextView) grid.getChildAt(1).findViewById(R.id.text)).getText().toString());
        // Only the first cell, the video, is checked for a visible type icon.
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.img_type).getVisibility());

        // select the photo and share it: a copy named after it goes to the share chooser
        TextView select = list.findViewById(R.id.header).findViewById(com.mitezo.common.R.id.btn_right);
        // The header's right button switches the grid into selection mode. Without it, the cell
        // click below would open the photo rather than tick its check box.
        Uti384gRun.click(select);
        Uti384gRun.click(grid.getChildAt(1));
        assertTrue(((android.widget.CheckBox) grid.getChildAt(1).findViewById(R.id.cb)).isChecked());
        View bottom = list.findViewById(R.id.bottom);
        Uti384gRun.click(Uti384gRun.tabs(bottom).get(0));
        // The share only shows up after a delay, hence the wait. peek leaves the intent queued so
        // the next line can take it.
        assertTrue(Uti384gRun.await(() -> shadowOf(app).peekNextStartedActivity() != null, 5000));
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream URI ends in the photo's name; this is how the test confirms the copy is named
        // after it.
        assertTrue(shared.toString().endsWith(photo.name_remote));

        // delete it after the confirmation: its files go, the video stays
        Uti384gRun.click(Uti384gRun.tabs(bottom).get(1));
        // The delete tab only raises a confirmation dialog; nothing is removed until its positive
        // button is pressed.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(confirm);
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Removal finishes asynchronously; an adapter count of one shows that only the photo left
        // the list.
        assertTrue(Uti384gRun.await(() -> grid.getAdapter().getCount() == 1, 5000));
        assertFalse(new File(photo.imgPath_Raw).exists());
        // Queried with an empty argument, the table's first remaining row must be the video.
        assertEquals(video.uId, new RecordTable(ModuleConfig_384G.getLocalPath(app)).queryRecordList("").get(0).uId);
    }

    /** The app's own album (thermal_link) lists this module's records through RecordHelper_4Out, opens and deletes them. */
    @Test
    public void appAlbumListsOpensAndDeletes() throws Exception {
        // Read with the application context. There are two items, newest first, so index 0 is the
        // video and index 1 the photo.
        List<FolderBean> items = RecordHelper_4Out.getFolderData(app);
        assertEquals(2, items.size());
        FolderBean first = items.get(0);
        assertEquals(video.name_remote, first.name_remote);
        FolderBean pic = items.get(1);
        // The folder item's imgPath_big carries the record's raw image path.
        assertEquals(photo.imgPath_Raw, pic.imgPath_big);

        // the app's album screen hands on its own context
        android.app.Activity album = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // Called with a plain Activity as context, so the start is recorded on that activity's
        // shadow rather than on the application's.
        RecordHelper_4Out.handle_onItemClick(album, pic);
        Intent shown = shadowOf(album).getNextStartedActivity();
        assertEquals(com.mitezo.uti384g.record.FileBrowserActy.class.getName(), shown.getComponent().getClassName());
        // The record travels as a Serializable extra under the key RecordBean; a matching uId
        // shows the right record was opened.
        assertEquals(photo.uId, ((RecordBean) shown.getSerializableExtra("RecordBean")).uId);

        // No wait follows, so the deletion must be complete by the time this call returns.
        RecordHelper_4Out.deleteFolderData(app, pic);
        assertEquals(1, RecordHelper_4Out.getFolderData(app).size());
        assertFalse(new File(photo.imgPath_Raw).exists());
    }
}
