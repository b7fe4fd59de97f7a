/*
 * Stores and reads the module's settings (language type, device type, hot-unit type and project
 * root path) as single values through SharedPrefUtil, under the name in file_config and each under
 * one of the key_ strings. Every accessor catches its own exceptions, prints the trace and falls
 * back to 0, "", null or false, so no caller sees an exception from it. initModuleConfig writes
 * all settings at once from a ModuleParam_Com and creates the project directory.
 */
package com.mitezo.common.config;

import android.content.Context;

import com.mitezo.common.bean.ModuleParam_Com;
import com.mitezo.common.util.FileUtil;
import com.mitezo.common.util.HotUnitUtil;
import com.mitezo.common.util.SharedPrefUtil;

public class ModuleConfig_Com {
    public static String file_config = "file_config_com";
    public static String key_hotUnitType = "key_hotUnitType";
    public static String key_deviceType = "key_deviceType";
    public static String key_projectRootPath = "key_projectRootPath";
    public static String key_langType = "key_langType";

    /**
     * Returns 0 both when nothing is stored and when the read throws, so the two cases can't be
     * told apart.
     */
    public static int get_langType( Context context){
        try{
        	return SharedPrefUtil.getInt( file_config, context, key_langType, 0 );
        }catch(Exception e){
        	e.printStackTrace();
        	return 0;
        }
    } 
    public static boolean set_langType( Context context,int val){
    	try{
    		SharedPrefUtil.saveInt( context, file_config, key_langType, val );
    		return true;
    	}catch(Exception e){
    		e.printStackTrace();
    		return false;
    	}
    } 
    
    public static int get_DeviceType( Context context){
        try{
        	return SharedPrefUtil.getInt( file_config, context, key_deviceType, 0 );
        }catch(Exception e){
        	e.printStackTrace();
        	return 0;
        }
    } 
    public static boolean set_DeviceType( Context context,int val){
    	try{
    		SharedPrefUtil.saveInt( context, file_config, key_deviceType, val );
    		return true;
    	}catch(Exception e){
    		e.printStackTrace();
    		return false;
    	}
    } 
    /**
     * The type comes from getHotUnitType, which falls back to 0, so a failed read still gives the
     * name for type 0; "" is returned only when the lookup itself throws.
     */
    public static String getHotUnitName(Context context){
    	try{
            return HotUnitUtil.getNameByType( getHotUnitType(context) );
    	}catch(Exception e){
    		e.printStackTrace();
    		return "";
    	}
    }
    public static int getHotUnitType(Context context){
    	try{
    		return SharedPrefUtil.getInt( file_config,context, key_hotUnitType, 0 );
    	}catch(Exception e){
    		e.printStackTrace();
    		return 0;
    	}
    }
    public static boolean setHotUnitType( Context context, int type ){
    	try{
    		SharedPrefUtil.saveInt( context, file_config, key_hotUnitType, type );
    		return true;
    	}catch(Exception e){
    		e.printStackTrace();
    		return false;
    	}
    }
    public static void saveProjectRootPath(Context context,String path){
    	try{
    		SharedPrefUtil.saveString( file_config, context, key_projectRootPath, path );
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    }
    /**
     * The fallbacks differ: "" when no path is stored, null when the read throws, so callers must
     * handle both.
     */
    public static String getProjectRootPath( Context context ){
    	try{
    		return SharedPrefUtil.getString( file_config ,context, key_projectRootPath, "" );
    	}catch(Exception e){
    		e.printStackTrace();
    		return null;
    	}
    }
    public static  boolean deleteProjectRootPath( Context context) {
        try {
        	SharedPrefUtil.remove( file_config ,context, key_projectRootPath);
            return true ;
        }catch(Exception e){
            e.printStackTrace();
            return false ;
        }
    }

    /**
     * The path is saved before the directory is created, and each setter catches its own
     * exceptions. So false only comes from a null param, a throwing getter or createDir throwing,
     * and in the createDir case the path stays stored while the device, language and hot-unit
     * types are left as they were.
     */
    public static boolean initModuleConfig(Context context, ModuleParam_Com param ){
    	try{
            saveProjectRootPath(  context,param.getProjectRootPath() );
    		FileUtil.createDir( param.getProjectRootPath()  );
    		set_DeviceType( context, param.getDeviceType() ) ;
        	set_langType(context, param.getLangType() );
    		setHotUnitType( context, param.getHotUnitType() ) ;
    		return true ;
    	}catch(Exception e){
    		e.printStackTrace();
    		return false ;
    	}
    }
    public static void main(String[] args) {
    }
    public final static String SP_ = "_";
}
