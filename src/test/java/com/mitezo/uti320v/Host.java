package com.mitezo.uti320v;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.mitezo.uti320v.bean.ModuleParam;
import com.mitezo.uti320v.config.ModuleConfig;

import testsupport.HostSupport;

/**
 * What the program does before it opens a uti320v screen, done the same way here: thermal_link's
 * ConfigHelper.initConfig_320V (module settings) and MainHelper's "DeviceBean" extra. The plumbing
 * shared with other modules (network, permissions, encoders, looper, clicks) is HostSupport's.
 */
final class Host extends HostSupport {

    static final int TYPE = 106;

    private Host() {
    }

    /** ConfigHelper.initConfig_320V with the app's defaults: type 106, language 0, unit °C. */
    static void configureModule(Context context) {
        // each test runs a fresh app with its own files folder: FileProvider reads its roots anew
        clearFileProviderRoots();
        ModuleParam param = new ModuleParam();
        param.setDeviceType(TYPE);
        param.setLangType(0);
        param.setHotUnitType(0);
        param.setProjectRootPath(context.getExternalFilesDir(null).getAbsolutePath());
        ModuleConfig.initModuleConfig(context, param);
    }

    /** The user grants what the screens ask for (PermissionUtil_Base's groups, and the camera). */
    static void grantPermissions(Application app) {
        grantPermissions(app, Manifest.permission.CAMERA);
    }

    /** The Intent MainHelper builds for type 106: the screen with a six-field copy of the device. */
    static Intent intent(Context context, Class<?> screen) {
        return deviceIntent(context, screen, TYPE, TYPE, "UTi320V+", System.getProperty("device.host"), 9527, 9528);
    }
}
