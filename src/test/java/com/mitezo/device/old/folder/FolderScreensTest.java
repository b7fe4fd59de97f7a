/*
 * Robolectric tests that a photo saved through the UTi260V module's RecordTable shows up in the
 * older folder screens. uti260vPhoto writes a record of device type 107 with its picture and
 * thumbnail, and each test then moves between screens by clicking and turning the started intent
 * into a running activity with openStarted. One path goes from FolderMainActy to
 * FileListActy_Local and on to the module's FileBrowserActy. The other goes from ActConnect's
 * album button through ActFolderManager's Records row to the same list. tearDown destroys the
 * screens newest first and closes ActConnect last.
 */
package com.mitezo.device.old.folder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.mitezo.common.bean.folder.FolderBean;
import com.mitezo.device.ActConnect;
import com.mitezo.device.R;
import com.mitezo.device.x640.page.fileManager.ActFolderManager;
import com.mitezo.device.x640.page.fileManager.AlbumHost;
import com.mitezo.uti260v.bean.RecordBean;
import com.mitezo.uti260v.config.ModuleConfig;
import com.mitezo.uti260v.record.RecordHelper;
import com.mitezo.uti260v.record.RecordTable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The older folder screens list the photos the uti modules saved (their
 * RecordHelper_4Out) and open one in its module's viewer; the album manager's Records entry leads
 * there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FolderScreensTest extends AlbumHost {
    /**
     * One controller per screen a test may open; each stays null until opened, so tearDown closes
     * only the screens a test reached.
     */
    private ActivityController<ActConnect> connect;
    private ActivityController<ActFolderManager> albums;
    private ActivityController<FolderMainActy> folders;
    private ActivityController<FileListActy_Local> list;

    @After
    public void tearDown() {
        if (list != null) list.pause().stop().destroy();
        if (folders != null) folders.pause().stop().destroy();
        if (albums != null) albums.pause().stop().destroy();
        // Goes through close, which also disconnects the shared socket.
        if (connect != null) close(connect);
    }

    /**
     * A photo as the UTi260V module saves one: its record, picture and thumbnail, in the module's
     * folder that the connect screen has configured.
     */
    private static RecordBean uti260vPhoto(Application app) {
        // The 107 here is what the list later reports as the item's deviceType.
        RecordBean record = RecordHelper.newRecord(107);
        RecordTable table = new RecordTable(ModuleConfig.getLocalPath(app));
        table.saveRecord(record);
        // One 64 by 48 green bitmap is saved as both picture and thumbnail; no test checks its
        // pixels.
        Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.GREEN);
        table.saveRecordPhoto(record.uId, picture);
        table.saveRecordPhoto_thumb(record.uId, picture);
        // Returns the record as read back from the table, so its uId is the one the list must
        // show.
        return table.queryRecord(record.uId);
    }

    private static GridView grid(FileListActy_Local screen) {
        // Takes the first GridView in the screen's view tree and polls up to 10 s until its
        // adapter exists and holds an item, failing the test otherwise, since the list fills in
        // after the screen opens.
        GridView grid = find(screen.getWindow().getDecorView(), GridView.class).get(0);
        assertTrue(waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0, 10000));
        return grid;
    }

    @Test
    public void theFolderScreenListsAModulesPhotoAndOpensItsViewer() {
        noCamera();
        Application app = RuntimeEnvironment.getApplication();
        grantPermissions(app);
        connect = openConnect(app);
        RecordBean saved = uti260vPhoto(app);

        folders = Robolectric.buildActivity(FolderMainActy.class, new Intent(app, FolderMainActy.class)).setup();
        LinearLayout rows = folders.get().findViewById(R.id.lay_container);
        // without a camera only the phone's folder is offered
        assertEquals(View.GONE, rows.getChildAt(1).getVisibility());
        // Row 0 opens the local list; openStarted turns the intent the click started into a
        // running FileListActy_Local.
        click(rows.getChildAt(0));
        list = openStarted(folders.get(), FileListActy_Local.class);

        GridView grid = grid(list.get());
        assertEquals(1, grid.getAdapter().getCount());
        FolderBean item = (FolderBean) grid.getAdapter().getItem(0);
        assertEquals(saved.uId, item.uId);
        // The item carries the saved record's uId and type 107, tying the grid entry to the photo
        // written above.
        assertEquals(107, item.deviceType);

        // getView builds the cell outside any layout; after the click, idling the main looper runs
        // anything the click posted before the started intent is read.
        grid.getAdapter().getView(0, null, grid).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent viewer = shadowOf(list.get()).getNextStartedActivity();
        // The viewer is the UTi260V module's own FileBrowserActy, not one of this app's screens.
        assertEquals(com.mitezo.uti260v.record.FileBrowserActy.class.getName(), viewer.getComponent().getClassName());
    }

    @Test
    public void theAlbumManagersRecordsEntryCountsThemAndListsThem() {
        noCamera();
        Application app = RuntimeEnvironment.getApplication();
        grantPermissions(app);
        connect = openConnect(app);
        uti260vPhoto(app);
        click(connect.get().findViewById(R.id.ly_toPhoto));
        albums = openStarted(connect.get(), ActFolderManager.class);
        RecyclerView albumGrid = albums.get().findViewById(R.id.rv_folderList);
        String records = app.getString(R.string.album_all_2);
        // The album grid fills in asynchronously and a RecyclerView binds rows only when laid out,
        // so each poll lays it out before looking for the album_all_2 row, for up to 20 s.
        assertTrue(waitFor(() -> { layout(albumGrid); return row(albumGrid, records) != null; }, 20000));

        click(row(albumGrid, records));
        // peek leaves the intent queued so openStarted can still consume it; the row's title
        // travels in the FileName extra.
        Intent next = shadowOf(albums.get()).peekNextStartedActivity();
        assertEquals(records, next.getStringExtra("FileName"));
        list = openStarted(albums.get(), FileListActy_Local.class);
        // The Records list shows exactly the one photo uti260vPhoto saved.
        assertEquals(1, grid(list.get()).getAdapter().getCount());
    }
}
