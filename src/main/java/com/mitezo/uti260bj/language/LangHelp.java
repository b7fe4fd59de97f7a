/*
 * Looks up a localized string by resource id, first turning the module's stored language setting
 * into a real language type and then delegating to the shared helper.
 */
package com.mitezo.uti260bj.language;

import android.content.Context;

import com.mitezo.common.language.BaseLangHelp;
import com.mitezo.common.language.LangHelp_Com;
import com.mitezo.uti260bj.config.ModuleConfig;

public class LangHelp {

    public static String getValueByKey(Context context, int sentenceResId, String defaultValue) {
        return LangHelp_Com.getValueByKey(context, BaseLangHelp.getRealType(context, ModuleConfig.get_langType(context)), sentenceResId, defaultValue);
    }
}
