/*
 * Runs the album screens against the camera from Host.startCamera, the way the program opens them.
 * setUp configures the module, network and permissions before each test, and the screens are then
 * built one after another. open builds and registers each screen, and next follows the Intent the
 * previous screen started, so a test walks from the album screen to the camera list, then to the
 * viewer or a download. downloadAllFromCamera fills the local folder with every camera file, and
 * two tests build on that for the local album share and delete, and for RecordHelper_4Out.
 * tearDown destroys every opened screen and closes the camera.
 */
package com.mitezo.uti165bj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.mitezo.common.bean.folder.FolderBean;
import com.mitezo.uti165bj.bean.RecordBean;
import com.mitezo.uti165bj.config.ModuleConfig;
import com.mitezo.uti165bj.record.DownloadRecordThread_One;
import com.mitezo.uti165bj.record.FileBrowserActy;
import com.mitezo.uti165bj.record.FileListActy;
import com.mitezo.uti165bj.record.FileListActy_Remote_Ftp;
import com.mitezo.uti165bj.record.Folder_Remote;
import com.mitezo.uti165bj.record.RecordHelper_4Out;
import com.mitezo.uti165bj.record.RecordMainActy;
import com.mitezo.uti165bj.record.RecordTable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import camera.CameraStandIn;

/**
 * The albums as the program opens them (RecordMainActy from the live screen or MainHelper),
 * against the camera stand-in's FTP folder.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbumTest {

    /**
     * Created fresh in setUp and closed in tearDown. The tests take their expected file counts
     * from cam.fileNames().
     */
    CameraStandIn cam;
    Application app;
    /**
     * Every screen built through open is added here, in opening order, so tearDown can pause, stop
     * and destroy each one.
     */
    final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        cam = Host.startCamera("165bj", 3);
        app = RuntimeEnvironment.getApplication();
        // Runs ModuleConfig.initModuleConfig with device type 111 and the app's external files dir
        // as project root, before any screen of the test is built.
        Host.configureModule(app);
        Host.wifiConnected(app);
        Host.grantPermissions(app);
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : controllers) {
            // A screen that has already finished can throw here. The catch is per controller, so
            // the remaining screens are still destroyed and cam is still closed.
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished
            }
        }
        cam.close();
        // Host.intent reads this property for the device host, so clearing it keeps one test's
        // value out of the next test.
        System.clearProperty("device.host");
    }

    <T extends Activity> T open(Class<T> screen, Intent intent) {
        // Robolectric's setup() takes the activity through create, start, resume and visible, so
        // its views are ready once this returns.
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
        controllers.add(c);
        return c.get();
    }

    /** The screen the given one started last, opened the way Android would. */
    <T extends Activity> T next(Activity from, Class<T> screen) {
        // getNextStartedActivity removes the Intent from the queue. A second call on the same
        // screen therefore yields the one started after it, or null.
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull(screen.getSimpleName() + " started", started);
        // The class names are compared directly, so a wrong target fails with both names shown.
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return open(screen, started);
    }

    static GridView grid(Activity act) {
        // Takes the first GridView found under the decor view, and fails if there is none.
        return Host.find(act.getWindow().getDecorView(), GridView.class).get(0);
    }

    /** The camera album, reached from the album screen's "remote" entry. */
    FileListActy_Remote_Ftp openCameraAlbum() {
        RecordMainActy main = open(RecordMainActy.class, Host.intent(app, RecordMainActy.class));
        // clickables lists the views with click listeners in layout order. The last of them is
        // taken as the remote album entry.
        List<View> entries = LiveViewTest.clickables(main.findViewById(R.id.lay_container));
        Host.click(entries.get(entries.size() - 1));
        return next(main, FileListActy_Remote_Ftp.class);
    }

    @Test
    public void cameraAlbum_listsTheCameraFilesWithThumbnails_opensAndDownloadsOne() {
        FileListActy_Remote_Ftp remote = openCameraAlbum();
        GridView grid = grid(remote);
        int files = cam.fileNames().size();
        // The list counts as complete only once the adapter holds exactly as many items as the
        // camera has files.
        assertTrue(Host.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == files, 15000));
        // every item gets its thumbnail from the camera's thumb folder
        assertTrue(Host.waitFor(() -> {
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                RecordBean b = (RecordBean) grid.getAdapter().getItem(i);
                // A missing path or a file not yet written returns false, so the wait keeps
                // polling until every item has its thumbnail on disk.
                if (b.imgPath_small == null || !new File(b.imgPath_small).exists()) return false;
            }
            return true;
        }, 15000));
        // Measuring and laying out at a fixed 1080x1920 makes the grid create its item views;
        // without it getChildAt would return null.
        layout(grid);
        ImageView thumb = grid.getChildAt(0).findViewById(R.id.img);
        // Either a drawable or a background counts as a shown thumbnail.
        assertNotNull("thumbnail shown", thumb.getDrawable() != null ? thumb.getDrawable() : thumb.getBackground());

        // a tap on a photo downloads it and opens it in the photo viewer
        int photo = -1;
        // The photo < 0 condition stops the loop at the first image item.
        for (int i = 0; i < grid.getAdapter().getCount() && photo < 0; i++) {
            if (((RecordBean) grid.getAdapter().getItem(i)).fileType == RecordBean.TYPE_IMG) photo = i;
        }
        Host.click(grid.getChildAt(photo));
        // peek leaves the Intent queued, so next can still take it and open the viewer.
        assertTrue(Host.waitFor(() -> shadowOf(remote).peekNextStartedActivity() != null, 15000));
        FileBrowserActy viewer = next(remote, FileBrowserActy.class);
        // The viewer receives the downloaded bean as the Serializable extra "RecordBean". Its raw
        // path must point to a non-empty file.
        RecordBean opened = (RecordBean) viewer.getIntent().getSerializableExtra("RecordBean");
        assertTrue(new File(opened.imgPath_Raw).length() > 0);
        assertTrue(!viewer.isFinishing());

        // select mode, one photo selected, the download tab copies it to the local folder
        RecordTable local = new RecordTable(ModuleConfig.getLocalPath(remote));
        selectMode(remote);
        Host.pass(1600);
        Host.click(grid.getChildAt(photo));
        // In select mode the first shown bottom tab is the download tab.
        clickVisibleTab(remote);
        // the record folder is copied file by file: the record can be listed before its photo lands
        assertTrue(Host.waitFor(() -> local.getLastRecord() != null
                && new File(local.getLastRecord().imgPath_Raw).length() > 0, 15000));
        // Reads the last record again after the wait and checks its file once more.
        assertTrue(new File(local.getLastRecord().imgPath_Raw).length() > 0);
    }

    @Test
    public void keepBothDownload_ofAPhotoNotYetLocal_savesItInTheLocalFolder() {
        // Picks the first camera file ending in .jpg.
        String name = null;
        for (String n : cam.fileNames()) {
            if (name == null && n.endsWith(".jpg")) name = n;
        }
        RecordBean photo = new RecordBean();
        photo.name_remote = name;
        photo.fileType = RecordBean.TYPE_IMG;
        photo.remoteUrl_big = "SDCARD/DCIM/" + name;
        photo.remoteUrl_small = "thumb/" + name;
        // A one-element array lets the callback lambda store the reported success flag for the
        // assertion.
        boolean[] reported = new boolean[1];
        // the "keep both" store mode, for a photo the local folder does not hold yet
        new DownloadRecordThread_One(app, photo, true, Folder_Remote.DL_type_new,
                (success, bean) -> reported[0] = success).run();

        RecordTable local = new RecordTable(ModuleConfig.getLocalPath(app));
        // The saved record is looked up by the id that RecordTable.genRecordId derives from the
        // remote name.
        RecordBean saved = local.queryRecord(RecordTable.genRecordId(name));
        assertTrue(reported[0]);
        assertNotNull("saved in the local folder", saved);
        assertTrue(new File(saved.imgPath_Raw).length() > 0);
    }

    /** The title bar's right button ("select" / "cancel"). */
    static void selectMode(Activity act) {
        // Only visible header TextViews with click listeners are kept. The last of them is taken
        // as the right-hand button.
        List<android.widget.TextView> buttons = new ArrayList<>();
        for (android.widget.TextView v : Host.find(act.findViewById(R.id.header), android.widget.TextView.class)) {
            if (v.hasOnClickListeners() && v.getVisibility() == View.VISIBLE) buttons.add(v);
        }
        Host.click(buttons.get(buttons.size() - 1));
    }

    /** The title bar's "select all" button, shown in select mode. */
    static void selectAll(Activity act) {
        for (android.widget.TextView v : Host.find(act.findViewById(R.id.header), android.widget.TextView.class)) {
            // The select-all button is told apart from the others by having no text.
            if (v.hasOnClickListeners() && v.getVisibility() == View.VISIBLE && v.getText().length() == 0) {
                Host.click(v);
                return;
            }
        }
        // Failing here names the missing button instead of letting a later step fail.
        throw new AssertionError("no select-all button");
    }

    static List<View> visibleTabs(Activity act) {
        List<View> out = new ArrayList<>();
        // isShown is true only when the view and all its ancestors are visible. Hidden tabs are
        // dropped, so indexes 0 and 1 match what is on screen.
        for (View tab : LiveViewTest.clickables(act.findViewById(R.id.bottom))) {
            if (tab.isShown()) out.add(tab);
        }
        return out;
    }

    static void clickVisibleTab(Activity act) {
        Host.click(visibleTabs(act).get(0));
    }

    static void layout(GridView grid) {
        // EXACTLY specs force the 1080x1920 size whatever the layout params say.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
    }

    /** Every camera file downloaded into the local folder through the camera album. */
    void downloadAllFromCamera() {
        FileListActy_Remote_Ftp remote = openCameraAlbum();
        GridView grid = grid(remote);
        int files = cam.fileNames().size();
        // Waiting for the full list first means select all covers every camera file.
        assertTrue(Host.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == files, 15000));
        selectMode(remote);
        selectAll(remote);
        clickVisibleTab(remote);
        RecordTable local = new RecordTable(ModuleConfig.getLocalPath(remote));
        // The download is done once the local table holds one record per camera file, polled for
        // up to 20000.
        assertTrue(Host.waitFor(() -> local.queryRecordList(null) != null && local.queryRecordList(null).size() == files, 20000));
    }

    @Test
    public void localAlbum_listsTheSavedFiles_sharesAndDeletesTheSelection() {
        downloadAllFromCamera();
        int files = cam.fileNames().size();
        RecordMainActy main = open(RecordMainActy.class, Host.intent(app, RecordMainActy.class));
        // The first clickable entry opens the local album, where openCameraAlbum takes the last
        // one.
        Host.click(LiveViewTest.clickables(main.findViewById(R.id.lay_container)).get(0));
        FileListActy list = next(main, FileListActy.class);
        GridView grid = grid(list);
        assertTrue(Host.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == files, 10000));
        layout(grid);

        // select one, share: a chooser for the copied file
        selectMode(list);
        Host.pass(1600);
        Host.click(grid.getChildAt(0));
        // In select mode the first shown tab shares the selection and the second deletes it.
        Host.click(visibleTabs(list).get(0));
        assertTrue(Host.waitFor(() -> shadowOf(list).peekNextStartedActivity() != null, 10000));
        Intent chooser = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send Intent in EXTRA_INTENT, and EXTRA_STREAM carries the shared
        // file.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));

        // delete the selection after the confirmation
        RecordBean selected = (RecordBean) grid.getAdapter().getItem(0);
        // Item 0 is read before the delete, because afterwards position 0 holds another file.
        Host.click(visibleTabs(list).get(1));
        // The latest dialog is the delete confirmation, and its positive button confirms it.
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Host.waitFor(() -> grid.getAdapter().getCount() == files - 1, 10000));
        RecordTable local = new RecordTable(ModuleConfig.getLocalPath(list));
        // After the delete, the selected record's uId is no longer found in the table.
        assertEquals(null, local.queryRecord(selected.uId));
    }

    @Test
    public void localRecordsForTheAppAlbum_listedOpenedAndDeletedThroughRecordHelper_4Out() {
        downloadAllFromCamera();
        // One folder entry is expected per locally saved camera file.
        List<FolderBean> folder = RecordHelper_4Out.getFolderData(app);
        assertEquals(cam.fileNames().size(), folder.size());
        FolderBean photo = null, video = null;
        for (FolderBean b : folder) {
            // If a type appears more than once, the loop keeps the last entry of that type.
            if (b.fileType == RecordBean.TYPE_IMG) photo = b;
            if (b.fileType == RecordBean.TYPE_VIDEO) video = b;
        }
        assertTrue(new File(photo.imgPath_big).length() > 0);
        assertTrue(video.hideFileType); // the camera's .avi videos
        assertTrue(video.videoPath.endsWith(".avi"));

        // a tap in the app's album opens the photo viewer, or the player that hands an avi on
        RecordMainActy from = open(RecordMainActy.class, Host.intent(app, RecordMainActy.class));
        // Each handle_onItemClick starts one screen, and getNextStartedActivity consumes it, so
        // the next check sees the video's Intent.
        RecordHelper_4Out.handle_onItemClick(from, photo);
        assertEquals(FileBrowserActy.class.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
        RecordHelper_4Out.handle_onItemClick(from, video);
        assertEquals(com.mitezo.uti165bj.video.VideoPlayActy_2.class.getName(),
                shadowOf(from).getNextStartedActivity().getComponent().getClassName());

        // Deleting one entry must shrink both the folder list and the record table by that record.
        RecordHelper_4Out.deleteFolderData(app, photo);
        assertEquals(folder.size() - 1, RecordHelper_4Out.getFolderData(app).size());
        assertEquals(null, new RecordTable(ModuleConfig.getLocalPath(app)).queryRecord(photo.uId));
    }
}
