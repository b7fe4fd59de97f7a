/*
 * Looks up the text for a key in the module's language: the configured language type is passed
 * through BaseLangHelp.getRealType, then LangHelp_Com resolves the key, with the default value
 * passed along.
 */
package com.mitezo.uti640q.language;

import android.content.Context;

import com.mitezo.common.language.BaseLangHelp;
import com.mitezo.common.language.LangHelp_Com;
import com.mitezo.uti640q.config.ModuleConfig;

public class LangHelp {
    public static String getValueByKey(Context context, int key, String defaultValue) {
        return LangHelp_Com.getValueByKey(context, BaseLangHelp.getRealType(context, ModuleConfig.get_langType(context)), key, defaultValue);
    }
}
