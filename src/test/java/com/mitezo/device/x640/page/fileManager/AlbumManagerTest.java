/*
 * Runs the album manager with no camera. Two captures are written, the connect screen's album
 * button opens ActFolderManager, and the grid is polled until it shows the all-photos cover among
 * five entries. An album is then made through the title bar's dialog, renamed and deleted through
 * choose mode, and each step is checked both in MKV under photo_album_0 and in the grid. Each wait
 * lays the grid out again, because rows are bound only when a layout pass runs.
 */
package com.mitezo.device.x640.page.fileManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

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

/**
 * From the connect screen's album button, the album manager shows the captures and the
 * system albums; a new album is created, renamed and deleted from the grid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AlbumManagerTest extends AlbumHost {
    private ActivityController<ActConnect> connect;
    private ActivityController<ActFolderManager> albums;

    @After
    public void tearDown() {
        // albums is null when the test stopped before the album screen was opened.
        if (albums != null) albums.pause().stop().destroy();
        close(connect);
    }

    @Test
    public void anAlbumIsCreatedRenamedAndDeleted() throws Exception {
        noCamera();
        Application app = RuntimeEnvironment.getApplication();
        connect = openConnect(app);
        // Two captures give the all-photos cover a count of 2 in the label checked below.
        capture("IMG_20260101120000.jpg");
        capture("IMG_20260101120100.jpg");

        click(connect.get().findViewById(R.id.ly_toPhoto));
        albums = openStarted(connect.get(), ActFolderManager.class);
        ActFolderManager screen = albums.get();
        RecyclerView grid = screen.findViewById(R.id.rv_folderList);
        String all = app.getString(R.string.album_all);
        // Five entries before any album exists. The wait allows 20 s because the grid fills after
        // the screen opens, and layout runs inside the wait so rows added since the last pass are
        // created.
        assertTrue(waitFor(() -> { layout(grid); return row(grid, all) != null && grid.getAdapter().getItemCount() == 5; }, 20000));
        // the count label drawn on the "all" cover: the two captures
        assertEquals("2", screen.itemList.get(0).getLB_text());

        // new album
        TitleBarView titleBar = screen.findViewById(R.id.titleBar_ActFolderManager);
        // The first title-bar button opens the new-album dialog, filled in beforehand with the
        // album_new text.
        click(titleBar.ib_rightBt_1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(com.example.mybasemodule.R.id.et_edit_text);
        assertEquals(app.getString(R.string.album_new), name.getText().toString());
        name.setText("Roof");
        click(dialog.findViewById(com.example.mybasemodule.R.id.bt_edit_confirm));
        // The first album takes slot 0, so its name is stored under photo_album_0 as soon as
        // confirm is clicked.
        assertEquals("Roof", MKV.getString("photo_album_0", ""));
        assertTrue(waitFor(() -> { layout(grid); return row(grid, "Roof") != null; }, 20000));
        // One entry more than before: the new album.
        assertEquals(6, grid.getAdapter().getItemCount());

        // rename: choose mode, tick the album, rename from the popup
        click(titleBar.ib_rightBt_2);
        // Choose mode changes the rows, so the grid is laid out again before the row is looked up.
        layout(grid);
        click(row(grid, "Roof"));
        // Ticking one album in choose mode shows the rename button.
        assertEquals(View.VISIBLE, screen.ib_rename.getVisibility());
        click(screen.ib_rename);
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(com.example.mybasemodule.R.id.et_edit_text)).setText("Roof east");
        click(rename.findViewById(com.example.mybasemodule.R.id.bt_edit_confirm));
        assertEquals("Roof east", MKV.getString("photo_album_0", ""));
        assertTrue(waitFor(() -> { layout(grid); return row(grid, "Roof east") != null; }, 20000));
        // A confirmed rename also leaves choose mode, so the next step enters it again.
        assertFalse(screen.adapter.isChooseMode());

        // delete
        click(titleBar.ib_rightBt_2);
        layout(grid);
        click(row(grid, "Roof east"));
        click(screen.ib_delete);
        // Deleting writes an empty name into the slot. Reading it with an empty default gives the
        // same result whether the key was emptied or removed, so the slot reads as free either
        // way.
        assertEquals("", MKV.getString("photo_album_0", ""));
        // The grid returns to five entries and the all-photos cover stays.
        assertTrue(waitFor(() -> { layout(grid); return grid.getAdapter().getItemCount() == 5; }, 20000));
        assertNull(row(grid, "Roof east"));
        assertNotNull(row(grid, all));
    }
}
