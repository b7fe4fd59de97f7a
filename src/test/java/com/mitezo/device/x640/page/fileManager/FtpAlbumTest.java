package com.mitezo.device.x640.page.fileManager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.mybasemodule.utils.other.PathUtils;
import com.example.mybasemodule.utils.popup.SwitchPopup;
import com.example.mybasemodule.utils.widget.TitleBarView;
import com.mitezo.device.ActConnect;
import com.mitezo.device.R;
import com.mitezo.device.x640.config.DeviceConfig;
import com.mitezo.device.x640.page.fileManager.adapter.MyAdapter;
import com.mitezo.device.x640.page.fileManager.bean.FileViewItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import camera.CameraStandIn;

/**
 * The camera's FTP album: the album manager's FTP entry counts the camera's
 * thumbnails and opens the photo manager on them; a chosen photo is downloaded from the camera, and
 * so is a video previewed from the album.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FtpAlbumTest extends AlbumHost {
    /**
     * Set in openCameraAlbum; tearDown closes it only if a test got that far.
     */
    private CameraStandIn cam;
    private ActivityController<ActConnect> connect;
    private ActivityController<ActFolderManager> albums;
    private ActivityController<ActPhotoManager> photos;
    private ActivityController<ActPreView> preview;

    @Before
    public void setUp() {
        keepDeviceConfig();
    }

    @After
    public void tearDown() {
        restoreDeviceConfig();
        // Activities close in reverse of their opening order, each only if the test reached the
        // step that opened it.
        if (preview != null) preview.pause().stop().destroy();
        if (photos != null) photos.pause().stop().destroy();
        if (albums != null) albums.pause().stop().destroy();
        close(connect);
        // FTPManager is reached through static calls, so its connection is dropped here on its own
        // rather than with the activities.
        if (FTPManager.checkConnect()) FTPManager.disConnect();
        if (cam != null) cam.close();
    }

    /** The grid row of the item named name, as the adapter shows its name. */
    private static View rowNamed(RecyclerView grid, String name) {
        // Rows show names shortened by the adapter's truncateMiddle, so the row is looked up by
        // that shortened text, not by the raw file name.
        MyAdapter adapter = (MyAdapter) grid.getAdapter();
        return row(grid, adapter.truncateMiddle(name));
    }

    /** Connected to the X camera, its FTP album opened from the album manager; its list. */
    private RecyclerView openCameraAlbum() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        cam = startCameraOnPhoneSubnet("640x");
        connect = connected(app, "UTi640X_0042");
        // the camera's live screen, shown on connecting, sets the model's settings
        DeviceConfig.setUTi640X();
        click(connect.get().findViewById(R.id.ly_toPhoto));
        albums = openStarted(connect.get(), ActFolderManager.class);
        ActFolderManager screen = albums.get();
        RecyclerView grid = screen.findViewById(R.id.rv_folderList);
        String ftp = app.getString(R.string.album_ftp);
        // one thumbnail per file the camera holds
        String count = String.valueOf(cam.fileNames().size());
        // The FTP entry and its count appear asynchronously, so the grid is laid out again on each
        // poll until both the row exists and its label equals the file count, e.g. "3" for three
        // camera files.
        assertTrue(waitFor(() -> { layout(grid); return row(grid, ftp) != null && count.equals(screen.item_FTP.getLB_text()); }, 20000));
        // Reaching the count implies an FTP connection was opened, which tearDown later closes.
        assertTrue(FTPManager.checkConnect());

        click(row(grid, ftp));
        photos = openStarted(screen, ActPhotoManager.class);
        RecyclerView list = photos.get().findViewById(R.id.rv_photoList);
        // Waiting on the first file's row stands for the whole list having loaded before its items
        // are checked.
        assertTrue(waitFor(() -> { layout(list); return rowNamed(list, cam.fileNames().get(0)) != null; }, 20000));
        for (FileViewItem item : photos.get().itemList) {
            assertEquals(FileViewItem.Type.FTP_Thumbnail, item.getType());
        }
        // One item per camera file: three files on the camera must give exactly three FTP
        // thumbnails.
        assertEquals(cam.fileNames().size(), photos.get().itemList.size());
        return list;
    }

    @Test
    public void aPhotoOfTheCameraIsDownloadedFromItsFtpAlbum() throws Exception {
        RecyclerView list = openCameraAlbum();
        String photo = cam.fileNames().get(0);

        TitleBarView titleBar = photos.get().findViewById(R.id.titleBar_ActPhotoManager);
        // The title bar's right button puts the list in choose mode, so the tap that follows ticks
        // the photo instead of opening the preview; the layout rebinds rows in that mode first.
        click(titleBar.ib_rightBt_1);
        layout(list);
        click(rowNamed(list, photo));
        // The popup and its button layout are private fields, read reflectively; the download
        // button is found by its tag.
        SwitchPopup popup = field(photos.get(), "switchPopup");
        View buttons = field(popup, "ly_switch_popup");
        View download = buttons.findViewWithTag("ib_download");
        assertNotNull(download);
        click(download);

        File local = new File(PathUtils.getPicturesPathWith(DeviceConfig.MEDIA_PATH), photo);
        // The file exists before the transfer ends, so the test waits for equal lengths before
        // comparing bytes.
        assertTrue(waitFor(local::exists, 20000));
        File onCamera = new File(cam.folder, "ftpC/pic/" + photo);
        assertTrue(waitFor(() -> local.length() == onCamera.length(), 20000));
        assertArrayEquals(Files.readAllBytes(onCamera.toPath()), Files.readAllBytes(local.toPath()));
    }

    @Test
    public void theCamerasVideoIsPreviewedAndDownloadedFromThePreview() throws Exception {
        RecyclerView list = openCameraAlbum();
        String video = null;
        // The last name starting with VIDEO is used; the test relies on the camera holding at
        // least one such file.
        for (String name : cam.fileNames()) if (name.startsWith("VIDEO")) video = name;
        String name = video;
        // The tap is retried inside the wait until an activity start is queued, since an early tap
        // can be ignored; peeking leaves the intent for openStarted.
        assertTrue(waitFor(() -> { layout(list); click(rowNamed(list, name)); return shadowOf(photos.get()).peekNextStartedActivity() != null; }, 20000));
        preview = openStarted(photos.get(), ActPreView.class);
        // The preview keeps the FTP thumbnail type of the item it was opened on.
        assertEquals(FileViewItem.Type.FTP_Thumbnail, preview.get().FileType);

        SwitchPopup popup = field(preview.get(), "switchPopup");
        View buttons = field(popup, "ly_switch_popup");
        File local = new File(PathUtils.getPicturesPathWith(DeviceConfig.MEDIA_PATH), video);
        File onCamera = new File(cam.folder, "ftpC/video/" + video);
        // the preview reads the downloaded video's length and first frame as a phone does
        knownToTheHostsRetriever(onCamera, local);
        click(buttons.findViewWithTag("ib_download"));
        // Downloading from the preview first asks for confirmation, so the latest dialog's yes
        // button is pressed.
        Dialog confirm = ShadowDialog.getLatestDialog();
        click(confirm.findViewById(com.example.mybasemodule.R.id.bt_confirm_yes));

        assertTrue(waitFor(() -> local.length() == onCamera.length(), 20000));
        assertArrayEquals(Files.readAllBytes(onCamera.toPath()), Files.readAllBytes(local.toPath()));
        // the page then plays the downloaded video, which stays
        View pager = preview.get().findViewById(R.id.vp2_preView);
        assertTrue(waitFor(() -> { layout(pager); return find(pager, VideoView.class).stream()
                .anyMatch(v -> local.getPath().equals(shadowOf(v).getVideoPath())); }, 20000));
        // Playing the download leaves the local file in place.
        assertTrue(local.exists());
    }
}
