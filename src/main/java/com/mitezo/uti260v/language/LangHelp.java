/*
 * Looks up a string by numeric id: the module's configured language type is mapped to a real type,
 * then passed with the id and the fallback string to the shared lookup.
 */
package com.mitezo.uti260v.language;

import android.content.Context;

import com.mitezo.common.language.BaseLangHelp;
import com.mitezo.common.language.LangHelp_Com;
import com.mitezo.uti260v.config.ModuleConfig;

/**
 * LangHelp use to get language strings
 *
 */
public class LangHelp {

    public static String getValueByKey(Context context,int id,String defaultStr){
        return LangHelp_Com.getValueByKey(context, BaseLangHelp.getRealType(context,ModuleConfig.get_langType(context)), id, defaultStr);
    }
}
