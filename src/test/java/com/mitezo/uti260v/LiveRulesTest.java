package com.mitezo.uti260v;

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
import com.mitezo.uti260v.bean.MenuID;
import com.mitezo.uti260v.config.ModuleConfig;
import com.mitezo.uti260v.home.BottomBar_Home;
import com.mitezo.uti260v.language.LangHelp;
import com.mitezo.uti260v.record.RecordTable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import camera.CameraStandIn;

/**
 * The rules the live screen's jobs rest on: no connection without a network, reconnecting when
 * the camera comes back, the capture guard after a setting change, and the 5 s minimum video.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application.class)
public class LiveRulesTest {

    CameraStandIn cam;
    Application app;
    ActivityController<MainActivity> controller;
    MainActivity act;

    @Before
    public void setUp() throws Exception {
        cam = CameraStandIn.start("260v", 1);
        System.setProperty("device.host", cam.host());
        app = RuntimeEnvironment.getApplication();
        Host.configureModule(app);
        Host.grantPermissions(app);
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        if (cam != null) {
            cam.close();
        }
        System.clearProperty("device.host");
    }

    void openLive() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class, Host.intent(app, MainActivity.class)).setup();
        act = controller.get();
    }

    String tip(String key) {
        return LangHelp.getValueByKey(app, 0, key);
    }

    @Test
    public void withoutANetwork_theScreenDoesNotConnectAndSaysSo() throws Exception {
        Host.noNetwork(app);
        openLive();
        assertTrue(Host.waitFor(() -> tip(LangKey_Com.com_conTips).equals(ShadowToast.getTextOfLatestToast()), 5000));
        Host.pass(1000);
        assertTrue("nothing sent", cam.commands().isEmpty());
        assertFalse(act.viewModel.checkConnected());
    }

    @Test
    public void whenTheCameraGoesAndComesBack_theScreenReconnectsAndRunsInitAgain() throws Exception {
        // A loopback address of its own, so that no other camera takes it while this one is away.
        cam.close();
        java.util.Random r = new java.util.Random();
        cam = new CameraStandIn(CameraStandIn.Module.M260V, "127.0." + (10 + r.nextInt(200)) + "." + (1 + r.nextInt(250)), 1);
        System.setProperty("device.host", cam.host());
        Host.wifiConnected(app);
        openLive();
        assertNotNull(cam.awaitCommand("UTi_cmdsys:vFrame", 20000));
        String host = cam.host();
        cam.close();
        assertTrue("connection lost", Host.waitFor(() -> tip(LangKey_Com.com_conTips).equals(ShadowToast.getTextOfLatestToast()), 60000));
        cam = null;
        long until = System.currentTimeMillis() + 20000;
        while (cam == null) {   // the ports are free again once the old sockets are gone
            try {
                cam = new CameraStandIn(CameraStandIn.Module.M260V, host, 1);
            } catch (java.io.IOException e) {
                if (System.currentTimeMillis() > until) {
                    throw e;
                }
                Host.pass(500);
            }
        }
        assertNotNull("init again", cam.awaitCommand("UTi_cmdsys:init", 60000));
        assertNotNull("frames again", cam.awaitCommand("UTi_cmdsys:vFrame", 10000));
        assertTrue(Host.waitFor(() -> act.viewModel.checkConnected(), 5000));
    }

    @Test
    public void aCaptureRightAfterASettingChange_isRefused() throws Exception {
        Host.wifiConnected(app);
        openLive();
        assertNotNull(cam.awaitCommand("UTi_cmdsys:vFrame", 20000));
        Object bottomBar = Host.field(act.mMenuPanel, "mBottomBar_home");
        Host.click(Host.tab(Host.field(bottomBar, "mComTabBarLayout"), BottomBar_Home.ID_color));
        Host.click(Host.tab(Host.field(act.mMenuPanel, "mToolColorStylePanel"), MenuID.ColorMap.Index_RedHot));
        View photo = Host.field(Host.field(Host.field(act.mMenuPanel, "mTouchBoardPanel"), "mPhotoBtn"), "root");
        photo.performClick();
        Host.pass(300);
        assertEquals(tip(LangKey_Com.com_tooFrequentTips), ShadowToast.getTextOfLatestToast());
        Host.pass(3000);
        assertFalse(cam.commands().contains("UTi_cmdsys:PhotoCap"));
        assertNull(new RecordTable(ModuleConfig.getLocalPath(app)).getLastRecord());
    }

    @Test
    public void aVideoShorterThan5s_isDiscardedWithATip() throws Exception {
        Host.mediaEncoders();
        Host.wifiConnected(app);
        openLive();
        assertNotNull(cam.awaitCommand("UTi_cmdsys:vFrame", 20000));
        Object board = Host.field(act.mMenuPanel, "mTouchBoardPanel");
        View touch = Host.field(board, "mTouchBoard");
        long t = SystemClock.uptimeMillis();
        touch.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 100, 0));
        touch.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 120, 100, 0));
        touch.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, 120, 100, 0));
        View videoBtn = Host.field(Host.field(board, "mVideoBtn"), "root");
        Host.click(videoBtn);
        RecordTable table = new RecordTable(ModuleConfig.getLocalPath(app));
        assertTrue("video record started", Host.waitFor(() -> table.getLastRecord() != null, 5000));
        Host.pass(1500);
        Host.click(videoBtn);
        String limit = LangHelp.getValueByKey(app, 0, LangKey_Com.recordTimeLimitTips);
        assertTrue("tip", Host.waitFor(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && d.isShowing() && limit.contentEquals(shadowOf(d).getMessage());
        }, 5000));
        assertNull("record deleted", table.getLastRecord());
    }
}
