/*
 * Drives the album screens the way a user reaches them, under Robolectric. Each test starts
 * MainActivity through FromStart, then taps the home panel's photo button and follows each started
 * Intent with next(): first to FolderMainActy, then to the phone's local list or the camera's
 * remote list. Records either come from a real photo taken on the uti260t live screen against the
 * camera started by camera("260t"), or are written straight into two modules' record tables. Row 0
 * of the album is the phone's and row 1 the camera's.
 */
package com.mitezo.thermal_link;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.mitezo.common.bean.DeviceBean;
import com.mitezo.common.bean.folder.FolderBean;
import com.mitezo.thermal_link.folder.FileListActy_Local;
import com.mitezo.thermal_link.folder.FolderMainActy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/** The phone's album lists every module's photos and opens them; the camera album opens the model's list. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = shadows.ShadowDrawingSurfaceView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbumTest extends FromStart {

    /**
     * The model is chosen while offline because the device list does not open once the IP check
     * passes (see DeviceChoiceTest). Only then does online(true) let the check reach the camera,
     * and a check still failing after 15 s fails the test.
     */
    private MainActivity connected() throws Exception {
        // Must come first: it points device.host at the camera, and the chosen device entry takes
        // its address from that property.
        camera("260t");
        grant();
        online(false);
        MainActivity main = startScreen();
        choose(main, 109);
        online(true);
        assertTrue("camera reachable", waitFor(guider(main)::isIpOK, 15000));
        return main;
    }

    /** The two rows of the album screen: the phone's, then the camera's. */
    private static View row(FolderMainActy album, int index) {
        // The rows are lay_container's children in layout order; getChildAt returns null for an
        // index past the last child.
        return ((LinearLayout) album.findViewById(R.id.lay_container)).getChildAt(index);
    }

    @Test
    public void thePhonesAlbumListsAPhotoTakenAndOpensItsViewer() throws Exception {
        MainActivity main = connected();
        // A photo taken on the model's live screen.
        click(guider(main).getRoot().findViewById(R.id.img_live));
        // next() asserts that the live button started exactly this module's MainActivity, then
        // builds it from that Intent.
        com.mitezo.uti260t.MainActivity live = next(main, com.mitezo.uti260t.MainActivity.class);
        // Frames count as arriving once the live screen's viewModel holds a Bmp_ExtInf with
        // MaxTemper above zero. Both are read by reflection, so renaming either field breaks this
        // wait.
        assertTrue("frames", waitFor(() -> {
            Object model = field(live, "viewModel");
            return model != null && FromStart.<com.mitezo.uti260t.bean.Bmp_ExtInf>field(model, "mBmp_ExtInf").MaxTemper > 0;
        }, 20000));
        // Keeps the main looper running for two more seconds of real time before the shutter is
        // pressed.
        pass(2000);
        // The shutter is reached through private fields: mMenuPanel, then mTouchBoardPanel, then
        // mPhotoBtn, whose root view takes the tap.
        Object board = field(field(live, "mMenuPanel"), "mTouchBoardPanel");
        click(field(field(board, "mPhotoBtn"), "root"));
        // The photo is saved after the click returns, so the test polls the module's folder data
        // until it is non-empty, for up to 20 s.
        assertTrue("photo saved", waitFor(() -> !com.mitezo.uti260t.record.RecordHelper_4Out.getFolderData(app).isEmpty(), 20000));

        click(guider(main).getRoot().findViewById(R.id.img_photo));
        FolderMainActy album = next(main, FolderMainActy.class);
        click(row(album, 0));
        FileListActy_Local list = next(album, FileListActy_Local.class);
        // find() walks the tree depth-first, so this is the first GridView in the list screen.
        GridView grid = find(list.getWindow().getDecorView(), GridView.class).get(0);
        // The adapter is set or filled after setup, so its absence or emptiness is polled rather
        // than asserted at once.
        assertTrue("listed", waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0, 5000));
        FolderBean item = (FolderBean) grid.getAdapter().getItem(0);
        // The listed record carries the device type of the model that took it, and its thumbnail
        // path names a file that exists on disk.
        assertEquals(109, item.deviceType);
        assertTrue(new java.io.File(item.imgPath_small).exists());

        // A fresh cell for position 0, built with no recycled view. Its own click starts the
        // module's viewer, which next() then creates from the Intent.
        View cell = grid.getAdapter().getView(0, null, grid);
        cell.performClick();
        com.mitezo.uti260t.record.FileBrowserActy viewer = next(list, com.mitezo.uti260t.record.FileBrowserActy.class);
        // The viewer must still be open after setup rather than finishing itself on the Intent it
        // was given.
        assertFalse(viewer.isFinishing());
    }

    @Test
    public void thePhonesAlbumListsEveryModulesRecordsNewestFirst() throws Exception {
        // No camera and no network: the list can only come from the local tables written below.
        grant();
        online(false);
        MainActivity main = startScreen();
        // A photo kept by the UTi260E module and a later video kept by the UTi384H module, each in its own folder.
        com.mitezo.uti260e.bean.RecordBean photo = new com.mitezo.uti260e.bean.RecordBean();
        photo.uId = "photo260e";
        photo.fileType = com.mitezo.uti260e.bean.RecordBean.TYPE_IMG;
        photo.deviceType = 103;
        // Only this string orders the two records; the video's value is later, so newest-first
        // puts the video at index 0.
        photo.modifyTime = "2026-12-16 10:10:00";
        // saveRecord reports whether the row was stored. Each module's RecordTable is opened on
        // that module's own local path, so the two records land in separate tables.
        assertTrue(new com.mitezo.uti260e.record.RecordTable(com.mitezo.uti260e.config.ModuleConfig.getLocalPath(app)).saveRecord(photo));
        com.mitezo.uti384h.bean.RecordBean video = new com.mitezo.uti384h.bean.RecordBean();
        video.uId = "video384h";
        video.fileType = com.mitezo.uti384h.bean.RecordBean.TYPE_VIDEO;
        video.deviceType = 102;
        video.sufFIX = ".mp4";
        video.modifyTime = "2026-12-16 11:30:00";
        assertTrue(new com.mitezo.uti384h.record.RecordTable(com.mitezo.uti384h.config.ModuleConfig.getLocalPath(app)).saveRecord(video));

        click(guider(main).getRoot().findViewById(R.id.img_photo));
        FolderMainActy album = next(main, FolderMainActy.class);
        click(row(album, 0));
        FileListActy_Local list = next(album, FileListActy_Local.class);
        GridView grid = find(list.getWindow().getDecorView(), GridView.class).get(0);
        // Exactly two items shows the phone's album merges both modules' tables into one list.
        assertTrue("listed", waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2, 5000));
        // Type 102 (the later video) comes before 103 (the earlier photo).
        assertEquals(102, ((FolderBean) grid.getAdapter().getItem(0)).deviceType);
        assertEquals(103, ((FolderBean) grid.getAdapter().getItem(1)).deviceType);

        // Each opens in its own module: the video in its player, the photo in its viewer.
        grid.getAdapter().getView(0, null, grid).performClick();
        // getNextStartedActivity removes the Intent it returns, so each check sees only the Intent
        // started by the click just before it.
        assertEquals(com.mitezo.uti384h.video.VideoPlayActy.class.getName(),
                shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        grid.getAdapter().getView(1, null, grid).performClick();
        assertEquals(com.mitezo.uti260e.record.FileBrowserActy.class.getName(),
                shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theCameraAlbumOpensTheModelsRemoteList() throws Exception {
        MainActivity main = connected();
        click(guider(main).getRoot().findViewById(R.id.img_photo));
        FolderMainActy album = next(main, FolderMainActy.class);
        // With the IP check passed, the camera's row is shown.
        assertEquals(View.VISIBLE, row(album, 1).getVisibility());
        click(row(album, 1));
        com.mitezo.uti260t.record.FileListActy_Remote_Ftp remote =
                next(album, com.mitezo.uti260t.record.FileListActy_Remote_Ftp.class);
        // The remote list gets the chosen model under the "DeviceBean" extra; its address equals
        // cam.host() because device.host was set to it before the model was chosen.
        DeviceBean device = (DeviceBean) remote.getIntent().getSerializableExtra("DeviceBean");
        assertEquals(109, device.type);
        assertEquals(cam.host(), device.address);
    }

    @Test
    public void withoutTheCameraOnlyThePhonesAlbumIsOffered() throws Exception {
        // No camera() call, so device.host stays at the address set in host(); with the network
        // off the IP check cannot pass.
        grant();
        online(false);
        MainActivity main = startScreen();
        click(guider(main).getRoot().findViewById(R.id.img_photo));
        FolderMainActy album = next(main, FolderMainActy.class);
        assertEquals(View.VISIBLE, row(album, 0).getVisibility());
        // The camera's row is removed from layout, not merely hidden.
        assertEquals(View.GONE, row(album, 1).getVisibility());
    }
}
