/*
 * Keeps module settings in the shared-preferences store named by file_config and builds the
 * module's directory paths from the saved root path. initModuleConfig writes the root path,
 * creates that directory and stores the device, language and hot-unit types, which the getters
 * then read back. Every getter and setter catches its own exceptions and returns a fallback.
 * Callers therefore see 0, an empty string, null or false instead of an exception.
 */
package com.mitezo.uti260e.config;

import android.content.Context;

import com.mitezo.common.util.FileUtil;
import com.mitezo.common.util.HotUnitUtil;
import com.mitezo.common.util.SharedPrefUtil;
import com.mitezo.uti260e.bean.ModuleParam;
import com.mitezo.uti260e.common.ColorBoard;

import java.io.File;

/**
 * 模块配置文件
 */
public class ModuleConfig {


    ///////////////////////////////////////////////  模块相关配置 ///////////////////////////////////////////////

    public final static String DIR_TEMP = "Temp";
    public final static String DIR_LOCAL = "Local";

    public final static String SP_ = "_";

    private static String MODULE_ID = "UTi260E";
    public static String file_config = "file_config_260E";

    public static String key_projectRootPath = "key_projectRootPath";
    public static String key_hotUnitType = "key_hotUnitType";
    public static String key_langType = "key_langType";
    public static String key_deviceType = "key_deviceType";

    /**
     * 加载配置
     */
    public static boolean initModuleConfig(Context mContext,ModuleParam moduleParam) {
        // The steps run in order. The setters swallow their own failures, so false comes only from
        // exceptions raised outside them, for example a null moduleParam.
        try{
            saveProjectRootPath(mContext,moduleParam.getProjectRootPath());
            FileUtil.createDir(moduleParam.getProjectRootPath());
            set_DeviceType(mContext,moduleParam.getDeviceType());
            set_langType(mContext,moduleParam.getLangType());
            setHotUnitType(mContext,moduleParam.getHotUnitType());
            ColorBoard.initColorMaps(mContext);
            return true;
        }catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**保存宿主项目路径*/
    public static void saveProjectRootPath(Context mContext,String projectRootPath) {
        try{
            SharedPrefUtil.saveString(file_config,mContext, key_projectRootPath, projectRootPath);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**获取宿主项目路径*/
    public static String getProjectRootPath(Context mContext) {
        try{
            // An unset path reads as "", while a failed read returns null. Where the separator is
            // "/", getModulePath then builds "/UTi260E" or "null/UTi260E".
            return SharedPrefUtil.getString(file_config,mContext,key_projectRootPath,"");
        }catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**删除宿主项目路径*/
    public static boolean deleteProjectRootPath(Context mContext) {
        try{
            SharedPrefUtil.remove(file_config,mContext, key_projectRootPath);
            return true;
        }catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 清理临时目录
     */
    public static void cleanTempPath(Context mContext) {
        // Deletion runs on a new thread and the method returns at once, so the temp directory may
        // still exist right after the call.
        new Thread(new Runnable() {
            @Override
            public void run() {
                FileUtil.delFile(new File(getTempPath(mContext)));
            }
        }).start();
    }

    /**
     * 获取模块目录
     */
    public static String getModulePath(Context mContext) {
        // With root "/data/proj", the module path is "/data/proj/UTi260E". getTempPath and
        // getLocalPath append "Temp" or "Local" after another separator.
        return getProjectRootPath(mContext) + File.separator + MODULE_ID;
    }

    /**
     * 获取模块目录中的临时目录
     */
    public static String getTempPath(Context mContext) {
        return getModulePath(mContext) + File.separator + DIR_TEMP;
    }

    /**
     * 获取模块目录中的本地目录
     */
    public static String getLocalPath(Context mContext) {
        return getModulePath(mContext) + File.separator + DIR_LOCAL;
    }

    /**
     * 获取热成像核心类型
     */
    public static int getHotUnitType(Context mContext) {
        try {
            // Reads 0 when nothing has been stored.
            return SharedPrefUtil.getInt(file_config,mContext, key_hotUnitType,0);
        }catch (Exception e) {
            e.printStackTrace();
        }
        return  0;
    }

    /**
     * 设置热成像核心类型
     */
    public static boolean setHotUnitType(Context mContext,int hotUnitType) {
        try {
            // saveInt takes the context first, while saveString and getInt take the file name
            // first.
            SharedPrefUtil.saveInt(mContext,file_config,key_hotUnitType,hotUnitType);
            return true;
        }catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取热成像核心类型名称
     */
    public static String getHotUnitName(Context mContext) {
        try {
            // HotUnitUtil maps the stored type code to a name. "" is returned if that lookup
            // throws.
            return HotUnitUtil.getNameByType(getHotUnitType(mContext));
        }catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    ///////////////////////////////////////////////  系统相关配置 ///////////////////////////////////////////////

    /**
     * 获取语言
     */
    public static int get_langType(Context mContext) {
        try {
            return SharedPrefUtil.getInt(file_config,mContext, key_langType,0);
        }catch (Exception e) {
            e.printStackTrace();
        }
        return  0;
    }

    /**
     * 设置语言
     */
    public static boolean set_langType(Context mContext,int langType) {
        try {
            SharedPrefUtil.saveInt(mContext,file_config,key_langType,langType);
            return true;
        }catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取设备类型
     */
    public static int get_DeviceType(Context mContext) {
        try {
            return SharedPrefUtil.getInt(file_config,mContext, key_deviceType,0);
        }catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 设备类型
     */
    public static boolean set_DeviceType(Context mContext,int langType) {
        try {
            // The argument named langType is stored under key_deviceType and is read back by
            // get_DeviceType.
            SharedPrefUtil.saveInt(mContext,file_config,key_deviceType,langType);
            return true;
        }catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void main(String[] args) {

    }
}
