package com.mitezo.device.x640.page.rtAnalysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.SystemClock;
import android.widget.TextView;

import com.mitezo.device.R;
import com.mitezo.device.x640.config.GlobalState;
import com.mitezo.device.x640.utils.MKV;
import com.ralsanix.ut_basemodule.Config.DeviceType;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The rules ActRT_Main's live view rests on, with a family X camera (UTi640X): the start-up
 * handshake driven by the Y16 frames, and the watchdog's decisions on the 7.5 s checks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActRT_MainRulesTest extends RtHost {
    ActivityController<ActRT_Main> screen;

    @Before
    public void camera() throws Exception {
        camera("640x");
        cam.state.silent = false;
    }

    @After
    public void leave() {
        cam.state.silent = false;
        close(screen);
    }

    @AfterClass
    public static void stopCamera() {
        closeCamera();
    }

    static String lastToast() {
        if (ShadowToast.getLatestToast() == null) return null;
        TextView tv = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast_msg);
        return tv.getText().toString();
    }

    // ---- the handshake ----

    @Test
    public void aNewRangeInTheLensReplyRunsTheHandshakeAgainInTheSameOrder() {
        cam.state.gear = 0;
        screen = open(DeviceType.UTi640X);
        ActRT_Main act = screen.get();
        assertTrue(waitFor(() -> GlobalState.initCnt == -1, 7000));
        assertEquals(0, MKV.getInt("range_temperature"));

        // the camera is switched to gear 2; back on the screen its lens reply reports the new range
        cam.state.gear = 2;
        int mark = cam.commands().size();
        screen.pause().resume();
        assertTrue(waitFor(() -> ActRT_Main.tempGears == 2 && MKV.getInt("range_temperature") == 2, 3000));
        // Y16 frame 1 asks for the focus flags, frame 3 for the lens info, then palette and image mode
        assertTrue(since(mark).toString(), waitFor(() -> {
            List<String> s = since(mark);
            int f = indexOf(s, "focusInfo", 0), t = indexOf(s, "tempInfo", f);
            return f >= 0 && t > f && indexOf(s, "imageMode", indexOf(s, "paletteInfo", t)) > 0;
        }, 5000));
        assertTrue(waitFor(() -> GlobalState.initCnt == -1, 2000));
        assertFalse(act.isFinishing());
        cam.state.gear = 0;
    }

    // ---- the watchdog ----

    @Test
    public void aCameraSilentFromTheStartIsDisconnectedAtTheFirstCheck() {
        cam.state.silent = true;
        screen = open(DeviceType.UTi640X);
        ActRT_Main act = screen.get();
        pass(6500);
        assertFalse(act.isFinishing());
        assertTrue(waitFor(act::isFinishing, 3000));
        assertEquals(act.getString(R.string.message_image_error), lastToast());
        assertFalse(com.mitezo.device.ActConnect.socketClient.isConnect);
    }

    @Test
    public void aCameraFallingSilentLaterIsOnlyWarnedAboutAndTheChecksGoOn() {
        screen = open(DeviceType.UTi640X);
        long t0 = SystemClock.uptimeMillis();
        ActRT_Main act = screen.get();
        assertTrue(waitFor(() -> GlobalState.initCnt == -1, 7000) && live(act, 3000));
        // checks at 7.5 s, 8.5 s, then every 7.5 s: silent a second into the span the 16 s check
        // looks at, so that check still finds frames and the one at 23.5 s finds none
        waitFor(() -> SystemClock.uptimeMillis() - t0 > 9500, 15000);
        ShadowToast.reset();
        cam.state.silent = true;
        assertTrue(waitFor(() -> lastToast() != null, 16000));
        assertEquals(act.getString(R.string.message_image_error), lastToast());
        assertFalse(act.isFinishing());
        cam.state.silent = false;
        ShadowToast.reset();
        pass(8000);                                   // the next check finds the frames again
        assertFalse(act.isFinishing());
        assertEquals(null, lastToast());
    }

    @Test
    public void aFrozenPictureIsNotCheckedForFrames() {
        screen = open(DeviceType.UTi640X);
        ActRT_Main act = screen.get();
        assertTrue(waitFor(() -> GlobalState.initCnt == -1, 7000) && live(act, 3000));
        click(((android.view.ViewGroup) act.findViewById(R.id.captureModeView)).getChildAt(0));
        click(act.findViewById(R.id.ib_capture));
        assertTrue(act.isFreeze);
        ShadowToast.reset();
        cam.state.silent = true;
        pass(9000);
        assertFalse(act.isFinishing());
        assertEquals(null, lastToast());
    }
}
