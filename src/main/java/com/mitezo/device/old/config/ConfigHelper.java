/*
 * ConfigHelper keeps one process-wide instance holding the application context and a ConfigBean
 * loaded once from AppConfig when the instance is built. Other code changes that cached bean in
 * place and calls saveConfig to store it. updateModeConfig_All pushes the device type, language
 * id, temperature unit id and storage root from the bean into each device module's own config.
 * getInstance(Context) must run before the no-argument getInstance or any static method that uses
 * it.
 */
package com.mitezo.device.old.config;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.example.mybasemodule.utils.other.DebugLog;
import com.mitezo.common.bean.DeviceBean;
import com.mitezo.common.bean.ModuleParam_Com;
import com.mitezo.common.config.ModuleConfig_Com;
import com.mitezo.device.old.beans.ConfigBean;
import com.mitezo.uti320v.config.ModuleConfig;
import com.mitezo.uti384g.bean.ModuleParam;
import com.mitezo.uti384g.common.ModuleConfig_384G;

/**
 * Config管理类，
 * 对app的config进行管理以及将初始化改造方法放入。
 */
public class ConfigHelper {

    /**
     * Set once by getInstance(Context) and never cleared or replaced.
     */
    private static ConfigHelper instance;

    /**
     * The application context is kept instead of the one passed in, so the singleton never holds
     * on to a short-lived Activity.
     */
    private Context mContext;
    /**
     * Read from storage only once; later changes to storage by other code are not reloaded into
     * this field.
     */
    private ConfigBean mConfigBean;

    private ConfigHelper(Context context) {
        mContext = context.getApplicationContext();
        mConfigBean = ConfigHelper.getConfig(mContext);
    }

    /**
     * Only the first call's context is used; later calls ignore their argument and return the
     * existing instance.
     */
    public static ConfigHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (ConfigHelper.class) {
                if (instance == null) {
                    instance = new ConfigHelper(context);
                }
            }
        }
        return instance;
    }

    /**
     * 获取app的安装时间
     *
     * @return
     */
    public long getInstallTime() {
        // Stays 0 if the package lookup fails, so callers must treat 0 as unknown.
        long installTime = 0;
        try {
            PackageManager pm = mContext.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(mContext.getPackageName(), 0);
            installTime = pi.firstInstallTime;
            DebugLog.d("installTime:" + installTime);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return installTime;
    }

    /**
     * Throws instead of building the instance, because no Context is available here to load the
     * config.
     */
    public static ConfigHelper getInstance() {
        if (instance == null) {
            throw new IllegalStateException("ConfigHelper not initialized. Call getInstance(Context) first.");
        }
        return instance;
    }

    /**
     * Returns the live shared object, not a copy, so changes made through it are visible to every
     * caller at once.
     */
    public ConfigBean getConfig() {
        return mConfigBean;
    }

    /**
     * Reads a fresh bean from storage on every call, separate from the cached instance; changes to
     * its result do not reach getConfig() or saveConfig.
     */
    public static ConfigBean getConfig(Context context) {
        try {
            return AppConfig.getConfig(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ConfigBean();
    }

    /**
     * Stores the cached singleton bean, not one read from storage. If the singleton is not
     * initialized, getInstance throws inside the try and false is returned.
     */
    public static boolean saveConfig(Context context) {
        try {
            return AppConfig.saveConfig(context, getInstance().getConfig());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * 更新所有module配置
     *
     * @param context
     */
    public static void updateModeConfig_All(Context context) {
        initConfig_Com(context);
        initConfig_384G(context);
        initConfig_320V(context);
        initConfig_260V(context);
        initConfig_640Q(context);
        initConfig_320E(context);
        initConfig_260E(context);
        initConfig_384H(context);
        initConfig_260T(context);
        initConfig_165BJ(context);
        initConfig_260BJ(context);
    }

    private static void initConfig_Com(Context context) {
        ModuleParam_Com param = new ModuleParam_Com();
        param.setDeviceType(getInstance().getConfig().mDeviceBean.type);
        param.setLangType(getInstance().getConfig().mLangBean.id);
        param.setHotUnitType(getInstance().getConfig().mHotUnitBean.id);
        // The root passed on is the external files directory itself, not the thermal_link
        // subdirectory that FileUtil_App builds.
        param.setProjectRootPath(context.getExternalFilesDir(null).getAbsolutePath());
        ModuleConfig_Com.initModuleConfig(context, param);
    }

    private static void initConfig_384G(Context context) {
        ModuleParam param = new ModuleParam();
        param.setDeviceType(getInstance().getConfig().mDeviceBean.type);
        param.setLangType(getInstance().getConfig().mLangBean.id);
        param.setHotUnitType(getInstance().getConfig().mHotUnitBean.id);
        param.setProjectRootPath(context.getExternalFilesDir(null).getAbsolutePath());
        ModuleConfig_384G.initModuleConfig(context, param);
    }

    private static void initConfig_320V(Context context) {
        com.mitezo.uti320v.bean.ModuleParam param = new com.mitezo.uti320v.bean.ModuleParam();
        param.setDeviceType(getInstance().getConfig().mDeviceBean.type);
        param.setLangType(getInstance().getConfig().mLangBean.id);
        param.setHotUnitType(getInstance().getConfig().mHotUnitBean.id);
        param.setProjectRootPath(context.getExternalFilesDir(null).getAbsolutePath());
        ModuleConfig.initModuleConfig(context, param);
    }

    private static void initConfig_260V(Context context) {
        com.mitezo.uti260v.bean.ModuleParam param = new com.mitezo.uti260v.bean.ModuleParam();
        param.setDeviceType(getInstance().getConfig().mDeviceBean.type);
        param.setLangType(getInstance().getConfig().mLangBean.id);
        param.setHotUnitType(getInstance().getConfig().mHotUnitBean.id);
        param.setProjectRootPath(context.getExternalFilesDir(null).getAbsolutePath());
        com.mitezo.uti260v.config.ModuleConfig.initModuleConfig(context, param);
    }

    /**
     * Same as the other modules, except that the device id is also passed on as the module id
     * string; for example, id 108 gives "108".
     */
    private static void initConfig_640Q(Context context) {
        com.mitezo.uti640q.bean.ModuleParam param = new com.mitezo.uti640q.bean.ModuleParam();
        param.setDeviceType(getInstance().getConfig().mDeviceBean.type);
        param.setLangType(getInstance().getConfig().mLangBean.id);
        param.setHotUnitType(getInstance().getConfig().mHotUnitBean.id);
        param.setProjectRootPath(context.getExternalFilesDir(null).getAbsolutePath());
        DeviceBean deviceBean = getInstance().getConfig().mDeviceBean;
        if (deviceBean != null) {
            // Concatenating with "" turns the int id into its decimal string.
            param.setModuleId(deviceBean.id + "");
        }
        com.mitezo.uti640q.config.ModuleConfig.initModuleConfig(context, param);
    }

    private static void initConfig_320E(Context context) {
        com.mitezo.uti320e.bean.ModuleParam param = new com.mitezo.uti320e.bean.ModuleParam();
        param.setDeviceType(getInstance().getConfig().mDeviceBean.type);
        param.setLangType(getInstance().getConfig().mLangBean.id);
        param.setHotUnitType(getInstance().getConfig().mHotUnitBean.id);
        param.setProjectRootPath(context.getExternalFilesDir(null).getAbsolutePath());
        com.mitezo.uti320e.config.ModuleConfig.initModuleConfig(context, param);
    }

    private static void initConfig_260E(Context context) {
        com.mitezo.uti260e.bean.ModuleParam param = new com.mitezo.uti260e.bean.ModuleParam();
        param.setDeviceType(getInstance().getConfig().mDeviceBean.type);
        param.setLangType(getInstance().getConfig().mLangBean.id);
        param.setHotUnitType(getInstance().getConfig().mHotUnitBean.id);
        param.setProjectRootPath(context.getExternalFilesDir(null).getAbsolutePath());
        com.mitezo.uti260e.config.ModuleConfig.initModuleConfig(context, param);
    }

    private static void initConfig_384H(Context context) {
        com.mitezo.uti384h.bean.ModuleParam param = new com.mitezo.uti384h.bean.ModuleParam();
        param.setDeviceType(getInstance().getConfig().mDeviceBean.type);
        param.setLangType(getInstance().getConfig().mLangBean.id);
        param.setHotUnitType(getInstance().getConfig().mHotUnitBean.id);
        param.setProjectRootPath(context.getExternalFilesDir(null).getAbsolutePath());
        com.mitezo.uti384h.config.ModuleConfig.initModuleConfig(context, param);
    }

    private static void initConfig_260T(Context context) {
        com.mitezo.uti260t.bean.ModuleParam param = new com.mitezo.uti260t.bean.ModuleParam();
        param.setDeviceType(getInstance().getConfig().mDeviceBean.type);
        param.setLangType(getInstance().getConfig().mLangBean.id);
        param.setHotUnitType(getInstance().getConfig().mHotUnitBean.id);
        param.setProjectRootPath(context.getExternalFilesDir(null).getAbsolutePath());
        com.mitezo.uti260t.config.ModuleConfig.initModuleConfig(context, param);
    }

    private static void initConfig_165BJ(Context context) {
        com.mitezo.uti165bj.bean.ModuleParam param = new com.mitezo.uti165bj.bean.ModuleParam();
        param.setDeviceType(getInstance().getConfig().mDeviceBean.type);
        param.setLangType(getInstance().getConfig().mLangBean.id);
        param.setHotUnitType(getInstance().getConfig().mHotUnitBean.id);
        param.setProjectRootPath(context.getExternalFilesDir(null).getAbsolutePath());
        com.mitezo.uti165bj.config.ModuleConfig.initModuleConfig(context, param);
    }

    private static void initConfig_260BJ(Context context) {
        com.mitezo.uti260bj.bean.ModuleParam param = new com.mitezo.uti260bj.bean.ModuleParam();
        param.setDeviceType(getInstance().getConfig().mDeviceBean.type);
        param.setLangType(getInstance().getConfig().mLangBean.id);
        param.setHotUnitType(getInstance().getConfig().mHotUnitBean.id);
        param.setProjectRootPath(context.getExternalFilesDir(null).getAbsolutePath());
        com.mitezo.uti260bj.config.ModuleConfig.initModuleConfig(context, param);
    }


}
