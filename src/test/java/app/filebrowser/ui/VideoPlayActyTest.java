package app.filebrowser.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.nio.file.Files;

import com.mitezo.uti384h_mob.MainActivityTest;
import com.mitezo.uti384h_mob.folder.FileListActy;
import com.mitezo.uti384h_mob.folder.FileListActyTest;

import app.thermal.files.CipherUtil;
import app.thermal.files.ThermalFiles;

/** A video of the album opens from the album, plays, shares and is deleted from the player. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class VideoPlayActyTest {

    @Test
    public void playsSharesAndDeletesTheVideo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FileListActyTest.albumStorage();
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // a video of the local album, named as the album lists videos
        File dir = new File(ThermalFiles.imgBigDir);
        dir.mkdirs();
        File video = new File(dir, "videoThermal_" + CipherUtil.encrypt("clip.mp4", "") + "_1700000000000_1700000001000.mp4");
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});

        // a tap on it in the album opens the player
        FileListActy list = Robolectric.buildActivity(FileListActy.class, new Intent(app, FileListActy.class)).setup().get();
        FileGridPanel grid = (FileGridPanel) list.photoList;
        assertTrue(MainActivityTest.await(() -> grid.adapter.getCount() == 1, 15000));
        FileListActyTest.item(grid.gridView, 0).performClick();
        Intent open = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(VideoPlayActy.class.getName(), open.getComponent().getClassName());
        VideoPlayActy a = Robolectric.buildActivity(VideoPlayActy.class, open).setup().get();
        ShadowVideoView player = shadowOf(a.videoView);
        assertEquals(video.getAbsolutePath(), player.getVideoPath());
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());

        // share: a chooser with the video as its stream
        a.bottomBar.tabs.get(0).view.performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(String.valueOf(send.getParcelableExtra(Intent.EXTRA_STREAM)).endsWith(video.getName()));

        // delete: confirmed, the file goes and the player closes
        a.bottomBar.tabs.get(2).view.performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // the file goes on a worker thread, which then posts the close
        assertTrue(MainActivityTest.await(() -> !video.exists() && a.isFinishing(), 15000));
        assertFalse(video.exists());
        assertTrue(a.isFinishing());
    }
}
