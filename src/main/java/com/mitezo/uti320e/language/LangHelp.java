/*
 * Looks up a localized string for a resource id: the module's configured language type is first
 * resolved to a real type, then the shared helper does the lookup, with `_default` as its
 * fallback.
 */
package com.mitezo.uti320e.language;

import android.content.Context;

import com.mitezo.common.language.BaseLangHelp;
import com.mitezo.common.language.LangHelp_Com;
import com.mitezo.uti320e.config.ModuleConfig;

public class LangHelp {
    public static String getValueByKey(Context context, int tagResId, String _default) {
        return LangHelp_Com.getValueByKey(context,
                BaseLangHelp.getRealType(context, ModuleConfig.get_langType(context)), tagResId, _default);
    }
}
