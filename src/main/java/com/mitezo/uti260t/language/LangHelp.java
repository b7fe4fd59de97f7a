/*
 * Resolves a localized string for an integer key: the module's configured language type is mapped
 * through BaseLangHelp.getRealType, then LangHelp_Com looks up the key with that type and the
 * given defaultValue.
 */
package com.mitezo.uti260t.language;

import android.content.Context;

import com.mitezo.common.language.BaseLangHelp;
import com.mitezo.common.language.LangHelp_Com;
import com.mitezo.uti260t.config.ModuleConfig;

public class LangHelp {

    public static String getValueByKey(Context context, int key, String defaultValue){
        int type = BaseLangHelp.getRealType(context, ModuleConfig.get_langType(context));
        return LangHelp_Com.getValueByKey(context, type, key, defaultValue);
    }

}
