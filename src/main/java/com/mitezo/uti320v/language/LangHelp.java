/*
 * Fetches the string for keyId by resolving this module's configured language type through
 * BaseLangHelp, then querying LangHelp_Com with the caller's default value.
 */
package com.mitezo.uti320v.language;

import android.content.Context;

import com.mitezo.common.language.BaseLangHelp;
import com.mitezo.common.language.LangHelp_Com;
import com.mitezo.uti320v.config.ModuleConfig;

public class LangHelp {


    public static String getValueByKey(Context context,int keyId, String defaultValue) {
        return  LangHelp_Com.getValueByKey(context, BaseLangHelp.getRealType(context, ModuleConfig.get_langType(context)),keyId,defaultValue);
    }



    }
