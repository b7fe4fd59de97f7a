/*
 * Keeps module settings (project root, device type, language, hot unit type) in the
 * SharedPreferences file named by file_config and builds working directories under the project
 * root. initModuleConfig writes them all in one pass from a ModuleParam. Every getter and setter
 * catches its own exceptions and falls back to 0, false, "" or null. Directory paths take the form
 * root/UTi165BJ/Temp or root/UTi165BJ/Local, and each call reads the root again from preferences.
 */
package com.mitezo.uti165bj.config;

import android.content.Context;

import com.mitezo.common.util.FileUtil;
import com.mitezo.common.util.HotUnitUtil;
import com.mitezo.common.util.SharedPrefUtil;
import com.mitezo.uti165bj.bean.ModuleParam;
import com.mitezo.uti165bj.common.ColorBoard;

import java.io.File;

public class ModuleConfig {

    public static final String DIR_LOCAL = "Local";
    public static final String DIR_TEMP  = "Temp";
    public static final String SP_       = "_";


    private static String MODULE_ID = "UTi165BJ";


    public static String file_config = "file_config_uti165bj";

    public static String key_hotUnitType = "key_hotUnitType";

    public static String key_langType = "key_langType";

    public static String key_deviceType = "key_deviceType";

    public static String key_projectRootPath = "key_projectRootPath";


    /**
     * Every setter here catches its own exceptions and ColorBoard.initColorMaps just returns true,
     * so false can only come from an exception in the params getters or in FileUtil.createDir.
     */
    public static boolean initModuleConfig(Context mContext, ModuleParam params) {
        try {
            // The root path is saved before the directory is created, so it stays stored even if
            // createDir throws.
            saveProjectRootPath(mContext, params.getProjectRootPath());
            FileUtil.createDir(params.getProjectRootPath());
            set_DeviceType(mContext, params.getDeviceType());
            set_langType(mContext, params.getLangType());
            setHotUnitType(mContext, params.getHotUnitType());
            ColorBoard.initColorMaps(mContext);
            return true;
        }catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    // 存储额外的路径信息到项目的配置文件中
    public static void saveProjectRootPath(Context mContext, String projectRootPath) {
        try {
            SharedPrefUtil.saveString(file_config, mContext, key_projectRootPath, projectRootPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 读取自定义的额外路径信息
    public static String getProjectRootPath(Context mContext) {
        try {
            // An unset key yields "", while an exception yields null; callers that concatenate see
            // these differently.
            return SharedPrefUtil.getString(file_config, mContext, key_projectRootPath, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // 删除自定义的额外路径信息
    public static boolean deleteProjectRootPath(Context mContext) {
        try {
            SharedPrefUtil.remove(file_config, mContext, key_projectRootPath);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Returns at once while the temp directory is deleted on a new thread; the path is computed
     * inside that thread, so it uses whatever root is stored when the thread runs.
     */
    public static void cleanTempPath(final Context mContext) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                FileUtil.delFile(new File(getTempPath(mContext)));
            }
        }).start();
    }



    public static String getModulePath(Context mContext) {
        // With root "/sdcard/app" this gives "/sdcard/app/UTi165BJ"; an unset root gives
        // "/UTi165BJ", and a null from a failed read gives "null/UTi165BJ".
        return getProjectRootPath(mContext) + File.separator + MODULE_ID;
    }


    public static String getTempPath(Context mContext) {
        return getModulePath(mContext) + File.separator + DIR_TEMP;
    }


    public static String getLocalPath(Context mContext) {
        return getModulePath(mContext) + File.separator + DIR_LOCAL;
    }


    public static int getHotUnitType(Context mContext) {
        try {
            return SharedPrefUtil.getInt(file_config, mContext, key_hotUnitType, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }


    public static boolean setHotUnitType(Context mContext, int type) {
        try {
            // saveInt takes the context before the file name, the reverse of the order used by
            // saveString and getInt.
            SharedPrefUtil.saveInt(mContext, file_config, key_hotUnitType, type);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    public static String getHotUnitName(Context mContext) {
        try {
            // An unset preference reads as 0, so this returns HotUnitUtil's name for type 0.
            return HotUnitUtil.getNameByType(getHotUnitType(mContext));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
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
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Returns 0 when nothing was saved, which is not the DEV_TYPE value 111.
     */
    public static int get_DeviceType(Context mContext) {
        try {
            return SharedPrefUtil.getInt(file_config, mContext, key_deviceType, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }


    public static boolean set_DeviceType(Context context, int type) {
        try {
            SharedPrefUtil.saveInt(context, file_config, key_deviceType, type);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }



    public static void main(String[] args) {

    }
}
