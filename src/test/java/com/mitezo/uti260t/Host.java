package com.mitezo.uti260t;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.mitezo.common.bean.DeviceBean;
import com.mitezo.uti260t.bean.ModuleParam;
import com.mitezo.uti260t.config.ModuleConfig;

import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * What the program does before it opens a uti260t screen, done here the same way: thermal_link's
 * ConfigHelper.initConfig_260T (module settings), MainHelper's "DeviceBean" extra, the permissions
 * the user grants and the phone's Wi-Fi.
 */
public final class Host {

    public static final int TYPE = 109;

    private Host() {
    }

    /** ConfigHelper.initConfig_260T with the app's defaults: type 109, language 0, unit °C. */
    public static void configureModule(Context context) {
        ModuleParam param = new ModuleParam();
        param.setDeviceType(TYPE);
        param.setLangType(0);
        param.setHotUnitType(0);
        param.setProjectRootPath(context.getExternalFilesDir(null).getAbsolutePath());
        ModuleConfig.initModuleConfig(context, param);
    }

    /**
     * Starts the camera stand-in and points device.host at it. Test runs side by side may take the
     * loopback address it picked before it binds; then it is started again on the next free one.
     */
    public static camera.CameraStandIn camera() throws java.io.IOException {
        return camera(4);
    }

    /** The same, with that many photos (and one video) on the camera. */
    public static camera.CameraStandIn camera(int photos) throws java.io.IOException {
        for (int attempt = 0; ; attempt++) {
            try {
                camera.CameraStandIn cam = camera.CameraStandIn.start("260t", photos);
                System.setProperty("device.host", cam.host());
                return cam;
            } catch (java.net.BindException e) {
                if (attempt == 5) throw e;
            }
        }
    }

    /** The user granted what the screens ask for, and the phone is on the camera's Wi-Fi. */
    public static void phoneReady(Application app) {
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_WIFI_STATE,
                android.Manifest.permission.CHANGE_WIFI_STATE, android.Manifest.permission.ACCESS_NETWORK_STATE,
                android.Manifest.permission.READ_MEDIA_IMAGES, android.Manifest.permission.READ_MEDIA_VIDEO,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.RECORD_AUDIO);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * The phone's H.264 and AAC encoders: Robolectric lists no codecs, so the host registers an AVC
     * encoder (YUV 4:2:0 semi-planar input) and an AAC encoder that hand their input on as the
     * encoded sample; the muxer writes those samples into the .mp4 file.
     */
    public static void mediaEncoders() {
        android.media.MediaFormat avc = new android.media.MediaFormat();
        avc.setString(android.media.MediaFormat.KEY_MIME, android.media.MediaFormat.MIMETYPE_VIDEO_AVC);
        android.media.MediaFormat aac = new android.media.MediaFormat();
        aac.setString(android.media.MediaFormat.KEY_MIME, android.media.MediaFormat.MIMETYPE_AUDIO_AAC);
        org.robolectric.shadows.ShadowMediaCodecList.addCodec(org.robolectric.shadows.MediaCodecInfoBuilder.newBuilder()
                .setName("host.avc.encoder").setIsEncoder(true)
                .setCapabilities(org.robolectric.shadows.MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(avc).setIsEncoder(true)
                        .setColorFormats(new int[]{android.media.MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar})
                        .build()).build());
        org.robolectric.shadows.ShadowMediaCodecList.addCodec(org.robolectric.shadows.MediaCodecInfoBuilder.newBuilder()
                .setName("host.aac.encoder").setIsEncoder(true)
                .setCapabilities(org.robolectric.shadows.MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(aac).setIsEncoder(true).build()).build());
        org.robolectric.shadows.ShadowMediaCodec.CodecConfig.Codec copy = (in, out) -> out.put(in);
        org.robolectric.shadows.ShadowMediaCodec.addEncoder(android.media.MediaFormat.MIMETYPE_VIDEO_AVC,
                new org.robolectric.shadows.ShadowMediaCodec.CodecConfig(4 << 20, 4 << 20, copy));
        org.robolectric.shadows.ShadowMediaCodec.addEncoder(android.media.MediaFormat.MIMETYPE_AUDIO_AAC,
                new org.robolectric.shadows.ShadowMediaCodec.CodecConfig(64 << 10, 64 << 10, copy));
    }

    /** The Intent MainHelper builds: the screen, with a six-field copy of the chosen device. */
    public static Intent intent(Context context, Class<?> screen) {
        DeviceBean bean = new DeviceBean();
        bean.type = TYPE;
        bean.id = TYPE;
        bean.name = "UTi260T";
        bean.address = System.getProperty("device.host");
        bean.port_live = 9527;
        bean.port_record = 9528;
        Intent intent = new Intent(context, screen);
        intent.putExtra("DeviceBean", bean);
        return intent;
    }

    /** Runs the main looper while real time passes (socket threads run meanwhile) until the condition holds. */
    public static boolean waitFor(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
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

    public static void pass(long ms) {
        waitFor(() -> false, ms);
    }

    /** Whether the camera got a command starting with prefix in time. */
    public static boolean sent(camera.CameraStandIn cam, String prefix, long timeoutMs) {
        return waitFor(() -> cam.commands().stream().anyMatch(c -> c.startsWith(prefix)), timeoutMs);
    }

    /** A field of a screen's part, private or not, as the part holds it. */
    @SuppressWarnings("unchecked")
    public static <T> T get(Object owner, String name) {
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                java.lang.reflect.Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no field " + name + " in " + owner.getClass());
    }

    /** The root view of the item with that mId in a panel's itemList (tabs, palette items). */
    public static View item(Object panel, int mId) {
        for (Object item : Host.<List<?>>get(panel, "itemList")) {
            if (Host.<Integer>get(item, "mId") == mId) {
                return Host.get(item, "root");
            }
        }
        throw new AssertionError("no item " + mId + " in " + panel.getClass());
    }

    public static <T extends View> List<T> find(View root, Class<T> type) {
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

    /** A user's click: ComClickListener drops a second click within 600 ms of the last one. */
    public static void click(View v) {
        pass(650);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
