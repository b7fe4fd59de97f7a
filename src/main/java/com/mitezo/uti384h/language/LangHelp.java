/*
 * Resolves text for an int key by mapping the module's configured language type to a real type,
 * then passing that type, the key and the value to the shared lookup.
 */
package com.mitezo.uti384h.language;

import android.content.Context;

import com.mitezo.common.language.BaseLangHelp;
import com.mitezo.common.language.LangHelp_Com;
import com.mitezo.uti384h.config.ModuleConfig;

public class LangHelp {

    public static String getValueByKey(Context context,int key,String value){
        int realType = BaseLangHelp.getRealType(context, ModuleConfig.get_langType(context));
        return LangHelp_Com.getValueByKey(context,realType,key,value);
    }

}
