/*
 * Reads and writes single values in a named SharedPreferences file, opened in private mode on
 * every call. It can also remove keys, copy all entries as strings, or clear the file. Writes use
 * commit, which saves to disk on the calling thread before returning. The argument order differs
 * between methods: getString, saveString, getInt, remove and getAll take configFile first, while
 * saveInt, getBoolean, saveBoolean and cleanAll take context first.
 */
package com.mitezo.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 存储类,基于SharedPreferences
 */
public class SharedPrefUtil {

    public static String getString(String configFile, Context context, String key,String nDefault){
        SharedPreferences shs=context.getSharedPreferences(configFile, context.MODE_PRIVATE);
        // nDefault is returned when the key is missing; a key that holds a non-String value makes
        // getString throw ClassCastException.
        return shs.getString(key,nDefault);
    }


    public static void saveString(String configFile, Context context, String key,String value){
        SharedPreferences shs=context.getSharedPreferences(configFile, context.MODE_PRIVATE);
        SharedPreferences.Editor edi=shs.edit();
        edi.putString(key, value);
        edi.commit();
    }


    public static int getInt(String configFile,Context context,String key,int nDefault){
      SharedPreferences shs=context.getSharedPreferences(configFile, context.MODE_PRIVATE);
        // A key saved with a different type throws ClassCastException instead of returning
        // nDefault.
        return shs.getInt(key,nDefault);
    }


    public static void saveInt(Context context,String configFile,String key,int value){
        SharedPreferences shs=context.getSharedPreferences(configFile, context.MODE_PRIVATE);
        SharedPreferences.Editor edi=shs.edit();
        edi.putInt(key, value);
        edi.commit();
    }


    public static Boolean getBoolean(Context context,String configFile,String key,boolean nDefault){
        SharedPreferences shs=context.getSharedPreferences(configFile, Context.MODE_PRIVATE);
        // The result is boxed but never null, because the default is a primitive.
        return shs.getBoolean(key,nDefault);
    }


    public static void saveBoolean(Context context,String configFile,String key,boolean value){
        SharedPreferences shs=context.getSharedPreferences(configFile, Context.MODE_PRIVATE);
        SharedPreferences.Editor edi=shs.edit();
        edi.putBoolean(key, value);
        edi.commit();
    }

    /**
     * 清除sp文件中指定的字段
     * configFile 源文件
     * context 调用环境
     * key key
     */
    public static void remove(String configFile, Context context, String key){
        // A null or empty key is ignored; any other key goes through the list version.
        if(TextUtils.isEmpty(key)) return;
        ArrayList<String> keys = new ArrayList<String>();
        keys.add(key);
        remove(configFile, context, keys);
    }

    /**
     * 清除sp文件中指定的字段
     * configFile 源文件
     * context 调用环境
     * keys key集合
     */
    public static void remove(String configFile, Context context, ArrayList<String> keys){
        if(keys == null || keys.size() < 1) return;

        // All removals share one editor and one commit, so they are saved together.
        SharedPreferences.Editor editor = context.getSharedPreferences(configFile, Context.MODE_PRIVATE).edit();
        for(String key : keys){
            editor.remove(key);
        }
        editor.commit();
    }

    /**
     * 获取某个sp文件所有的数据，以map形式返回
     * configFile 源文件
     * context 调用环境
     * return 某个sp保存的所有数据
     */
    public static Map<String, String> getAll(String configFile, Context context){
        SharedPreferences sp = context.getSharedPreferences(configFile, Context.MODE_PRIVATE);
        // Entries saved by saveInt or saveBoolean are returned in their String form.
        Map<String, String> map = new HashMap<String, String>();
        for (Map.Entry<String, ?> entry : sp.getAll().entrySet()) {
            // The returned HashMap is a separate copy, so putting entries into it does not change
            // the file.
            map.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return map;
    }

    /**
     * 清除指定SP文件的内容配置
     * context 调用环境
     * configFile 源文件
     * return 执行情况
     */
    public static boolean cleanAll(Context context, String configFile){
        try {
            // true only means no exception was thrown; the boolean returned by commit is not
            // consulted.
            context.getSharedPreferences(configFile, Context.MODE_PRIVATE).edit().clear().commit();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
