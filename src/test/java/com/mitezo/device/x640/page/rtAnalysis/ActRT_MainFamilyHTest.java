/*
 * Drives ActRT_Main against the class's family H camera and checks the effects on the camera's
 * recorded commands and state fields: live frames give plausible temperatures, a change of the
 * frames' temperature mode brings a new ":SYSTem:ALL?" query, a silent camera closes the screen
 * with a network-error toast, and the mode button switches projection on and off. Each test opens
 * the screen through open(), which sets the H model's configs and connects the control socket
 * before the Intent. @After closes the screen, and @AfterClass stops the one camera the whole
 * class shares. The camera's silent flag is cleared both before and after each test, so a test
 * that silences it cannot leave later tests without frames.
 */
package com.mitezo.device.x640.page.rtAnalysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.mitezo.device.R;
import com.mitezo.device.x640.config.GlobalState;
import com.mitezo.device.x640.page.Connect.SocketClient;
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

/**
 * ActRT_Main with a family H camera (UTi640H, FF 5A 5A FF frames on TCP 21210): its live view and
 * handshake, the watchdog's H decision, and the projection mode only H cameras have.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActRT_MainFamilyHTest extends RtHost {
    /**
     * Kept in a field so leave() can close whatever the test opened; close() returns at once when
     * it is still null because the test failed before open().
     */
    ActivityController<ActRT_Main> screen;

    @Before
    public void camera() throws Exception {
        // camera() only starts the camera on the first call, so every later test in the class
        // reuses the same running camera.
        camera("640h");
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

    @Test
    public void hFramesGiveThePictureAndTemperaturesAfterTheSettingsAreAskedFor() {
        screen = open(DeviceType.UTi640H);
        ActRT_Main act = screen.get();
        // The camera sets y16On once it receives the Y16 switch-on command, so this passes only if
        // the screen sends that command at start.
        assertTrue(waitFor(() -> cam.state.y16On, 3000));   // :SYSTem:TempY16 ON at start
        assertTrue("live", live(act, 7000));
        // frame 2 with no settings parsed yet asks for them all; the reply is kept by the parser
        assertTrue(sent(cam, ":SYSTem:ALL?", 3000));
        assertTrue(waitFor(() -> SocketClient.dataPs.getUT640hParser().getUT640HBean() != null, 3000));
        // initCnt reaching -1 marks the end of the start-up handshake, so the min and max below
        // come from frames read after the settings.
        assertTrue(waitFor(() -> GlobalState.initCnt == -1, 3000));
        float max = act.tempMath_x640.getMaxValue(), min = act.tempMath_x640.getMinValue();
        // The bounds are wide to allow for the scene's noise while still telling a hot spot from
        // the background.
        assertTrue("max " + max, max > 55 && max < 72);
        assertTrue("min " + min, min > 18 && min < 28);
        pass(3000);   // past the first check
        assertFalse(act.isFinishing());
    }

    @Test
    public void aRangeSwitchOnTheCameraAsksForTheSettingsAgain() {
        screen = open(DeviceType.UTi640H);
        ActRT_Main act = screen.get();
        assertTrue("live", live(act, 7000));
        assertTrue(waitFor(() -> GlobalState.initCnt == -1, 6000));
        // Baseline count: only queries sent after this point prove that the range change caused a
        // new one.
        long asked = allQueries();
        // Flips between 0 and 1 whatever the current value is, so the test works from either
        // starting range.
        cam.state.tempRange = cam.state.tempRange == 1 ? 0 : 1;   // the frames' temperature mode changes
        assertTrue(waitFor(() -> allQueries() > asked, 3000));
    }

    private long allQueries() {
        // The count is taken while holding the command list's monitor, so any writer that also
        // locks the list cannot change it mid-stream.
        synchronized (cam.commands()) {
            return cam.commands().stream().filter(c -> c.startsWith(":SYSTem:ALL?")).count();
        }
    }

    @Test
    public void aSilentHCameraEndsTheScreenWithANetworkError() {
        cam.state.silent = true;
        screen = open(DeviceType.UTi640H);
        ActRT_Main act = screen.get();
        // Up to 9 s, long enough for the watchdog's first check to find no frames and finish the
        // screen.
        assertTrue(waitFor(act::isFinishing, 9000));
        // The toast uses its own layout, so its text is read from tv_toast_msg and not from a
        // plain toast message.
        TextView tv = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast_msg);
        assertEquals(act.getString(R.string.message_net_error), tv.getText().toString());
    }

    @Test
    public void projectionModeHandsThePictureToTheCameraScreenAndBack() {
        screen = open(DeviceType.UTi640H);
        ActRT_Main act = screen.get();
        assertTrue(live(act, 7000));
        click(act.findViewById(R.id.ib_changeMode));
        assertEquals(ActRT_Main.ProjectionMode.Screen, act.projectionMode);
        assertTrue(waitFor(() -> cam.state.projectionMode == 1, 2000));
        // In Screen mode the analysis overlay hides, capture is disabled and the IR stream pauses,
        // as asserted below.
        assertEquals(View.INVISIBLE, act.AnalysisView_RT.getVisibility());
        pass(400);
        assertFalse(act.findViewById(R.id.ib_capture).isEnabled());
        assertTrue(act.irStream.isPause());

        // a tap within 1.5 s of the last one is ignored, so the way back waits for that
        assertTrue(waitFor(() -> System.currentTimeMillis() - (long) field(act, "lasChangeModeTime") >= 1500, 3000));
        click(act.findViewById(R.id.ib_changeMode));
        assertEquals(ActRT_Main.ProjectionMode.Bilateral, act.projectionMode);
        assertTrue(waitFor(() -> cam.state.projectionMode == 0, 2000));
        pass(400);
        assertEquals(View.VISIBLE, act.AnalysisView_RT.getVisibility());
        assertTrue(act.findViewById(R.id.ib_capture).isEnabled());
        assertNotNull(act.iv_main_View.getImageBitmap());
    }

    @Test
    public void aSecondQuickTapOnTheModeButtonIsIgnored() {
        screen = open(DeviceType.UTi640H);
        ActRT_Main act = screen.get();
        assertTrue(live(act, 7000));
        click(act.findViewById(R.id.ib_changeMode));
        assertEquals(ActRT_Main.ProjectionMode.Screen, act.projectionMode);
        // Made at once after the first tap, inside the 1.5 s window, so the mode must stay Screen
        // and the camera must still end up in projection mode 1.
        click(act.findViewById(R.id.ib_changeMode));
        assertEquals(ActRT_Main.ProjectionMode.Screen, act.projectionMode);
        assertTrue(waitFor(() -> cam.state.projectionMode == 1, 2000));
        assertEquals(View.INVISIBLE, act.AnalysisView_RT.getVisibility());
    }
}
