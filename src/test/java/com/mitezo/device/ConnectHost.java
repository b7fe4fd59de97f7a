package com.mitezo.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.Button;

import com.mitezo.device.x640.page.Connect.SocketClient;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.IOException;
import java.net.BindException;

import camera.CameraStandIn;
import testsupport.HostSupport;

/**
 * The host of version C's connect screen: the camera stand-in on the phone's own subnet, the phone
 * on a Wi-Fi network, and ActConnect opened by its Intent and connected.
 */
public class ConnectHost extends HostSupport {

    protected ConnectHost() {
    }

    /**
     * Starts the camera (a version C module: "640x", "384e", ...) on the address ActConnect reads
     * as the phone's own (SocketClient.getIpAddressString), so the phone and the camera share a
     * subnet; device.host points at it. A test class run beside this one may hold that address's
     * ports for a few seconds: then it waits for them (up to a minute).
     */
    public static CameraStandIn startCameraOnPhoneSubnet(String module) throws IOException {
        System.setProperty("camera.bind", SocketClient.getIpAddressString());
        try {
            for (int attempt = 1; ; attempt++) {
                try {
                    CameraStandIn cam = CameraStandIn.start(module, 2);
                    System.setProperty("device.host", cam.host());
                    return cam;
                } catch (BindException e) {
                    if (attempt == 120) throw e;
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException ie) {
                        Thread.currentThread().interrupt();
                        throw e;
                    }
                }
            }
        } finally {
            System.clearProperty("camera.bind");
        }
    }

    /** The phone is joined to the Wi-Fi network ssid. */
    public static void phoneOnWifi(Application app, String ssid) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(wifi);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION));
    }

    /** ActConnect as the host opens it. */
    public static ActivityController<ActConnect> openConnect(Application app) {
        grantPermissions(app, android.Manifest.permission.CAMERA, android.Manifest.permission.READ_MEDIA_AUDIO);
        return Robolectric.buildActivity(ActConnect.class, new Intent(app, ActConnect.class)).setup();
    }

    /** ActConnect on the phone's Wi-Fi, waited for until its timer has connected to the camera. */
    public static ActivityController<ActConnect> connected(Application app, String ssid) {
        ActivityController<ActConnect> controller = openConnect(app);
        phoneOnWifi(app, ssid);
        Button state = controller.get().findViewById(R.id.toWifiSettingBt);
        String connectedText = app.getString(R.string.disconnect_wifi_);
        if (!waitFor(() -> ActConnect.socketClient.isConnected() && connectedText.contentEquals(state.getText()), 10000)) {
            throw new AssertionError("ActConnect did not connect; button shows " + state.getText());
        }
        return controller;
    }

    /** Closes the screen and the socket, as leaving the app does. */
    public static void close(ActivityController<ActConnect> controller) {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        ActConnect.socketClient.disconnect();
    }
}
