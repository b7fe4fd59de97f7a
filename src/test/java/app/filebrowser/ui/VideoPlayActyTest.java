package app.filebrowser.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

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

import app.thermal.FileObj;

/** Job 8: a video of the album plays, shares and is deleted from the player. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoPlayActyTest {

    @Test
    public void playsSharesAndDeletesTheVideo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        com.mitezo.uti384h_mob.folder.FileListActyTest.freshFileProviderRoots();
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File video = new File(app.getExternalFilesDir(null), "videoThermal_20240101120000.mp4");
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        FileObj obj = new FileObj();
        obj.fileType = 2;
        obj.fileName = video.getName();
        obj.filePath = video.getAbsolutePath();

        VideoPlayActy a = Robolectric.buildActivity(VideoPlayActy.class,
                new Intent(app, VideoPlayActy.class).putExtra("FileObj", obj)).setup().get();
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
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(video.exists());
        assertTrue(a.isFinishing());
    }
}
