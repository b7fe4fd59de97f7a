/*
 * Exercises FTPManager's static name and path rules, then its FTP listing and downloads against a
 * CameraStandIn started on the phone's subnet. The tests switch the device family with setUTi640X,
 * setUTi640H or direct field writes. DeviceConfig's static fields are therefore saved before each
 * test and put back after it, and tearDown also drops any open FTP connection and closes the
 * camera. The family argument of the name methods is 0 for X and 1 for H; a 2 yields an empty
 * string in both directions.
 */
package com.mitezo.device.x640.page.fileManager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.example.mybasemodule.utils.mFTP.DownloadTask;
import com.example.mybasemodule.utils.other.PathUtils;
import com.mitezo.device.x640.config.DeviceConfig;
import com.ralsanix.ut_basemodule.Config.DeviceType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import camera.CameraStandIn;

/**
 * FTPManager's rules: how a thumbnail's name maps to its file (the X family doubles the prefix,
 * the H family keeps it), the remote and local paths of each kind of file per family, and the
 * listing sorted by the names' time stamps; over the camera stand-in's FTP on the phone's network.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FTPManagerRulesTest extends AlbumHost {
    private CameraStandIn cam;

    @Before
    public void setUp() {
        keepDeviceConfig();
    }

    @After
    public void tearDown() {
        // FTPManager keeps its connection in static state, so a connection left open would carry
        // into the next test.
        if (FTPManager.checkConnect()) FTPManager.disConnect();
        if (cam != null) cam.close();
        restoreDeviceConfig();
    }

    @Test
    public void familyXThumbnailsDoubleThePrefixAndTheFileNamesAreTheirInverse() {
        // Family 0: a thumbnail's name is the file's prefix written twice, ending in .jpg. The
        // file name drops one prefix and takes its kind's own ending, so VIDEOVIDEO…jpg gives
        // VIDEO…mp4.
        assertEquals("IMG20260102030405.jpg", FTPManager.getNameFromThumbnail("IMGIMG20260102030405.jpg", 0));
        assertEquals("VIDEO20260102030405.mp4", FTPManager.getNameFromThumbnail("VIDEOVIDEO20260102030405.jpg", 0));
        assertEquals("UIR20260102030405.uir", FTPManager.getNameFromThumbnail("UIRUIR20260102030405.jpg", 0));
        assertEquals("PDF20260102030405.pdf", FTPManager.getNameFromThumbnail("PDFPDF20260102030405.jpg", 0));
        // A name with no doubled known prefix comes back as it is.
        assertEquals("OTHER_1.jpg", FTPManager.getNameFromThumbnail("OTHER_1.jpg", 0));

        // The reverse doubles the prefix and ends in .jpg for every kind, PDF included.
        assertEquals("IMGIMG20260102030405.jpg", FTPManager.getThumbnailNameFromFile("IMG20260102030405.jpg", 0));
        assertEquals("VIDEOVIDEO20260102030405.jpg", FTPManager.getThumbnailNameFromFile("VIDEO20260102030405.mp4", 0));
        assertEquals("UIRUIR20260102030405.jpg", FTPManager.getThumbnailNameFromFile("UIR20260102030405.uir", 0));
        assertEquals("PDFPDF20260102030405.jpg", FTPManager.getThumbnailNameFromFile("PDF20260102030405.pdf", 0));
    }

    @Test
    public void familyHThumbnailsKeepTheNameAndOnlyTheEndingChanges() {
        // Family 1: only the ending changes, so a photo's thumbnail and the photo share one name.
        assertEquals("IMG20260102030405.jpg", FTPManager.getNameFromThumbnail("IMG20260102030405.jpg", 1));
        assertEquals("VIDEO20260102030405.mp4", FTPManager.getNameFromThumbnail("VIDEO20260102030405.jpg", 1));
        assertEquals("UIR20260102030405.uir", FTPManager.getNameFromThumbnail("UIR20260102030405.jpg", 1));
        assertEquals("VIDEO20260102030405.jpg", FTPManager.getThumbnailNameFromFile("VIDEO20260102030405.mp4", 1));
        // no third kind of thumbnail
        assertEquals("", FTPManager.getNameFromThumbnail("IMG20260102030405.jpg", 2));
        assertEquals("", FTPManager.getThumbnailNameFromFile("IMG20260102030405.jpg", 2));
    }

    @Test
    public void eachKindOfFileHasItsRemoteFolderAndLocalPlacePerFamily() {
        Application app = RuntimeEnvironment.getApplication();
        // The local folder for photos and videos, the same one the album screens read captures
        // from.
        String pictures = PathUtils.getPicturesPathWith(DeviceConfig.MEDIA_PATH);

        // 640X: each kind has its own remote folder, pic, video or pdf. Photos and videos are
        // saved in the shared Pictures folder, UIR files in the app's external files folder, and
        // PDFs in the PDF folder.
        DeviceConfig.setUTi640X();
        assertArrayEquals(new String[]{"/pic/IMG20260102030405.jpg", pictures + "/IMG20260102030405.jpg"},
                FTPManager.getFileInfoByThumbnailName(app, "IMGIMG20260102030405.jpg"));
        assertArrayEquals(new String[]{"/video/VIDEO20260102030405.mp4", pictures + "/VIDEO20260102030405.mp4"},
                FTPManager.getFileInfoByThumbnailName(app, "VIDEOVIDEO20260102030405.jpg"));
        assertArrayEquals(new String[]{"/video/UIR20260102030405.uir",
                        PathUtils.getExternalFilesDir(app, DeviceConfig.MEDIA_PATH) + "/UIR20260102030405.uir"},
                FTPManager.getFileInfoByThumbnailName(app, "UIRUIR20260102030405.jpg"));
        assertArrayEquals(new String[]{"/pdf/PDF20260102030405.pdf", PathUtils.getPdfFolder(app) + "/PDF20260102030405.pdf"},
                FTPManager.getFileInfoByThumbnailName(app, "PDFPDF20260102030405.jpg"));
        // a name that climbs out of the folder is saved under its last part only
        assertEquals(pictures + "/x.jpg", FTPManager.getFileInfoByThumbnailName(app, "IMGIMG_..\\..\\x.jpg")[1]);

        // 640H: the remote path puts a day folder, formed from the eight digits after the prefix
        // as year-month-day, between the source folder and the name.
        DeviceConfig.setUTi640H();
        // the H family's photos and videos lie in a folder per day
        assertEquals("/UDISK/SourceImage/2026-01-02/IMG20260102030405.jpg",
                FTPManager.getFileInfoByThumbnailName(app, "IMG20260102030405.jpg")[0]);
        assertEquals("/UDISK/SourceImage/2026-01-02/VIDEO20260102030405.mp4",
                FTPManager.getFileInfoByThumbnailName(app, "VIDEO20260102030405.jpg")[0]);

        // the 384E+ keeps the names as H does but has no day folders
        DeviceConfig.deviceType = DeviceType.UTi384EPlus;
        // The photo folder is set with the type, since the 384E+ photo path is built from
        // FTP_FOLDER_PIC. The leading slash in the expected path comes from FTPManager, not from
        // the field.
        DeviceConfig.FTP_FOLDER_PIC = "SDCARD/SourceImage";
        assertEquals("/SDCARD/SourceImage/IMG20260102030405.jpg",
                FTPManager.getFileInfoByThumbnailName(app, "IMG20260102030405.jpg")[0]);
    }

    @Test
    public void theListingNeedsAConnectionAndComesSortedByTheNamesTimeStamps() throws Exception {
        DeviceConfig.setUTi640X();
        // With no connection the listing fails at once.
        assertFalse(FTPManager.listAllFile(true));

        // a camera off the phone's network is refused before any connection (status 1)
        assertEquals(1, FTPManager.connect("203.0.113.9", CameraStandIn.PORT_FTP_X, "admin", "admin"));
        assertFalse(FTPManager.checkConnect());

        cam = startCameraOnPhoneSubnet("640x");
        // Status 0 means connected, here on the X family's FTP port with the admin account.
        assertEquals(0, FTPManager.connect(cam.host(), CameraStandIn.PORT_FTP_X, "admin", "admin"));
        assertTrue(FTPManager.listAllFile(true));
        List<String> expected = new ArrayList<>();
        // The expected list is the camera's own file names turned into family-0 thumbnail names,
        // kept in the order the camera gives them.
        for (String name : cam.fileNames()) {
            expected.add(FTPManager.getThumbnailNameFromFile(name, 0));
        }
        // the camera's files are ten minutes apart, oldest first
        assertEquals(expected, FTPManager.getFtpThumbnailList());

        FTPManager.disConnect();
        // After disconnecting, the thumbnail list is null again and a refresh fails.
        assertEquals(null, FTPManager.getFtpThumbnailList());
        assertFalse(FTPManager.listAllFile(false));
    }

    @Test
    public void anHFamilyPhotoIsFetchedFromItsDayFolder() throws Exception {
        cam = startCameraOnPhoneSubnet("640h");
        DeviceConfig.setUTi640H();
        // The H camera takes port 21, the root user and DeviceConfig's password.
        assertEquals(0, FTPManager.connect(cam.host(), 21, "root", DeviceConfig.FTP_PASSWORD));
        assertTrue(FTPManager.listAllFile(true));
        String thumbnail = FTPManager.getFtpThumbnailList().get(0);
        String[] paths = FTPManager.getFileInfoByThumbnailName(RuntimeEnvironment.getApplication(), thumbnail);
        File local = new File(paths[1]);
        // paths[0] is the remote path inside the day folder and paths[1] the local file.
        // downloadFile returns only when the transfer has ended, true on success.
        assertTrue(FTPManager.downloadFile(paths[0], local));

        // Splitting /UDISK/SourceImage/day/name on / gives an empty first part, so index 3 is the
        // day folder.
        String day = paths[0].split("/")[3];
        File onCamera = new File(cam.folder, "ftpC/UDISK/SourceImage/" + day + "/" + cam.fileNames().get(0));
        // The camera serves files from its ftpC folder, and the local copy must match that file
        // byte for byte.
        assertArrayEquals(Files.readAllBytes(onCamera.toPath()), Files.readAllBytes(local.toPath()));
    }

    @Test
    public void aBackgroundDownloadOfAFileTheCameraNoLongerHasEndsAsFailed() throws Exception {
        cam = startCameraOnPhoneSubnet("640h");
        DeviceConfig.setUTi640H();
        assertEquals(0, FTPManager.connect(cam.host(), 21, "root", DeviceConfig.FTP_PASSWORD));
        assertTrue(FTPManager.listAllFile(true));
        String[] paths = FTPManager.getFileInfoByThumbnailName(RuntimeEnvironment.getApplication(),
                FTPManager.getFtpThumbnailList().get(0));
        // a photo of the listing that has since gone from the camera's folder
        String gone = paths[0].substring(0, paths[0].lastIndexOf('/') + 1) + "IMG19990101000000.jpg";
        // The local target sits beside where the listed photo would go, under the missing name.
        File local = new File(new File(paths[1]).getParentFile(), "IMG19990101000000.jpg");
        BlockingQueue<DownloadTask.DownloadStatus> results = new LinkedBlockingQueue<>();
        FTPManager.downloadFileOnTask(gone, local);
        // The callback is registered after the download has started; the poll below expects the
        // status to reach it even so.
        FTPManager.registerDownloadTaskCallback(new DownloadTask.DownloadCallback() {
            @Override
            public void onCallback(DownloadTask.DownloadStatus status, File file) {
                // The queue hands the status over to the test thread, which waits up to 20 s for
                // it.
                results.add(status);
            }

            @Override
            public void onProgress(long downloadedSize, long totalSize) {
            }
        });
        // the screen's loading dialog closes only on this callback
        assertEquals(DownloadTask.DownloadStatus.FAILED, results.poll(20, TimeUnit.SECONDS));
        // A failed download leaves no local file behind.
        assertFalse(local.exists());
    }
}
