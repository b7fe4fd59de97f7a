package com.mitezo.uti384g;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.FileProvider;

import com.mitezo.common.bean.DeviceBean;
import com.mitezo.common.util.PermissionUtil_Base;
import com.mitezo.uti384g.bean.ModuleParam;
import com.mitezo.uti384g.bean.RecordBean;
import com.mitezo.uti384g.record.RecordHelper;
import com.mitezo.uti384g.record.RecordTable;
import com.mitezo.uti384g.common.ModuleConfig_384G;
import com.mitezo.uti384g.config.Config_DeviceType;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.net.BindException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import camera.CameraStandIn;
import testsupport.HostSupport;

/**
 * What the uti384g tests share: the camera stand-in on a loopback address with device.host set to
 * it, the phone's Wi-Fi up with an address, the permissions granted, the module configured as
 * thermal_link's ConfigHelper.initConfig_384G does, and the screens started with the "DeviceBean"
 * extra as MainHelper.handle_goToAliveMode starts them.
 */
final class Uti384gRun {

    private Uti384gRun() {
    }

    static CameraStandIn startCamera() throws Exception {
        for (int attempt = 1; ; attempt++) {
            try {
                CameraStandIn cam = CameraStandIn.start("384g");
                System.setProperty("device.host", cam.host());
                return cam;
            } catch (BindException e) {
                // another test run on this machine took the same loopback address meanwhile
                if (attempt == 5) throw e;
                Thread.sleep(200L * attempt);
            }
        }
    }

    static Application phone(String host) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // FileProvider keeps its roots for the process, as on a phone; each test has its own folders
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        shadowOf(app).grantPermissions(PermissionUtil_Base.getBaseGroup(null));
        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Wi-Fi on, with an address in the camera's subnet (the phone side of the loopback range)
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        WifiInfo info = wifi.getConnectionInfo();
        byte[] a = InetAddress.getByName(host).getAddress();
        a[3] = (byte) (a[3] == 2 ? 3 : 2);
        shadowOf(info).setInetAddress(Inet4Address.getByAddress(a));
        shadowOf(wifi).setConnectionInfo(info);
        // the phone's H.264 encoder, which the recorder looks up by type
        HostSupport.mediaEncoders();
        // the phone's OpenGL ES 2.0, which the live view checks before it sets its renderer
        ConfigurationInfo gl = new ConfigurationInfo();
        gl.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
        ModuleParam param = new ModuleParam();
        param.setDeviceType(Config_DeviceType.DEV_TYPE_UTi384G);
        param.setLangType(0);
        param.setHotUnitType(0);
        param.setProjectRootPath(app.getExternalFilesDir(null).getAbsolutePath());
        ModuleConfig_384G.initModuleConfig(app, param);
        return app;
    }

    /** The extra MainHelper hands on: type, id, address, name and the two ports of the device. */
    static Intent intent(Context context, Class<? extends Activity> screen) {
        DeviceBean bean = new DeviceBean();
        bean.type = Config_DeviceType.DEV_TYPE_UTi384G;
        bean.id = 1;
        bean.name = Config_DeviceType.DEV_TYPE_UTi384G_name;
        bean.address = Config_DeviceType.getAddressByType(bean.type);
        bean.port_live = Config_DeviceType.port_live_384G;
        bean.port_record = Config_DeviceType.port_record_384G;
        return new Intent(context, screen).putExtra("DeviceBean", bean);
    }

    static <T extends Activity> ActivityController<T> start(Class<T> screen) {
        return Robolectric.buildActivity(screen, intent(RuntimeEnvironment.getApplication(), screen)).setup();
    }

    /**
     * A photo record as the live screen saves a capture: the record and the camera's photo file
     * (its picture and thermal block), here one of the camera's own SourceImage files.
     */
    static RecordBean photoRecord(Context context, CameraStandIn cam, long time) throws IOException {
        RecordBean rec = RecordHelper.newRecord(Config_DeviceType.DEV_TYPE_UTi384G);
        rec.modifyTime = rec.captureTime = "" + time;
        RecordTable table = new RecordTable(ModuleConfig_384G.getLocalPath(context));
        table.saveRecord(rec);
        File[] source = new File(cam.folder, "root384g/SourceImage").listFiles();
        table.saveRecordPhoto(rec.uId, source[0].getPath());
        return table.queryRecord(rec.uId);
    }

    /** A video record as the live screen leaves one: the record and its .mp4 clip. */
    static RecordBean videoRecord(Context context, long time) throws IOException {
        RecordBean rec = RecordHelper.newRecord_Video(Config_DeviceType.DEV_TYPE_UTi384G);
        rec.modifyTime = rec.captureTime = "" + time;
        RecordTable table = new RecordTable(ModuleConfig_384G.getLocalPath(context));
        table.saveRecord(rec);
        rec = table.queryRecord(rec.uId);
        Files.write(new File(rec.videoPath).toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm'});
        return rec;
    }

    /** The tab items (views holding an img_top) under container, in view order, visible only. */
    static List<View> tabs(View container) {
        List<View> out = new ArrayList<>();
        for (View v : find(container, View.class)) {
            if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE && v.isShown()
                    && ((ViewGroup) v).getChildCount() > 0 && ((ViewGroup) v).getChildAt(0).getId() == com.mitezo.common.R.id.img_top)
                out.add(v);
        }
        return out;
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

    /** A user's tap: after the screens' own click throttles (500-1000 ms) have passed. */
    static void click(View v) throws InterruptedException {
        Thread.sleep(1100);
        await(() -> true, 0);
        assertTrue(v.performClick());
        await(() -> true, 0);
    }
}
