package com.mitezo.uti260v;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.mitezo.common.bean.folder.FolderBean;
import com.mitezo.common.widget.ComTitleBar;
import com.mitezo.uti260v.bean.RecordBean;
import com.mitezo.uti260v.config.ModuleConfig;
import com.mitezo.uti260v.record.FileBrowserActy;
import com.mitezo.uti260v.record.FileListActy;
import com.mitezo.uti260v.record.FileListActy_Remote_Ftp;
import com.mitezo.uti260v.record.RecordHelper_4Out;
import com.mitezo.uti260v.record.RecordMainActy;
import com.mitezo.uti260v.record.RecordTable;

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
 * The camera album (FTP) and the local album, opened the way thermal_link's MainHelper and the
 * live screen's browser button open them, against the camera stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application.class)
public class AlbumTest {

    CameraStandIn cam;
    Application app;
    Screens screens;

    @Before
    public void setUp() throws Exception {
        cam = CameraStandIn.start("260v", 3);
        System.setProperty("device.host", cam.host());
        app = RuntimeEnvironment.getApplication();
        Host.configureModule(app);
        Host.wifiConnected(app);
        Host.grantPermissions(app);
        screens = new Screens(app, cam);
    }

    @After
    public void tearDown() {
        screens.close();
        cam.close();
        System.clearProperty("device.host");
    }

    @Test
    public void cameraAlbum_listsTheCameraFilesWithThumbnails_downloadsAndOpensOne() {
        FileListActy_Remote_Ftp act = screens.cameraAlbum();
        GridView grid = Screens.grid(act);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < grid.getChildCount(); i++) {
            names.append(Host.texts(grid.getChildAt(i)));
        }
        for (String name : cam.fileNames()) {
            assertTrue(name, names.toString().contains(name));
        }
        // The thumbnails come from the camera's thumb/ folder.
        assertTrue("thumbnails", Host.waitFor(() -> {
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                RecordBean b = (RecordBean) grid.getAdapter().getItem(i);
                if (b.imgPath_small == null || !new File(b.imgPath_small).isFile()) {
                    return false;
                }
            }
            return true;
        }, 20000));

        screens.downloadAll(act);
        RecordTable local = new RecordTable(ModuleConfig.getLocalPath(app));
        int videos = 0;
        for (RecordBean r : local.queryRecordList("")) {
            if (r.fileType == RecordBean.TYPE_VIDEO) {
                videos++;
                assertTrue(r.videoPath, r.videoPath.endsWith(".avi") && new File(r.videoPath).length() > 0);
            } else {
                assertTrue("photo " + r.name_remote, new File(r.imgPath_Raw).length() > 0);
                assertTrue("ext data " + r.name_remote, new File(r.dataPath_ExtData).length() > 0);
            }
        }
        assertEquals(1, videos);

        // Back out of select mode and tap a photo: it is fetched and shown in the photo viewer.
        Host.click(Screens.titleBar(act).getBtn_right());
        int photo = -1;
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((RecordBean) grid.getAdapter().getItem(i)).fileType == RecordBean.TYPE_IMG) {
                photo = i;
                break;
            }
        }
        Host.click(grid.getChildAt(photo));
        assertTrue("viewer opened", Host.waitFor(() -> {
            Intent next = shadowOf(act).peekNextStartedActivity();
            return next != null && FileBrowserActy.class.getName().equals(next.getComponent().getClassName());
        }, 20000));
        RecordBean opened = (RecordBean) shadowOf(act).getNextStartedActivity().getSerializableExtra("RecordBean");
        assertEquals(((RecordBean) grid.getAdapter().getItem(photo)).name_remote, opened.name_remote);
        assertTrue(new File(opened.imgPath_Raw).length() > 0);
    }

    @Test
    public void localAlbum_listsRecords_selectSharesAndDeletes() {
        screens.downloadAll(screens.cameraAlbum());
        int count = cam.fileNames().size();

        RecordMainActy main = screens.open(RecordMainActy.class, Host.intent(app, RecordMainActy.class));
        Host.pass(1200);   // its loading dialog
        Object itemLocal = Host.field(main, "item_local");
        Host.click(((com.mitezo.common.widget.ComKeyValueView) itemLocal).getRoot());
        assertEquals(FileListActy.class.getName(), shadowOf(main).peekNextStartedActivity().getComponent().getClassName());
        FileListActy list = (FileListActy) screens.openNext(main);
        assertTrue("local records listed", Screens.shows(list, count));

        // Select mode, pick the first item, share it.
        Host.click(Screens.titleBar(list).getBtn_right());
        GridView grid = Screens.grid(list);
        RecordBean first = (RecordBean) grid.getAdapter().getItem(0);
        Host.click(grid.getChildAt(0));
        assertTrue(first.isCheck);
        Object bottomBar = Host.field(list, "mBottomBar_Folder");
        Host.click(Host.tab(bottomBar, 1));
        assertTrue("share offered", Host.waitFor(() -> shadowOf(list).peekNextStartedActivity() != null, 10000));
        Intent chooser = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));

        // Delete it after confirming.
        Host.click(Host.tab(bottomBar, 3));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull("confirmation", dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        RecordTable local = new RecordTable(ModuleConfig.getLocalPath(app));
        assertTrue("deleted", Host.waitFor(() -> local.queryRecordList("").size() == count - 1
                && local.queryRecord(first.uId) == null, 10000));
        assertTrue("list refreshed", Screens.shows(list, count - 1));
    }

    @Test
    public void programsLocalAlbum_getsTheModuleRecordsAsFolderItems_opensAndDeletesThem() {
        FileListActy list = screens.localAlbum();
        // What thermal_link's Folder_Local and MainHelper call for type 107.
        List<FolderBean> items = RecordHelper_4Out.getFolderData(app);
        assertEquals(cam.fileNames().size(), items.size());
        FolderBean photo = null, video = null;
        for (FolderBean f : items) {
            assertEquals(Host.TYPE, f.deviceType);
            if (f.fileType == RecordBean.TYPE_IMG) {
                photo = f;
            } else if (f.fileType == RecordBean.TYPE_VIDEO) {
                video = f;
            }
        }
        assertNotNull(photo);
        assertTrue("camera video: its type mark is hidden", video.hideFileType);
        assertTrue(new File(photo.imgPath_big).length() > 0);

        RecordHelper_4Out.handle_onItemClick(list, photo);
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(FileBrowserActy.class.getName(), open.getComponent().getClassName());
        assertEquals(photo.uId, ((RecordBean) open.getSerializableExtra("RecordBean")).uId);

        RecordHelper_4Out.deleteFolderData(app, photo);
        assertEquals(items.size() - 1, RecordHelper_4Out.getFolderData(app).size());
        assertNull(new RecordTable(ModuleConfig.getLocalPath(app)).queryRecord(photo.uId));
    }
}
