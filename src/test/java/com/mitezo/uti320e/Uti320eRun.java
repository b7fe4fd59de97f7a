package com.mitezo.uti320e;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mitezo.common.bean.DeviceBean;
import com.mitezo.common.util.PermissionUtil_Base;
import com.mitezo.uti320e.bean.ModuleParam;
import com.mitezo.uti320e.config.Config_DeviceType;
import com.mitezo.uti320e.config.ModuleConfig;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import java.util.function.BooleanSupplier;

import camera.CameraStandIn;

/**
 * What the uti320e tests share: the camera stand-in on a loopback address with device.host set to
 * it, the phone's Wi-Fi up, the permissions granted, the module configured as thermal_link's
 * ConfigHelper.initConfig_320E does, and the screens started with the "DeviceBean" extra as
 * MainHelper starts them.
 */
final class Uti320eRun {

    /** The UTi320E's type in thermal_link's device table (MainHelper opens this module for 101). */
    static final int TYPE = 101;

    private Uti320eRun() {
    }

    static CameraStandIn startCamera() throws Exception {
        CameraStandIn cam = CameraStandIn.start("320e");
        System.setProperty("device.host", cam.host());
        return cam;
    }

    static Application phone() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(PermissionUtil_Base.getBaseGroup(null));
        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ModuleParam param = new ModuleParam();
        param.setDeviceType(TYPE);
        param.setLangType(0);
        param.setHotUnitType(0);
        param.setProjectRootPath(app.getExternalFilesDir(null).getAbsolutePath());
        ModuleConfig.initModuleConfig(app, param);
        return app;
    }

    /** The extra MainHelper hands on: type, id, address, name and the two ports of the device. */
    static Intent intent(Context context, Class<? extends Activity> screen) {
        DeviceBean bean = new DeviceBean();
        bean.type = TYPE;
        bean.id = 1;
        bean.name = Config_DeviceType.getDevNameByType(TYPE);
        bean.address = Config_DeviceType.getAddressByType(bean.type);
        bean.port_live = Config_DeviceType.port_live;
        bean.port_record = Config_DeviceType.port_record;
        return new Intent(context, screen).putExtra(DeviceBean.ExtraId, bean);
    }

    static <T extends Activity> ActivityController<T> start(Class<T> screen) {
        return Robolectric.buildActivity(screen, intent(RuntimeEnvironment.getApplication(), screen)).setup();
    }

    /**
     * Runs the main looper until the condition holds; false after timeoutMs. The looper's clock
     * moves with the real time that passes, so delayed messages run when they are due.
     */
    static boolean await(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }

    /** Waits real time while the main looper keeps running. */
    static void pass(long ms) throws InterruptedException {
        await(() -> false, ms);
    }

    /** Clicks as a user does: ComClickListener drops a click within 600 ms of the last one. */
    static void click(View v) throws InterruptedException {
        pass(650);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A field of the screen's objects (the widgets keep their parts in package-private fields). */
    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) {
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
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
        throw new IllegalArgumentException(owner.getClass() + " has no field " + name);
    }

    /** The tab with that id in a panel's itemList (ComTabItem or ColorStyleItem), as the user sees it. */
    static View tab(Object panel, int id) {
        List<?> items = field(panel, "itemList");
        for (Object item : items) {
            int mId = field(item, "mId");
            if (mId == id) {
                try {
                    return (View) item.getClass().getMethod("getRoot").invoke(item);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        throw new IllegalArgumentException("no tab " + id);
    }

    static <V extends View> List<V> find(View root, Class<V> type) {
        List<V> out = new ArrayList<>();
        if (type.isInstance(root)) out.add(type.cast(root));
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) out.addAll(find(g.getChildAt(i), type));
        }
        return out;
    }

    /** Every text shown under root, joined by "|". */
    static String texts(View root) {
        StringBuilder sb = new StringBuilder();
        for (TextView t : find(root, TextView.class)) {
            if (t.getVisibility() == View.VISIBLE) sb.append(t.getText()).append('|');
        }
        return sb.toString();
    }

    /**
     * The phone's H.264 and AAC encoders: Robolectric lists no codecs, so the host registers an
     * AVC encoder (YUV 4:2:0 semi-planar input) and an AAC encoder that hand their input on as
     * the encoded sample; the muxer writes those samples into the .mp4 file.
     */
    static void mediaEncoders() {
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
}
