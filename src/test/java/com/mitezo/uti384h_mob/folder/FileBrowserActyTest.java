package com.mitezo.uti384h_mob.folder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaRecorder;
import android.view.View;

import com.mitezo.uti384h_mob.MainActivityTest;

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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;

import app.filebrowser.ui.AudioRecordView;
import app.filebrowser.ui.FileGridPanel;
import app.res.text.TextKey;
import app.thermal.files.CipherUtil;
import app.thermal.files.ThermalFiles;
import app.util.AppUtils;
import camera.CameraStandIn;
import shadows.ShadowPdfDocument;
import testsupport.HostSupport;

/** A photo of the album opens with its info, keeps a remark, exports, shares and deletes. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPdfDocument.class, qualifiers = "w411dp-h891dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FileBrowserActyTest {

    private CameraStandIn cam;

    @Before
    public void setUp() throws Exception {
        HostSupport.hostUncaughtHandler();
        FileListActyTest.albumStorage();
        cam = CameraStandIn.start("320e", 1);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        cam.close();
    }

    /** A capture of the camera in the local album, named as the album's download names it. */
    static File localCapture(CameraStandIn cam) throws Exception {
        File dcim = new File(cam.folder, "root21/SDCARD/DCIM");
        File source = dcim.listFiles((d, n) -> n.endsWith(".jpg"))[0];
        File dir = new File(ThermalFiles.imgBigDir);
        dir.mkdirs();
        File local = new File(dir, ThermalFiles.buildImageName(CipherUtil.encrypt(source.getName(), ""), 1700000000000L, 1700000001000L));
        Files.copy(source.toPath(), local.toPath());
        return local;
    }

    /** Opens the album's first photo the way a tap does; returns the browser's Intent. */
    static Intent openFromAlbum() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FileListActy list = Robolectric.buildActivity(FileListActy.class, new Intent(app, FileListActy.class)).setup().get();
        FileGridPanel grid = (FileGridPanel) list.photoList;
        assertTrue(MainActivityTest.await(() -> grid.adapter.getCount() == 1, 15000));
        FileListActyTest.item(grid.gridView, 0).performClick();
        return shadowOf(list).getNextStartedActivityForResult().intent;
    }

    @Test
    public void showsInfoKeepsRemarkExportsSharesAndDeletes() throws Exception {
        File photo = localCapture(cam);
        Intent open = openFromAlbum();
        assertEquals(FileBrowserActy.class.getName(), open.getComponent().getClassName());
        FileBrowserActy a = Robolectric.buildActivity(FileBrowserActy.class, open).setup().get();
        // the capture is read in the background, then its name and date go to the title bar
        assertTrue(MainActivityTest.await(() -> a.bitmapInfo != null
                && photo.getName().equals(a.headerView.titleView.getText().toString()), 15000));
        assertEquals(photo.getAbsolutePath(), a.filePath);

        // info: the capture's own values
        a.bottomView.tabs.get(0).view.performClick();
        assertSame(a.findViewById(com.mitezo.thermal_link.R.id.root), a.toolView.view.getParent());
        assertEquals(a.bitmapInfo.remark, a.toolView.resolutionRow.valueText.getText().toString());
        assertEquals("320x240", a.bitmapInfo.remark.trim());

        // remark: saved beside the photo and shown again
        a.bottomView.tabs.get(1).view.performClick();
        a.exportSettings.remarkEdit.setText("pump bearing");
        a.exportSettings.rightButton.performClick();
        File raw = new File(ThermalFiles.getRawPath(photo.getAbsolutePath()));
        assertTrue(MainActivityTest.await(() -> raw.exists()
                && "pump bearing".equals(ThermalFiles.readThermalData(photo.getAbsolutePath()).deviceName), 15000));
        assertEquals(ThermalFiles.getAudioPath(photo.getAbsolutePath()), a.exportSettings.remarkText);

        // PDF report: written next to the photo
        a.bottomView.tabs.get(3).view.performClick();
        a.loadingView.titleEdit.setText("Pump");
        // the page is drawn from the laid-out panel
        assertTrue(MainActivityTest.await(() -> a.loadingView.editView.getWidth() > 0, 15000));
        a.loadingView.titleBar.rightButton.performClick();
        File pdf = new File(ThermalFiles.getPdfPath(photo.getAbsolutePath()));
        // the prompt is posted once the report is copied next to the photo
        String created = AppUtils.getMenuText(2, TextKey.photo_dialog_pdfCreated);
        assertTrue(MainActivityTest.await(() -> pdf.exists() && ShadowDialog.getLatestDialog() instanceof AlertDialog
                && created.contentEquals(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage()), 15000));
        String report = new String(Files.readAllBytes(pdf.toPath()), "ISO-8859-1");
        assertTrue(report.startsWith("%PDF"));
        assertTrue(report.contains("/Type /Page "));

        // share: the report goes to the chooser
        a.headerView.rightButton.performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(String.valueOf(send.getParcelableExtra(Intent.EXTRA_STREAM)).endsWith(pdf.getName()));

        // delete: the photo and its side files go, the browser closes with OK
        a.bottomView.tabs.get(4).view.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // the files go on a worker thread, which then posts the close
        assertTrue(MainActivityTest.await(() -> !photo.exists() && a.isFinishing(), 15000));
        assertFalse(photo.exists());
        assertFalse(pdf.exists());
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void recordsPlaysAndDeletesTheVoiceNote() throws Exception {
        File photo = localCapture(cam);
        FileBrowserActy a = Robolectric.buildActivity(FileBrowserActy.class, openFromAlbum()).setup().get();
        assertTrue(MainActivityTest.await(() -> a.bitmapInfo != null, 15000));
        a.bottomView.tabs.get(1).view.performClick();
        AudioRecordView voice = a.exportSettings.audioPanel;
        File note = new File(ThermalFiles.getAudioPath(photo.getAbsolutePath()));
        assertEquals(View.VISIBLE, voice.recordLayout.getVisibility());

        // record: the microphone goes to the photo's note file
        voice.recordStartButton.performClick();
        ShadowMediaRecorder recorder = shadowOf(voice.recorder);
        assertEquals(MediaRecorder.AudioSource.MIC, recorder.getAudioSource());
        assertEquals(note.getAbsolutePath(), recorder.getOutputPath());
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
        // (the host's recorder writes no sound: a 3 s note stands where a device's recorder leaves it)
        Files.write(note.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'M', '4', 'A', ' '});
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(note.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        voice.recordStopButton.performClick();
        assertEquals(View.VISIBLE, voice.playLayout.getVisibility());
        assertEquals("00:00:03", voice.playTimeText.getText().toString());

        // play
        voice.playStartButton.performClick();
        assertTrue(voice.playing);
        assertEquals(View.VISIBLE, voice.playStopButton.getVisibility());

        // delete: the note goes and recording is offered again
        a.exportSettings.deleteVideoIcon.performClick();
        assertFalse(note.exists());
        assertFalse(voice.playing);
        assertEquals(View.VISIBLE, voice.recordLayout.getVisibility());
    }

    @Test
    public void playingAgainRightAfterStopKeepsOneClock() throws Exception {
        File photo = localCapture(cam);
        FileBrowserActy a = Robolectric.buildActivity(FileBrowserActy.class, openFromAlbum()).setup().get();
        assertTrue(MainActivityTest.await(() -> a.bitmapInfo != null, 15000));
        // a minute's voice note beside the photo
        File note = new File(ThermalFiles.getAudioPath(photo.getAbsolutePath()));
        Files.write(note.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'M', '4', 'A', ' '});
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(note.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
        a.bottomView.tabs.get(1).view.performClick();
        AudioRecordView voice = a.exportSettings.audioPanel;
        assertEquals(View.VISIBLE, voice.playLayout.getVisibility());

        // play, stop and play again at once: the first clock ends, the new one goes on
        voice.playStartButton.performClick();
        Thread first = voice.playThread;
        voice.playStopButton.performClick();
        voice.playStartButton.performClick();
        assertTrue(MainActivityTest.await(() -> !first.isAlive(), 5000));
        assertTrue(voice.playing);
        assertTrue(voice.playThread.isAlive());
        voice.playStopButton.performClick();
    }
}
