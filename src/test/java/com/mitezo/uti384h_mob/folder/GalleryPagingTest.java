package com.mitezo.uti384h_mob.folder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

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

import app.filebrowser.ui.FileGridPanel;
import camera.CameraStandIn;
import testsupport.HostSupport;

/** The album's paging of the camera's folder: pages of 25, a short page ends it, the local folder has no pages. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class GalleryPagingTest {

    private CameraStandIn cam;
    private ActivityController<FileListActy> controller;

    @Before
    public void setUp() throws Exception {
        HostSupport.hostUncaughtHandler();
        FileListActyTest.albumStorage();
        cam = CameraStandIn.start("320e", 27);   // 27 photos and a video: a page of 25, then 3
        System.setProperty("device.host", cam.host());
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        System.clearProperty("device.host");
        cam.close();
    }

    /** Scrolls the grid to its last cell, as a user does to see more. */
    private static void scrollToEnd(FileGridPanel grid) {
        grid.gridView.setSelection(grid.adapter.getCount() - 1);
        FileListActyTest.item(grid.gridView, grid.adapter.getCount() - 1);
    }

    @Test
    public void pagesThroughTheCameraFolder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        controller = Robolectric.buildActivity(FileListActy.class, new Intent(app, FileListActy.class)).setup();
        FileListActy a = controller.get();
        FileGridPanel grid = (FileGridPanel) a.photoList;

        // the local folder: scrolling asks the camera nothing
        a.loadMoreListener.onLoadMore();
        assertNull(cam.awaitCommand("#getPhotoDir", 300));

        a.titleBar.titleView.performClick();
        a.dataHelper.picker.setCurrentPosition(1, false);
        a.dataHelper.confirmButton.performClick();
        assertEquals("#getPhotoDir(112,0,0,25)", cam.awaitCommand("#getPhotoDir", 20000));
        assertTrue(MainActivityTest.await(() -> grid.adapter.getCount() >= 25, 20000));

        // a full page of 25 is not the last: the end of the grid asks for the next page; a short
        // page is the last
        scrollToEnd(grid);
        assertTrue(MainActivityTest.await(() -> grid.adapter.getCount() == 28, 20000));
        assertEquals("#getPhotoDir(112,0,1,25)", cam.awaitCommand("#getPhotoDir(112,0,1", 15000));
        assertTrue(a.noMoreData);
        assertEquals(2, a.pageIndex);

        scrollToEnd(grid);
        a.loadMoreListener.onLoadMore();
        assertNull(cam.awaitCommand("#getPhotoDir(112,0,2", 300));
    }
}
