package com.mitezo.device.ut384eplus.page.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.mitezo.device.ConnectHost;
import com.mitezo.device.ut384eplus.MainActy_ut384e;
import com.mitezo.device.ut384eplus.connect.HomeConnectMgr;
import com.mitezo.device.x640.baen.Bean_640X;
import com.mitezo.device.x640.baen.JSON.ParameterSetting;
import com.mitezo.device.x640.config.Config_384EPlus;
import com.mitezo.device.x640.config.DeviceConfig;
import com.mitezo.device.x640.config.SocketConfig;
import com.mitezo.device.x640.page.Connect.SocketClient;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import camera.CameraStandIn;

/**
 * Handle_heart's once-a-second decisions on the 384E+ live screen, against the camera stand-in:
 * when the heartbeat goes out, when a silent camera is reconnected, when the screen gives up, and
 * when a dropped socket is reopened.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HeartRulesTest extends ConnectHost {
    /**
     * The camera is started once for the class and closed after all tests, so its command log
     * spans every test.
     */
    private static CameraStandIn cam;
    private MainActy_ut384e screen;
    private Handle_heart heart;
    /**
     * HomeConnectMgr is a singleton; init in setup and unInit in teardown keep one test's state
     * from leaking into the next.
     */
    private final HomeConnectMgr mgr = HomeConnectMgr.getInstance();

    @BeforeClass
    public static void camera() throws Exception {
        cam = startCameraOnPhoneSubnet("384e");
    }

    @AfterClass
    public static void stopCamera() {
        cam.close();
    }

    @Before
    public void connect() {
        SocketConfig.setUTi384E();
        DeviceConfig.setUTi384E();
        SocketClient.getInstance().connect(SocketConfig.SERVER_IP, SocketConfig.SERVER_PORT);
        assertTrue(waitFor(() -> SocketClient.getInstance().isConnected(), 5000));
        // A bare Activity hosts the manager, which is given a 640x480 bean carrying a default
        // ParameterSetting.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Bean_640X bean = new Bean_640X(640, 480, 640, 480);
        bean.setParameterSetting(new ParameterSetting());
        mgr.init(host, bean, 640, 480, new NoListener());
        // the screen Handle_heart closes; only its finish is used here
        screen = Robolectric.buildActivity(MainActy_ut384e.class).get();
        heart = new Handle_heart(screen);
    }

    @After
    public void disconnect() {
        // The timer is stopped first so no tick runs while the manager and socket are torn down;
        // the closing 300 ms wait lets the disconnect settle before the next setup.
        heart.stopTimer();
        cam.state.silent = false;
        mgr.unInit();
        SocketClient.getInstance().disconnect();
        waitFor(() -> false, 300);
    }

    /**
     * Counts the logged commands that start with the prefix; the log is never cleared here, so
     * callers take a before value and compare differences.
     */
    private long count(String command) {
        return cam.commands().stream().filter(c -> c.startsWith(command)).count();
    }

    /** Whether within 3 s half a second passes with no frame (the ones on their way have come in). */
    private boolean quiet() {
        // The newest of the three timestamps is used, so this turns true only once every stream
        // has been silent for over 500 ms; it returns false if that does not happen within 3 s.
        return waitFor(() -> System.currentTimeMillis() - Math.max(mgr.lastTime_tempReceived,
                Math.max(mgr.lastTime_IrReceived, mgr.lastTime_ViReceived)) > 500, 3000);
    }

    /**
     * The manager's timestamps are overwritten directly, so a test can set any arrival time
     * without the camera sending frames.
     */
    private void lastReceived(long temp, long ir, long vi) {
        mgr.lastTime_tempReceived = temp;
        mgr.lastTime_IrReceived = ir;
        mgr.lastTime_ViReceived = vi;
    }

    @Test
    public void heartbeatGoesOutAtMostEveryTwoSecondsAndLiveDataNeedsNoReconnect() {
        long hearts = count(":SYSTem:Heart");
        long reconnects = count(":SYSTem:RtspSwitch ON");
        heart.startTimer();
        // For 5.6 s all three timestamps are refreshed every 200 ms, so each tick sees fresh data
        // on every stream and no reconnect should be sent.
        long end = System.currentTimeMillis() + 5600;
        while (System.currentTimeMillis() < end) {
            long now = System.currentTimeMillis();
            lastReceived(now, now, now);
            waitFor(() -> false, 200);
        }
        // ticks at about 1, 2, 3, 4 and 5 s: the first sends, then one only after more than 2 s (so 3 at most)
        long sent = count(":SYSTem:Heart") - hearts;
        // One to three heartbeats are accepted, because an exact count would depend on where the
        // ticks fall against the 2 s spacing.
        assertTrue("hearts sent: " + sent, sent >= 1 && sent <= 3);
        assertEquals(reconnects, count(":SYSTem:RtspSwitch ON"));
    }

    @Test
    public void silentCameraIsReconnectedAtOnceAndThenNotAgainWithinTenSeconds() {
        // Silencing the camera and waiting for quiet keeps real frames from overwriting the stale
        // timestamps written next.
        cam.state.silent = true;
        assertTrue(quiet());
        long reconnects = count(":SYSTem:RtspSwitch ON");
        // The timestamps are set 11 s in the past, beyond the 10 s in the test's name, so the
        // first tick is expected to send RtspSwitch ON.
        long old = System.currentTimeMillis() - 11000;
        lastReceived(old, old, old);
        heart.startTimer();
        assertTrue(waitFor(() -> count(":SYSTem:RtspSwitch ON") == reconnects + 1, 3000));
        // the reconnect asks for everything again: settings, projection, the Y16 frames
        assertTrue(sent(cam, ":SYSTem:TempY16 ON", 2000));
        // Three more seconds of ticks with the same stale timestamps must not send a second
        // RtspSwitch ON, and the screen must stay open.
        waitFor(() -> false, 3000);
        assertEquals(reconnects + 1, count(":SYSTem:RtspSwitch ON"));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void oneStreamStillArrivingKeepsTheConnection() {
        long reconnects = count(":SYSTem:RtspSwitch ON");
        // Only the IR timestamp is kept current while temp and visible stay 11 s old; no reconnect
        // may follow, so one live stream is enough.
        long old = System.currentTimeMillis() - 11000;
        heart.startTimer();
        long end = System.currentTimeMillis() + 3500;
        while (System.currentTimeMillis() < end) {
            lastReceived(old, System.currentTimeMillis(), old);
            waitFor(() -> false, 200);
        }
        assertEquals(reconnects, count(":SYSTem:RtspSwitch ON"));
    }

    @Test
    public void aMinuteOfSilenceAfterDataClosesTheScreen() {
        cam.state.silent = true;
        assertTrue(quiet());
        // Every stream is set 61 s old; per the comment below, the second tick finishes the
        // screen, and the test allows 4 s for it.
        long old = System.currentTimeMillis() - 61000;
        lastReceived(old, old, old);
        heart.startTimer();
        // the first tick reconnects and skips the check; the next one finishes
        assertTrue(waitFor(() -> screen.isFinishing(), 4000));
    }

    @Test
    public void aMinuteOfSilenceWithAStreamThatNeverCameKeepsTheScreen() {
        cam.state.silent = true;
        long old = System.currentTimeMillis() - 61000;
        // The visible stream's timestamp is 0, so that stream has never delivered; with it, a
        // minute of silence must not finish the screen within 3.5 s.
        lastReceived(old, old, 0);
        heart.startTimer();
        waitFor(() -> false, 3500);
        assertFalse(screen.isFinishing());
    }

    @Test
    public void pausedTimerSendsNothing() {
        long hearts = count(":SYSTem:Heart");
        heart.startTimer();
        // Paused right after start, 2.5 s of ticks must send no heartbeat, and after unpausing one
        // must arrive within another 2.5 s.
        heart.setPause(true);
        waitFor(() -> false, 2500);
        assertEquals(hearts, count(":SYSTem:Heart"));
        heart.setPause(false);
        assertTrue(waitFor(() -> count(":SYSTem:Heart") > hearts, 2500));
    }

    @Test
    public void droppedSocketIsReopenedOnlyWhenThePhoneIsOnTheCamerasNetwork() {
        String cameraHost = Config_384EPlus.FTP_HOST;
        long now = System.currentTimeMillis();
        lastReceived(now, now, now);
        // The socket is dropped while data is fresh; with FTP_HOST at the camera's value, the
        // timer must reopen it within 4 s.
        SocketClient.getInstance().disconnect();
        heart.startTimer();
        assertTrue(waitFor(() -> SocketClient.getInstance().isConnected(), 4000));

        SocketClient.getInstance().disconnect();
        // With FTP_HOST set to an address other than the camera's, 3 s of ticks must leave the
        // socket closed; the finally block restores the host so later tests can still reconnect.
        Config_384EPlus.FTP_HOST = "10.254.253.1";   // the phone is on another network
        try {
            waitFor(() -> false, 3000);
            assertFalse(SocketClient.getInstance().isConnected());
        } finally {
            Config_384EPlus.FTP_HOST = cameraHost;
        }
    }

    /**
     * Every callback is empty because these tests check only commands and screen state, never what
     * the manager delivers.
     */
    private static class NoListener implements HomeConnectMgr.MyListener {
        @Override
        public void onCallback_Temp(byte[] bs_, float realFPA) {
        }

        @Override
        public void onImgCallback(com.mitezo.device.ut384eplus.bean.constant.LightMode lightMode, android.graphics.Bitmap bitmap) {
        }

        @Override
        public void onConnected(boolean isConnected) {
        }

        @Override
        public void onError(int index, String msg) {
        }

        @Override
        public void onSizeChange_viStream(int width, int height) {
        }

        @Override
        public void onExt() {
        }
    }
}
