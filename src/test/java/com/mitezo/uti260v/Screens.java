package com.mitezo.uti260v;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.GridView;

import com.mitezo.common.widget.ComTitleBar;
import com.mitezo.uti260v.bean.RecordBean;
import com.mitezo.uti260v.config.ModuleConfig;
import com.mitezo.uti260v.record.FileListActy;
import com.mitezo.uti260v.record.FileListActy_Remote_Ftp;
import com.mitezo.uti260v.record.RecordTable;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import camera.CameraStandIn;

/** The album screens as a user goes through them; every screen opened is closed by close(). */
final class Screens {

    final Application app;
    final CameraStandIn cam;
    private final List<ActivityController<?>> open = new ArrayList<>();

    Screens(Application app, CameraStandIn cam) {
        this.app = app;
        this.cam = cam;
    }

    <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
        open.add(c);
        return c.get();
    }

    /** Opens the screen the last one started (its real Intent). */
    Activity openNext(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            return open(screen, next);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    void close() {
        for (int i = open.size() - 1; i >= 0; i--) {
            open.get(i).pause().stop().destroy();
        }
        open.clear();
    }

    static GridView grid(Activity act) {
        List<GridView> grids = Host.find(act.getWindow().getDecorView(), GridView.class);
        assertEquals(1, grids.size());
        return grids.get(0);
    }

    /** Waits until the grid shows count items. */
    static boolean shows(Activity act, int count) {
        return Host.waitFor(() -> grid(act).getAdapter() != null && grid(act).getAdapter().getCount() == count
                && grid(act).getChildCount() == count, 20000);
    }

    static ComTitleBar titleBar(Activity act) {
        return Host.field(act, "mComTitleBar");
    }

    /** The camera album, as MainHelper opens it for type 107 (Folder_Remote), once it lists the camera's files. */
    FileListActy_Remote_Ftp cameraAlbum() {
        FileListActy_Remote_Ftp act = open(FileListActy_Remote_Ftp.class, Host.intent(app, FileListActy_Remote_Ftp.class));
        assertTrue("camera files listed", shows(act, cam.fileNames().size()));
        return act;
    }

    /** Select all in the camera album and tap download: every file becomes a local record. */
    void downloadAll(FileListActy_Remote_Ftp act) {
        Host.click(titleBar(act).getBtn_right());
        Host.click(titleBar(act).getBtn_right_2());
        Host.click(Host.tab(Host.field(act, "mBottomBar_Folder"), 2));
        RecordTable local = new RecordTable(ModuleConfig.getLocalPath(app));
        // A record is saved before its files are written: wait for both.
        assertTrue("downloaded", Host.waitFor(() -> local.queryRecordList("").size() == cam.fileNames().size()
                && local.queryRecordList("").stream().allMatch(r -> r.fileType == RecordBean.TYPE_VIDEO
                ? new File(r.videoPath).length() > 0
                : new File(r.imgPath_Raw).length() > 0 && new File(r.dataPath_ExtData).length() > 0), 30000));
    }

    /** The local album (MainHelper's Folder_Local) with the camera's files downloaded into it. */
    FileListActy localAlbum() {
        downloadAll(cameraAlbum());
        FileListActy list = open(FileListActy.class, Host.intent(app, FileListActy.class));
        assertTrue("local records listed", shows(list, cam.fileNames().size()));
        return list;
    }

    /** Taps the first local record that matches and opens the screen it starts. */
    Activity openFromLocalAlbum(Predicate<RecordBean> which) {
        FileListActy list = localAlbum();
        GridView grid = grid(list);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (which.test((RecordBean) grid.getAdapter().getItem(i))) {
                Host.click(grid.getChildAt(i));
                return openNext(list);
            }
        }
        throw new AssertionError("no such record");
    }
}
