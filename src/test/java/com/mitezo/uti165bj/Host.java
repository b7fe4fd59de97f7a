package com.mitezo.uti165bj;

import android.content.Context;
import android.content.Intent;

import com.mitezo.uti165bj.bean.ModuleParam;
import com.mitezo.uti165bj.config.ModuleConfig;

import testsupport.HostSupport;

/**
 * What the program does before it opens a uti165bj screen, done the same way here: thermal_link's
 * ConfigHelper.initConfig_165BJ (module settings) and MainHelper (the "DeviceBean" extra). The
 * plumbing shared with other modules (network, permissions, looper, clicks) is HostSupport's.
 */
final class Host extends HostSupport {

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

    /** The Intent MainHelper builds: the target screen with a six-field copy of the device. */
    static Intent intent(Context context, Class<?> screen) {
        return deviceIntent(context, screen, TYPE, TYPE, "UTi165B+", System.getProperty("device.host"), 9528, 9528);
    }
}
