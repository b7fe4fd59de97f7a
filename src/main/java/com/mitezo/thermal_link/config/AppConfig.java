/*
 * Saves the whole ConfigBean as one Gson JSON string in shared preferences, under key_config in
 * the file file_config, and reads it back.
 */
package com.mitezo.thermal_link.config;

import android.content.Context;

import com.google.gson.Gson;
import com.mitezo.common.util.SharedPrefUtil;
import com.mitezo.thermal_link.beans.ConfigBean;

/**
 * 功能描述：App配置得管理
 */
public class AppConfig {


    public static String key_config = "key_config";
    public static String file_config = "file_config_app";

    /**
     * 获取应用配置
     */
    public static ConfigBean getConfig(Context context) {
        try {
            // A missing entry yields the empty default, which Gson turns into null, so the fresh
            // ConfigBean below is returned.
            final String config = SharedPrefUtil.getString(file_config, context, key_config, "");
            final ConfigBean config_bean = new Gson().fromJson(config, ConfigBean.class);
            if (config_bean != null) {
                return config_bean;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when nothing is stored, Gson gives null or parsing throws, so callers always get
        // a non-null bean.
        return new ConfigBean();
    }

    /**
     * 保存应用配置
     * @return 是否保存成功
     */
    public static boolean saveConfig(Context context, ConfigBean configObj) {
        try {
            final String config = new Gson().toJson(configObj);
            // True is returned once saveString completes without throwing.
            SharedPrefUtil.saveString(file_config, context, key_config, config);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
