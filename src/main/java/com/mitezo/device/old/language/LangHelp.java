/*
 * Resolves a localized string by reading the language type from ConfigHelper's stored config and
 * delegating to LangHelp_Com, with defaultValue passed through unchanged.
 */
package com.mitezo.device.old.language;

import android.content.Context;

import com.mitezo.common.language.LangHelp_Com;
import com.mitezo.device.old.config.ConfigHelper;

public class LangHelp {
    public static String getValueByKey(Context context, int langKey_id, String defaultValue) {
        int type = ConfigHelper.getInstance(context).getConfig().mLangBean.type;
        return LangHelp_Com.getValueByKey(context, type, langKey_id, defaultValue);
    }

}
