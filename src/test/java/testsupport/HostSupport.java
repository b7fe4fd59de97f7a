package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.mitezo.common.bean.DeviceBean;
import com.mitezo.common.util.FileUtil;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.BindException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import app.main.CrashHandler;
import camera.CameraStandIn;

/**
 * The host plumbing every module's tests share: the camera stand-in with device.host pointing at
 * it, the phone's state (permissions, Wi-Fi, media encoders), the main looper run with its clock
 * following real time, and a user's clicks. A module's own helper (Host, Uti260eRun, ...) extends
 * this class and adds what uses the module's classes (its settings, its screens' Intent).
 */
public class HostSupport {

    protected HostSupport() {
    }

    /** Starts the module's camera stand-in (4 photos and a video) and points device.host at it. */
    public static CameraStandIn startCamera(String module) throws IOException {
        return startCamera(module, 4);
    }

    /**
     * Starts the module's camera stand-in with that many photos (and one video) and points
     * device.host at it. A test run beside this one may take the loopback address it picked before
     * it binds; then it is started again.
     */
    public static CameraStandIn startCamera(String module, int photos) throws IOException {
        for (int attempt = 1; ; attempt++) {
            try {
                CameraStandIn cam = CameraStandIn.start(module, photos);
                System.setProperty("device.host", cam.host());
                return cam;
            } catch (BindException e) {
                if (attempt == 5) throw e;
            }
        }
    }

    /** The user granted what the screens ask for (PermissionUtil_Base's groups, storage, audio), and more. */
    public static void grantPermissions(Application app, String... more) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.CHANGE_WIFI_STATE, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO);
        if (more.length > 0) shadowOf(app).grantPermissions(more);
    }

    /** The phone is on a Wi-Fi network (the camera's). */
    public static void wifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setActiveNetworkInfo(wifi);
    }

    /** The phone has no network at all. */
    public static void noNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /**
     * The phone's H.264 and AAC encoders: Robolectric lists no codecs, so the host registers an
     * AVC encoder (YUV 4:2:0 semi-planar input) and an AAC encoder that hand their input on as
     * the encoded sample; the muxer writes those samples into the .mp4 file.
     */
    public static void mediaEncoders() {
        MediaFormat avc = new MediaFormat();
        avc.setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_VIDEO_AVC);
        MediaFormat aac = new MediaFormat();
        aac.setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_AUDIO_AAC);
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("host.avc.encoder").setIsEncoder(true)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(avc)
                        .setIsEncoder(true).setColorFormats(new int[]{MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar})
                        .build()).build());
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("host.aac.encoder").setIsEncoder(true)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(aac)
                        .setIsEncoder(true).build()).build());
        ShadowMediaCodec.CodecConfig.Codec copy = (in, out) -> out.put(in);
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_VIDEO_AVC, new ShadowMediaCodec.CodecConfig(4 << 20, 4 << 20, copy));
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_AUDIO_AAC, new ShadowMediaCodec.CodecConfig(64 << 10, 64 << 10, copy));
    }

    /**
     * FileProvider keeps the roots it read first for the process, as on a phone; each test has its
     * own app folders, so an earlier test's roots are dropped.
     */
    public static void clearFileProviderRoots() {
        Map<?, ?> cache = field(null, androidx.core.content.FileProvider.class, "sCache");
        synchronized (cache) {
            cache.clear();
        }
    }

    /** The Intent MainHelper builds: the screen, with a six-field copy of the chosen device. */
    public static Intent deviceIntent(Context context, Class<?> screen, int type, int id, String name, String address,
                                      int portLive, int portRecord) {
        DeviceBean bean = new DeviceBean();
        bean.type = type;
        bean.id = id;
        bean.name = name;
        bean.address = address;
        bean.port_live = portLive;
        bean.port_record = portRecord;
        return new Intent(context, screen).putExtra(DeviceBean.ExtraId, bean);
    }

    /** Opens the screen the given one started last (its real Intent), as Android would. */
    public static <T extends Activity> ActivityController<T> openStarted(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !expected.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getName() + " started, got " + next);
        }
        return Robolectric.buildActivity(expected, next).setup();
    }

    /**
     * Runs the main looper and waits for a condition: real time passes (the socket threads run
     * meanwhile) and the looper's clock follows it, so delayed posts run when due.
     */
    public static boolean waitFor(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        long last = System.currentTimeMillis();
        while (true) {
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
            last = now;
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /** Waits until value gives the same object for quietMs on end (true), or timeoutMs passed (false). */
    public static boolean steady(Supplier<?> value, long quietMs, long timeoutMs) {
        Object[] last = {value.get()};
        long[] since = {System.currentTimeMillis()};
        return waitFor(() -> {
            if (value.get() != last[0]) {
                last[0] = value.get();
                since[0] = System.currentTimeMillis();
            }
            return System.currentTimeMillis() - since[0] > quietMs;
        }, timeoutMs);
    }

    /** A timer's "h:m:s" text in seconds. */
    public static int seconds(String hms) {
        String[] p = hms.split(":");
        return (Integer.parseInt(p[0]) * 60 + Integer.parseInt(p[1])) * 60 + Integer.parseInt(p[2]);
    }

    /**
     * MyApp's crash handler ends the process three seconds after an uncaught exception on any
     * thread, the test JVM with it; the handler it replaced is put back.
     */
    public static void hostUncaughtHandler() {
        CrashHandler crash = CrashHandler.getInstance();
        if (Thread.getDefaultUncaughtExceptionHandler() == crash) {
            Thread.setDefaultUncaughtExceptionHandler(crash.defaultHandler instanceof CrashHandler ? null : crash.defaultHandler);
        }
    }

    /** Waits real time while the main looper keeps running. */
    public static void pass(long ms) {
        waitFor(() -> false, ms);
    }

    /**
     * The JSON file at path read back as type; null while it is missing or still being written
     * (the apps delete it and write it whole, so a read in between finds it empty or cut off).
     */
    public static <T> T savedJson(String path, Class<T> type) {
        try {
            return new Gson().fromJson(FileUtil.readFileContend(path), type);
        } catch (JsonParseException | NumberFormatException e) {
            return null;
        }
    }

    /** Whether the camera received a command starting with prefix within the time. */
    public static boolean sent(CameraStandIn cam, String prefix, long timeoutMs) {
        return waitFor(() -> cam.commands().stream().anyMatch(c -> c.startsWith(prefix)), timeoutMs);
    }

    /**
     * Clicks as a user does: ComClickListener (and the panels' own throttles) drop a click within
     * 600 ms of the last one. Returns what performClick returned (whether a listener took it).
     */
    public static boolean click(View v) {
        pass(650);
        boolean handled = v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return handled;
    }

    /** The views of that type under root (root included), in view order. */
    public static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(root)) out.add(type.cast(root));
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) out.addAll(find(g.getChildAt(i), type));
        }
        return out;
    }

    /** Every visible text under root, joined by "|". */
    public static String texts(View root) {
        StringBuilder sb = new StringBuilder();
        for (TextView t : find(root, TextView.class)) {
            if (t.getVisibility() == View.VISIBLE) sb.append(t.getText()).append('|');
        }
        return sb.toString();
    }

    /** A field of the screen's objects, private or not (the widgets keep their parts in fields). */
    public static <T> T field(Object owner, String name) {
        return field(owner, owner.getClass(), name);
    }

    /** The same, looked up from type (for a static field, owner null). */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, Class<?> type, String name) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException(type + " has no field " + name);
    }

    /** The tab with that id in a panel's itemList (ComTabItem or ColorStyleItem), as the user sees it. */
    public static View tab(Object panel, int id) {
        List<?> items = field(panel, "itemList");
        for (Object item : items) {
            int mId = field(item, "mId");
            if (mId == id) {
                try {
                    Method root = item.getClass().getMethod("getRoot");
                    root.setAccessible(true);
                    return (View) root.invoke(item);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        throw new IllegalArgumentException("no tab " + id);
    }
}
