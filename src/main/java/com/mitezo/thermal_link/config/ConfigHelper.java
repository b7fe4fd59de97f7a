/*
 * Loads and saves the app's settings through AppConfig and passes the current device type,
 * language id, temperature-unit id and external files directory to the configuration of each
 * device module. Each module gets its own ModuleParam built from MyApp's shared ConfigBean at call
 * time, so updateModeConfig_All must run after that bean holds the wanted values; changes made
 * afterwards reach the modules only on the next call. Saving always writes that shared bean, not a
 * caller's copy.
 */
package com.mitezo.thermal_link.config;

import android.content.Context;

import com.mitezo.common.bean.DeviceBean;
import com.mitezo.thermal_link.MyApp;
import com.mitezo.thermal_link.beans.ConfigBean;
import com.mitezo.uti320v.config.ModuleConfig;
import com.mitezo.uti384g.bean.ModuleParam;
import com.mitezo.uti384g.common.ModuleConfig_384G;

/**
 * 功能描述：关于本地配置文件的处理类
 */
public class ConfigHelper {

    /**
     * AppConfig.getConfig already catches its own parse errors and returns a default; this catch
     * returns a default too for anything thrown outside that block.
     */
    public static ConfigBean getConfig(Context context) {
        try {
            return AppConfig.getConfig(context);
        } catch (Exception e) {
            e.printStackTrace();
            return new ConfigBean();
        }
    }


    /**
     * Returns false both when AppConfig reports a failure and when reaching MyApp's bean throws.
     */
    public static boolean saveConfig(Context context) {
        try {
            // This saves MyApp's shared ConfigBean, not a passed-in one. The boolean from
            // AppConfig.saveConfig is returned as is.
            return AppConfig.saveConfig(context, MyApp.getInstance().getConfigBean());
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 全模块配置文件
     */
    public static void updateModeConfig_All(Context context){
        // The ten modules are set up one after another in this order, and nothing here catches, so
        // if one throws, the modules after it are left unconfigured.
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

    /**
     * UTi384X系列配置文件
     */
    private static void initConfig_384G(Context context) {
        // The language and temperature unit are passed as ids while the device is passed as its
        // type; for the entries DeviceTypeHelper builds, id and type are equal.
        ModuleParam param = new ModuleParam();
        param.setDeviceType(MyApp.getInstance().getConfigBean().mDeviceBean.type);
        param.setLangType(MyApp.getInstance().getConfigBean().mLangBean.id);
        param.setHotUnitType(MyApp.getInstance().getConfigBean().mHotUnitBean.id);
        // The root path is the app's external files directory, the same base FileUtil_App uses for
        // ROOT_PATH.
        param.setProjectRootPath(context.getExternalFilesDir(null).getAbsolutePath());
        ModuleConfig_384G.initModuleConfig(context, param);
    }

    /**
     * UTi320V系列配置文件
     */
    private static void initConfig_320V(Context context) {
        // Same four values as for the 384G module, given to the 320V module's own ModuleParam and
        // ModuleConfig types.
        com.mitezo.uti320v.bean.ModuleParam param = new com.mitezo.uti320v.bean.ModuleParam();
        param.setDeviceType(MyApp.getInstance().getConfigBean().mDeviceBean.type);
        param.setLangType(MyApp.getInstance().getConfigBean().mLangBean.id);
        param.setHotUnitType(MyApp.getInstance().getConfigBean().mHotUnitBean.id);
        param.setProjectRootPath(context.getExternalFilesDir(null).getAbsolutePath());
        ModuleConfig.initModuleConfig(context, param);
    }

    /**
     * 初始化UTi260V系列配置文件
     */
    private static void initConfig_260V(Context context) {
        // Same pattern for the 260V module, with its own ModuleParam and ModuleConfig classes.
        com.mitezo.uti260v.bean.ModuleParam param = new com.mitezo.uti260v.bean.ModuleParam();
        param.setDeviceType(MyApp.getInstance().getConfigBean().mDeviceBean.type);
        param.setLangType(MyApp.getInstance().getConfigBean().mLangBean.id);
        param.setHotUnitType(MyApp.getInstance().getConfigBean().mHotUnitBean.id);
        param.setProjectRootPath(context.getExternalFilesDir(null).getAbsolutePath());
        com.mitezo.uti260v.config.ModuleConfig.initModuleConfig(context, param);
    }

    /**
     * 初始化UTi640Q系列配置文件
     */
    private static void initConfig_640Q(Context context) {
        // Besides the four common values, this module also receives a module id below.
        com.mitezo.uti640q.bean.ModuleParam param = new com.mitezo.uti640q.bean.ModuleParam();
        param.setDeviceType(MyApp.getInstance().getConfigBean().mDeviceBean.type);
        param.setLangType(MyApp.getInstance().getConfigBean().mLangBean.id);
        param.setHotUnitType(MyApp.getInstance().getConfigBean().mHotUnitBean.id);
        param.setProjectRootPath(context.getExternalFilesDir(null).getAbsolutePath());
        //这个不是必填项，但是最好填上
        final DeviceBean deviceBean = MyApp.getInstance().getConfigBean().mDeviceBean;
        // The module id is set only when a device bean is present; it is the device id turned into
        // a string, for example 108 becomes "108".
        if(deviceBean != null){
            param.setModuleId(  deviceBean.id + "");
        }
        com.mitezo.uti640q.config.ModuleConfig.initModuleConfig(context, param);
    }

    /**
     * UTi320E系列配置文件
     */
    private static void initConfig_320E(Context context) {
        // Same four values for the 320E module.
        com.mitezo.uti320e.bean.ModuleParam param = new com.mitezo.uti320e.bean.ModuleParam();
        param.setDeviceType(MyApp.getInstance().getConfigBean().mDeviceBean.type);
        param.setLangType(MyApp.getInstance().getConfigBean().mLangBean.id);
        param.setHotUnitType(MyApp.getInstance().getConfigBean().mHotUnitBean.id);
        param.setProjectRootPath(context.getExternalFilesDir(null).getAbsolutePath());
        com.mitezo.uti320e.config.ModuleConfig.initModuleConfig(context, param);
    }

    /**
     * UTi260E系列配置文件
     */
    private static void initConfig_260E(Context context) {
        // Same four values for the 260E module.
        com.mitezo.uti260e.bean.ModuleParam param = new com.mitezo.uti260e.bean.ModuleParam();
        param.setDeviceType(MyApp.getInstance().getConfigBean().mDeviceBean.type);
        param.setLangType(MyApp.getInstance().getConfigBean().mLangBean.id);
        param.setHotUnitType(MyApp.getInstance().getConfigBean().mHotUnitBean.id);
        param.setProjectRootPath(context.getExternalFilesDir(null).getAbsolutePath());
        com.mitezo.uti260e.config.ModuleConfig.initModuleConfig(context, param);
    }

    /**
     * 初始化UTi384H系列配置文件
     */
    private static void initConfig_384H(Context context) {
        // Same four values for the 384H module.
        com.mitezo.uti384h.bean.ModuleParam param = new com.mitezo.uti384h.bean.ModuleParam();
        param.setDeviceType(MyApp.getInstance().getConfigBean().mDeviceBean.type);
        param.setLangType(MyApp.getInstance().getConfigBean().mLangBean.id);
        param.setHotUnitType(MyApp.getInstance().getConfigBean().mHotUnitBean.id);
        param.setProjectRootPath(context.getExternalFilesDir(null).getAbsolutePath());
        com.mitezo.uti384h.config.ModuleConfig.initModuleConfig(context, param);
    }

    /**
     * 初始化UTi260T系列配置文件
     */
    private static void initConfig_260T(Context context) {
        // Same four values for the 260T module.
        com.mitezo.uti260t.bean.ModuleParam param = new com.mitezo.uti260t.bean.ModuleParam();
        param.setDeviceType(MyApp.getInstance().getConfigBean().mDeviceBean.type);
        param.setLangType(MyApp.getInstance().getConfigBean().mLangBean.id);
        param.setHotUnitType(MyApp.getInstance().getConfigBean().mHotUnitBean.id);
        param.setProjectRootPath(context.getExternalFilesDir(null).getAbsolutePath());
        com.mitezo.uti260t.config.ModuleConfig.initModuleConfig(context, param);
    }

    /**
     * UTi165BJ系列配置文件
     */
    private static void initConfig_165BJ(Context context) {
        // Same four values for the 165BJ module.
        com.mitezo.uti165bj.bean.ModuleParam param = new com.mitezo.uti165bj.bean.ModuleParam();
        param.setDeviceType(MyApp.getInstance().getConfigBean().mDeviceBean.type);
        param.setLangType(MyApp.getInstance().getConfigBean().mLangBean.id);
        param.setHotUnitType(MyApp.getInstance().getConfigBean().mHotUnitBean.id);
        param.setProjectRootPath(context.getExternalFilesDir(null).getAbsolutePath());
        com.mitezo.uti165bj.config.ModuleConfig.initModuleConfig(context, param);
    }

    /**
     * 初始化UTi260BJ系列配置文件
     */
    private static void initConfig_260BJ(Context context) {
        // Same four values for the 260BJ module, the last one updateModeConfig_All sets up.
        com.mitezo.uti260bj.bean.ModuleParam param = new com.mitezo.uti260bj.bean.ModuleParam();
        param.setDeviceType(MyApp.getInstance().getConfigBean().mDeviceBean.type);
        param.setLangType(MyApp.getInstance().getConfigBean().mLangBean.id);
        param.setHotUnitType(MyApp.getInstance().getConfigBean().mHotUnitBean.id);
        param.setProjectRootPath(context.getExternalFilesDir(null).getAbsolutePath());
        com.mitezo.uti260bj.config.ModuleConfig.initModuleConfig(context, param);
    }
}
