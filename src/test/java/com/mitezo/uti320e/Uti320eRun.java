package com.mitezo.uti320e;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.mitezo.common.bean.DeviceBean;
import com.mitezo.common.util.PermissionUtil_Base;
import com.mitezo.uti320e.bean.ModuleParam;
import com.mitezo.uti320e.config.Config_DeviceType;
import com.mitezo.uti320e.config.ModuleConfig;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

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

    /** Idles the main looper until the condition holds; false after timeoutMs. */
    static boolean await(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }
}
