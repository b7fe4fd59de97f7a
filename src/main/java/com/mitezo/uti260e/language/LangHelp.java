/*
 * Looks up a localized string for an id and the given text by reading the module's configured
 * language type, normalising it through BaseLangHelp.getRealType and passing it to LangHelp_Com.
 */
package com.mitezo.uti260e.language;

import android.content.Context;

import com.mitezo.common.language.BaseLangHelp;
import com.mitezo.common.language.LangHelp_Com;
import com.mitezo.uti260e.config.ModuleConfig;

public class LangHelp {
	public static String getValueByKey(Context context, int id,String text) {
		return LangHelp_Com.getValueByKey(context,BaseLangHelp.getRealType(context,ModuleConfig.get_langType(context)), id,text);
	}

}
