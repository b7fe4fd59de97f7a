/*
 * Robolectric tests of the local "All" album with no camera attached. setUp prepares storage,
 * opens the connect screen, writes three captures, goes to the album manager, taps the All row and
 * starts the photo manager. Each test waits for the grid through shown, ticks one photo through
 * choose and checks one action. Sharing starts a chooser for just that photo and leaves choose
 * mode; adding to favourites confirms the album popup and stores the path in the favourites table.
 * Deleting confirms a dialog and removes both the file and its row.
 */
package com.mitezo.device.x640.page.fileManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.example.mybasemodule.utils.other.DBHelper;
import com.example.mybasemodule.utils.widget.TitleBarView;
import com.mitezo.device.ActConnect;
import com.mitezo.device.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The album manager's "All" album opens the photo manager on the captures; chosen photos
 * are shared, added to the favourites album and deleted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhotoManagerTest extends AlbumHost {
    private ActivityController<ActConnect> connect;
    private ActivityController<ActFolderManager> albums;
    private ActivityController<ActPhotoManager> photos;
    private Application app;
    /**
     * Files written in setUp; the tests check these against what the actions did.
     */
    private File one, two, three;

    @Before
    public void setUp() throws Exception {
        noCamera();
        app = RuntimeEnvironment.getApplication();
        clearFileProviderRoots();
        picturesOnExternalStorage();
        connect = openConnect(app);
        one = capture("IMG_1.jpg");
        two = capture("IMG_2.jpg");
        three = capture("IMG_3.jpg");
        click(connect.get().findViewById(R.id.ly_toPhoto));
        albums = openStarted(connect.get(), ActFolderManager.class);
        RecyclerView grid = albums.get().findViewById(R.id.rv_folderList);
        String all = app.getString(R.string.album_all);
        // The All row appears only after the albums load, so the grid is laid out and checked on
        // each poll.
        assertTrue(waitFor(() -> { layout(grid); return row(grid, all) != null; }, 20000));
        click(row(grid, all));
        photos = openStarted(albums.get(), ActPhotoManager.class);
    }

    @After
    public void tearDown() {
        if (photos != null) photos.pause().stop().destroy();
        if (albums != null) albums.pause().stop().destroy();
        close(connect);
    }

    private RecyclerView shown() {
        RecyclerView grid = photos.get().findViewById(R.id.rv_photoList);
        // The IMG_1.jpg row stands for the whole grid being loaded; the tests then rely on their
        // own row being laid out.
        assertTrue(waitFor(() -> { layout(grid); return row(grid, "IMG_1.jpg") != null; }, 20000));
        return grid;
    }

    /** Choose mode from the title bar, then the photo ticked. */
    private void choose(RecyclerView grid, String name) {
        TitleBarView titleBar = photos.get().findViewById(R.id.titleBar_ActPhotoManager);
        // The first click enters choose mode and the layout rebinds the rows, so the tap on the
        // row ticks it rather than opening it.
        click(titleBar.ib_rightBt_1);
        layout(grid);
        click(row(grid, name));
    }

    @Test
    public void aChosenPhotoIsShared() {
        RecyclerView grid = shown();
        // Only the title text before the first "|" is compared.
        assertEquals(app.getString(R.string.album_all), texts(photos.get().findViewById(R.id.tv_titleBar_title)).split("\\|")[0]);
        choose(grid, "IMG_2.jpg");
        click(photos.get().ib_share);

        Intent chooser = shadowOf(photos.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT, and the photos travel in that
        // intent's EXTRA_STREAM list.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        ArrayList<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // Only the ticked photo is sent: one URI, ending in /IMG_2.jpg.
        assertEquals(1, uris.size());
        assertTrue(uris.get(0).toString().endsWith("/IMG_2.jpg"));
        // Sharing ends choose mode.
        assertFalse(photos.get().adapter.isChooseMode());
    }

    @Test
    public void aChosenPhotoIsAddedToTheFavourites() {
        RecyclerView grid = shown();
        choose(grid, "IMG_3.jpg");
        click(photos.get().ib_favorite);
        assertTrue(photos.get().albumSelectPopup.isShowing());
        // popupView is private to the popup and is read reflectively to reach its confirm button.
        View popup = field(photos.get().albumSelectPopup, "popupView");
        click(popup.findViewById(com.example.mybasemodule.R.id.bt_popup_album_confirm));

        DBHelper db = new DBHelper(app);
        db.setTableName("vLink_FAVORITE");
        // The table must hold exactly the ticked photo's absolute path, so nothing else was added
        // to the favourites.
        assertEquals(List.of(three.getAbsolutePath()), db.getAllData());
        assertFalse(photos.get().albumSelectPopup.isShowing());
    }

    @Test
    public void aChosenPhotoIsDeleted() {
        RecyclerView grid = shown();
        choose(grid, "IMG_1.jpg");
        click(photos.get().ib_delete);
        android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull(confirm);
        click(confirm.findViewById(com.example.mybasemodule.R.id.bt_confirm_yes));

        // The file is checked right after the confirm without waiting, while the grid's refresh is
        // awaited below.
        assertFalse(one.exists());
        assertTrue(two.exists());
        assertTrue(waitFor(() -> { layout(grid); return row(grid, "IMG_1.jpg") == null && row(grid, "IMG_2.jpg") != null; }, 20000));
        assertNull(row(grid, "IMG_1.jpg"));
    }
}
