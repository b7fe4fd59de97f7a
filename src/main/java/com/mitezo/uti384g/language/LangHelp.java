/*
 * Looks up a localized string for key, mapping the module's saved language type through
 * BaseLangHelp.getRealType and passing defaultValue on to LangHelp_Com.
 */
package com.mitezo.uti384g.language;

import android.content.Context;

import com.mitezo.common.language.BaseLangHelp;
import com.mitezo.common.language.LangHelp_Com;
import com.mitezo.uti384g.common.ModuleConfig_384G;

public class LangHelp {

    public static String getValueByKey(Context context, int key, String defaultValue){
        int language=BaseLangHelp.getRealType(context, ModuleConfig_384G.get_langType(context));
        String value=LangHelp_Com.getValueByKey(context, language, key, defaultValue);
        return value;
    }

}
