/*
 * Stores module settings in one SharedPreferences file and derives the module's directory paths
 * from the saved project root. initModuleConfig saves the root, creates that directory, and then
 * saves the device, language and hot-unit types, which the getters later read back. The module,
 * temp and local paths are all built from getProjectRootPath, so they depend on
 * saveProjectRootPath having run first. On a failed preference call, getters return a default and
 * setters return false.
 */
package com.mitezo.uti320v.config;

import android.content.Context;

import com.mitezo.common.util.FileUtil;
import com.mitezo.common.util.HotUnitUtil;
import com.mitezo.common.util.SharedPrefUtil;
import com.mitezo.uti320v.bean.ModuleParam;
import com.mitezo.uti320v.common.ColorBoard;

import java.io.File;

/**
 * 模块配置信息
 */
public class ModuleConfig {
    public static final String SP_ = "_";
    /**
     * Name of the preference file shared by every key below.
     */
    public static String file_config = "file_config_320v";
    public static String key_projectRootPath = "key_projectRootPath";
    public static String key_deviceType = "key_deviceType";
    public static String key_langType = "key_langType";
    public static String key_hotUnitType="key_hotUnitType";


    /**
     * The steps run in order, and an exception stops the sequence and returns false; anything
     * saved before that point stays saved. Each setter catches its own exceptions, so a failed
     * preference write does not stop the later steps. The root path is saved before the directory
     * is created, so it is stored even if createDir throws.
     */
    public static  boolean initModuleConfig(Context ctx, ModuleParam param) {
        try {
            // 1.保存项目目录
            saveProjectRootPath(ctx,param.getProjectRootPath());
            // 2.创建项目目录
            FileUtil.createDir(param.getProjectRootPath());
            // 3.设备类型
            set_DeviceType(ctx,param.getDeviceType());
            // 4.语言
            set_langType(ctx,param.getLangType());
            // 5.HotUnit类型
            setHotUnitType(ctx,param.getHotUnitType());
            // 6.初始化色板
            ColorBoard.initColorMaps(ctx);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Folder name placed directly under the project root; the temp and local folders sit inside
     * it.
     */
    private static String MODULE_ID = "UTi320V";
    public final static String DIR_TEMP = "Temp";
    public final static String DIR_LOCAL = "Local";

    public static void saveProjectRootPath(Context ctx, String projectPath) {
        try {
            SharedPrefUtil.saveString(file_config, ctx, key_projectRootPath, projectPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns "" when no root has been saved, so the derived paths then begin with File.separator
     * followed by MODULE_ID.
     */
    public static String getProjectRootPath(Context ctx) {
        try {
            return SharedPrefUtil.getString(file_config, ctx, key_projectRootPath, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean deleteProjectRootPath(Context ctx) {
        try {
            SharedPrefUtil.remove(file_config, ctx, key_projectRootPath);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 异步清空临时目录
     */
    public static void cleanTempPath(Context ctx) {
        // Deletion runs on a new thread, so the caller returns at once. The temp path is read
        // inside that thread, from whatever root is saved at that moment.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String tempPath = getTempPath(ctx);
                FileUtil.delFile(new File(tempPath));
            }
        }).start();
    }

    public static String getModulePath(Context ctx) {
        return getProjectRootPath(ctx) + File.separator + MODULE_ID;
    }

    public static String getTempPath(Context ctx) {
        return getModulePath(ctx) + File.separator + DIR_TEMP;
    }

    public static String getLocalPath(Context ctx) {
        return getModulePath(ctx) + File.separator + DIR_LOCAL;
    }

    public static int getHotUnitType(Context ctx) {
        try {
            return SharedPrefUtil.getInt(file_config, ctx, key_hotUnitType, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * saveInt takes the Context before the file name, the reverse of getInt's argument order.
     */
    public static boolean setHotUnitType(Context ctx,int type) {
        try {
           SharedPrefUtil.saveInt(ctx,file_config, key_hotUnitType,type);
           return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Looks up the name for the stored type, which is 0 when nothing has been saved; it returns ""
     * only if the lookup throws.
     */
    public static String getHotUnitName(Context ctx) {
        try {
            return HotUnitUtil.getNameByType(getHotUnitType(ctx));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static int get_langType(Context ctx) {
        try {
            return SharedPrefUtil.getInt(file_config, ctx, key_langType, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }


    public static boolean set_langType(Context ctx,int type) {
        try {
            SharedPrefUtil.saveInt(ctx,file_config, key_langType,type);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 0 is returned both when no type has been saved and when the read fails. With 0, the
     * Config_DeviceType lookups fall back to their type-106 defaults.
     */
    public static int get_DeviceType(Context ctx) {
        try{
            return SharedPrefUtil.getInt(file_config,ctx,key_deviceType,0);
        }catch (Exception e){
            e.printStackTrace();
        }
        return 0;
    }

    public static boolean set_DeviceType(Context ctx,int type) {
        try {
            SharedPrefUtil.saveInt(ctx,file_config, key_deviceType,type);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    public static void main(String[] args) {
    }

}
