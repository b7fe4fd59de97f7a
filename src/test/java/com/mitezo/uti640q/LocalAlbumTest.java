/*
 * Robolectric tests of the local album, run on a phone-sized screen with a photo record and a
 * video record seeded before each test. The first test goes through the screens. It opens the
 * folder list from RecordMainActy, reads the grid in FileListActy, selects the photo, shares it
 * through the chooser and deletes it after a confirmation dialog. The second test calls the static
 * RecordHelper_4Out entry points directly. Both tests check the on-disk files and the RecordTable
 * afterwards.
 */
package com.mitezo.uti640q;

import static com.mitezo.uti640q.Uti640qRun.find;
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

import com.mitezo.common.bean.folder.FolderBean;
import com.mitezo.uti640q.bean.RecordBean;
import com.mitezo.uti640q.config.ModuleConfig;
import com.mitezo.uti640q.record.FileBrowserActy;
import com.mitezo.uti640q.record.FileListActy;
import com.mitezo.uti640q.record.RecordHelper_4Out;
import com.mitezo.uti640q.record.RecordMainActy;
import com.mitezo.uti640q.record.RecordTable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

/** The album's local folder lists the phone's photos and videos; select, share and delete. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h780dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LocalAlbumTest {

    /**
     * Holds the context the records and RecordTable are built on; shadowOf(app) is where the share
     * chooser's start is seen.
     */
    private Application app;
    /**
     * Recreated before each test; their names, uIds and file paths are what the assertions compare
     * against.
     */
    private RecordBean photo, video;

    @Before
    public void setUp() throws Exception {
        app = Uti640qRun.phone();
        photo = Uti640qRun.photoRecord(app);
        // The video is seeded after the photo, so it is the newer record and is expected first in
        // the grid.
        video = Uti640qRun.videoRecord(app, ".mp4");
    }

    @Test
    public void listsSharesAndDeletes() throws Exception {
        RecordMainActy main = Uti640qRun.start(RecordMainActy.class).get();
        ViewGroup folders = main.findViewById(R.id.lay_container);
        // Clicking the folder does not really launch FileListActy. The shadow records the intent,
        // and the next lines build the activity from that same intent.
        Uti640qRun.click(folders.getChildAt(0));  // local pictures
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(FileListActy.class.getName(), next.getComponent().getClassName());
        FileListActy list = Robolectric.buildActivity(FileListActy.class, next).setup().get();

        GridView grid = find(list.findViewById(R.id.content), GridView.class).get(0);
        // Up to 5000 ms for the grid to lay out one cell per seeded record; index 0 is then the
        // video and index 1 the photo.
        assertTrue(Uti640qRun.await(() -> grid.getChildCount() == 2, 5000));
        // newest first: the video, then the photo, each under its name
        assertEquals(video.name_remote, ((TextView) grid.getChildAt(0).findViewById(R.id.text)).getText().toString());
        assertEquals(photo.name_remote, ((TextView) grid.getChildAt(1).findViewById(R.id.text)).getText().toString());

        // select the photo and share it: a copy named after it goes to the share chooser
        TextView select = list.findViewById(R.id.header).findViewById(com.mitezo.common.R.id.btn_right);
        // The header's right button turns on selection, so the tap on cell 1 checks the photo
        // instead of opening it.
        Uti640qRun.click(select);
        Uti640qRun.click(grid.getChildAt(1));
        assertTrue(((android.widget.CheckBox) grid.getChildAt(1).findViewById(R.id.cb)).isChecked());
        View bottom = list.findViewById(R.id.bottom);
        Uti640qRun.click(Uti640qRun.tabs(bottom).get(0));
        // The chooser is seen on the application, not on the list activity. The peek waits without
        // consuming it, and the next line takes it.
        assertTrue(Uti640qRun.await(() -> shadowOf(app).peekNextStartedActivity() != null, 5000));
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared stream is a copy, and its URI ends with the photo's name_remote.
        assertTrue(shared.toString().endsWith(photo.name_remote));

        // delete it after the confirmation: its files go, the video stays
        Uti640qRun.click(Uti640qRun.tabs(bottom).get(1));
        // Tab 1 of the bottom bar is delete; nothing is removed until the dialog's positive button
        // is pressed.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(confirm);
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The adapter falls from 2 items to 1 once the deletion completes.
        assertTrue(Uti640qRun.await(() -> grid.getAdapter().getCount() == 1, 5000));
        assertFalse(new File(photo.imgPath_Raw).exists());
        // After the deletion, the only row left in the table must be the video.
        assertEquals(video.uId, new RecordTable(ModuleConfig.getLocalPath(app)).queryRecordList("").get(0).uId);
    }

    /** What thermal_link's local album and MainHelper call for type 108: the records as folder items, open, delete. */
    @Test
    public void appAlbumListsOpensAndDeletes() throws Exception {
        // One FolderBean per seeded record: 2 items, the photo and the video.
        List<FolderBean> items = RecordHelper_4Out.getFolderData(app);
        assertEquals(2, items.size());
        FolderBean item = null;
        // Keeps the last image item; only the photo is an image, so this finds it.
        for (FolderBean f : items) if (f.fileType == RecordBean.TYPE_IMG) item = f;
        assertNotNull(item);
        assertEquals(photo.uId, item.uId);
        assertEquals(108, item.deviceType);
        assertTrue(new File(item.imgPath_big).length() > 0);

        // A started list activity serves as the context from which handle_onItemClick launches the
        // browser.
        FileListActy list = Uti640qRun.start(FileListActy.class).get();
        RecordHelper_4Out.handle_onItemClick(list, item);
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(FileBrowserActy.class.getName(), open.getComponent().getClassName());
        // The browser receives the whole record as a serializable extra under the key
        // "RecordBean".
        assertEquals(photo.uId, ((RecordBean) open.getSerializableExtra("RecordBean")).uId);

        RecordHelper_4Out.deleteFolderData(app, item);
        // Deleting through the helper leaves 1 of the 2 items.
        assertEquals(1, RecordHelper_4Out.getFolderData(app).size());
        assertFalse(new File(photo.imgPath_Raw).exists());
    }
}
