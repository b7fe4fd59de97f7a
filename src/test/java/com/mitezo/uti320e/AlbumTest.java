package com.mitezo.uti320e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.GridView;

import com.mitezo.common.bean.folder.FolderBean;
import com.mitezo.common.widget.ComKeyValueView;
import com.mitezo.common.widget.ComTitleBar;
import com.mitezo.uti320e.bean.RecordBean;
import com.mitezo.uti320e.config.ModuleConfig;
import com.mitezo.uti320e.record.FileBrowserActy;
import com.mitezo.uti320e.record.FileListActy;
import com.mitezo.uti320e.record.FileListActy_Remote;
import com.mitezo.uti320e.record.Folder_Remote;
import com.mitezo.uti320e.record.RecordHelper_4Out;
import com.mitezo.uti320e.record.RecordMainActy;
import com.mitezo.uti320e.record.RecordTable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import camera.CameraStandIn;

/**
 * The camera album (socket 9528) and the local album, opened the way thermal_link's MainHelper
 * (type 101) and the live screen's browser button open them, against the camera stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AlbumTest {

    /**
     * Replaced in every setUp; its fileNames() is the expected album content that every count in
     * these tests is checked against.
     */
    CameraStandIn cam;
    Application app;
    /**
     * Holds the controller of each activity opened through open(), so that tearDown can run each
     * one to destroy instead of leaving it alive into the next test.
     */
    final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        cam = Uti320eRun.startCamera();
        app = Uti320eRun.phone();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : screens) c.pause().stop().destroy();
        cam.close();
        System.clearProperty("device.host");
    }

    <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() runs the activity through create, start and resume, so the screen is live and
        // may already be contacting the camera when open returns.
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
        screens.add(c);
        return c.get();
    }

    /**
     * Asserts there is exactly one GridView in the window, so a layout that gains a second grid
     * fails here instead of silently testing the wrong one.
     */
    static GridView grid(Activity act) {
        List<GridView> grids = Uti320eRun.find(act.getWindow().getDecorView(), GridView.class);
        assertEquals(1, grids.size());
        return grids.get(0);
    }

    /** Waits until the grid shows count items. */
    static boolean shows(Activity act, int count) throws InterruptedException {
        // Requires the adapter, its item count and the laid-out child count all to match. The
        // child check lets callers use getChildAt(i) for every item. Gives up after 20000 ms.
        return Uti320eRun.waitFor(() -> grid(act).getAdapter() != null && grid(act).getAdapter().getCount() == count
                && grid(act).getChildCount() == count, 20000);
    }

    static ComTitleBar titleBar(Activity act) {
        // Reads the private mComTitleBar field by name, so renaming that field breaks every
        // caller.
        return Uti320eRun.field(act, "mComTitleBar");
    }

    FileListActy_Remote openCameraAlbum() throws InterruptedException {
        FileListActy_Remote act = open(FileListActy_Remote.class, Uti320eRun.intent(app, FileListActy_Remote.class));
        assertTrue("camera files listed", shows(act, cam.fileNames().size()));
        return act;
    }

    /** Select all in the camera album and tap download: every file becomes a local record. */
    void downloadAll(FileListActy_Remote act) throws InterruptedException {
        // Order matters: the title bar's right button, then its second right button, then tab 2 of
        // the folder bottom bar. The download acts only on what is selected when that tab is
        // tapped.
        Uti320eRun.click(titleBar(act).getBtn_right());
        Uti320eRun.click(titleBar(act).getBtn_right_2());
        Uti320eRun.click(Uti320eRun.tab(Uti320eRun.field(act, "mBottomBar_Folder"), 2));
        // Uses the same local path that the module writes to, so the test sees the records the
        // download creates.
        RecordTable local = new RecordTable(ModuleConfig.getLocalPath(app));
        // Given 30000 ms because each record's files are copied after its info.
        assertTrue("downloaded", Uti320eRun.waitFor(() -> downloaded(local, cam.fileNames().size()), 30000));
    }

    /** That many local records, each with its files (a record's files are copied one by one after its info). */
    static boolean downloaded(RecordTable local, int count) {
        List<RecordBean> records = local.queryRecordList("");
        // File.length() is 0 for a file that does not exist yet. A video needs only a non-empty
        // videoPath, while a photo needs both its raw image and its ext data.
        return records.size() == count && records.stream().allMatch(r -> r.fileType == RecordBean.TYPE_VIDEO
                ? new File(r.videoPath).length() > 0
                : new File(r.imgPath_Raw).length() > 0 && new File(r.dataPath_ExtData).length() > 0);
    }

    @Test
    public void cameraAlbumListsFilesWithThumbnailsDownloadsAndOpensOne() throws Exception {
        FileListActy_Remote act = openCameraAlbum();
        // The listing is already on screen, so the #getPhotoDir request must have been sent; 1000
        // ms is only slack.
        assertNotNull(cam.awaitCommand("#getPhotoDir", 1000));
        GridView grid = grid(act);
        StringBuilder names = new StringBuilder();
        // Joins the texts of every visible cell, so each camera file name only has to appear
        // somewhere in the grid.
        for (int i = 0; i < grid.getChildCount(); i++) names.append(Uti320eRun.texts(grid.getChildAt(i)));
        for (String name : cam.fileNames()) assertTrue(name, names.toString().contains(name));
        // The thumbnails come with the directory listing.
        assertTrue("thumbnails", Uti320eRun.waitFor(() -> {
            // Only photos need a thumbnail file; video items are skipped by the TYPE_IMG test.
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                RecordBean b = (RecordBean) grid.getAdapter().getItem(i);
                if (b.fileType == RecordBean.TYPE_IMG && (b.imgPath_small == null || !new File(b.imgPath_small).isFile())) return false;
            }
            return true;
        }, 20000));

        downloadAll(act);
        RecordTable local = new RecordTable(ModuleConfig.getLocalPath(app));
        int videos = 0;
        for (RecordBean r : local.queryRecordList("")) {
            if (r.fileType == RecordBean.TYPE_VIDEO) {
                videos++;
                assertTrue(r.videoPath, new File(r.videoPath).length() > 0);
            } else {
                assertTrue("photo " + r.name_remote, new File(r.imgPath_Raw).length() > 0);
                assertTrue("ext data " + r.name_remote, new File(r.dataPath_ExtData).length() > 0);
            }
        }
        assertEquals(1, videos);

        // Back out of select mode and tap a photo: it is fetched and shown in the photo viewer.
        Uti320eRun.click(titleBar(act).getBtn_right());
        // photo stays -1 until the first TYPE_IMG item is found, and the loop condition stops
        // there, so the first photo in the grid is the one tapped.
        int photo = -1;
        for (int i = 0; i < grid.getAdapter().getCount() && photo < 0; i++) {
            if (((RecordBean) grid.getAdapter().getItem(i)).fileType == RecordBean.TYPE_IMG) photo = i;
        }
        Uti320eRun.click(grid.getChildAt(photo));
        // Peeks rather than takes, so that polling does not consume the intent before its extras
        // are read below.
        assertTrue("viewer opened", Uti320eRun.waitFor(() -> {
            Intent next = shadowOf(act).peekNextStartedActivity();
            return next != null && FileBrowserActy.class.getName().equals(next.getComponent().getClassName());
        }, 20000));
        RecordBean opened = (RecordBean) shadowOf(act).getNextStartedActivity().getSerializableExtra("RecordBean");
        // The viewer must receive the bean for the tapped item, matched by remote name, with its
        // raw image already fetched.
        assertEquals(((RecordBean) grid.getAdapter().getItem(photo)).name_remote, opened.name_remote);
        assertTrue(new File(opened.imgPath_Raw).length() > 0);
    }

    /** "Save as new" for photos not yet saved locally stores them under their own record. */
    @Test
    public void downloadAsNewStoresPhotosWithoutALocalRecord() throws Exception {
        FileListActy_Remote act = openCameraAlbum();
        GridView grid = grid(act);
        List<RecordBean> photos = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            RecordBean b = (RecordBean) grid.getAdapter().getItem(i);
            if (b.fileType == RecordBean.TYPE_IMG) photos.add(b);
        }
        assertTrue(photos.size() > 0);
        Folder_Remote folder = Uti320eRun.field(act, "mFolder_Remote");
        // Calls the folder's batch download directly with DL_type_new, with no select mode or UI
        // taps.
        folder.downLoad_Bat(photos, Folder_Remote.DL_type_new);
        RecordTable local = new RecordTable(ModuleConfig.getLocalPath(app));
        assertTrue("photos saved", Uti320eRun.waitFor(() -> photos.stream().allMatch(p -> {
            // Looks each photo up by the id that genRecordId derives from its trimmed remote name;
            // if that derivation changes, the lookup returns null and the wait times out.
            RecordBean r = local.queryRecord(RecordTable.genRecordId(p.name_remote.trim()));
            return r != null && new File(r.imgPath_Raw).length() > 0;
        }), 30000));
    }

    @Test
    public void localAlbumListsRecordsSelectSharesAndDeletes() throws Exception {
        // Fills the local album first, so the local list must show exactly count records.
        downloadAll(openCameraAlbum());
        int count = cam.fileNames().size();

        RecordMainActy main = open(RecordMainActy.class, Uti320eRun.intent(app, RecordMainActy.class));
        ComKeyValueView itemLocal = Uti320eRun.field(main, "item_local");
        // Robolectric records the started intent but does not launch it, so the test checks its
        // target and then opens FileListActy with that same intent.
        Uti320eRun.click(itemLocal.getRoot());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(FileListActy.class.getName(), next.getComponent().getClassName());
        FileListActy list = open(FileListActy.class, next);
        assertTrue("local records listed", shows(list, count));

        // Select mode, pick the first item, share it.
        Uti320eRun.click(titleBar(list).getBtn_right());
        GridView grid = grid(list);
        RecordBean first = (RecordBean) grid.getAdapter().getItem(0);
        // In select mode, tapping a cell marks its bean as checked; first is the adapter's own
        // object, so its isCheck shows the change.
        Uti320eRun.click(grid.getChildAt(0));
        assertTrue(first.isCheck);
        Object bottomBar = Uti320eRun.field(list, "mBottomBar_Folder");
        // Tab 1 of the folder bottom bar shares the checked item; the wait allows the chooser to
        // be started asynchronously.
        Uti320eRun.click(Uti320eRun.tab(bottomBar, 1));
        assertTrue("share offered", Uti320eRun.waitFor(() -> shadowOf(list).peekNextStartedActivity() != null, 10000));
        Intent chooser = shadowOf(list).getNextStartedActivity();
        // The share is a chooser wrapping an ACTION_SEND that carries a stream extra.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));

        // Delete it after confirming.
        Uti320eRun.click(Uti320eRun.tab(bottomBar, 3));
        // Tab 3 asks for confirmation first; the latest dialog shown is taken as that confirmation
        // and its positive button is pressed.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull("confirmation", dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        RecordTable local = new RecordTable(ModuleConfig.getLocalPath(app));
        // Exactly one record must go, and it must be the checked one, found by its uId.
        assertTrue("deleted", Uti320eRun.waitFor(() -> local.queryRecordList("").size() == count - 1
                && local.queryRecord(first.uId) == null, 10000));
        // The grid must also re-render with one item fewer, not just the table.
        assertTrue("list refreshed", shows(list, count - 1));
    }

    /** thermal_link's own album lists the module's records (RecordHelper_4Out), opens and deletes them. */
    @Test
    public void appAlbumListsTheModulesRecordsOpensAndDeletesOne() throws Exception {
        downloadAll(openCameraAlbum());
        // RecordHelper_4Out lists the module's records as FolderBeans, one for each downloaded
        // camera file.
        List<FolderBean> folder = RecordHelper_4Out.getFolderData(app);
        assertEquals(cam.fileNames().size(), folder.size());
        FolderBean photo = null;
        // The loop overwrites photo on each match, so the last photo in the list is used.
        for (FolderBean f : folder) if (f.fileType == RecordBean.TYPE_IMG) photo = f;
        assertNotNull(photo);

        // RecordMainActy serves only as a host activity for starting the viewer.
        Activity host = open(RecordMainActy.class, Uti320eRun.intent(app, RecordMainActy.class));
        RecordHelper_4Out.handle_onItemClick(host, photo);
        // Read without waiting, so handle_onItemClick must start the viewer before it returns.
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(FileBrowserActy.class.getName(), next.getComponent().getClassName());
        RecordBean opened = (RecordBean) next.getSerializableExtra("RecordBean");
        assertEquals(photo.uId, opened.uId);
        assertTrue(new File(opened.imgPath_Raw).length() > 0);

        RecordHelper_4Out.deleteFolderData(app, photo);
        // Deleting must remove both the record from the list and its raw image file from disk.
        assertEquals(cam.fileNames().size() - 1, RecordHelper_4Out.getFolderData(app).size());
        assertTrue(!new File(opened.imgPath_Raw).exists());
    }
}
