/*
 * Drives the app's photo viewer under Robolectric, with every test starting from the state setUp
 * builds: one camera JPEG downloaded into the local record table, the local album opened, and that
 * photo tapped so the viewer activity is open on the single record. Tests act through the viewer's
 * bottom tabs and the panels it appends as the last child of its root view. They check results in
 * the record's saved extension JSON, its PDF or raw files, the dialogs and the intents the viewer
 * starts. Every activity built through open is tracked, so tearDown can wind it down before the
 * camera is closed.
 */
package com.mitezo.uti165bj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitezo.common.util.FileUtil;
import com.mitezo.uti165bj.bean.Bmp_ExtInf;
import com.mitezo.uti165bj.bean.RecordBean;
import com.mitezo.uti165bj.config.ModuleConfig;
import com.mitezo.uti165bj.record.DownloadRecordThread_One;
import com.mitezo.uti165bj.record.FileBrowserActy;
import com.mitezo.uti165bj.record.FileListActy;
import com.mitezo.uti165bj.record.Folder_Remote;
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
 * A photo of the local album in the photo viewer: shown with its info, remark, share and delete;
 * edited and saved; turned into a PDF report.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = {shadows.ShadowPdfDocument.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoViewTest {

    // Camera started fresh for each test and closed in tearDown; the photo downloaded in setUp
    // comes from its file list.
    CameraStandIn cam;
    Application app;
    // Every controller created through open, in creation order; tearDown walks this list so no
    // activity outlives its test.
    final List<ActivityController<?>> controllers = new ArrayList<>();
    // Record table over the module's local path; the tests read each record's state back from it
    // rather than from the views.
    RecordTable local;
    // The viewer opened by tapping the album's photo in setUp; each test starts on it.
    FileBrowserActy viewer;

    @Before
    public void setUp() throws Exception {
        cam = Host.startCamera("165bj", 1);
        app = RuntimeEnvironment.getApplication();
        Host.configureModule(app);
        Host.wifiConnected(app);
        Host.grantPermissions(app);
        local = new RecordTable(ModuleConfig.getLocalPath(app));

        // a camera photo downloaded into the local album, as the camera album's download does
        String name = cam.fileNames().stream().filter(n -> n.endsWith(".jpg")).findFirst().get();
        RecordBean remote = new RecordBean();
        remote.name_remote = name;
        remote.fileType = RecordBean.TYPE_IMG;
        remote.remoteUrl_big = "SDCARD/DCIM/" + name;
        remote.remoteUrl_small = "thumb/" + name;
        // run() is called directly, so the download runs on the test thread and has finished
        // before the record check below.
        new DownloadRecordThread_One(app, remote, true, Folder_Remote.DL_type_cover, null).run();
        // The local table was empty before this download, so getLastRecord is taken as this photo
        // throughout the tests.
        assertNotNull(local.getLastRecord());

        // the local album, then a tap on the photo
        FileListActy list = open(FileListActy.class, Host.intent(app, FileListActy.class));
        GridView grid = Host.find(list.getWindow().getDecorView(), GridView.class).get(0);
        // The grid must hold exactly one item, the downloaded photo, before a tap on its first
        // child means anything.
        assertTrue(Host.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1, 10000));
        // Without a layout pass the grid has no child views, and getChildAt(0) below would return
        // null.
        AlbumTest.layout(grid);
        Host.click(grid.getChildAt(0));
        // Robolectric records the started intent instead of launching it; the test opens it itself
        // through open so the viewer is tracked for tearDown.
        Intent started = shadowOf(list).getNextStartedActivity();
        assertEquals(FileBrowserActy.class.getName(), started.getComponent().getClassName());
        viewer = open(FileBrowserActy.class, started);
        // the viewer renders the photo through an off-screen edit panel, then takes it away
        View root = viewer.findViewById(R.id.root);
        // Both waits are needed: waiting only for the toolbar's absence would pass at once, before
        // the edit panel had ever been added.
        assertTrue(Host.waitFor(() -> root.findViewById(R.id.lay_toolBar) != null, 10000));
        assertTrue(Host.waitFor(() -> root.findViewById(R.id.lay_toolBar) == null, 10000));
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : controllers) {
            try {
                // An activity that finished itself, such as the viewer after a delete, can throw
                // here; the catch lets the remaining controllers and the camera still shut down.
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished
            }
        }
        cam.close();
        // Cleared so the next test's setup does not see this test's device.host value.
        System.clearProperty("device.host");
    }

    <T extends android.app.Activity> T open(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views exist on return.
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
        controllers.add(c);
        return c.get();
    }

    List<View> bottomTabs() {
        // Clickable views of the bottom bar, in layout order; the tests use index 0 for info, 1
        // for remark, 2 for edit, 3 for PDF and the last for delete.
        return LiveViewTest.clickables(viewer.findViewById(R.id.bottom));
    }

    // Only shown, non-empty TextViews count, so text of a closed or hidden panel drops out of the
    // result.
    static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        for (TextView t : Host.find(root, TextView.class)) {
            if (t.isShown() && t.getText().length() > 0) out.add(t.getText().toString());
        }
        return out;
    }

    /** A local record other than the given one. */
    RecordBean newRecord(String otherThan) {
        // Returns the first record whose uId differs from the given one, or null if there is none;
        // after an edit saved as a new record, that is the copy.
        for (RecordBean r : local.queryRecordList(null)) {
            if (!r.uId.equals(otherThan)) return r;
        }
        return null;
    }

    // Can yield null before the record's extension JSON is written; the polling lambdas check for
    // that.
    Bmp_ExtInf savedExt(RecordBean rec) {
        return Host.savedJson(rec.dataPath_ExtData, Bmp_ExtInf.class);
    }

    @Test
    public void viewPhoto_showsItWithInfoAndRemark_andDeletesIt() {
        ImageView image = viewer.findViewById(R.id.imageView);
        // The viewer draws the photo as the ImageView's background, not its image source.
        assertTrue(Host.waitFor(() -> image.getBackground() instanceof BitmapDrawable, 10000));
        assertTrue(((BitmapDrawable) image.getBackground()).getBitmap().getWidth() > 0);

        // info: the panel lists the photo's data (model, emissivity, ...)
        Host.click(bottomTabs().get(0));
        View root = viewer.findViewById(R.id.root);
        assertTrue(texts(root).contains("UTi165B+"));
        // Each panel the viewer opens is appended last to the root, so the last child is the one
        // just opened.
        ViewGroup info = (ViewGroup) ((ViewGroup) root).getChildAt(((ViewGroup) root).getChildCount() - 1);
        Host.click(info.findViewById(R.id.btn_right)); // close
        assertTrue(!texts(root).contains("UTi165B+"));

        // remark: typed text is saved into the record's data when the panel closes
        Host.click(bottomTabs().get(1));
        ViewGroup panel = (ViewGroup) ((ViewGroup) root).getChildAt(((ViewGroup) root).getChildCount() - 1);
        EditText remark = panel.findViewById(R.id.etx_remark);
        remark.setText("hot joint, check again");
        // a voice note: the recorder starts on the record's audio file while its timer counts, then stops
        TextView recordTime = panel.findViewById(R.id.txt_time_record);
        // The idle timer text is kept so the wait below can notice the timer moving off it.
        String idle = recordTime.getText().toString();
        Host.click(panel.findViewById(R.id.img_record_start));
        assertEquals(View.VISIBLE, panel.findViewById(R.id.img_record_stop).getVisibility());
        assertTrue(Host.waitFor(() -> !recordTime.getText().toString().equals(idle), 5000));
        Host.pass(1100); // the recorder's buttons take one tap a second
        Host.click(panel.findViewById(R.id.img_record_stop));
        assertEquals(View.VISIBLE, panel.findViewById(R.id.img_record_start).getVisibility());
        Host.click(panel.findViewById(R.id.btn_right)); // close, which saves
        // Still the only record, the photo from setUp.
        RecordBean rec = local.getLastRecord();
        // The remark is polled for, since the test needs only that it is written within 10 s of
        // the close.
        assertTrue(Host.waitFor(() -> {
            Bmp_ExtInf saved = savedExt(rec);
            return saved != null && "hot joint, check again".equals(saved.uMessageData);
        }, 10000));

        // share (title bar): the report is made and handed to the chooser at once, named by its title
        Host.click(viewer.findViewById(R.id.header).findViewById(R.id.btn_right));
        ViewGroup pdf = (ViewGroup) ((ViewGroup) root).getChildAt(((ViewGroup) root).getChildCount() - 1);
        ((EditText) pdf.findViewById(R.id.etx_title)).setText("Pump 3");
        Host.pass(300); // laid out: the page takes the panel's size
        Host.click(pdf.findViewById(R.id.btn_right)); // generate
        assertTrue(Host.waitFor(() -> shadowOf(viewer).peekNextStartedActivity() != null, 15000));
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent, whose stream URI names the file after the title:
        // "Pump 3" gives a path ending "/Pump 3.pdf".
        android.net.Uri shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(shared.toString(), shared.getPath().endsWith("/Pump 3.pdf"));
        // The record is queried afresh rather than read from rec, which was fetched before the
        // report was made.
        assertTrue(new File(new RecordTable(ModuleConfig.getLocalPath(app)).queryRecord(rec.uId).dataPath_Pdf).length() > 0);

        // delete, confirmed: the record is gone and the viewer closes
        Host.click(bottomTabs().get(bottomTabs().size() - 1));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Host.waitFor(() -> viewer.isFinishing(), 10000));
        // queryRecord must give null once the record is deleted.
        assertEquals(null, local.queryRecord(rec.uId));
    }

    @Test
    public void editPhoto_shapesPaletteAndPen_saveWritesTheEditedRecord() {
        View root = viewer.findViewById(R.id.root);
        Host.click(bottomTabs().get(2)); // edit
        assertTrue(Host.waitFor(() -> root.findViewById(R.id.lay_toolBar) != null, 10000));
        // Reads the viewer's fileEditPanel field by name; the toolbar taps below need the panel's
        // hasInit set first.
        assertTrue(Host.waitFor(() -> Host.<com.mitezo.uti165bj.record.FileEditPanel>field(viewer, "fileEditPanel").hasInit, 10000));
        View editPanel = ((ViewGroup) root).getChildAt(((ViewGroup) root).getChildCount() - 1);
        // Toolbar tabs by index as used below: 0 marks, 1 image mode, 2 analysis, 3 palette, 5
        // pen.
        List<View> tabs = LiveViewTest.clickables(editPanel.findViewById(R.id.lay_toolBar));
        // The sub toolbar's buttons change with the selected tab, so its clickables are fetched
        // anew after each tab click.
        View sub = editPanel.findViewById(R.id.lay_subBoolBar);
        com.mitezo.common.widget.DragView drag = editPanel.findViewById(R.id.drag_view);

        // analysis: a point and an area on the photo
        Host.click(tabs.get(2));
        // Each added shape adds at least one child, so two adds must raise the count by two or
        // more.
        int before = drag.getChildCount();
        Host.click(LiveViewTest.clickables(sub).get(0));
        Host.pass(500); // each shape is counted once its own add settles
        Host.click(LiveViewTest.clickables(sub).get(2));
        Host.pass(500);
        assertTrue(drag.getChildCount() >= before + 2);

        // palette: the first tile (white-hot, index 2) repaints the photo
        Host.click(tabs.get(3));
        Host.pass(600);
        Host.click(LiveViewTest.clickables(sub).get(0));

        // marks: the max mark (second) turns over; image mode: fusion (third)
        boolean maxMark = savedExt(local.getLastRecord()).mTempMarkBean.markAble_Max;
        Host.click(tabs.get(0));
        Host.pass(600);
        Host.click(LiveViewTest.clickables(sub).get(1));
        Host.click(tabs.get(1));
        Host.pass(600);
        Host.click(LiveViewTest.clickables(sub).get(2));

        // pen: a stroke on the drawing board
        Host.click(tabs.get(5));
        com.mitezo.common.widget.TouchDrawView pen = Host.find(editPanel, com.mitezo.common.widget.TouchDrawView.class).get(0);
        long t = android.os.SystemClock.uptimeMillis();
        // One stroke sharing downTime t: down at (50,50), move to (120,90) at t+20, up at
        // (200,140) at t+40.
        pen.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 50, 50, 0));
        pen.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20, android.view.MotionEvent.ACTION_MOVE, 120, 90, 0));
        pen.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 40, android.view.MotionEvent.ACTION_UP, 200, 140, 0));

        // done: confirm, then save as a new record
        String original = local.getLastRecord().uId;
        Host.click(editPanel.findViewById(R.id.header).findViewById(R.id.btn_right));
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The short pass lets the second dialog become the latest one before its negative button
        // is pressed.
        Host.pass(100);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The new record's data is polled for until its shape list is present.
        assertTrue(Host.waitFor(() -> {
            RecordBean r = newRecord(original);
            Bmp_ExtInf saved = r == null ? null : savedExt(r);
            return saved != null && saved.dataObjList != null;
        }, 15000));
        RecordBean edited = newRecord(original);
        Bmp_ExtInf ext = savedExt(edited);
        // Exactly the point and the area added from the analysis tab.
        assertEquals(2, ext.dataObjList.size());
        for (com.mitezo.common.bean.DataObj o : ext.dataObjList) {
            // Each shape's maximum must lie within the photo's range, widened by 0.5: with a range
            // of [20.0, 35.0], 35.4 passes and 35.6 fails.
            assertTrue(o.maxTemp + " in [" + ext.MinTemper + ", " + ext.MaxTemper + "]",
                    o.maxTemp >= ext.MinTemper - 0.5 && o.maxTemp <= ext.MaxTemper + 0.5);
        }
        // The first palette tile reads back as index 2.
        assertEquals(2, ext.index_colorPlane);
        assertEquals(!maxMark, ext.mTempMarkBean.markAble_Max);
        // Fusion, the third image mode item, is stored as 2.
        assertEquals(2, ext.mImageModeState.imageSelect);
        assertTrue(new File(edited.imgPath_Raw).length() > 0);
    }

    @Test
    public void pdfReport_generatesTheReportFileAndOffersToShareIt() throws Exception {
        View root = viewer.findViewById(R.id.root);
        // Tab 3 opens the PDF panel; its title becomes the report's name.
        Host.click(bottomTabs().get(3)); // PDF
        ViewGroup panel = (ViewGroup) ((ViewGroup) root).getChildAt(((ViewGroup) root).getChildCount() - 1);
        EditText title = panel.findViewById(R.id.etx_title);
        title.setText("Pump 3");
        Host.pass(300); // laid out: the page takes the panel's size
        Host.click(panel.findViewById(R.id.btn_right)); // generate
        RecordBean rec = local.getLastRecord();
        // rec is the only record; its PDF path must point to a non-empty file.
        assertTrue(Host.waitFor(() -> new File(rec.dataPath_Pdf).length() > 0, 15000));
        // copyOf pads with zeros when the file is under five bytes, so a short file fails the
        // header check below instead of throwing.
        byte[] head = java.util.Arrays.copyOf(FileUtil.readFileToBytes(rec.dataPath_Pdf), 5);
        assertEquals("%PDF-", new String(head, java.nio.charset.StandardCharsets.US_ASCII));

        // "report created": yes offers the report to share
        assertTrue(Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing(), 10000));
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Gives the viewer time to start the chooser after the confirm.
        Host.pass(200);
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The send intent inside the chooser must carry the report as its stream.
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
