/*
 * Drives ActConnect against a camera that ConnectHost starts on the phone's own address. In each
 * test the 640x module is started first, then connected opens the screen, fakes Wi-Fi and waits
 * until the socket is up and the button shows the disconnect text. The tests then read the static
 * config the connection filled in and follow the camera tile to the live screen. They check both
 * ways the link ends: the user's disconnect button, and the camera closing.
 */
package com.mitezo.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.mitezo.device.x640.config.DeviceConfig;
import com.mitezo.device.x640.config.SocketConfig;
import com.mitezo.device.x640.page.Connect.SocketClient;
import com.mitezo.device.x640.page.rtAnalysis.ActRT_Main;
import com.ralsanix.ut_basemodule.Config.DeviceType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import camera.CameraStandIn;

/** ActConnect finds the camera on the phone's subnet, connects to it and opens its live screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConnectTest extends ConnectHost {
    /**
     * Kept so tearDown can close the camera after a failed assertion too; the second test also
     * closes it mid-test.
     */
    private CameraStandIn cam;
    private ActivityController<ActConnect> controller;

    @After
    public void tearDown() {
        close(controller);
        if (cam != null) cam.close();
    }

    @Test
    public void findsTheCameraOnThePhonesSubnetConnectsAndOpensItsLiveScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        cam = startCameraOnPhoneSubnet("640x");
        // The SSID is only what the screen shows as the network name, checked on the connect text
        // below.
        controller = connected(app, "UTi640X_0042");
        ActConnect act = controller.get();

        // SocketConfig and DeviceConfig are static state the connection sets; both must name
        // UTi640X, and SERVER_IP must equal the camera's host.
        assertEquals(DeviceType.UTi640X, SocketConfig.device);
        assertEquals(DeviceType.UTi640X, DeviceConfig.deviceType);
        assertEquals(cam.host(), SocketConfig.SERVER_IP);
        assertEquals("UTi640X_0042", ((TextView) act.findViewById(R.id.ConnectTextBt)).getText().toString());

        click(act.findViewById(R.id.fl_toCamera));
        // The tap may start intents without a component before the live screen, so the loop skips
        // them until an explicit one.
        Intent live = shadowOf(act).getNextStartedActivity();
        while (live != null && live.getComponent() == null) live = shadowOf(act).getNextStartedActivity();
        assertEquals(ActRT_Main.class.getName(), live.getComponent().getClassName());

        // the user's disconnect closes the socket and offers to connect again
        click(act.findViewById(R.id.toWifiSettingBt));
        // The disconnect completes asynchronously, so the test polls for up to 3 s before checking
        // that the button reverts to the connect_ text.
        assertTrue(waitFor(() -> !ActConnect.socketClient.isConnected(), 3000));
        assertEquals(app.getString(R.string.connect_), ((Button) act.findViewById(R.id.toWifiSettingBt)).getText().toString());
    }

    @Test
    public void whenTheCameraClosesTheLinkTheClientDisconnectsAndSaysSo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        cam = startCameraOnPhoneSubnet("640x");
        controller = connected(app, "UTi640X_0042");
        List<Integer> told = new CopyOnWriteArrayList<>();
        // A thread-safe list, since whichever thread SocketClient reports on writes to it while
        // the test thread polls it.
        SocketClient.registerDisconnectCallback(told::add);
        try {
            cam.close();
            assertTrue(waitFor(() -> !ActConnect.socketClient.isConnected() && !told.isEmpty(), 5000));
            // Exactly one report, carrying -1.
            assertEquals(List.of(-1), told);
        } finally {
            // The callback is registered statically on SocketClient, so it is cleared to keep
            // later tests from writing into this list.
            SocketClient.registerDisconnectCallback(null);
        }
    }
}
