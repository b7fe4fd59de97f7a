/*
 * Looks up a localized string by resource id, with a fallback default. The module's stored
 * language setting is first resolved to a real language type through BaseLangHelp, then the lookup
 * is passed on to LangHelp_Com.
 */
package com.mitezo.uti165bj.language;

import android.content.Context;

import com.mitezo.common.language.BaseLangHelp;
import com.mitezo.common.language.LangHelp_Com;
import com.mitezo.uti165bj.config.ModuleConfig;

public class LangHelp {
	/**
	 * 获取真实的字符串
	 */
	public static String getValueByKey(Context mContext, int resId, String defaultValue) {
		int lang = BaseLangHelp.getRealType(mContext, ModuleConfig.get_langType(mContext));
		return LangHelp_Com.getValueByKey(mContext, lang, resId, defaultValue);
	}

}
