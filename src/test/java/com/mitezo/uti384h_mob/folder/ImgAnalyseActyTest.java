package com.mitezo.uti384h_mob.folder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.mitezo.uti384h_mob.MainActivityTest;
import com.mitezo.uti384h_mob.setting.SettingActyTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

import app.filebrowser.ui.FileGridPanel;
import app.filebrowser.ui.ReportPrefs;
import app.thermal.files.CipherUtil;
import app.thermal.files.ThermalFiles;
import camera.CameraStandIn;
import shadows.ShadowDrawingSurfaceView;
import testsupport.HostSupport;

/** A photo's analysis screen adds shapes, switches palette, layer and markers, draws, and saves over the photo or under a new name. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDrawingSurfaceView.class, qualifiers = "w411dp-h891dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImgAnalyseActyTest {

    private CameraStandIn cam;

    @Before
    public void setUp() throws Exception {
        HostSupport.hostUncaughtHandler();
        // The album folders are emptied here, which is what lets the later checks expect exactly
        // one local photo.
        FileListActyTest.albumStorage();
        cam = CameraStandIn.start("320e", 1);
        System.setProperty("device.host", cam.host());
        // The download and both saves write into the album folders, which sit under the external
        // storage root that albumStorage sets.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        System.clearProperty("device.host");
        cam.close();
    }

    /** Downloads the camera's photo through the album and opens it in the browser. */
    private FileBrowserActy browseDownloadedPhoto() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FileListActy list = Robolectric.buildActivity(FileListActy.class, new Intent(app, FileListActy.class)).setup().get();
        FileGridPanel grid = (FileGridPanel) list.photoList;
        list.titleBar.titleView.performClick();
        // Position 1 of the folder picker is the camera's folder and position 0 is the local one,
        // as in FileListActyTest.
        list.dataHelper.picker.setCurrentPosition(1, false);
        list.dataHelper.confirmButton.performClick();
        assertTrue(MainActivityTest.await(() -> grid.adapter.getCount() == cam.fileNames().size(), 20000));
        // Puts the grid into selection mode, so the cell tap below selects the photo instead of
        // opening it.
        list.titleBar.rightButton.performClick();
        // Grid entries carry the name encrypted with an empty key, so the first .jpg is matched by
        // its encrypted form. The loop below walks positions until an entry's name contains it.
        String photo = CipherUtil.encrypt(cam.fileNames().stream().filter(n -> n.endsWith(".jpg")).findFirst().get(), "");
        int position = 0;
        while (!((app.thermal.FileObj) grid.adapter.getItem(position)).fileName.contains(photo)) position++;
        FileListActyTest.item(grid.gridView, position).performClick();
        // Select bar item 1 is the download.
        list.selectBar.items.get(1).view.performClick();
        // The check below waits for exactly one file here whose length equals the file of the same
        // name in imgRemoteDir.
        File local = new File(ThermalFiles.imgBigDir);
        // each photo is copied from its download in chunks
        assertTrue(MainActivityTest.await(() -> local.list() != null && local.list().length == 1
                && java.util.Arrays.stream(local.listFiles()).allMatch(f -> f.length() == new File(ThermalFiles.imgRemoteDir, f.getName()).length()), 20000));
        list.titleBar.titleView.performClick();
        list.dataHelper.picker.setCurrentPosition(0, false);
        list.dataHelper.confirmButton.performClick();
        // After switching to the local folder, only the downloaded photo should be listed.
        assertTrue(MainActivityTest.await(() -> grid.adapter.getCount() == 1, 15000));
        Thread.sleep(1600);   // a tap on a grid cell counts once in 1.5 s
        FileListActyTest.item(grid.gridView, 0).performClick();
        // Robolectric records a started activity but does not launch it, so the browser is built
        // by hand from the recorded Intent.
        Intent open = shadowOf(list).getNextStartedActivityForResult().intent;
        FileBrowserActy browser = Robolectric.buildActivity(FileBrowserActy.class, open).setup().get();
        // bitmapInfo is filled in only after the background read, so the browser is returned only
        // once it is set.
        assertTrue(MainActivityTest.await(() -> browser.bitmapInfo != null, 15000));
        return browser;
    }

    /**
     * Sends a DOWN, two MOVEs and an UP with the same down time, 10 ms apart. For (20,20) to
     * (120,90), the first move lands on the midpoint (70,55).
     */
    private static void stroke(View v, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x1, y1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    @Test
    public void analysesAndSavesUnderANewName() throws Exception {
        FileBrowserActy browser = browseDownloadedPhoto();
        // the browser's edit tab opens the analysis
        browser.bottomView.tabs.get(2).view.performClick();
        Intent edit = shadowOf(browser).getNextStartedActivityForResult().intent;
        assertEquals(ImgAnalyseActy.class.getName(), edit.getComponent().getClassName());
        ImgAnalyseActy a = Robolectric.buildActivity(ImgAnalyseActy.class, edit).setup().get();
        // The bottom menus and record panel appear only after a delayed build, so the test waits
        // for them before touching any tab.
        assertTrue(MainActivityTest.await(() -> a.bottomLayout != null && a.recordPanel != null, 15000));
        // the hot bar comes with the thermal data
        assertTrue(MainActivityTest.await(() -> a.hotBar != null && a.hotBar.view.isShown(), 15000));

        // shapes: the measure menu's rectangle tool adds a region
        int regions = a.dragView.getChildCount();
        a.bottomLayout.subMenu.tabs.get(2).view.performClick();
        a.bottomLayout.measureMenu.tools.get(2).view.performClick();
        assertTrue(a.dragView.getChildCount() > regions);

        // palettes: another palette recolours the image
        a.bottomLayout.subMenu.tabs.get(3).view.performClick();
        // Holds the current cells array; the wait below passes once its contents differ after the
        // palette change.
        int[] before = a.imageModel.bottomRight.cells;
        a.bottomLayout.paletteMenu.items.get(4).root.performClick();
        // The model's offset takes the chosen palette item's own index, not its position in the
        // menu.
        assertEquals(a.bottomLayout.paletteMenu.items.get(4).index, a.imageModel.offset);
        assertTrue(MainActivityTest.await(() -> !java.util.Arrays.equals(before, a.imageModel.bottomRight.cells), 15000));

        // layer modes: visible light
        a.bottomLayout.subMenu.tabs.get(1).view.performClick();
        a.bottomLayout.imageMenu.tabs.get(1).view.performClick();
        // Image tab 1 (visible light) sets the marker set's colour mode to 1.
        assertEquals(1, a.imageModel.markerSet.colorMode);

        // markers: the hottest spot
        a.bottomLayout.subMenu.tabs.get(0).view.performClick();
        // The current state is read first, so the checks hold whichever way the hottest-spot
        // marker starts. The marker view must sit in the drag layer exactly when modeB is on.
        boolean maxShown = a.imageModel.thresholds.modeB;
        a.bottomLayout.markUpMenu.tabs.get(1).view.performClick();
        assertEquals(!maxShown, a.imageModel.thresholds.modeB);
        assertEquals(!maxShown, a.maxMarker != null && a.maxMarker.view.getParent() == a.dragView);

        // pen: a stroke on the drawing layer
        a.bottomLayout.subMenu.tabs.get(5).view.performClick();
        // The stroke is only sent once the paint view exists and has been laid out with a width.
        assertTrue(MainActivityTest.await(() -> a.paintView != null && a.paintView.getWidth() > 0, 15000));
        stroke(a.paintView, 20, 20, 120, 90);
        // One stroke yields one saved path.
        assertEquals(1, a.paintView.getSavePath().size());

        // save under a new name: a new photo with its analysis beside it
        a.titleBar.rightButton.performClick();
        // Each idle lets the next dialog show. Here the first prompt is confirmed and the second
        // is declined, which leads to the name input; the other test confirms both and keeps the
        // name.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Dialog input = ShadowDialog.getLatestDialog();
        // The name input is found by searching the dialog's view tree for its EditText.
        SettingActyTest.find(input.getWindow().getDecorView(), EditText.class).setText("pump2.jpg");
        // The confirm button is found by its label text.
        Button yes = (Button) SettingActyTest.find(input.getWindow().getDecorView(), AppUtils_yes());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        yes.performClick();
        assertTrue(MainActivityTest.await(a::isFinishing, 15000));
        // A result code of 1 is Activity.RESULT_FIRST_USER, not RESULT_OK (-1).
        assertEquals(1, shadowOf(a).getResultCode());
        // The new photo is found by the encrypted form of the typed name plus the .jpg ending.
        File saved = new File(ThermalFiles.imgBigDir).listFiles((d, n) -> n.contains(CipherUtil.encrypt("pump2.jpg", "")) && n.endsWith(".jpg"))[0];
        assertNotNull(ThermalFiles.readThermalData(saved.getAbsolutePath()));
        // The single polyline is the pen stroke drawn above.
        assertEquals(1, ThermalFiles.readThermalData(saved.getAbsolutePath()).polylines.size());
        assertNotEquals(0, saved.length());
        // The report settings are stored under the encrypted new name.
        assertNotNull(ReportPrefs.loadReport(a, CipherUtil.encrypt("pump2.jpg", "")));
    }

    @Test
    public void savesTheAnalysisOverThePhoto() throws Exception {
        FileBrowserActy browser = browseDownloadedPhoto();
        browser.bottomView.tabs.get(2).view.performClick();
        ImgAnalyseActy a = Robolectric.buildActivity(ImgAnalyseActy.class,
                shadowOf(browser).getNextStartedActivityForResult().intent).setup().get();
        assertTrue(MainActivityTest.await(() -> a.bottomLayout != null && a.hotBar != null && a.hotBar.view.isShown(), 15000));
        File photo = new File(a.sourcePath);
        // The photo's bytes are kept so the last check can show the save rewrote the file.
        byte[] before = java.nio.file.Files.readAllBytes(photo.toPath());
        a.bottomLayout.subMenu.tabs.get(2).view.performClick();
        a.bottomLayout.measureMenu.tools.get(2).view.performClick();

        // save, keeping the name: the photo itself takes the analysis
        a.titleBar.rightButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(MainActivityTest.await(a::isFinishing, 15000));
        assertEquals(1, shadowOf(a).getResultCode());
        // Still exactly one .jpg: saving under the kept name overwrote the photo and wrote no new
        // one.
        assertEquals(1, new File(ThermalFiles.imgBigDir).listFiles((d, n) -> n.endsWith(".jpg")).length);
        // The one region is the rectangle added just before saving.
        assertEquals(1, ThermalFiles.readThermalData(photo.getAbsolutePath()).regions.size());
        assertTrue(!java.util.Arrays.equals(before, java.nio.file.Files.readAllBytes(photo.toPath())));
    }

    private static String AppUtils_yes() {
        // Menu table 2 gives the label of the dialog's confirm button.
        return app.util.AppUtils.getMenuText(2, app.res.text.TextKey.photo_dialog_yes);
    }

    /** The analysis spreads a photo's values by rank; a frame of one value (a plain scene) is sorted without running out of stack. */
    @Test
    public void equalizesAFrameOfOneValue() {
        // 320 × 240 = 76800 equal values of 90. The routine must report success, and every value
        // comes out as 60.
        int[] frame = new int[320 * 240];
        java.util.Arrays.fill(frame, 90);
        assertTrue(app.util.AppUtils.equalizeHistogram(frame));
        for (int v : frame) assertEquals(60, v);
    }
}
