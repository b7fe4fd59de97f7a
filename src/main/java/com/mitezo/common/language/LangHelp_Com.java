/*
 * Resolves a display string: getValueByKey turns the user's language setting into a concrete code
 * through BaseLangHelp.getRealType, then builds the matching per-language object and asks it for
 * the section and key. The Section constants are the section numbers callers pass through.
 */
package com.mitezo.common.language;

import android.content.Context;

import com.mitezo.common.language.country.LangCN_SIMP;
import com.mitezo.common.language.country.LangCZ;
import com.mitezo.common.language.country.LangDE;
import com.mitezo.common.language.country.LangEN;
import com.mitezo.common.language.country.LangES;
import com.mitezo.common.language.country.LangFR;
import com.mitezo.common.language.country.LangIT;
import com.mitezo.common.language.country.LangPL;
import com.mitezo.common.language.country.LangRU;
import com.mitezo.common.language.country.LangSV;

public class LangHelp_Com {
	/**
	 * 首页
	 */
	public static final int Section_home = 0;
	/**
	 * 设置部分
	 */
	public static final int Section_setting = 1;
	/**
	 * 相册部分
	 */
	public static final int Section_photo = 2;

	/**
	 * 1、解析当前手机系统系统，查看是否可以直接匹配, 2、直接匹配好了根据用户选择的语言
	 */
	public static String getValueByKey(Context context, int mUserLang,
			int section, String key) {
		// Auto becomes a concrete code here, so the switch never sees 100.
		mUserLang = BaseLangHelp.getRealType(context, mUserLang);
		switch (mUserLang) {
		case LangType.CustomType.LType_CN_Simp:
			// A new instance is built on every lookup; nothing is cached between calls.
			return new LangCN_SIMP().getValueByKey(section, key);

		case LangType.CustomType.LType_EN:
			return new LangEN().getValueByKey(section, key);
			
		case LangType.CustomType.LType_DE:
			return new LangDE().getValueByKey(section, key);
			
		case LangType.CustomType.LType_FR:
			return new LangFR().getValueByKey(section, key);
			
		case LangType.CustomType.LType_RU:
			return new LangRU().getValueByKey(section, key);
			
		case LangType.CustomType.LType_ES:
			return new LangES().getValueByKey(section, key);
		
		case LangType.CustomType.LType_Italy:
			return new LangIT().getValueByKey(section, key);
			
		case LangType.CustomType.LType_SV:
			return new LangSV().getValueByKey(section, key);
			
		case LangType.CustomType.LType_PL:
			return new LangPL().getValueByKey(section, key);
			
		case LangType.CustomType.LType_CZ:
			return new LangCZ().getValueByKey(section, key);
			
		// Reached by LType_CN_Trad and any other unlisted code, which yield "*" instead of text.
		default:
			return "*";
		}
	}
}
