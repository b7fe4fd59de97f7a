/*
 * Keeps module settings in the shared-preferences file named by file_config and derives the
 * module's directories from the saved root path. initModuleConfig saves the root path, creates
 * that directory, then stores device type, language and hot-unit type. getModulePath, getTempPath
 * and getLocalPath append MODULE_ID and a subdirectory to the saved root, so they depend on that
 * save having run first. The int getters return 0 when nothing is saved or reading throws.
 */
package com.mitezo.uti260v.config;

import android.content.Context;

import com.mitezo.common.util.FileUtil;
import com.mitezo.common.util.HotUnitUtil;
import com.mitezo.common.util.SharedPrefUtil;
import com.mitezo.uti260v.bean.ModuleParam;
import com.mitezo.uti260v.common.ColorBoard;

import java.io.File;

public class ModuleConfig {
    /**
     * Path segment placed under the saved root for every module directory.
     */
    private static String MODULE_ID="UTi260V-0";
    public final static String SP_="_";

    /**
     * Name of the shared-preferences file that holds every key below.
     */
    public static String file_config="file_config_260v";
    public static String key_projectRootPath="key_projectRootPath";


    public final static String DIR_TEMP="Temp";
    public final static String DIR_LOCAL="Local";


    public static String key_deviceType="key_deviceType";
    public static String key_langType="key_langType";
    public static String key_hotUnitType="key_hotUnitType";

    /**
     * 初始化模块参数
     * @param context
     * @param param
     * @return
     */
    public static boolean initModuleConfig(Context context, ModuleParam param){
        try{
            // The root path is saved before the directory is created; if createDir throws, the
            // saved path stays and the method returns false.
            saveProjectRootPath(context,param.getProjectRootPath());
            FileUtil.createDir(param.getProjectRootPath());

            // These setters catch their own errors, so a failed save does not make this method
            // return false.
            set_DeviceType(context,param.getDeviceType());
            set_langType(context,param.getLangType());
            setHotUnitType(context,param.getHotUnitType());

            //init colormaps
            ColorBoard.initColorMaps(context);
            return true;
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }

    public static void saveProjectRootPath(Context context,String projectRootPath){
        try{
            SharedPrefUtil.saveString(file_config,context,key_projectRootPath,projectRootPath);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static String getProjectRootPath(Context context){
        try{
            // Empty string when no root path was saved, so the derived paths then start at
            // File.separator.
            return SharedPrefUtil.getString(file_config,context,key_projectRootPath,"");
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }
    public static boolean deleteProjectRootPath(Context context){
        try{
            SharedPrefUtil.remove(file_config,context,key_projectRootPath);
            return true;
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }

    }

    public static void cleanTempPath(final Context context){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Deletes the temp directory on a background thread, so this call returns before
                // deletion ends and reports no result.
                FileUtil.delFile(new File(getTempPath(context)));
            }
        }).start();
    }

    public static String getModulePath(Context context){
        StringBuffer sb=new StringBuffer();
        // With a saved root "R" this gives "R", the separator, then MODULE_ID; a null root from a
        // read error is appended as the text "null".
        sb.append(getProjectRootPath(context));
        sb.append(File.separator);
        sb.append(MODULE_ID);
        return sb.toString();
    }

    public static String getTempPath(Context context){
        StringBuffer sb=new StringBuffer();
        // Built on getModulePath, so the temp directory is MODULE_ID's directory plus a separator
        // and DIR_TEMP.
        sb.append(getModulePath(context));
        sb.append(File.separator);
        sb.append(DIR_TEMP);
        return sb.toString();
    }
    public static String getLocalPath(Context context){
        StringBuffer sb=new StringBuffer();
        sb.append(getModulePath(context));
        sb.append(File.separator);
        sb.append(DIR_LOCAL);
        return sb.toString();
    }

    public static int getHotUnitType(Context context){
        try{
            return SharedPrefUtil.getInt(file_config,context,key_hotUnitType,0);
        }catch (Exception e){
            e.printStackTrace();
            return 0;
        }
    }
    public static boolean setHotUnitType(Context context,int value){
        try{
            SharedPrefUtil.saveInt(context,file_config,key_hotUnitType,value);
            return  true;
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }

    public static String getHotUnitName(Context context){
        try{
            // Converts the stored type through HotUnitUtil; any failure in the lookup yields an
            // empty string.
            return HotUnitUtil.getNameByType(getHotUnitType(context));
        }catch (Exception e){
            e.printStackTrace();
            return "";
        }
    }

    public static int get_langType(Context context){
        try{
            return SharedPrefUtil.getInt(file_config,context,key_langType,0);
        }catch (Exception e){
            e.printStackTrace();
            return 0;
        }
    }
    public static boolean set_langType(Context context,int value){
        try{
            SharedPrefUtil.saveInt(context,file_config,key_langType,value);
            return true;
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }

    public static int get_DeviceType(Context context){
        try{
            // 0 means no type was saved, and Config_DeviceType maps it to its default name like
            // any unknown code.
            return SharedPrefUtil.getInt(file_config,context,key_deviceType,0);
        }catch (Exception e){
            e.printStackTrace();
            return 0;
        }
    }
    public static boolean set_DeviceType(Context context,int value){
        try{
            SharedPrefUtil.saveInt(context,file_config,key_deviceType,value);
            return true;
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }

    public static void main(String[] args){

    }
}
