/*
 * Applies and persists the app language. setAppLanguage saves a language code under "app_language"
 * in the default shared preferences and then updates the locale. applyLanguage reads that code
 * back for an activity, defaulting to "en" and replacing "zh" with "en", before applying it.
 */
package com.mitezo.device.x640.page.Setting.Language;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import java.util.Locale;

/**
 * 支持多语言界面
 */
public class LanguageUtils {
    public static void setAppLanguage(Context context, String language) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // apply() writes asynchronously; the locale change below does not wait for the write to
        // finish.
        preferences.edit().putString("app_language", language).apply();
        updateLanguageConfig(context, language);
    }

    private static void updateLanguageConfig(Context context, String language) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        Locale locale = new Locale(language);
        // Sets both the process default locale and the resources configuration, so
        // Locale.getDefault callers and resource lookups both see the new language; for example,
        // "fr" yields French strings where they exist.
        Locale.setDefault(locale);
        configuration.setLocale(locale);

        context.createConfigurationContext(configuration);

        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    public static void applyLanguage(Activity activity) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        Locale.getDefault().getLanguage();
        String language = preferences.getString("app_language", "en");
        String newLanguage;
        // 中文不可用，改用英文
        if (language.equals("zh")) {
            language = "en";
        }
        newLanguage = language;

        updateLanguageConfig(activity, newLanguage);
    }
}
