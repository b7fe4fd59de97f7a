/*
 * Keeps module settings under the file_config name through SharedPrefUtil and builds module
 * directory paths from the stored project root. initModuleConfig saves the root path, device type,
 * language and hot-unit type from a ModuleParam and creates the root directory; the getters later
 * read these back, with 0 or an empty string as defaults. Temp and Local paths are built as root,
 * then MODULE_ID, then the folder name, so they depend on the root path saved first.
 */
package com.mitezo.uti260bj.config;

import android.content.Context;

import com.mitezo.common.util.FileUtil;
import com.mitezo.common.util.HotUnitUtil;
import com.mitezo.common.util.SharedPrefUtil;
import com.mitezo.uti260bj.bean.ModuleParam;
import com.mitezo.uti260bj.common.ColorBoard;

import java.io.File;

public class ModuleConfig {

    public static final String DIR_TEMP = "Temp";
    public static final String DIR_LOCAL = "Local";
    /**
     * Folder name placed between the project root and the Temp or Local folder.
     */
    private static String MODULE_ID = "UTi260BJ";
    public static final String SP_ = "_";

    public static String file_config = "file_config_uti260bj";

    public static String key_projectRootPath = "key_projectRootPath";

    public static String key_hotUnitType = "key_hotUnitType";

    public static String key_langType = "key_langType";

    public static String key_deviceType = "key_deviceType";

    public static boolean initModuleConfig(Context context, ModuleParam inParam) {

        try {
            // The root path is stored before the directory is created; any exception returns false
            // and skips the saves after it.
            saveProjectRootPath(context, inParam.getProjectRootPath());

            FileUtil.createDir(inParam.getProjectRootPath());
             set_DeviceType(context, inParam.getDeviceType());
            set_langType(context, inParam.getLangType());
            setHotUnitType(context, inParam.getHotUnitType());

            // initColorMaps does no work and returns true, and its result is not used here.
            ColorBoard.initColorMaps(context);

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void saveProjectRootPath(Context context, String projectRootPath) {
        try {
            SharedPrefUtil.saveString(file_config, context, key_projectRootPath, projectRootPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getProjectRootPath(Context context) {
        try {
            // Returns an empty string when nothing is saved, in which case getTempPath gives
            // "/UTi260BJ/Temp" on Android.
            return SharedPrefUtil.getString(file_config, context, key_projectRootPath, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /* 清除 projectRootPath */
    public static boolean deleteProjectRootPath(Context context) {
        try {
            SharedPrefUtil.remove(file_config, context, key_projectRootPath);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /* 清空temp目录下所有文件  */
    public static void cleanTempPath(Context context) {

        // Deletion runs on a new thread, so it may still be running when cleanTempPath returns.
        new Thread(new Runnable() {
            @Override
            public void run() {
                FileUtil.delFile(new File(getTempPath(context)));
            }
        }).start();
    }

    public static String getModulePath(Context context) {
        // With a root of "/sdcard/proj" this gives "/sdcard/proj/UTi260BJ".
        return getProjectRootPath(context) + File.separator + MODULE_ID;
    }

    public static String getTempPath(Context context) {
        return getModulePath(context) + File.separator + DIR_TEMP;
    }
    public static String getLocalPath(Context context) {
        return getModulePath(context) + File.separator + DIR_LOCAL;
    }

    /** 获取 HotUnit type */
    public static int getHotUnitType(Context context) {
        try {
            // 0 is returned when no type was saved and also when the read throws.
            return SharedPrefUtil.getInt(file_config, context, key_hotUnitType, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static boolean setHotUnitType(Context context, int type) {
        try {
            SharedPrefUtil.saveInt(context, file_config, key_hotUnitType, type);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**  获取 HotUnit name */
    public static String getHotUnitName(Context context) {
        // The name comes from HotUnitUtil for the stored type; an empty string is returned if
        // either step throws.
        try {
            int hotType = getHotUnitType(context);
            return HotUnitUtil.getNameByType(hotType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static int get_langType(Context context) {
        try {
            // 0 is returned both when no language was saved and when the read throws.
            return SharedPrefUtil.getInt(file_config, context, key_langType, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static boolean set_langType(Context context, int type) {
        try {
            SharedPrefUtil.saveInt(context, file_config, key_langType, type);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static int get_DeviceType(Context context) {
        try {
            // 0 is returned both when no device type was saved and when the read throws.
            return SharedPrefUtil.getInt(file_config, context, key_deviceType, 0);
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
