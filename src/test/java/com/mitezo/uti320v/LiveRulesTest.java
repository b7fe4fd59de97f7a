/*
 * Robolectric tests of the live MainActivity's guard rules: no connection without a network,
 * reconnection after the camera returns, refusal of a capture right after a setting change,
 * discarding of a video under 5 s, and a 256-entry palette when palette assets are missing. setUp
 * starts a camera, configures the module and grants permissions but leaves the network to each
 * test, which sets it before calling openLive. Results are checked through toasts, dialogs, the
 * camera's command log and the local record table. tearDown stops the activity only if one was
 * opened.
 */
package com.mitezo.uti320v;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.mitezo.common.language.LangKey_Com;
import com.mitezo.uti320v.bean.MenuID;
import com.mitezo.uti320v.common.ColorBoard;
import com.mitezo.uti320v.config.ModuleConfig;
import com.mitezo.uti320v.home.BottomBar_Home;
import com.mitezo.uti320v.language.LangHelp;
import com.mitezo.uti320v.record.RecordTable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.Random;

import camera.CameraStandIn;

/**
 * The rules the live screen's jobs rest on: no connection without a network, reconnecting when
 * the camera comes back, the capture guard after a setting change, the 5 s minimum video, and the
 * palette fallback when a palette asset cannot be read.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LiveRulesTest {

    CameraStandIn cam;
    Application app;
    /**
     * Stays null in tests that never open the live screen, such as the palette test.
     */
    ActivityController<MainActivity> controller;
    MainActivity act;

    @Before
    public void setUp() throws Exception {
        // Built before the module config so device.host is set when Host.intent reads it.
        cam = Host.startCamera("320v", 1);
        app = RuntimeEnvironment.getApplication();
        Host.configureModule(app);
        Host.grantPermissions(app);
    }

    @After
    public void tearDown() {
        // Taken through pause, stop and destroy so the screen's connection work ends before the
        // camera closes.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // Null when the reconnect test fails between closing one camera and starting the next.
        if (cam != null) {
            cam.close();
        }
        System.clearProperty("device.host");
    }

    /**
     * setup() runs the activity through create, start and resume at once, so the network state
     * must be set before this call.
     */
    void openLive() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class, Host.intent(app, MainActivity.class)).setup();
        act = controller.get();
    }

    String tip(String key) {
        // Language 0 matches configureModule, so this is the exact text the screen toasts.
        return LangHelp.getValueByKey(app, 0, key);
    }

    @Test
    public void withoutANetwork_theScreenDoesNotConnectAndSaysSo() throws Exception {
        Host.noNetwork(app);
        openLive();
        assertTrue(Host.waitFor(() -> tip(LangKey_Com.com_conTips).equals(ShadowToast.getTextOfLatestToast()), 5000));
        // One more second catches any command sent late before the log is checked.
        Host.pass(1000);
        assertTrue("nothing sent", cam.commands().isEmpty());
        assertFalse(act.viewModel.checkConnected());
    }

    @Test
    public void whenTheCameraGoesAndComesBack_theScreenReconnectsAndRunsInitAgain() throws Exception {
        // A camera on an address away from the low ones that other test runs take first, so that
        // none of them takes the address over while this camera is gone.
        cam.close();
        cam = null;
        IOException taken = null;
        int first = new Random().nextInt(100);
        for (int i = 0; i < 100 && cam == null; i++) {
            try {
                cam = new CameraStandIn(CameraStandIn.Module.M320V, "127.0.0." + (150 + (first + i) % 100), 1);
            } catch (IOException e) {
                taken = e;
            }
        }
        if (cam == null) {
            throw taken;
        }
        // Set before the Intent is built so the screen connects to this address.
        System.setProperty("device.host", cam.host());
        Host.wifiConnected(app);
        openLive();
        assertNotNull(cam.awaitCommand("UTi_cmdsys:vFrame", 20000));
        // Kept because the same address is reused for the camera that comes back.
        String host = cam.host();
        cam.close();
        // Up to 45 s for the screen to notice the loss and toast the connection tip.
        assertTrue("connection lost", Host.waitFor(() -> tip(LangKey_Com.com_conTips).equals(ShadowToast.getTextOfLatestToast()), 45000));
        cam = null;
        long until = System.currentTimeMillis() + 20000;
        while (cam == null) {   // the ports are free again once the old sockets are gone
            try {
                cam = new CameraStandIn(CameraStandIn.Module.M320V, host, 1);
            } catch (java.io.IOException e) {
                // Retries every 500 ms until 20 s have passed, then rethrows the last failure.
                if (System.currentTimeMillis() > until) {
                    throw e;
                }
                Host.pass(500);
            }
        }
        // A reconnect must start again from init and then fetch frames; checkConnected confirms
        // the screen's own state.
        assertNotNull("init again", cam.awaitCommand("UTi_cmdsys:init", 30000));
        assertNotNull("frames again", cam.awaitCommand("UTi_cmdsys:vFrame", 10000));
        assertTrue(Host.waitFor(() -> act.viewModel.checkConnected(), 5000));
    }

    @Test
    public void aCaptureRightAfterASettingChange_isRefused() throws Exception {
        Host.wifiConnected(app);
        openLive();
        assertNotNull(cam.awaitCommand("UTi_cmdsys:vFrame", 20000));
        Object bottomBar = Host.field(act.mMenuPanel, "mBottomBar_home");
        // Choosing a palette counts as a setting change; the photo tap follows at once, inside the
        // guard.
        Host.click(Host.tab(Host.field(bottomBar, "mComTabBarLayout"), BottomBar_Home.ID_color));
        Host.click(Host.tab(Host.field(act.mMenuPanel, "mToolColorStylePanel"), MenuID.ColorMap.Index_RedHot));
        View photo = Host.field(Host.field(Host.field(act.mMenuPanel, "mTouchBoardPanel"), "mPhotoBtn"), "root");
        photo.performClick();
        Host.pass(300);
        assertEquals(tip(LangKey_Com.com_tooFrequentTips), ShadowToast.getTextOfLatestToast());
        // Waits 3 s, past the 2 s guard, so a capture sent late would show in the log.
        Host.pass(3000);
        assertFalse(cam.commands().contains("UTi_cmdsys:PhotoCap"));
        // Neither a capture command nor a record may result.
        assertNull(new RecordTable(ModuleConfig.getLocalPath(app)).getLastRecord());
    }

    @Test
    public void aVideoShorterThan5s_isDiscardedWithATip() throws Exception {
        // Set before the screen opens, as in the video recording test.
        Host.mediaEncoders();
        Host.wifiConnected(app);
        openLive();
        assertNotNull(cam.awaitCommand("UTi_cmdsys:vFrame", 20000));
        Object board = Host.field(act.mMenuPanel, "mTouchBoardPanel");
        View touch = Host.field(board, "mTouchBoard");
        long t = SystemClock.uptimeMillis();
        // The same leftward swipe (x 200 to 120 within 80 ms) used before the video button in the
        // recording test.
        touch.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 100, 0));
        touch.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 120, 100, 0));
        touch.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, 120, 100, 0));
        View videoBtn = Host.field(Host.field(board, "mVideoBtn"), "root");
        Host.click(videoBtn);
        RecordTable table = new RecordTable(ModuleConfig.getLocalPath(app));
        // The record exists as soon as recording starts; stopping 1.5 s later leaves it under the
        // 5 s minimum.
        assertTrue("video record started", Host.waitFor(() -> table.getLastRecord() != null, 5000));
        Host.pass(1500);
        Host.click(videoBtn);
        String limit = LangHelp.getValueByKey(app, 0, LangKey_Com.recordTimeLimitTips);
        assertTrue("tip", Host.waitFor(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && d.isShowing() && limit.contentEquals(shadowOf(d).getMessage());
        }, 5000));
        // Checked after the tip, as the short video's record is removed along with it.
        assertNull("record deleted", table.getLastRecord());
    }

    @Test
    public void aPaletteWhoseAssetCannotBeRead_givesThe256EntryFallback() {
        // a context without the module's palette assets (the framework's own)
        android.content.Context noPalettes = new android.content.ContextWrapper(app) {
            @Override
            public android.content.res.AssetManager getAssets() {
                return android.content.res.Resources.getSystem().getAssets();
            }
        };
        int[] colors = ColorBoard.getColors_rgb888(noPalettes, MenuID.ColorMap.Index_Iron);
        assertNotNull(colors);
        assertEquals(256, colors.length);
        // The normal context gives 256 entries too, so the fallback matches a read palette in
        // size.
        assertEquals(256, ColorBoard.getColors_rgb888(app, MenuID.ColorMap.Index_Iron).length);
    }
}
