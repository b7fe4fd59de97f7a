package com.mitezo.device.x640.page.rtAnalysis;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.mitezo.device.ActConnect;
import com.mitezo.device.R;
import com.mitezo.device.x640.config.DeviceConfig;
import com.mitezo.device.x640.config.SocketConfig;
import com.mitezo.device.x640.page.Connect.ScpiManage;
import com.mitezo.device.x640.page.Connect.SocketClient;
import com.example.mybasemodule.mView.MyImageView;
import com.ralsanix.ut_basemodule.Config.DeviceType;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import camera.CameraStandIn;
import testsupport.HostSupport;

/**
 * What the real-time screen's tests share: one camera stand-in per test class (device.host points
 * at it), the model set and the control socket opened as ActConnect's camera button does, then
 * ActRT_Main started by its Intent; and closing it as the user leaves.
 */
class RtHost extends HostSupport {
    static CameraStandIn cam;

    /** The test class's camera (its module: "640x", "640h"), started on first use. */
    static CameraStandIn camera(String module) throws Exception {
        if (cam == null) cam = startCamera(module);
        return cam;
    }

    static void closeCamera() {
        if (cam != null) cam.close();
        cam = null;
    }

    /**
     * ActConnect's camera button for the model: its SocketConfig and DeviceConfig, the control
     * socket to SERVER_IP:SERVER_PORT (H models then ask for the stream), then ActRT_Main's Intent.
     */
    static ActivityController<ActRT_Main> open(DeviceType type) {
        Application app = RuntimeEnvironment.getApplication();
        grantPermissions(app);
        wifiConnected(app);
        if (type == DeviceType.UTi640X) {
            SocketConfig.setUTi640X();
            DeviceConfig.setUTi640X();
        } else if (type == DeviceType.UTi640H) {
            SocketConfig.setUTi640H();
            DeviceConfig.setUTi640H();
        } else if (type == DeviceType.UTi384X) {
            SocketConfig.setUTi384X();
            DeviceConfig.setUTi384X();
        } else {
            throw new IllegalArgumentException(type.name());
        }
        ActConnect.socketClient = SocketClient.getInstance();
        ActConnect.socketClient.connect(SocketConfig.SERVER_IP, SocketConfig.SERVER_PORT);
        if (!waitFor(() -> ActConnect.socketClient.isConnect, 5000)) {
            throw new AssertionError("no connection to the camera at " + SocketConfig.SERVER_IP);
        }
        if (type == DeviceType.UTi640H) ActConnect.socketClient.posSend(ScpiManage.SYSTem_SwitchON());
        return Robolectric.buildActivity(ActRT_Main.class, new Intent(app, ActRT_Main.class)).setup();
    }

    /** The user leaves the screen (onPause, onStop, onDestroy: the socket is closed or kept by model). */
    static void close(ActivityController<ActRT_Main> screen) {
        if (screen == null) return;
        if (!screen.get().isDestroyed()) screen.pause().stop().destroy();
        pass(300);
    }

    /** Live: the IR stream's bitmap is on the screen and Y16 frames have built the temperature math. */
    static boolean live(ActRT_Main act, long timeoutMs) {
        MyImageView iv = act.findViewById(R.id.iv_main_View);
        return waitFor(() -> iv.getDrawable() != null && act.tempMath_x640 != null, timeoutMs);
    }

    /** The commands the camera received after the first mark ones (a mark is commands().size()). */
    static List<String> since(int mark) {
        List<String> all = cam.commands();
        return all.subList(Math.min(mark, all.size()), all.size());
    }

    /** The index of the first command equal to command at or after from, -1 if none. */
    static int indexOf(List<String> commands, String command, int from) {
        for (int i = Math.max(0, from); i < commands.size(); i++) if (commands.get(i).equals(command)) return i;
        return -1;
    }

    /** Number of distinct colours on a sampled grid of the bitmap. */
    static int colours(Bitmap b) {
        java.util.Set<Integer> seen = new java.util.HashSet<>();
        for (int y = 0; y < b.getHeight(); y += Math.max(1, b.getHeight() / 16))
            for (int x = 0; x < b.getWidth(); x += Math.max(1, b.getWidth() / 16)) seen.add(b.getPixel(x, y));
        return seen.size();
    }

    /** Whether the bitmap's warm pixels (more red than blue) lie in one box under a third of its width and height. */
    static boolean warmRegionCompact(Bitmap b) {
        int x0 = b.getWidth(), y0 = b.getHeight(), x1 = -1, y1 = -1;
        for (int y = 0; y < b.getHeight(); y++)
            for (int x = 0; x < b.getWidth(); x++) {
                int c = b.getPixel(x, y);
                if (Color.red(c) > Color.blue(c)) {
                    x0 = Math.min(x0, x);
                    y0 = Math.min(y0, y);
                    x1 = Math.max(x1, x);
                    y1 = Math.max(y1, y);
                }
            }
        return x1 >= 0 && x1 - x0 < b.getWidth() / 3 && y1 - y0 < b.getHeight() / 3;
    }
}
