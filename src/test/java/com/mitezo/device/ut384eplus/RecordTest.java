package com.mitezo.device.ut384eplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.ViewGroup;

import com.example.mybasemodule.utils.other.PathUtils;
import com.mitezo.device.R;
import com.mitezo.device.ut384eplus.page.Setting.CaptureMode.ActCaptureMode;
import com.mitezo.device.ut384eplus.page.home.HomeView;
import com.mitezo.device.x640.config.DeviceConfig;
import com.mitezo.device.x640.uir.UirRec;
import com.mitezo.device.x640.utils.MKV;

import org.bytedeco.javacv.FFmpegFrameGrabber;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;


/**
 * Record: in the video mode the capture button starts an MP4 of the live picture and the
 * second press ends it; the file plays back with the picture's frames.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecordTest extends LiveHost {
    private ActivityController<MainActy_ut384e> controller;

    @After
    public void leave() {
        closeLive(controller);
    }

    /**
     * A null from listFiles, for example when the folder does not exist yet, becomes an empty
     * array, so the length checks fail by timing out instead of throwing.
     */
    private static File[] videos() {
        File[] files = new File(PathUtils.getPicturesPathWith(DeviceConfig.MEDIA_PATH)).listFiles((d, n) -> n.endsWith(".mp4"));
        return files == null ? new File[0] : files;
    }

    @Test
    public void videoModeRecordsAnMp4OfTheLivePicture() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        mediaEncoders();
        connectAsActConnect();
        controller = openLive(app);
        MainActy_ut384e screen = controller.get();
        HomeView view = screen.getHomeView();
        assertTrue(live(screen, 30000));
        MKV.putInt("recording_mode", 0);
        // One draw lets the analysis layer and palette bar keep the snapshots that the recording
        // lays over the picture.
        drawScreen(screen);

        // Child 2 of the capture-mode row is the video mode, so the next press of ib_capture
        // starts an MP4 instead of taking a picture.
        click(((ViewGroup) view.captureModeView).getChildAt(2));
        click(view.ib_capture);
        pass(3000);
        click(view.ib_capture);
        // Both conditions are polled because the file can exist while still empty, before the
        // second press's stop is written out.
        assertTrue(waitFor(() -> videos().length == 1 && videos()[0].length() > 0, 10000));

        try (FFmpegFrameGrabber grabber = new FFmpegFrameGrabber(videos()[0])) {
            grabber.start();
            int frames = 0;
            while (grabber.grabImage() != null) frames++;
            assertTrue("frames " + frames, frames >= 5);
            assertEquals(view.getImgView_W(), grabber.getImageWidth());
        }

        // the recording timer turned on in the capture-mode page: the 3 s delay holds off the MP4
        click(Robolectric.buildActivity(ActCaptureMode.class).setup().get().findViewById(R.id.ib_RecordingTimer));
        // Reads the private uirRec field of the record handler by reflection, since its onMP4_Rec
        // flag is the only sign that recording has begun.
        UirRec rec = field(screen.mHandle_record, "uirRec");
        click(view.ib_capture);
        // Checked right after the press: with the timer on, recording must not have begun before
        // the delay ends.
        assertFalse(rec.onMP4_Rec);
        assertTrue(waitFor(() -> rec.onMP4_Rec, 10000));
    }
}
