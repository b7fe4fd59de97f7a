package com.mitezo.device.ut384eplus;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;

import com.mitezo.device.ut384eplus.connect.HomeConnectMgr;
import com.mitezo.device.ut384eplus.page.home.HomeView;
import com.mitezo.device.x640.utils.TempMath_x640;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;


/**
 * Live view: opened as ActConnect opens it, the 384E+ screen connects both streams and the
 * socket, shows the IR picture and the temperatures, and the heartbeat keeps the camera company; a
 * camera gone silent is reconnected.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LiveViewTest extends LiveHost {
    private ActivityController<MainActy_ut384e> controller;

    @After
    public void leave() {
        closeLive(controller);
    }

    @Test
    public void liveViewShowsTheCameraKeepsItUpAndReconnectsASilentCamera() {
        connectAsActConnect();
        Application app = RuntimeEnvironment.getApplication();
        controller = openLive(app);
        MainActy_ut384e screen = controller.get();
        HomeView view = screen.getHomeView();

        assertTrue("no live picture", live(screen, 30000));
        // what the screen asked for: the streams, all settings, the Y16 frames, bilateral display
        assertTrue(cam.state.rtspOn);
        assertTrue(cam.state.y16On);
        assertTrue(sent(cam, ":SYSTem:ALL?", 1000));
        assertTrue(sent(cam, ":SYSTem:ProjectionMode 0", 1000));
        Bitmap shown = ((android.graphics.drawable.BitmapDrawable) view.getIv_main_View().getDrawable()).getBitmap();
        assertNotNull(shown);
        // the temperatures of the scene: a hot spot above the background
        TempMath_x640 math = HomeConnectMgr.getInstance().getTempMath384E();
        assertTrue("max " + math.getMaxValue() + " min " + math.getMinValue(), math.getMaxValue() > math.getMinValue() + 5);
        // the heartbeat goes out while the screen is up
        int hearts = cam.state.hearts;
        assertTrue(waitFor(() -> cam.state.hearts >= hearts + 2, 10000));

        // the camera goes silent: after 10 s without any data the screen reconnects
        long switches = cam.commands().stream().filter(c -> c.startsWith(":SYSTem:RtspSwitch ON")).count();
        cam.state.silent = true;
        assertTrue("no reconnect", waitFor(() -> cam.commands().stream()
                .filter(c -> c.startsWith(":SYSTem:RtspSwitch ON")).count() > switches, 16000));
        cam.state.silent = false;
        long before = HomeConnectMgr.getInstance().lastTime_tempReceived;
        assertTrue(waitFor(() -> HomeConnectMgr.getInstance().lastTime_tempReceived > before, 5000));
        assertTrue(!screen.isFinishing());
    }
}
