package com.mitezo.uti384h_mob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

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
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.res.text.TextKey;
import app.util.AppUtils;
import camera.CameraStandIn;
import shadows.ShadowDrawingSurfaceView;

/** The live view boots, picks a device, connects to the camera and shows its frames. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowDrawingSurfaceView.class, qualifiers = "w411dp-h891dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    private CameraStandIn cam;
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        cam = CameraStandIn.start("320e");
        System.setProperty("device.host", cam.host());
        // the user has let the app write system settings, which the picker asks for
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_SETTINGS);
    }

    @After
    public void tearDown() {
        // destroying the screen clears its view model, which stops the poll thread and the connector
        if (controller != null) controller.pause().stop().destroy();
        System.clearProperty("device.host");
        cam.close();
    }

    public static boolean await(BooleanSupplier done, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // frames (layout, drawing) come with the clock
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return done.getAsBoolean();
    }

    private MainActivity boot() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        controller = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        MainActivity a = controller.get();
        // the delayed start takes the boot panel away and shows the device guide
        assertTrue(await(() -> a.preview != null, 15000));
        assertEquals(null, a.overlay.view.getParent());
        return a;
    }

    @Test
    public void pickedModelIsRefusedWithFunctionClosedDialog() throws Exception {
        MainActivity a = boot();
        // no device yet: going live opens the device picker
        a.preview.liveImage.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(a.preview.picker.view.getParent());
        assertEquals("UTi320E", a.preview.picker.selectedDevice.displayName);
        a.preview.picker.yesButton.performClick();
        assertTrue(await(() -> ShadowDialog.getLatestDialog() != null, 15000));
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(AppUtils.getMenuText(0, TextKey.getCom_FunctionClosedTips),
                shadowOf(d).getMessage().toString());
        assertEquals("UTi320E", MyApp.instance.getConfig().deviceConfig.displayName);
        assertEquals(cam.host(), MyApp.instance.getConfig().deviceConfig.ipAddress);
    }

    @Test
    public void savedDeviceGoesLiveWithCameraFrames() throws Exception {
        MainActivity a = boot();
        // a device of the model the live view takes (DeviceConfig.findDevTypeByName: UTi384H = 2)
        app.thermal.DeviceConfig dev = new app.thermal.DeviceConfig();
        dev.deviceType = 2;
        dev.port = 2;
        dev.displayName = "UTi384H";
        MyApp.instance.getConfig().deviceConfig = dev;
        a.preview.liveImage.performClick();
        assertTrue(await(() -> cam.commands().contains("a#b"), 15000));
        assertTrue(await(() -> a.cameraView.bitmapSurface.currentBitmap != null, 15000));
        Bitmap frame = a.cameraView.bitmapSurface.currentBitmap;
        assertEquals(400, frame.getWidth());
        assertEquals(300, frame.getHeight());
        // the frame is stretched over the whole surface of the live view
        Bitmap shown = ((ShadowDrawingSurfaceView) Shadow.extract(a.cameraView.bitmapSurface)).getPostedPicture();
        assertNotNull(shown);
        // (the scene moves: a later frame may have been posted since, so colours are compared closely, not exactly)
        int want = frame.getPixel(200, 150), got = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
        for (int shift = 0; shift <= 16; shift += 8) {
            assertTrue(Integer.toHexString(got), Math.abs(((want >> shift) & 0xff) - ((got >> shift) & 0xff)) <= 24);
        }
        // the first frame takes the device guide away
        assertEquals(null, a.preview.view.getParent());
    }

    @Test
    public void grantedPermissionsAreNotAskedForAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        testsupport.HostSupport.grantPermissions(app, android.Manifest.permission.CHANGE_WIFI_MULTICAST_STATE,
                android.Manifest.permission.INTERNET, android.Manifest.permission.CHANGE_NETWORK_STATE);
        controller = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        MainActivity a = controller.get();
        // the delayed start checks the permissions once it has built the menu
        assertTrue(await(() -> a.previewHolder != null, 15000));
        assertEquals(null, shadowOf(a).getLastRequestedPermission());
    }

    @Test
    public void noCameraShowsDisconnectDialog() throws Exception {
        // the saved address is one no camera answers (TEST-NET-3 of RFC 5737)
        System.setProperty("device.host", "203.0.113.1");
        MainActivity a = boot();
        String tips = AppUtils.getMenuText(0, TextKey.com_conTips);
        assertTrue(await(() -> ShadowDialog.getLatestDialog() != null
                && tips.equals(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString()), 20000));
        assertNotNull(a.cameraView);
    }
}
