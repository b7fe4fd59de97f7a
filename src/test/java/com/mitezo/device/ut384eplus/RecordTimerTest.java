package com.mitezo.device.ut384eplus;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.ViewGroup;

import com.mitezo.device.R;
import com.mitezo.device.ut384eplus.page.Setting.CaptureMode.ActCaptureMode;
import com.mitezo.device.ut384eplus.page.home.HomeView;
import com.mitezo.device.x640.uir.UirRec;
import com.mitezo.device.x640.utils.MKV;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Record, timed: with the recording timer on, every timed recording waits out its delay
 * first. Its own class, as the live screen opens once per test class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecordTimerTest extends LiveHost {
    private ActivityController<MainActy_ut384e> controller;

    @After
    public void leave() {
        closeLive(controller);
    }

    @Test
    public void aSecondTimedRecordingCountsItsDelayDownAgain() {
        Application app = RuntimeEnvironment.getApplication();
        MKV.initialize(app);
        MKV.putInt("recording_time", 1);
        mediaEncoders();
        connectAsActConnect();
        controller = openLive(app);
        MainActy_ut384e screen = controller.get();
        HomeView view = screen.getHomeView();
        assertTrue(live(screen, 30000));
        MKV.putInt("recording_mode", 0);
        drawScreen(screen);
        click(((ViewGroup) view.captureModeView).getChildAt(2));
        click(Robolectric.buildActivity(ActCaptureMode.class).setup().get().findViewById(R.id.ib_RecordingTimer));
        UirRec rec = field(screen.mHandle_record, "uirRec");

        // the first timed recording: the 3 s delay, then 1 s of video
        click(view.ib_capture);
        assertTrue(waitFor(() -> rec.onMP4_Rec, 10000));
        assertTrue(waitFor(() -> !rec.onMP4_Rec, 10000));

        // the second one shows its countdown again and records only after it
        click(view.ib_capture);
        assertTrue(waitFor(() -> "2".contentEquals(view.tv_ActRt_delayText.getText()), 5000));
        assertFalse(rec.onMP4_Rec);
        assertTrue(waitFor(() -> rec.onMP4_Rec, 10000));
        assertTrue(waitFor(() -> !rec.onMP4_Rec, 10000));
    }
}
