package com.mitezo.uti260t;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.mitezo.uti260t.bean.ModuleParam;
import com.mitezo.uti260t.config.ModuleConfig;

import testsupport.HostSupport;

/**
 * What the program does before it opens a uti260t screen, done here the same way: thermal_link's
 * ConfigHelper.initConfig_260T (module settings), MainHelper's "DeviceBean" extra, the permissions
 * the user grants and the phone's Wi-Fi. The plumbing shared with other modules is HostSupport's.
 */
public final class Host extends HostSupport {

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

    /** Starts the camera stand-in and points device.host at it. */
    public static camera.CameraStandIn camera() throws java.io.IOException {
        return camera(4);
    }

    /** The same, with that many photos (and one video) on the camera. */
    public static camera.CameraStandIn camera(int photos) throws java.io.IOException {
        return startCamera("260t", photos);
    }

    /** The user granted what the screens ask for, and the phone is on the camera's Wi-Fi. */
    public static void phoneReady(Application app) {
        grantPermissions(app);
        wifiConnected(app);
    }

    /** The Intent MainHelper builds: the screen, with a six-field copy of the chosen device. */
    public static Intent intent(Context context, Class<?> screen) {
        return deviceIntent(context, screen, TYPE, TYPE, "UTi260T", System.getProperty("device.host"), 9527, 9528);
    }
}
