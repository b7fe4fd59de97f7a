package com.mitezo.uti384h_mob.folder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.mitezo.uti384h_mob.MainActivityTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import app.filebrowser.ui.FileGridPanel;
import app.thermal.files.ThermalFiles;
import camera.CameraStandIn;
import testsupport.HostSupport;

/** The album lists the camera's photos, downloads, shares and deletes a selection. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class FileListActyTest {

    private CameraStandIn cam;
    private ActivityController<FileListActy> controller;

    @Before
    public void setUp() throws Exception {
        HostSupport.hostUncaughtHandler();
        albumStorage();
        cam = CameraStandIn.start("320e");
        System.setProperty("device.host", cam.host());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
        System.clearProperty("device.host");
        cam.close();
    }

    /**
     * B keeps its album folders in static fields (ThermalFiles), fixed at first use from the
     * application's external files directory, while the host gives each test another one. The
     * album tests keep the first: its storage root stands as the external storage (where the
     * app's FileProvider shares from), it is emptied before each test, and FileProvider's roots,
     * kept per process, are read again.
     */
    public static void albumStorage() {
        File root = new File(ThermalFiles.baseDir);
        while (!root.getName().equals("Android")) root = root.getParentFile();
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(root.getParentFile().toPath());
        delete(new File(ThermalFiles.thermalDir));
        freshFileProviderRoots();
    }

    private static void delete(File f) {
        File[] children = f.listFiles();
        if (children != null) for (File c : children) delete(c);
        f.delete();
    }

    public static void freshFileProviderRoots() {
        ((java.util.Map<?, ?>) org.robolectric.util.ReflectionHelpers.getStaticField(
                androidx.core.content.FileProvider.class, "sCache")).clear();
    }

    public static View item(GridView grid, int position) {
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 2000);
        return grid.getChildAt(position - grid.getFirstVisiblePosition());
    }

    @Test
    public void listsCameraPhotosThenDownloadsSharesAndDeletes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        controller = Robolectric.buildActivity(FileListActy.class, new Intent(app, FileListActy.class)).setup();
        FileListActy a = controller.get();
        FileGridPanel grid = (FileGridPanel) a.photoList;

        // the camera's folder from the folder picker
        a.titleBar.titleView.performClick();
        a.dataHelper.picker.setCurrentPosition(1, false);
        a.dataHelper.confirmButton.performClick();
        assertTrue(MainActivityTest.await(() -> grid.adapter.getCount() == cam.fileNames().size(), 20000));
        assertEquals("#getPhotoDir(112,0,0,25)", cam.awaitCommand("#getPhotoDir", 1000));

        // select two photos and download them into the local album
        a.titleBar.rightButton.performClick();
        item(grid.gridView, 0).performClick();
        item(grid.gridView, 1).performClick();
        assertEquals(2, grid.getSelectedFiles().size());
        a.selectBar.items.get(1).view.performClick();
        File local = new File(ThermalFiles.imgBigDir);
        // each photo is copied from its download in chunks
        assertTrue(MainActivityTest.await(() -> local.list() != null && local.list().length == 2
                && java.util.Arrays.stream(local.listFiles()).allMatch(f -> f.length() == new File(ThermalFiles.imgRemoteDir, f.getName()).length()), 20000));

        // the local album shows them; share one, then delete it
        a.titleBar.titleView.performClick();
        a.dataHelper.picker.setCurrentPosition(0, false);
        a.dataHelper.confirmButton.performClick();
        assertTrue(MainActivityTest.await(() -> grid.adapter.getCount() == 2, 15000));
        a.titleBar.rightButton.performClick();
        item(grid.gridView, 0).performClick();
        a.selectBar.items.get(0).view.performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        a.selectBar.items.get(2).view.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(MainActivityTest.await(() -> local.list().length == 1 && grid.adapter.getCount() == 1, 15000));
    }
}
