/*
 * Checks the album manager's rules against the MKV slots photo_album_0 to photo_album_29 and the
 * DBHelper table kept per album. Slots are written straight into MKV before the screen opens, so
 * the screen finds them when it starts. openAlbums reaches ActFolderManager from a connect screen
 * with no camera. A refused name keeps its dialog open, so dialog checks read the latest toast's
 * text and whether the dialog is still showing; the DBHelper test uses the store alone, with no
 * screen.
 */
package com.mitezo.device.x640.page.fileManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.mybasemodule.utils.other.DBHelper;
import com.example.mybasemodule.utils.widget.TitleBarView;
import com.mitezo.device.ActConnect;
import com.mitezo.device.R;
import com.mitezo.device.x640.utils.MKV;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

/**
 * The album rules: a new album's name must be given and new, it takes the lowest free of the 30
 * slots, and no 31st is made; an album's files are kept in DBHelper in the order they were added,
 * read newest first for the photo manager.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AlbumRulesTest extends AlbumHost {
    private ActivityController<ActConnect> connect;
    private ActivityController<ActFolderManager> albums;

    @After
    public void tearDown() {
        if (albums != null) albums.pause().stop().destroy();
        close(connect);
    }

    /**
     * The app's toast uses its own layout, so the message is read from tv_toast_msg in the latest
     * toast's view.
     */
    private static String lastToast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast_msg)).getText().toString();
    }

    /**
     * The controllers are kept in the fields so tearDown can close them.
     */
    private ActFolderManager openAlbums(Application app) {
        noCamera();
        connect = openConnect(app);
        click(connect.get().findViewById(R.id.ly_toPhoto));
        albums = openStarted(connect.get(), ActFolderManager.class);
        return albums.get();
    }

    /** The new-album button, the name typed, confirm; the dialog. */
    private static Dialog newAlbum(ActFolderManager screen, String name) {
        TitleBarView titleBar = screen.findViewById(R.id.titleBar_ActFolderManager);
        click(titleBar.ib_rightBt_1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(com.example.mybasemodule.R.id.et_edit_text)).setText(name);
        click(dialog.findViewById(com.example.mybasemodule.R.id.bt_edit_confirm));
        // The dialog is returned so the caller can tell whether confirm closed it or it stayed
        // open after a refusal.
        return dialog;
    }

    @Test
    public void aNewAlbumNeedsANewNameAndTakesTheLowestFreeSlot() {
        Application app = RuntimeEnvironment.getApplication();
        MKV.initialize(app);
        // Slots 0 and 2 are taken and slot 1 is left free between them.
        MKV.putString("photo_album_0", "Roof");
        MKV.putString("photo_album_2", "Boiler");
        ActFolderManager screen = openAlbums(app);

        // An empty name is refused with the input-null toast and the dialog stays open.
        Dialog empty = newAlbum(screen, "");
        assertEquals(app.getString(R.string.toast_message_input_null), lastToast());
        assertTrue(empty.isShowing());

        // A name another slot already holds is refused with the album-exists toast, and slot 1
        // stays empty.
        Dialog twice = newAlbum(screen, "Boiler");
        assertEquals(app.getString(R.string.toast_message_album_exists), lastToast());
        assertTrue(twice.isShowing());
        assertEquals("", MKV.getString("photo_album_1", ""));

        // A new name goes into slot 1, the lowest free slot, not after slot 2, and the dialog
        // closes; three slots are then taken.
        Dialog fresh = newAlbum(screen, "Pipes");
        assertFalse(fresh.isShowing());
        assertEquals("Pipes", MKV.getString("photo_album_1", ""));
        assertEquals(3, ActFolderManager.getAlbumCnt());
    }

    @Test
    public void noAlbumIsMadeOnceAllThirtySlotsAreTaken() {
        Application app = RuntimeEnvironment.getApplication();
        MKV.initialize(app);
        // All thirty slots, 0 to 29, are filled before the screen opens.
        for (int i = 0; i < 30; i++) MKV.putString("photo_album_" + i, "Album " + i);
        ActFolderManager screen = openAlbums(app);
        // The latest dialog is taken before the click, so it can be checked afterwards that none
        // is left showing.
        Dialog before = ShadowDialog.getLatestDialog();

        TitleBarView titleBar = screen.findViewById(R.id.titleBar_ActFolderManager);
        click(titleBar.ib_rightBt_1);
        // At thirty albums the new-album button shows the max toast in place of the name dialog.
        assertEquals(app.getString(R.string.toast_message_album_max), lastToast());
        assertTrue(before == null || !before.isShowing());
        assertEquals(30, ActFolderManager.getAlbumCnt());
    }

    @Test
    public void anAlbumsFilesAreReadNewestFirstAndItsDeleteEmptiesIt() {
        Application app = RuntimeEnvironment.getApplication();
        // setTableName picks the table that every later call on this helper reads and writes; an
        // album's table is vLink_photo_album_ followed by its slot.
        DBHelper db = new DBHelper(app);
        db.setTableName("vLink_photo_album_1");
        db.addData("/p/IMG_1.jpg");
        db.addData("/p/IMG_2.jpg");
        db.addData("/p/IMG_3.jpg");
        // getAllDataInOrder reads newest first; getAllData reads in the order the paths were
        // added.
        assertEquals(List.of("/p/IMG_3.jpg", "/p/IMG_2.jpg", "/p/IMG_1.jpg"), db.getAllDataInOrder());
        assertEquals(List.of("/p/IMG_1.jpg", "/p/IMG_2.jpg", "/p/IMG_3.jpg"), db.getAllData());

        // Deleting one path removes only that entry.
        db.deleteData("/p/IMG_2.jpg");
        assertFalse(db.checkIfDataExists("/p/IMG_2.jpg"));
        assertTrue(db.checkIfDataExists("/p/IMG_3.jpg"));

        // the album manager's delete clears every chosen entry's table; a plain folder has none
        db.clearTable("/storage/Pictures/xLink");
        // Only the album's own table is expected to hold entries; clearing it leaves getAllData,
        // which reads that same table, empty.
        db.clearTable("vLink_photo_album_1");
        assertTrue(db.getAllData().isEmpty());
    }

    @Test
    public void theSecondAlbumOpensItsOwnPhotos() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MKV.initialize(app);
        MKV.putString("photo_album_0", "Roof");
        MKV.putString("photo_album_1", "Boiler");
        noCamera();
        connect = openConnect(app);
        // The capture's absolute path is what the album table stores, so the photo belongs to slot
        // 1, Boiler.
        File photo = capture("IMG_20260101120000.jpg");
        DBHelper db = new DBHelper(app);
        db.setTableName("vLink_photo_album_1");
        db.addData(photo.getAbsolutePath());
        click(connect.get().findViewById(R.id.ly_toPhoto));
        albums = openStarted(connect.get(), ActFolderManager.class);
        ActFolderManager screen = albums.get();
        RecyclerView grid = screen.findViewById(R.id.rv_folderList);
        assertTrue(waitFor(() -> { layout(grid); return row(grid, "Boiler") != null; }, 20000));

        // Clicking an album row starts ActPhotoManager. Its FilePath extra carries the album's
        // table name, not a folder path.
        click(row(grid, "Boiler"));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ActPhotoManager.class.getName(), next.getComponent().getClassName());
        assertEquals("vLink_photo_album_1", next.getStringExtra("FilePath"));
    }
}
