/*
 * Drives the album screens under Robolectric against the camera object cam. openCameraAlbum lists
 * the camera's files on the remote screen, and downloadAll selects and downloads all of them,
 * checked through the local RecordTable. openPhoto builds on both: it opens the phone's album and
 * then the photo viewer. A screen started by a tap becomes an activity through follow, which takes
 * the recorded Intent and builds it with open; every controller goes into opened for tearDown. The
 * viewer tests pick panels by their index in bottomTabs and find each new panel with topPanel.
 */
package com.mitezo.uti260bj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitezo.uti260bj.bean.Bmp_ExtInf;
import com.mitezo.uti260bj.bean.MenuID;
import com.mitezo.uti260bj.bean.RecordBean;
import com.mitezo.uti260bj.config.ModuleConfig;
import com.mitezo.uti260bj.record.DownloadRecordThread_One_Video;
import com.mitezo.uti260bj.record.FileBrowserActy;
import com.mitezo.uti260bj.record.FileEditPanel;
import com.mitezo.uti260bj.record.FileListActy;
import com.mitezo.uti260bj.record.FileListActy_Remote_Ftp;
import com.mitezo.uti260bj.record.Folder_Remote;
import com.mitezo.uti260bj.record.RecordMainActy;
import com.mitezo.uti260bj.record.RecordTable;
import com.mitezo.uti260bj.video.VideoPlayActy_2;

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
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import camera.CameraStandIn;

/**
 * The albums, as thermal_link opens them: the camera's album over FTP, the phone's album, the
 * photo viewer with its panels (info, remark, edit, PDF report) and the video players.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application.class, shadows = {shadows.ShadowPdfDocument.class})
public class AlbumTest {

    CameraStandIn cam;
    Application app;
    // Controllers of every screen built by open, closed in tearDown in the order they were built.
    final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        cam = Host.startCamera("260bj", 3);
        app = RuntimeEnvironment.getApplication();
        Host.configureModule(app);
        Host.wifiConnected(app);
        Host.grantPermissions(app);
        // each test gets new app folders from Robolectric, while FileProvider keeps its roots per
        // process as on a phone: start from an empty root cache
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static field, so it is made accessible and read with a null
        // instance; the map is then cleared in place.
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    @After
    public void tearDown() {
        // Closing a screen that has already finished can throw; the exception is ignored so the
        // other screens and the camera are still closed.
        for (ActivityController<?> c : opened) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
            }
        }
        cam.close();
        // Host.intent reads device.host as the device's host; clearing it keeps one test's value
        // out of the next.
        System.clearProperty("device.host");
    }

    <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start and resume and makes it visible; the
        // controller is kept so tearDown can close it.
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
        opened.add(c);
        return c.get();
    }

    /** Opens the screen that the given one started last. */
    @SuppressWarnings("unchecked")
    <T extends Activity> T follow(Activity from, Class<T> expected) {
        // getNextStartedActivity removes the Intent from the queue, so a second follow from the
        // same screen needs another start.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("a screen was started", next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        // Built from the same Intent, so the new screen receives every extra the caller put in.
        return open(expected, next);
    }

    static GridView grid(Activity a) {
        // Takes the first GridView Host.find returns under the decor view; get(0) throws when
        // there is none.
        return Host.find(a.getWindow().getDecorView(), GridView.class).get(0);
    }

    static List<View> clickables(View root) {
        // Views under root that have a click listener, root itself excluded, in Host.find's order;
        // the tab and tool indices used by the tests depend on that order.
        return LiveViewTest.clickables(root);
    }

    /** Visible tabs of the screen's bottom bar. */
    static List<View> bottomTabs(Activity a) {
        List<View> out = new ArrayList<>();
        // Hidden tabs are left out, so an index such as 4 for delete counts only the tabs on
        // screen.
        for (View v : clickables(a.findViewById(R.id.bottom))) {
            if (v.isShown()) {
                out.add(v);
            }
        }
        return out;
    }

    static View titleButton(View root, int id) {
        return root.findViewById(id);
    }

    static void confirmDialog() {
        // The newest dialog Robolectric has recorded; its positive button is clicked, then 300 ms
        // are passed so its effect can run before the caller checks.
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(d);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.pass(300);
    }

    RecordTable localTable() {
        // A new table object on the local path for each call; tests call this again after every
        // action instead of keeping one.
        return new RecordTable(ModuleConfig.getLocalPath(app));
    }

    /** The camera album: every file listed, then all of them downloaded into the phone's album. */
    FileListActy_Remote_Ftp openCameraAlbum() {
        FileListActy_Remote_Ftp remote = open(FileListActy_Remote_Ftp.class, Host.intent(app, FileListActy_Remote_Ftp.class));
        int files = cam.fileNames().size();
        // Listed means the adapter count equals the camera's file count, e.g. 3 files give 3
        // tiles, within 20000 ms.
        assertTrue("listed", Host.waitFor(() -> grid(remote).getAdapter() != null && grid(remote).getAdapter().getCount() == files, 20000));
        return remote;
    }

    void downloadAll(FileListActy_Remote_Ftp remote) {
        View header = remote.findViewById(R.id.header);
        Host.click(titleButton(header, R.id.btn_right));     // select mode
        Host.click(titleButton(header, R.id.btn_right_2));   // select all
        Host.click(bottomTabs(remote).get(0));               // download
        int files = cam.fileNames().size();
        // Done when the local table holds one record per camera file, within 30000 ms; later steps
        // count on the album mirroring the camera.
        assertTrue("downloaded", Host.waitFor(() -> localTable().queryRecordList("").size() == files, 30000));
    }

    RecordBean localPhoto() {
        // The first image record in the table's order, or null when the table has no TYPE_IMG
        // record.
        for (RecordBean r : localTable().queryRecordList("")) {
            if (r.fileType == RecordBean.TYPE_IMG) {
                return r;
            }
        }
        return null;
    }

    @Test
    public void cameraAlbum_listsTheCamerasFilesWithThumbnailsAndOpensOne() {
        FileListActy_Remote_Ftp remote = openCameraAlbum();
        GridView g = grid(remote);
        // Passes only when at least one tile exists and every child tile passes the check below,
        // polled for up to 20000 ms.
        assertTrue("thumbnails shown", Host.waitFor(() -> {
            int shown = 0;
            for (int i = 0; i < g.getChildCount(); i++) {
                ImageView img = g.getChildAt(i).findViewById(R.id.img);
                // A thumbnail may be set as the image or as the background, so either counts.
                Drawable d = img.getDrawable() != null ? img.getDrawable() : img.getBackground();
                // the image itself is seen whole in its tile, not clipped away
                Rect seen = new Rect();
                // A tile counts only with a drawable of positive intrinsic width, a laid-out
                // height, and a visible rect as tall as the view.
                if (d != null && d.getIntrinsicWidth() > 0 && img.getHeight() > 0
                        && img.getLocalVisibleRect(seen) && seen.height() == img.getHeight()) shown++;
            }
            return g.getChildCount() > 0 && shown == g.getChildCount();
        }, 20000));

        // a photo: downloaded and opened in the viewer
        int photo = -1;
        // The break keeps the earliest TYPE_IMG position.
        for (int i = 0; i < g.getCount(); i++) {
            if (((RecordBean) g.getAdapter().getItem(i)).fileType == RecordBean.TYPE_IMG) {
                photo = i;
                break;
            }
        }
        // The viewer's Intent is awaited with peek, which leaves it queued, and then taken with
        // getNextStartedActivity.
        Host.click(g.getChildAt(photo));
        assertTrue(Host.waitFor(() -> shadowOf(remote).peekNextStartedActivity() != null, 20000));
        Intent viewer = shadowOf(remote).getNextStartedActivity();
        assertEquals(FileBrowserActy.class.getName(), viewer.getComponent().getClassName());
        // The viewer receives the record as a Serializable extra, and its raw image file must
        // already hold data.
        RecordBean rec = (RecordBean) viewer.getSerializableExtra("RecordBean");
        assertTrue(rec.isRemoteFile);
        assertTrue(new File(rec.imgPath_Raw).length() > 0);
    }

    @Test
    public void localAlbum_listsSelectsSharesAndDeletes() {
        // All camera files are downloaded first, so the local album has records to select, share
        // and delete.
        downloadAll(openCameraAlbum());

        RecordMainActy main = open(RecordMainActy.class, Host.intent(app, RecordMainActy.class));
        ViewGroup rows = main.findViewById(R.id.lay_container);
        // The first row of the record screen leads to the local album.
        Host.click(rows.getChildAt(0));
        FileListActy local = follow(main, FileListActy.class);
        int count = localTable().queryRecordList("").size();
        // count comes from the table, and the album's adapter must reach the same number.
        assertTrue(Host.waitFor(() -> grid(local).getAdapter().getCount() == count, 10000));

        View header = local.findViewById(R.id.header);
        Host.click(titleButton(header, R.id.btn_right));   // select mode
        GridView g = grid(local);
        // In select mode the first tile is selected; the share and delete tabs below act on it.
        Host.click(g.getChildAt(0));
        Host.click(bottomTabs(local).get(0));               // share
        // Either a chooser or a direct ACTION_SEND counts as shared; peek leaves the Intent
        // queued.
        assertTrue(Host.waitFor(() -> {
            Intent i = shadowOf(local).peekNextStartedActivity();
            return i != null && (Intent.ACTION_CHOOSER.equals(i.getAction()) || Intent.ACTION_SEND.equals(i.getAction()));
        }, 10000));

        Host.click(bottomTabs(local).get(1));               // delete
        confirmDialog();
        // Delete must remove exactly one record, so 3 records become 2, first in the table and
        // then in the adapter.
        assertTrue(Host.waitFor(() -> localTable().queryRecordList("").size() == count - 1, 10000));
        assertTrue(Host.waitFor(() -> grid(local).getAdapter().getCount() == count - 1, 10000));
    }

    FileBrowserActy openPhoto() {
        downloadAll(openCameraAlbum());
        // the phone's album (MainHelper's local-folder route), then the photo's tile
        FileListActy local = open(FileListActy.class, Host.intent(app, FileListActy.class));
        GridView g = grid(local);
        // Waits for tiles before the adapter's items and the grid's children are read.
        assertTrue(Host.waitFor(() -> g.getChildCount() > 0, 10000));
        // The tile is found by matching uId against the adapter's items, so it does not depend on
        // the album's order matching the table's; without a break the last match wins.
        String uId = localPhoto().uId;
        int tile = -1;
        for (int k = 0; k < g.getCount(); k++) {
            if (((RecordBean) g.getAdapter().getItem(k)).uId.equals(uId)) tile = k;
        }
        Host.click(g.getChildAt(tile));
        FileBrowserActy viewer = follow(local, FileBrowserActy.class);
        ImageView img = viewer.findViewById(R.id.imageView);
        // the viewer shows the snapshot its read-only edit panel renders, then removes that panel
        assertTrue("photo shown", Host.waitFor(() -> img.getBackground() != null
                && viewer.findViewById(R.id.root_screenshot) == null, 15000));
        return viewer;
    }

    /** The panel last added over the viewer. */
    static View topPanel(Activity a) {
        ViewGroup root = a.findViewById(R.id.root);
        // The last child of R.id.root, so this depends on the viewer appending each new panel at
        // the end.
        return root.getChildAt(root.getChildCount() - 1);
    }

    static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        for (TextView t : Host.find(root, TextView.class)) {
            // EditText extends TextView, so typed fields such as titles are included too.
            out.add(t.getText().toString());
        }
        return out;
    }

    @Test
    public void viewPhoto_infoRemarkShareAndDelete() {
        FileBrowserActy viewer = openPhoto();
        // Read before the delete at the end, whose effect is checked through this uId.
        RecordBean rec = localPhoto();

        Host.click(bottomTabs(viewer).get(0));              // info
        View info = topPanel(viewer);
        // The info panel must show the camera module's model in one of its texts; the whole text
        // list is the failure message.
        assertTrue(texts(info).toString(), texts(info).stream().anyMatch(s -> s.contains(cam.module.model)));

        Host.click(info.findViewById(R.id.btn_right));      // close
        Host.click(bottomTabs(viewer).get(1));              // remark
        View remark = topPanel(viewer);
        ((EditText) remark.findViewById(R.id.etx_remark)).setText("roof, north side");
        // a voice note: the recorder runs while its timer counts, then stops
        TextView recordTime = remark.findViewById(R.id.txt_time_record);
        // The timer's text before recording; a later change shows that it counts.
        String before = recordTime.getText().toString();
        Host.click(remark.findViewById(R.id.img_record_start));
        assertEquals(View.VISIBLE, remark.findViewById(R.id.img_record_stop).getVisibility());
        assertTrue(Host.waitFor(() -> !recordTime.getText().toString().equals(before), 5000));
        Host.pass(1100);                                    // the recorder takes one tap a second
        Host.click(remark.findViewById(R.id.img_record_stop));
        // After stop, the start button is visible again.
        assertEquals(View.VISIBLE, remark.findViewById(R.id.img_record_start).getVisibility());
        Host.click(remark.findViewById(R.id.btn_right));    // close saves the remark
        assertTrue(Host.waitFor(() -> {
            // The remark is checked in the record's saved extension JSON, with the record read
            // again from the table on each poll.
            Bmp_ExtInf ext = Host.savedJson(localTable().queryRecord(rec.uId).dataPath_ExtData, Bmp_ExtInf.class);
            return ext != null && "roof, north side".equals(ext.uMessageData);
        }, 10000));

        // share (title bar): the report is made first, then shared at once under its title
        Host.click(titleButton(viewer.findViewById(R.id.header), R.id.btn_right));
        View pdf = topPanel(viewer);
        ((EditText) pdf.findViewById(R.id.etx_title)).setText("Roof");
        Host.click(pdf.findViewById(R.id.btn_right));
        assertTrue(Host.waitFor(() -> shadowOf(viewer).peekNextStartedActivity() != null, 20000));
        // The started Intent is a chooser, and the ACTION_SEND sits in its EXTRA_INTENT.
        Intent send = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        android.net.Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream's last segment is the title plus .pdf: title Roof gives Roof.pdf.
        assertEquals("Roof.pdf", stream.getLastPathSegment());

        Host.click(bottomTabs(viewer).get(4));              // delete
        confirmDialog();
        // Deleting finishes the viewer and removes the record, so queryRecord returns null.
        assertTrue(Host.waitFor(viewer::isFinishing, 10000));
        assertEquals(null, localTable().queryRecord(rec.uId));
    }

    @Test
    public void editPhoto_aShapeSavedIntoTheRecord() {
        FileBrowserActy viewer = openPhoto();
        RecordBean rec = localPhoto();
        Host.click(bottomTabs(viewer).get(2));              // edit
        // R.id.root_screenshot, which openPhoto waited to disappear, is back while the edit panel
        // is open.
        assertTrue(Host.waitFor(() -> viewer.findViewById(R.id.root_screenshot) != null, 10000));
        View edit = topPanel(viewer);
        List<View> tools = clickables(edit.findViewById(R.id.lay_toolBar)); // mark, mode, analysis, palette, level, pen
        View sub = edit.findViewById(R.id.lay_subBoolBar);
        // fileEditPanel is read by reflection, and data is the panel's live Bmp_ExtInf, so each
        // tool's effect is checked right after its clicks, before any save.
        FileEditPanel panel = Host.field(viewer, "fileEditPanel");
        Bmp_ExtInf data = panel.mBmp_ExtInf;
        // The max mark's state before toggling, so the check holds for either starting value.
        boolean maxShown = data.mTempMarkBean.markAble_Max;
        // marks: the max mark toggled
        Host.click(tools.get(0));
        // Each tool shows its items in lay_subBoolBar, and items are picked by their index in
        // clickables order.
        Host.click(clickables(sub).get(1));
        assertEquals(!maxShown, data.mTempMarkBean.markAble_Max);
        // image mode: visible light
        Host.click(tools.get(1));
        Host.click(clickables(sub).get(1));
        assertEquals(MenuID.ImgMode.Type_visible, data.mImageModeState.imageSelect);
        Host.pass(600);                                     // the panel takes one tap per 0.5 s
        Host.click(clickables(sub).get(0));                 // back to infrared
        assertEquals(MenuID.ImgMode.Type_infrared, data.mImageModeState.imageSelect);
        // palette: white hot repaints the photo from its temperatures
        Bitmap shot = panel.catchShotBitmap();
        assertNotNull(shot);
        Host.click(tools.get(3));
        Host.click(clickables(sub).get(0));
        assertEquals(MenuID.ColorMap.Index_WhiteHot, data.index_colorPlane);
        assertTrue("repainted", Host.waitFor(() -> !panel.catchShotBitmap().sameAs(shot), 10000));
        // level: lock ratio
        Host.click(tools.get(4));
        Host.click(clickables(sub).get(1));
        assertEquals(MenuID.ColorScaleMode.Type_Scale_Ratio, data.mColorScaleState.scaleSelect);
        // analysis: a point placed on the photo
        Host.click(tools.get(2));
        // The point is placed by this item click alone; after saving it must be the single
        // DataObj, with type 1.
        Host.click(clickables(sub).get(0));
        // pen: a stroke across the photo
        Host.click(tools.get(5));
        // The stroke goes to the panel's doodle view; after saving, drawPathList must hold exactly
        // one path.
        stroke(panel.handler_Tuya.mTouchDrawView);
        Host.click(edit.findViewById(R.id.btn_right));      // done
        confirmDialog();                                    // save?
        confirmDialog();                                    // over the record
        // Saved means the record has a non-empty clone image, and its extension data holds every
        // change made above: one point, one path, white hot, ratio scale and the flipped max mark.
        assertTrue(Host.waitFor(() -> {
            RecordBean r = localTable().queryRecord(rec.uId);
            if (r == null || r.imgPath_Clone == null || new File(r.imgPath_Clone).length() == 0) return false;
            Bmp_ExtInf saved = Host.savedJson(r.dataPath_ExtData, Bmp_ExtInf.class);
            return saved != null && saved.dataObjList != null && saved.dataObjList.size() == 1 && saved.dataObjList.get(0).type == 1
                    && saved.drawPathList != null && saved.drawPathList.size() == 1
                    && saved.index_colorPlane == MenuID.ColorMap.Index_WhiteHot
                    && saved.mColorScaleState.scaleSelect == MenuID.ColorScaleMode.Type_Scale_Ratio
                    && saved.mTempMarkBean.markAble_Max != maxShown;
        }, 20000));
    }

    static void stroke(View v) {
        // One gesture sharing one down time: down at (20,20), moves to (80,60) and (140,90) 20 ms
        // apart, up at (140,90) at +60 ms, so the view receives a single continuous stroke.
        long t = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 20, 20, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20, android.view.MotionEvent.ACTION_MOVE, 80, 60, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 40, android.view.MotionEvent.ACTION_MOVE, 140, 90, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 60, android.view.MotionEvent.ACTION_UP, 140, 90, 0));
    }

    @Test
    public void pdfReport_writtenAndOfferedToShare() {
        FileBrowserActy viewer = openPhoto();
        RecordBean rec = localPhoto();
        Host.click(bottomTabs(viewer).get(3));              // PDF
        View pdf = topPanel(viewer);
        ((EditText) pdf.findViewById(R.id.etx_title)).setText("Inspection");
        Host.click(pdf.findViewById(R.id.btn_right));       // create
        // Polls the record until dataPath_Pdf names a file with data, within 20000 ms.
        assertTrue(Host.waitFor(() -> {
            RecordBean r = localTable().queryRecord(rec.uId);
            return r != null && r.dataPath_Pdf != null && new File(r.dataPath_Pdf).length() > 0;
        }, 20000));
        // the "created" question comes once the report is written (the progress dialog before it has no buttons)
        assertTrue(Host.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing()
                && ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE) != null
                && ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).getVisibility() == View.VISIBLE, 10000));
        confirmDialog();                                    // share it
        // Confirming must start an activity; only its existence is checked.
        assertTrue(Host.waitFor(() -> shadowOf(viewer).peekNextStartedActivity() != null, 10000));
    }

    @Test
    public void playVideo_aviFromTheCameraAlbumInTheOtherAppsPlayer() {
        FileListActy_Remote_Ftp remote = openCameraAlbum();
        GridView g = grid(remote);
        int video = -1;
        for (int i = 0; i < g.getCount(); i++) {
            // There is no break here, so the last TYPE_VIDEO position is used.
            if (((RecordBean) g.getAdapter().getItem(i)).fileType == RecordBean.TYPE_VIDEO) video = i;
        }
        Host.click(g.getChildAt(video));
        // The player's Intent is awaited with peek before follow takes it.
        assertTrue(Host.waitFor(() -> shadowOf(remote).peekNextStartedActivity() != null, 20000));
        VideoPlayActy_2 player = follow(remote, VideoPlayActy_2.class);
        RecordBean rec = (RecordBean) player.getIntent().getSerializableExtra("RecordBean");
        // The player receives a local .avi path that already holds data.
        assertTrue(rec.videoPath.endsWith(".avi") && new File(rec.videoPath).length() > 0);
        Host.click(player.findViewById(R.id.btn_open));
        Intent chooser = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("video/avi", view.getType());
        // The VIEW Intent's data must end with the downloaded file's own name.
        assertEquals(new File(rec.videoPath).getName(), view.getData().getLastPathSegment());
    }

    @Test
    public void keepBothDownload_ofAVideoAlreadyLocal_savesTheVideoInTheNewRecord() {
        String name = null;
        for (String n : cam.fileNames()) {
            // The name == null test keeps the first .avi in the list.
            if (name == null && n.endsWith(".avi")) name = n;
        }
        RecordBean video = new RecordBean();
        video.name_remote = name;
        video.fileType = RecordBean.TYPE_VIDEO;
        video.sufFIX = ".avi";
        video.remoteUrl_big = "SDCARD/DCIM/" + name;
        // The text before the first dot names the thumbnail: A.avi gives thumb/A-avi.jpg.
        video.remoteUrl_small = "thumb/" + name.split("\\.")[0] + "-avi.jpg";
        RecordTable local = localTable();
        // run() executes on the test thread, so the record, keyed by
        // RecordTable.genRecordId(name), exists as soon as it returns.
        new DownloadRecordThread_One_Video(app, video, true, Folder_Remote.DL_type_cover, (ok, b) -> { }).run();
        assertNotNull(local.queryRecord(RecordTable.genRecordId(name)));

        // downloaded again with "keep both": a second local record, with the video in it
        boolean[] reported = new boolean[1];
        // The callback's ok flag is stored in an array element, since a lambda cannot assign a
        // local variable.
        new DownloadRecordThread_One_Video(app, video, true, Folder_Remote.DL_type_new,
                (ok, b) -> reported[0] = ok).run();
        assertTrue(reported[0]);
        // Two records, the first download and the new one, each with its own non-empty video file.
        List<RecordBean> records = local.queryRecordList(null);
        assertEquals(2, records.size());
        for (RecordBean r : records) {
            assertTrue(r.videoPath, new File(r.videoPath).length() > 0);
        }
    }
}
