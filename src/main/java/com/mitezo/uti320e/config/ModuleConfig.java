/*
 * Stores module settings in one shared-preferences file named by file_config, and builds the
 * module's folder paths under the saved project root. initModuleConfig writes every setting once
 * from a ModuleParam. Later calls read each value back through the getters, and getModulePath,
 * getTempPath and getLocalPath build their paths from the saved root. The getters and setters
 * catch their own exceptions and return a default or false instead of throwing.
 */
package com.mitezo.uti320e.config;

import android.content.Context;

import com.mitezo.common.util.FileUtil;
import com.mitezo.common.util.HotUnitUtil;
import com.mitezo.common.util.SharedPrefUtil;
import com.mitezo.uti320e.bean.ModuleParam;
import com.mitezo.uti320e.common.ColorBoard;

import java.io.File;

public class ModuleConfig {

    /**
     * Folder name placed between the project root and the Temp or Local folder.
     */
    private static String MODULE_ID = "UTi320E";//用于区分文件夹名称
    public static final String DIR_TEMP = "Temp";//录像录像的临时目录
    public static final String DIR_LOCAL = "Local";//正式目录
    public static final String SP_ = "_";

    public static String file_config = "file_config_320e";
    public static String key_projectRootPath = "key_projectRootPath";
    public static String key_hotUnitType = "key_hotUnitType";//热成像核心
    public static String key_langType = "key_langType";//语言类型
    public static String key_deviceType = "key_deviceType";//热成像设备型号


    //初始化的配置
    public static boolean initModuleConfig(Context mContext, ModuleParam moduleParam) {
        try {
            // The root path is saved before the folder is created, so a failed createDir still
            // leaves the path stored. The setters below catch their own errors, so their false
            // results are ignored here. A false return mostly comes from a null moduleParam or
            // from createDir throwing.
            saveProjectRootPath(mContext, moduleParam.getProjectRootPath());
            FileUtil.createDir(moduleParam.getProjectRootPath());
            set_DeviceType(mContext, moduleParam.getDeviceType());
            set_langType(mContext, moduleParam.getLangType());
            setHotUnitType(mContext, moduleParam.getHotUnitType());
            ColorBoard.initColorMaps(mContext);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public static void saveProjectRootPath(Context mContext, String projectRootPath) {
        try {
            SharedPrefUtil.saveString(file_config, mContext, key_projectRootPath, projectRootPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns an empty string when nothing is saved, and null only if reading the preferences
     * throws.
     */
    public static String getProjectRootPath(Context mContext) {
        try {
            return SharedPrefUtil.getString(file_config, mContext, key_projectRootPath, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean deleteProjectRootPath(Context mContext) {
        try {
            SharedPrefUtil.remove(file_config, mContext, key_projectRootPath);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    //获取模块数据存放路径
    public static String getModulePath(Context context) {
        // For a root of /sdcard/app this gives /sdcard/app/UTi320E. An unset root gives /UTi320E,
        // and a failed read gives null/UTi320E, because the string join does not check the root.
        return ModuleConfig.getProjectRootPath(context) + File.separator + MODULE_ID;
    }

    //获取录像的临时目录
    public static String getTempPath(Context context) {
        return ModuleConfig.getModulePath(context) + File.separator + DIR_TEMP;
    }

    //获取录像整理后的直接目录
    public static String getLocalPath(Context context) {
        return ModuleConfig.getModulePath(context) + File.separator + DIR_LOCAL;
    }


    public static void cleanTempPath(Context mContext) {
        // The delete runs on a new thread, so this returns before the Temp folder is gone. A
        // caller that writes into Temp right afterwards may race with the delete.
        new Thread(new Runnable() {
            @Override
            public void run() {
                FileUtil.delFile(new File(getTempPath(mContext)));
            }
        }).start();

    }

    public static int getHotUnitType(Context mContext) {
        try {
            // 0 is returned both when the value is unset and when reading fails, so callers cannot
            // tell the two apart.
            return SharedPrefUtil.getInt(file_config, mContext, key_hotUnitType, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static boolean setHotUnitType(Context mContext, int hotUnitType) {
        try {
            SharedPrefUtil.saveInt(mContext,file_config, key_hotUnitType, hotUnitType);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public static String getHotUnitName(Context mContext) {
        try {
            // The stored int goes to HotUnitUtil for its name. An empty string is returned only if
            // that lookup or the read throws.
            int type = getHotUnitType(mContext);
            return HotUnitUtil.getNameByType(type);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }


    public static int get_langType(Context mContext) {
        try {
            return SharedPrefUtil.getInt(file_config, mContext, key_langType, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static boolean set_langType(Context mContext, int type) {
        try {
            SharedPrefUtil.saveInt(mContext, file_config, key_langType, type);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Reads the value initModuleConfig stored from ModuleParam, 0 if none was saved.
     */
    public static int get_DeviceType(Context mContext) {
        try {
            return SharedPrefUtil.getInt(file_config, mContext, key_deviceType, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }


    public static boolean set_DeviceType(Context mContext, int type) {
        try {
            SharedPrefUtil.saveInt(mContext, file_config, key_deviceType, type);

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public static void main(String[] args) {
    }

}
