package com.mitezo.uti320e;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.mitezo.common.bean.DeviceBean;
import com.mitezo.uti320e.bean.ModuleParam;
import com.mitezo.uti320e.config.Config_DeviceType;
import com.mitezo.uti320e.config.ModuleConfig;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import camera.CameraStandIn;
import testsupport.HostSupport;

/**
 * What the uti320e tests share (the plumbing common to every module's tests is HostSupport's): the
 * camera stand-in on a loopback address with device.host set to
 * it, the phone's Wi-Fi up, the permissions granted, the module configured as thermal_link's
 * ConfigHelper.initConfig_320E does, and the screens started with the "DeviceBean" extra as
 * MainHelper starts them.
 */
final class Uti320eRun extends HostSupport {

    /** The UTi320E's type in thermal_link's device table (MainHelper opens this module for 101). */
    static final int TYPE = 101;

    private Uti320eRun() {
    }

    static CameraStandIn startCamera() throws Exception {
        return startCamera("320e");
    }

    static Application phone() {
        Application app = RuntimeEnvironment.getApplication();
        grantPermissions(app);
        wifiConnected(app);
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
        return deviceIntent(context, screen, TYPE, 1, Config_DeviceType.getDevNameByType(TYPE),
                Config_DeviceType.getAddressByType(TYPE), Config_DeviceType.port_live, Config_DeviceType.port_record);
    }

    static <T extends Activity> ActivityController<T> start(Class<T> screen) {
        return Robolectric.buildActivity(screen, intent(RuntimeEnvironment.getApplication(), screen)).setup();
    }
}
