/*
 * Exercises the module's local album with one photo record and one .mp4 video record, both written
 * by Uti384hRun in setUp. The first test goes the user's way: album main screen, first folder, the
 * grid in FileListActy, selection mode, share through the chooser, then delete behind a
 * confirmation dialog. It checks both the files on disk and the RecordTable. The second test calls
 * RecordHelper_4Out directly to list, open and delete the same records.
 */
package com.mitezo.uti384h;

import static com.mitezo.uti384h.Uti384hRun.find;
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
import com.mitezo.uti384h.bean.RecordBean;
import com.mitezo.uti384h.config.ModuleConfig;
import com.mitezo.uti384h.record.FileBrowserActy;
import com.mitezo.uti384h.record.FileListActy;
import com.mitezo.uti384h.record.RecordHelper_4Out;
import com.mitezo.uti384h.record.RecordMainActy;
import com.mitezo.uti384h.record.RecordTable;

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
     * The Application from phone(); it is the context for the record table and is where the share
     * chooser is looked up.
     */
    private Application app;
    private RecordBean photo, video;

    @Before
    public void setUp() throws Exception {
        app = Uti384hRun.phone();
        // The photo is written before the video, which matches the grid below listing the video
        // first.
        photo = Uti384hRun.photoRecord(app);
        video = Uti384hRun.videoRecord(app, ".mp4");
    }

    @Test
    public void listsSharesAndDeletes() throws Exception {
        RecordMainActy main = Uti384hRun.start(RecordMainActy.class).get();
        ViewGroup folders = main.findViewById(R.id.lay_container);
        // The first child of the folder container is the local pictures folder. Under Robolectric
        // the click only queues the next activity, so FileListActy is built by hand from that
        // intent.
        Uti384hRun.click(folders.getChildAt(0));  // local pictures
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(FileListActy.class.getName(), next.getComponent().getClassName());
        FileListActy list = Robolectric.buildActivity(FileListActy.class, next).setup().get();

        GridView grid = find(list.findViewById(R.id.content), GridView.class).get(0);
        // The grid fills asynchronously; two children means both records have been laid out.
        assertTrue(Uti384hRun.await(() -> grid.getChildCount() == 2, 5000));
        // newest first: the video, then the photo, each under its name
        assertEquals(video.name_remote, ((TextView) grid.getChildAt(0).findViewById(R.id.text)).getText().toString());
        assertEquals(photo.name_remote, ((TextView) grid.getChildAt(1).findViewById(R.id.text)).getText().toString());
        // The type icon shows on the first cell, the video.
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.img_type).getVisibility());

        // select the photo and share it: a copy named after it goes to the share chooser
        TextView select = list.findViewById(R.id.header).findViewById(com.mitezo.common.R.id.btn_right);
        // The header's right button turns on selection mode first, so the next cell click checks
        // the photo's box instead of opening it.
        Uti384hRun.click(select);
        Uti384hRun.click(grid.getChildAt(1));
        assertTrue(((android.widget.CheckBox) grid.getChildAt(1).findViewById(R.id.cb)).isChecked());
        View bottom = list.findViewById(R.id.bottom);
        // The first bottom tab is share; the started chooser is read from the application's
        // shadow, not the activity's.
        Uti384hRun.click(Uti384hRun.tabs(bottom).get(0));
        assertTrue(Uti384hRun.await(() -> shadowOf(app).peekNextStartedActivity() != null, 5000));
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream URI ends with the photo's remote name, the name of the shared copy.
        assertTrue(shared.toString().endsWith(photo.name_remote));

        // delete it after the confirmation: its files go, the video stays
        Uti384hRun.click(Uti384hRun.tabs(bottom).get(1));
        // The second bottom tab is delete; nothing is removed until the positive button of the
        // latest dialog is pressed.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(confirm);
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // One entry is left in the adapter once the delete has run.
        assertTrue(Uti384hRun.await(() -> grid.getAdapter().getCount() == 1, 5000));
        assertFalse(new File(photo.imgPath_Raw).exists());
        // A fresh RecordTable on the local path with an empty filter returns the video as its
        // first record.
        assertEquals(video.uId, new RecordTable(ModuleConfig.getLocalPath(app)).queryRecordList("").get(0).uId);
    }

    /** thermal_link's local album: the module's records listed, opened and deleted through RecordHelper_4Out. */
    @Test
    public void recordsForTheAppAlbum() throws Exception {
        // getFolderData gives one FolderBean per record here. Their order is not relied on, so the
        // photo is picked by uId on the next line.
        List<FolderBean> folder = RecordHelper_4Out.getFolderData(app);
        assertEquals(2, folder.size());
        FolderBean picture = folder.get(0).uId.equals(photo.uId) ? folder.get(0) : folder.get(1);
        assertEquals(RecordBean.TYPE_IMG, picture.fileType);
        // imgPath_big must point to a non-empty file on disk.
        assertTrue(new File(picture.imgPath_big).length() > 0);

        // a tap in the app's album (an activity of the app) opens the photo viewer
        RecordMainActy from = Uti384hRun.start(RecordMainActy.class).get();
        // Called with an activity, so the viewer is started from it; the RecordBean travels as a
        // Serializable extra under the key "RecordBean".
        RecordHelper_4Out.handle_onItemClick(from, picture);
        Intent open = shadowOf(from).getNextStartedActivity();
        assertEquals(FileBrowserActy.class.getName(), open.getComponent().getClassName());
        assertEquals(photo.uId, ((RecordBean) open.getSerializableExtra("RecordBean")).uId);

        // Deleting through the helper drops the folder entry and removes the photo's raw image
        // file.
        RecordHelper_4Out.deleteFolderData(app, picture);
        assertEquals(1, RecordHelper_4Out.getFolderData(app).size());
        assertFalse(new File(photo.imgPath_Raw).exists());
    }
}
