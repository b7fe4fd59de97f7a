package com.mitezo.uti384h;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.mitezo.common.bean.DeviceBean;
import com.mitezo.common.util.PermissionUtil_Base;
import androidx.core.content.FileProvider;

import com.google.gson.GsonBuilder;
import com.mitezo.uti384h.bean.Bmp_ExtInf;
import com.mitezo.uti384h.bean.ModuleParam;
import com.mitezo.uti384h.bean.RecordBean;
import com.mitezo.uti384h.record.RecordHelper;
import com.mitezo.uti384h.record.RecordTable;
import com.mitezo.uti384h.config.Config_DeviceType;
import com.mitezo.uti384h.config.ModuleConfig;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.BindException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import camera.CameraStandIn;

/**
 * What the uti384h tests share: the camera stand-in on a loopback address with device.host set to
 * it, the phone's Wi-Fi up, its video encoder listed, the permissions granted, the module configured as thermal_link's
 * ConfigHelper.initConfig_384H does, and the screens started with the "DeviceBean" extra as
 * MainHelper starts them.
 */
final class Uti384hRun {

    private Uti384hRun() {
    }

    static CameraStandIn startCamera() throws Exception {
        for (int attempt = 1; ; attempt++) {
            try {
                CameraStandIn cam = CameraStandIn.start("384h");
                System.setProperty("device.host", cam.host());
                return cam;
            } catch (BindException e) {
                // another test run on this machine took the same loopback address meanwhile
                if (attempt == 5) throw e;
                Thread.sleep(200L * attempt);
            }
        }
    }

    static Application phone() throws ReflectiveOperationException {
        Application app = RuntimeEnvironment.getApplication();
        // FileProvider keeps its roots for the process, as on a phone; each test has its own app
        // folders, so an earlier test's roots are dropped
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        shadowOf(app).grantPermissions(PermissionUtil_Base.getBaseGroup(null));
        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // the phone's H.264 encoder, which the recorder looks up by type
        MediaFormat avc = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 1280, 720);
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("host.avc.encoder").setIsEncoder(true)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(avc)
                        .setIsEncoder(true).setColorFormats(new int[]{
                                MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar}).build()).build());
        ModuleParam param = new ModuleParam();
        param.setDeviceType(Config_DeviceType.DEV_TYPE);
        param.setLangType(0);
        param.setHotUnitType(0);
        param.setProjectRootPath(app.getExternalFilesDir(null).getAbsolutePath());
        ModuleConfig.initModuleConfig(app, param);
        return app;
    }

    /** The extra MainHelper hands on: type, id, address, name and the two ports of the device. */
    static Intent intent(Context context, Class<? extends Activity> screen) {
        DeviceBean bean = new DeviceBean();
        bean.type = Config_DeviceType.DEV_TYPE;
        bean.id = 1;
        bean.name = Config_DeviceType.DEV_TYPE_name;
        bean.address = Config_DeviceType.getAddressByType(bean.type);
        bean.port_live = Config_DeviceType.port_live;
        bean.port_record = Config_DeviceType.port_record;
        return new Intent(context, screen).putExtra(DeviceBean.ExtraId, bean);
    }

    static <T extends Activity> ActivityController<T> start(Class<T> screen) {
        return Robolectric.buildActivity(screen, intent(RuntimeEnvironment.getApplication(), screen)).setup();
    }

    /**
     * A photo record saved as Handler_PhotoCap saves a capture: picture, thumbnail and the frame's
     * data (a warm wall, 22 C at the top to 26 C at the bottom, with a 60 C spot at (200, 60)).
     */
    static RecordBean photoRecord(Context context) {
        float[][] temps = new float[240][320];
        int[][] grey = new int[240][320];
        for (int y = 0; y < 240; y++)
            for (int x = 0; x < 320; x++) {
                temps[y][x] = (Math.abs(x - 200) < 4 && Math.abs(y - 60) < 4) ? 60f : 22f + 4f * y / 239;
                grey[y][x] = Math.round((temps[y][x] + 50f) * 100f);  // the camera's Y16 counts
            }
        Bmp_ExtInf ext = new Bmp_ExtInf();
        ext.setGrayData(320, 240, grey);
        ext.setTempData(320, 240, temps);
        ext.setDisplaySize(640, 480);
        Bitmap picture = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        new Canvas(picture).drawColor(Color.rgb(200, 60, 20));
        RecordBean rec = RecordHelper.newRecord(Config_DeviceType.DEV_TYPE);
        RecordTable table = new RecordTable(ModuleConfig.getLocalPath(context));
        table.saveRecord(rec);
        table.saveRecordPhoto(rec.uId, picture);
        table.saveRecordPhoto_thumb(rec.uId, picture);
        table.saveRecordExtData(rec.uId, new GsonBuilder().serializeSpecialFloatingPointValues().create().toJson(ext));
        return table.queryRecord(rec.uId);
    }

    /**
     * A video record as the album keeps one: the record, its clip (suffix ".mp4" as the live
     * screen records, ".avi" as the camera's) and the thumbnail.
     */
    static RecordBean videoRecord(Context context, String suffix) throws IOException {
        RecordBean rec = RecordHelper.newRecord_Video(Config_DeviceType.DEV_TYPE);
        rec.name_remote = rec.name_remote.replace(RecordHelper.SUFFIX_mp4, suffix);
        rec.sufFIX = suffix;
        RecordTable table = new RecordTable(ModuleConfig.getLocalPath(context));
        table.saveRecord(rec);
        File clip = File.createTempFile("clip", suffix);
        Files.write(clip.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        if (suffix.equals(RecordHelper.SUFFIX_avi)) table.saveRecord_Video_avi(rec.uId, clip.getPath());
        else table.saveRecord_Video_mp4(rec.uId, clip.getPath());
        table.saveRecordPhoto_thumb(rec.uId, Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
        return table.queryRecord(rec.uId);
    }

    /**
     * Runs the main looper until the condition holds, its clock kept with the real time that
     * passes (as on a device, where delayed messages come due); false after timeoutMs.
     */
    static boolean await(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) return true;
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return condition.getAsBoolean();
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

    /** The tab items (views holding an img_top) under container, in view order, visible only. */
    static List<View> tabs(View container) {
        List<View> out = new ArrayList<>();
        for (View v : find(container, View.class)) {
            if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE && v.isShown()
                    && ((ViewGroup) v).getChildCount() > 0 && ((ViewGroup) v).getChildAt(0).getId() == R.id.img_top)
                out.add(v);
        }
        return out;
    }

    /** A user's tap: after the panels' own click throttles (500-600 ms) have passed. */
    static void click(View v) throws InterruptedException {
        Thread.sleep(700);
        Uti384hRun.await(() -> true, 0);
        assertTrue(v.performClick());
        Uti384hRun.await(() -> true, 0);
    }
}
