package com.mitezo.uti260bj;

import android.content.Context;
import android.content.Intent;

import com.mitezo.uti260bj.bean.ModuleParam;
import com.mitezo.uti260bj.config.ModuleConfig;

import org.robolectric.android.controller.ActivityController;

import java.util.List;

import testsupport.HostSupport;

/**
 * What the program does before it opens a uti260bj screen, done the same way here: thermal_link's
 * ConfigHelper.initConfig_260BJ (module settings) and MainHelper (the "DeviceBean" extra). The
 * plumbing shared with other modules (network, permissions, looper, clicks) is HostSupport's.
 */
final class Host extends HostSupport {

    static final int TYPE = 112;

    private Host() {
    }

    /** ConfigHelper.initConfig_260BJ with the app's defaults: type 112, language 0, unit °C. */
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
        return deviceIntent(context, screen, TYPE, TYPE, "UTi260B+", System.getProperty("device.host"), 9528, 9528);
    }

    /** Opens the screen that the given one started last, as Android would; opened closes it later. */
    static <T extends android.app.Activity> T follow(android.app.Activity from, Class<T> expected,
                                                     List<ActivityController<?>> opened) {
        ActivityController<T> c = openStarted(from, expected);
        opened.add(c);
        return c.get();
    }
}
