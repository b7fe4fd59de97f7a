/*
 * Stores the module's settings in the shared-preferences file named by file_config, through
 * SharedPrefUtil, and builds directory paths under the stored project root. initModuleConfig saves
 * the root path and creates that directory. It then stores the device, language and hot-unit types
 * before calling ColorBoard_384g.initColorMaps. The getters read the same keys back and fall back
 * to 0, "" or null when a read throws. The path getters only build strings from the saved root and
 * do not create directories.
 */
package com.mitezo.uti384g.common;

import android.content.Context;

import com.mitezo.common.util.FileUtil;
import com.mitezo.common.util.HotUnitUtil;
import com.mitezo.common.util.SharedPrefUtil;
import com.mitezo.uti384g.bean.ModuleParam;

import java.io.File;

public class ModuleConfig_384G {
    /**
     * Name of the module's folder directly under the project root.
     */
    private static String MODULE_ID = "UTi384G_v2";

    public static String file_config="file_config";
    public static String key_projectRootPath="key_projectRootPath";
    public static String key_langType="key_langType";
    public static String key_hotUnitType="key_hotUnitType";
    public static String key_deviceType="key_deviceType";
    public static final String DIR_TEMP = "Temp";
    public static final String DIR_LOCAL = "Local";
    public static final String SP_ = "_";

    /**
     * Returns false only when an exception reaches this catch, such as a null param or a throw
     * from FileUtil.createDir. The setters catch their own failures and their boolean results are
     * ignored, so a failed save still gives true.
     */
    public static boolean initModuleConfig(Context mContext, ModuleParam param){
        try {
            saveProjectRootPath(mContext, param.getProjectRootPath());
            // The path is saved before the directory is created. It therefore stays stored even if
            // creation throws and init returns false.
            FileUtil.createDir(param.getProjectRootPath());
            set_DeviceType(mContext, param.getDeviceType());
            set_langType(mContext, param.getLangType());
            setHotUnitType(mContext, param.getHotUnitType());

            ColorBoard_384g.initColorMaps(mContext);
            return true;
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    public static void saveProjectRootPath(Context mContext,String path){
        try {
            SharedPrefUtil.saveString(file_config,mContext,key_projectRootPath,path);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static String getProjectRootPath(Context mContext){
        try {
            String path = SharedPrefUtil.getString(file_config, mContext, key_projectRootPath, "");
            return path;
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

   public static boolean deleteProjectRootPath(Context mContext){
        try {
            SharedPrefUtil.remove(file_config,mContext,key_projectRootPath);
            return true;
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * A stored root of "/sdcard/Proj" gives "/sdcard/Proj/UTi384G_v2". getTempPath and
     * getLocalPath append "/Temp" or "/Local" to that path.
     */
    public static String getModulePath(Context mContext){
        return getProjectRootPath(mContext)+ File.separator+MODULE_ID;
    }

    public static String getTempPath(Context mContext){
        return getModulePath(mContext)+File.separator+DIR_TEMP;
    }

    public static String getLocalPath(Context mContext){
        return getModulePath(mContext)+File.separator+DIR_LOCAL;
    }

    public static int getHotUnitType(Context mContext){
        try {
            // 0 is passed as the default value, which is the same value returned when the read
            // throws.
            return SharedPrefUtil.getInt(ModuleConfig_384G.file_config,mContext,ModuleConfig_384G.key_hotUnitType,0);
        }catch (Exception e){
            e.printStackTrace();
        }
        return 0;
    }

    public static boolean setHotUnitType(Context mContext,int type){
        try {
            // saveInt takes the Context before the file name, unlike saveString and getInt in this
            // class.
            SharedPrefUtil.saveInt(mContext,ModuleConfig_384G.file_config,ModuleConfig_384G.key_hotUnitType,type);
            return true;
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    public static String getHotUnitName(Context mContext){
        try {
            // HotUnitUtil maps the stored type to a name, and "" is returned if that throws.
            return HotUnitUtil.getNameByType(getHotUnitType(mContext));
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    public static int get_langType(Context mContext) {
        try {
            return SharedPrefUtil.getInt(file_config, mContext, key_langType, 0);
        }catch (Exception e){
            e.printStackTrace();
        }
        return 0;
    }

    public static boolean set_langType(Context mContext, int langType) {
        try {
            SharedPrefUtil.saveInt(mContext, file_config, key_langType, langType);
            return true;
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    public static int get_DeviceType(Context mContext) {
        try {
            return SharedPrefUtil.getInt(file_config, mContext, key_deviceType, 0);
        }catch (Exception e){
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Stores its argument under key_deviceType, where get_DeviceType reads it back.
     */
    public static boolean set_DeviceType(Context mContext, int langType) {
        try {
            SharedPrefUtil.saveInt(mContext, file_config, key_deviceType, langType);
            return true;
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }



    public static void main(String[] args){

    }
}
