/*
 * Keeps module settings in one shared preferences file and builds the module's folder paths from
 * them. initModuleConfig copies a ModuleParam into preferences and creates the root folder. It
 * should run before the path getters, because until a root path is saved getProjectRootPath
 * returns "" and every derived path starts at the separator. Getters fall back to 0 or "" when
 * reading throws, and setters return false when writing throws. Every setting shares file_config
 * as its preferences file, each under its own key.
 */
package com.mitezo.uti640q.config;

import android.content.Context;

import com.mitezo.common.util.FileUtil;
import com.mitezo.common.util.HotUnitUtil;
import com.mitezo.common.util.SharedPrefUtil;
import com.mitezo.uti640q.bean.ModuleParam;
import com.mitezo.uti640q.common.ColorBoard;

import java.io.File;

public class ModuleConfig {

    private static String file_config="file_config_640q";
    private  static String key_projectRootPath="key_projectRootPath"; //选择的文件夹
    private  static String key_langType="key_langType";
    public  static String key_deviceType="key_deviceType";
    private  static String key_hotUnitType="key_hotUnitType";

    public final static String DIR_TEMP="Temp";
    public final static String DIR_LOCAL="Local";
    public final static String SP_="_";
    private static String MODULE_Name= Config_DeviceType.DEV_TYPE_name ;
    /**
     * Part of the module folder name, so data written under a different value lands in a separate
     * folder.
     */
    private static String Data_Version="20230511";//文件夹版本号



    public static boolean initModuleConfig(Context mContext, ModuleParam param){
        // The setters catch their own errors, so false here comes from the param getters,
        // createDir or initColorMaps throwing, and any step after the failing one is skipped.
        boolean isSuccess=true;
        try {

            saveProjectRootPath(mContext, param.getProjectRootPath());
            FileUtil.createDir(param.getProjectRootPath());
            set_DeviceType(mContext, param.getDeviceType());
            set_langType(mContext, param.getLangType());
            setHotUnitType(mContext, param.getHotUnitType());
            ColorBoard.initColorMaps(mContext);//init
        }catch (Exception e){
            isSuccess=false;
            e.printStackTrace();
        }
        return isSuccess;
    }



    //setting
    public static void saveProjectRootPath(Context mContext, String folderName) {
        try {
            SharedPrefUtil.saveString(file_config, mContext,key_projectRootPath,folderName);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    public static String getProjectRootPath(Context mContext) {
        try {
            // An empty string is returned when no root path was saved; null only when the read
            // throws.
            return  SharedPrefUtil.getString(file_config,mContext,key_projectRootPath,"");
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }
    public static boolean deleteProjectRootPath(Context mContext) {
        boolean success=true;
        try {
            SharedPrefUtil.remove(file_config, mContext,key_projectRootPath);
        }catch (Exception e){
            success=false;
            e.printStackTrace();
        }
        return success;
    }

    public static void cleanTempPath(Context mContext) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Deletion runs on a background thread and the method returns at once, so callers
                // cannot tell when the temp folder is gone.
                FileUtil.delFile(new File(getTempPath(mContext)));
            }
        }).start();

    }
    //---
    public static String getModulePath(Context mContext){
        // With root "R" this gives "R/UTi640Q_20230511", with the Temp and Local folders directly
        // below it.
        return getProjectRootPath(mContext)+ File.separator + MODULE_Name + SP_ + Data_Version;
    }
    public static String getTempPath(Context mContext) {//临时文件路径
        return getModulePath(mContext) + File.separator + DIR_TEMP;
    }
    public static String getLocalPath(Context mContext){//输出文件路径
        return getModulePath(mContext) + File.separator + DIR_LOCAL;
    }
    //----------------------------------------------------------
    //hotUnit
    public static int getHotUnitType(Context mContext) {
        int type =  0;
        try {
             // Defaults to 0 when nothing is stored.
             type= SharedPrefUtil.getInt(file_config,mContext,key_hotUnitType,0);
        }catch (Exception e){e.printStackTrace();}
        return type;
    }
    public static boolean setHotUnitType(Context mContext,int typeVal) {
        boolean success=true;
        try {
            // saveInt takes the Context before the file name, while getInt, saveString and remove
            // take the file name first.
            SharedPrefUtil.saveInt(mContext,file_config, key_hotUnitType, typeVal);
        }catch (Exception e){
            e.printStackTrace();
            success=false;
        }
        return success;
    }
    public static String getHotUnitName(Context mContext) {
        try {
            // Returns the name HotUnitUtil gives for the stored type, or "" if that lookup throws.
            return HotUnitUtil.getNameByType(getHotUnitType(mContext));
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }
    //----------------------------------------------------------
     //langType
    public static int get_langType(Context mContext) {
        int type =  0;
          try {
            type= SharedPrefUtil.getInt(file_config,mContext,key_langType,0);
        }catch (Exception e){e.printStackTrace();}
        return type;
    }
    public static boolean set_langType(Context mContext,int typeVal) {
        boolean success=true;
        try {
            SharedPrefUtil.saveInt(mContext,file_config, key_langType, typeVal);
        }catch (Exception e){
            success=false;
            e.printStackTrace();
        }
        return success;
    }
    //----------------------------------------------------------
     //deviceType
    public static int get_DeviceType(Context mContext) {
        int type =  0;
          try {
            type= SharedPrefUtil.getInt(file_config,mContext,key_deviceType,0);
        }catch (Exception e){e.printStackTrace();}
        return type;
    }
    public static boolean set_DeviceType(Context mContext,int typeVal) {
        boolean success=true;
        try {
            SharedPrefUtil.saveInt(mContext,file_config, key_deviceType, typeVal);
        }catch (Exception e){
            success=false;
            e.printStackTrace();
        }
        return success;
    }
    //----------------------------------------------------------

    //=====module===
    public static void main(String[] args) {
    }


}
