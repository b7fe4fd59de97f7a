/*
 * AppConfig stores the whole ConfigBean as one JSON string under a single SharedPreferences key
 * and reads it back with Gson.
 */
package com.mitezo.device.old.config;

import android.content.Context;

import com.google.gson.Gson;
import com.mitezo.common.util.SharedPrefUtil;
import com.mitezo.device.old.beans.ConfigBean;

public class AppConfig {

    public static String file_config = "file_config_app";
    public static String key_config = "key_config";

    public static ConfigBean getConfig(Context context) {

        try {
            // With nothing stored the default is "", which Gson parses to null, so control falls
            // through to a fresh default ConfigBean.
            String record = SharedPrefUtil.getString(file_config, context, key_config, "");
            // Malformed JSON throws inside the try, is caught, and also yields a default bean.
            ConfigBean bean = new Gson().fromJson(record, ConfigBean.class);
            if (bean != null) {
                return bean;
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return new ConfigBean();
    }

    public static boolean saveConfig(Context context, ConfigBean configBean) {
        try {
            String temp_param = new Gson().toJson(configBean);
            SharedPrefUtil.saveString(file_config, context, key_config, temp_param);
            // Success only means no exception was thrown while writing the JSON.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
