/*
 * Keeps the project root path, device type, language and thermal-unit type in one preferences file
 * through SharedPrefUtil, and derives the module folders from the saved root. initModuleConfig
 * saves the root and creates that folder, stores the three types, then calls the palette init. The
 * path getters chain as root, then root/uti260t, then its Temp or Local folder. Getters fall back
 * to 0 or "" when reading throws, and setters return false.
 */
package com.mitezo.uti260t.config;

import android.content.Context;
import android.net.Network;

import com.mitezo.common.util.FileUtil;
import com.mitezo.common.util.HotUnitUtil;
import com.mitezo.common.util.SharedPrefUtil;
import com.mitezo.uti260t.bean.ModuleParam;
import com.mitezo.uti260t.common.ColorBoard;

import java.io.File;

public class ModuleConfig {
    /**
     * Name of the folder under the project root that holds this module's Temp and Local folders.
     */
    private static String MODULE_ID = Config_DeviceType.DEV_TYPE_name;
    public final static String SP_ = "_";
    public static Network myNetwork;
    /**
     * Every key below is stored in the preferences file with this name.
     */
    public static String file_config = "file_config_260t";
    public static String key_langType = "key_langType";
    public static String key_deviceType = "key_deviceType";
    public static String key_projectRootPath = "key_projectRootPath";
    public static String key_hotUnitType = "key_hotUnitType";
    public static final String DIR_TEMP = "Temp"; //缓存
    public static final String DIR_LOCAL = "Local"; //本地保存的处理后的图像、视频


    /**
     * Each setter catches its own errors, so only a throw from createDir, from moduleParam's
     * getters or from the palette init makes this return false.
     */
    public static boolean initModuleConfig(Context context, ModuleParam moduleParam) {
        try {
            //初始化并创建基础文件夹
            ModuleConfig.saveProjectRootPath(context, moduleParam.getProjectRootPath());
            FileUtil.createDir(moduleParam.getProjectRootPath());

            //设置设备类型
            set_DeviceType(context, moduleParam.getDeviceType());

            //设置当前语言
            set_langType(context, moduleParam.getLangType());

            //设置当前热成像机芯
            setHotUnitType(context, moduleParam.getHotUnitType());

            //色板初始化
            ColorBoard.initColorMaps(context);

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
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
            // Gives "" when no root was ever saved.
            return SharedPrefUtil.getString(file_config, context, key_projectRootPath, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // null is returned only if reading throws, which makes getModulePath start with "null".
        return null;
    }

    //清除保存的项目根路径
    public static boolean deleteProjectRootPath(Context context) {
        try {
            SharedPrefUtil.remove(file_config, context, key_projectRootPath);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    //清除临时文件夹
    public static void cleanTempPath(final Context context) {
        // Deletion runs on a new thread, so this returns before the Temp folder is gone.
        new Thread(new Runnable() {
            @Override
            public void run() {
                FileUtil.delFile(new File(getTempPath(context)));
            }
        }).start();
    }

    //取得模块的路径
    public static String getModulePath(Context context) {
        // Root "/sdcard/App" gives "/sdcard/App/uti260t"; an empty saved root gives "/uti260t".
        String modulePath = getProjectRootPath(context) + File.separator + MODULE_ID;
        return modulePath;
    }

    //... 模块取全路径
    public static String getTempPath(Context context) {
        String tempPath = getModulePath(context) + File.separator + DIR_TEMP;
        return tempPath;
    }


    //... 模块取全路径
    public static String getLocalPath(Context context) {
        String localPath = getModulePath(context) + File.separator + DIR_LOCAL;
        return localPath;
    }

    public static int getHotUnitType(Context context) {
        try {
            // 0 is both the default for a missing value and the result when reading throws.
            return SharedPrefUtil.getInt(file_config, context, key_hotUnitType, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static boolean setHotUnitType(Context context, int hotUnitType) {
        try {
            // saveInt takes the context before the file name, the reverse of the getInt calls in
            // this class.
            SharedPrefUtil.saveInt(context, file_config, key_hotUnitType, hotUnitType);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public static String getHotUnitName(Context context) {
        try {
            // Passes the stored type, 0 if never set, to HotUnitUtil; "" is returned only if that
            // throws.
            return HotUnitUtil.getNameByType(getHotUnitType(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static int get_langType(Context context) {
        try {
            // Same file and fallback rules as the other getters, with key_langType.
            return SharedPrefUtil.getInt(file_config, context, key_langType, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static boolean set_langType(Context context, int langType) {
        try {
            SharedPrefUtil.saveInt(context, file_config, key_langType, langType);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public static int get_DeviceType(Context context) {
        try {
            // Gives 0 when no device type has been stored.
            return SharedPrefUtil.getInt(file_config, context, key_deviceType, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static boolean set_DeviceType(Context context, int deviceType) {
        try {
            SharedPrefUtil.saveInt(context, file_config, key_deviceType, deviceType);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public static void main(String[] args) {

    }
}
