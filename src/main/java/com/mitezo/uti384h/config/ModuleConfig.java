/*
 * Stores the module's settings, namely project root path, device type, language and thermal unit
 * type, in one shared-preferences file and builds the working directories from the stored root.
 * With root /data/p, the module path is /data/p/UTi384h, the temp path /data/p/UTi384h/Temp and
 * the local path /data/p/UTi384h/Local. initModuleConfig writes all four settings from a
 * ModuleParam in one pass; the getters return a fallback value instead of throwing, and the
 * setters report failure with false.
 */
package com.mitezo.uti384h.config;

import android.content.Context;

import com.mitezo.common.util.FileUtil;
import com.mitezo.common.util.HotUnitUtil;
import com.mitezo.common.util.SharedPrefUtil;
import com.mitezo.uti384h.bean.ModuleParam;
import com.mitezo.uti384h.common.ColorBoard;

import java.io.File;

/**
 * 模块配置
 */
public class ModuleConfig {

    private static String MODULE_ID = "UTi384h";//模块编号

    //目录
    public static final String DIR_TEMP = "Temp";//临时目录
    public static final String DIR_LOCAL = "Local";//本地目录

    public static final String SP_ = "_";

    public static String file_config = "file_config_384h";
    public static String key_projectRootPath = "key_projectRootPath";

    /**
     * 初始化配置
     *
     * @param context
     */
    public static boolean initModuleConfig(Context context, ModuleParam moduleParam) {
        // Any exception, including one from a null moduleParam, makes this return false; the
        // setters called here catch their own errors and their results are ignored, so a failed
        // save does not change the outcome.
        try {
            //保存根目录
            saveProjectRootPath(context, moduleParam.getProjectRootPath());
            // The path is saved before the directory is made, so it stays stored even when
            // creation throws and false is returned.
            FileUtil.createDir(moduleParam.getProjectRootPath());
            set_DeviceType(context, moduleParam.getDeviceType());
            set_langType(context, moduleParam.getLangType());
            setHotUnitType(context, moduleParam.getHotUnitType());
            ColorBoard.initColorMaps(context);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static String key_hotUnitType = "key_hotUnitType";//热成像测温单元key
    public static String key_langType = "key_langType";//语言key
    public static String key_deviceType = "key_deviceType";//设备类型key

    /**
     * 保存工程根目录路径
     *
     * @param context
     */
    public static void saveProjectRootPath(Context context, String path) {
        try {
            SharedPrefUtil.saveString(file_config, context, key_projectRootPath, path);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取工程根目录路径
     *
     * @param context
     * @return
     */
    public static String getProjectRootPath(Context context) {
        try {
            // Returns an empty string when no root has been saved and null only when reading
            // throws; either way the path getters below still build a string, such as
            // /UTi384h/Temp from an empty root.
            return SharedPrefUtil.getString(file_config, context, key_projectRootPath, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 删除工程根目录路径
     *
     * @param context
     * @return
     */
    public static boolean deleteProjectRootPath(Context context) {
        try {
            SharedPrefUtil.remove(file_config, context, key_projectRootPath);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 清空临时目录
     *
     * @param context
     */
    public static void cleanTempPath(Context context) {
        // Deletion runs on its own thread, so the method returns before the temp directory is gone
        // and callers must not count on it being empty.
        new Thread(new Runnable() {
            @Override
            public void run() {
                FileUtil.delFile(new File(getTempPath(context)));
            }
        }).start();
    }

    /**
     * 获取当前模块目录
     *
     * @param context
     * @return
     */
    public static String getModulePath(Context context) {
        return getProjectRootPath(context) + File.separator + MODULE_ID;
    }

    /**
     * 获取当前临时目录
     *
     * @param context
     * @return
     */
    public static String getTempPath(Context context) {
        return getModulePath(context) + File.separator + DIR_TEMP;
    }

    /**
     * 获取当前本地目录
     *
     * @param context
     * @return
     */
    public static String getLocalPath(Context context) {
        return getModulePath(context) + File.separator + DIR_LOCAL;
    }

    /**
     * 获取当前热成像测温单元
     *
     * @param context
     * @return
     */
    public static int getHotUnitType(Context context) {
        try {
            // Defaults to 0 when nothing is stored or reading fails, so 0 is the unset value; the
            // language and device type getters follow the same rule.
            return SharedPrefUtil.getInt(file_config, context, key_hotUnitType, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 设置当前热成像测温单元类型
     *
     * @param context
     * @param hotUnitType
     * @return
     */
    public static boolean setHotUnitType(Context context, int hotUnitType) {
        try {
            // saveInt takes the context before the file name, the opposite order from the getInt
            // calls in the getters.
            SharedPrefUtil.saveInt(context, file_config, key_hotUnitType, hotUnitType);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取热成像机心名称
     *
     * @param context
     * @return
     */
    public static String getHotUnitName(Context context) {
        try {
            // A failing name lookup yields an empty string.
            return HotUnitUtil.getNameByType(getHotUnitType(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取当前语言
     *
     * @param context
     * @return
     */
    public static int get_langType(Context context) {
        try {
            return SharedPrefUtil.getInt(file_config, context, key_langType, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 设置当前语言
     *
     * @param context
     * @param langType
     * @return
     */
    public static boolean set_langType(Context context, int langType) {
        try {
            SharedPrefUtil.saveInt(context, file_config, key_langType, langType);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取当前设备类型
     *
     * @param context
     * @return
     */
    public static int get_DeviceType(Context context) {
        try {
            // A result of 0 means no device type was stored, since none of the codes handled in
            // Config_DeviceType is 0.
            return SharedPrefUtil.getInt(file_config, context, key_deviceType, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static void main(String[] args) {
    }

    /**
     * 设置当前设备类型
     *
     * @param context
     * @param deviceType
     * @return
     */
    public static boolean set_DeviceType(Context context, int deviceType) {
        try {
            SharedPrefUtil.saveInt(context, file_config, key_deviceType, deviceType);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
