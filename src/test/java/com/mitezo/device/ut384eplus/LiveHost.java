package com.mitezo.device.ut384eplus;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.mitezo.device.ConnectHost;
import com.mitezo.device.ut384eplus.connect.HomeConnectMgr;
import com.mitezo.device.ut384eplus.page.home.HomeView;
import com.mitezo.device.x640.config.DeviceConfig;
import com.mitezo.device.x640.config.SocketConfig;
import com.mitezo.device.x640.page.Connect.SocketClient;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import camera.CameraStandIn;

/**
 * The 384E+ live screen as ActConnect opens it: the camera stand-in on the phone's subnet, the
 * socket connected through ActConnect's 384E+ branch (SocketConfig/DeviceConfig.setUTi384E, then
 * connect), and MainActy_ut384e started by its plain Intent (toActivity).
 */
public class LiveHost extends ConnectHost {
    /** The 384E+ camera on the phone's subnet, for the whole test class. */
    protected static CameraStandIn cam;

    @BeforeClass
    public static void camera() throws Exception {
        cam = startCameraOnPhoneSubnet("384e");
    }

    @AfterClass
    public static void stopCamera() {
        cam.close();
    }


    protected LiveHost() {
    }

    /** Connected as ActConnect's timer does for a camera on the 384E+ subnet. */
    public static void connectAsActConnect() {
        SocketConfig.setUTi384E();
        DeviceConfig.setUTi384E();
        SocketClient.getInstance().connect(SocketConfig.SERVER_IP, SocketConfig.SERVER_PORT);
        if (!waitFor(() -> SocketClient.getInstance().isConnected(), 5000)) {
            throw new AssertionError("no socket to the 384E+ stand-in");
        }
    }

    /** MainActy_ut384e opened by ActConnect's Intent. */
    public static ActivityController<MainActy_ut384e> openLive(Application app) {
        grantPermissions(app);
        return Robolectric.buildActivity(MainActy_ut384e.class, new Intent(app, MainActy_ut384e.class)).setup();
    }

    /**
     * Waits until the screen shows the camera: an IR picture in the main view and the first
     * temperatures handled (the palette bar shown, the temperature math in the analysis layer).
     */
    public static boolean live(MainActy_ut384e screen, long timeoutMs) {
        HomeView view = screen.getHomeView();
        return waitFor(() -> view.getIv_main_View().getDrawable() != null
                && view.getPaletteBar().getVisibility() == View.VISIBLE
                && view.getmAnalysisView_RT().getTempMath() != null, timeoutMs);
    }

    /**
     * The window drawn once, as the phone's display does all the time: the analysis layer and the
     * palette bar paint and keep their snapshots (catchBitmap), which captures and videos put over
     * the picture.
     */
    public static Bitmap drawScreen(MainActy_ut384e screen) {
        View root = screen.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        return shot;
    }

    /** Leaves the screen and closes the socket, as going back does. */
    public static void closeLive(ActivityController<MainActy_ut384e> controller) {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        HomeConnectMgr.getInstance().unInit();
        SocketClient.getInstance().disconnect();
    }
}
