package com.mitezo.uti165bj;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.mitezo.common.bean.DeviceBean;
import com.mitezo.uti165bj.bean.ModuleParam;
import com.mitezo.uti165bj.config.ModuleConfig;

import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * What the program does before it opens a uti165bj screen, done the same way here: thermal_link's
 * ConfigHelper.initConfig_165BJ (module settings) and MainHelper (the "DeviceBean" extra), plus the
 * host's network state (a connected Wi-Fi network).
 */
final class Host {

    static final int TYPE = 111;

    private Host() {
    }

    /** ConfigHelper.initConfig_165BJ with the app's defaults: type 111, language 0, unit °C. */
    static void configureModule(Context context) {
        ModuleParam param = new ModuleParam();
        param.setDeviceType(TYPE);
        param.setLangType(0);
        param.setHotUnitType(0);
        param.setProjectRootPath(context.getExternalFilesDir(null).getAbsolutePath());
        ModuleConfig.initModuleConfig(context, param);
    }

    /** The user has granted what the screens ask for (PermissionUtil_Base's base group). */
    static void permissionsGranted(android.app.Application app) {
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_WIFI_STATE,
                android.Manifest.permission.CHANGE_WIFI_STATE, android.Manifest.permission.ACCESS_NETWORK_STATE,
                android.Manifest.permission.READ_MEDIA_IMAGES, android.Manifest.permission.READ_MEDIA_VIDEO,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.RECORD_AUDIO);
    }

    /** The phone's H.264 encoder, as its codec list reports it (the recorder picks its colour format). */
    static void videoEncoderPresent() {
        MediaFormat avc = new MediaFormat();
        avc.setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_VIDEO_AVC);
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder()
                .setName("host.avc.encoder")
                .setIsEncoder(true)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(avc)
                        .setIsEncoder(true)
                        .setColorFormats(new int[]{MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar})
                        .build())
                .build());
    }

    static void wifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setActiveNetworkInfo(wifi);
    }

    /** The Intent MainHelper builds: the target screen with a six-field copy of the device. */
    static Intent intent(Context context, Class<?> screen) {
        DeviceBean bean = new DeviceBean();
        bean.type = TYPE;
        bean.id = TYPE;
        bean.name = "UTi165B+";
        bean.address = System.getProperty("device.host");
        bean.port_live = 9528;
        bean.port_record = 9528;
        Intent intent = new Intent(context, screen);
        intent.putExtra("DeviceBean", bean);
        return intent;
    }

    /**
     * Runs the main looper and waits (real time, the socket threads run meanwhile) for a condition;
     * the looper's clock moves on with the real time, so delayed messages run when they are due.
     */
    static boolean waitFor(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        long last = System.currentTimeMillis();
        while (true) {
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(now - last));
            last = now;
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    /** Whether the camera received a command starting with prefix within the time. */
    static boolean sent(camera.CameraStandIn cam, String prefix, long timeoutMs) {
        return waitFor(() -> cam.commands().stream().anyMatch(c -> c.startsWith(prefix)), timeoutMs);
    }

    /** Waits real time while the main looper keeps running. */
    static void pass(long ms) {
        waitFor(() -> false, ms);
    }

    static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        collect(root, type, out);
        return out;
    }

    private static <T extends View> void collect(View v, Class<T> type, List<T> out) {
        if (type.isInstance(v)) {
            out.add(type.cast(v));
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), type, out);
            }
        }
    }

    /** Clicks as a user does: ComClickListener drops a second click within 600 ms of the last. */
    static void click(View v) {
        pass(650);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
