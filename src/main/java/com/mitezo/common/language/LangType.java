/*
 * Language identifiers in two sets: SysType has the ISO 639-1 codes compared with the system
 * language in BaseLangHelp.getRealType, and CustomType has the stored setting codes with their
 * display names; only getRealType's if-chain maps one set onto the other.
 */
package com.mitezo.common.language;

/**
 * 语言类型的区分，自定义的用于界面的，系统的仅对匹配项使用
 */
public class LangType {
	/**
	 * 系统语言区分，当前支持一部分语言区分（当不在列表时默认英文）
	 */
	public static class SysType{
		// 系统语言区分ISO 639-1 language codes
		public static final String  SysLType_CN = "zh";
		public static final String  SysLType_US = "en";
		public static final String  SysLType_DE = "de";
		public static final String  SysLType_FR = "fr";
		public static final String  SysLType_RU = "ru";
		public static final String  SysLType_ES = "es";
		public static final String  SysLType_Italy = "it";
		public static final String  SysLType_SV = "sv";
		public static final String  SysLType_PL = "pl";
		/**
		 * Czech is "cs" in ISO 639-1, not the country code "cz", so this must stay "cs" for
		 * getRealType to match.
		 */
		public static final String  SysLType_CZ = "cs";
	}
	/**
	 * 全局配置文件内对应语言配置的区分
	 */
	public static class CustomType{
		/**
		 * 自适应系统语言
		 */
		public static final int LType_Auto = 100;
		/**
		 * Concrete codes run from 0 to 10 and Auto is 100, so the two ranges do not collide.
		 */
		public static final int LType_CN_Simp = 0;
		/**
		 * LType_CN_Trad has no SysType match and no case in LangHelp_Com.getValueByKey, which
		 * returns "*" for it.
		 */
		public static final int LType_CN_Trad = 1;
		public static final int LType_EN = 2;
		public static final int LType_DE = 3;
		public static final int LType_FR = 4;
		public static final int LType_RU = 5;
		public static final int LType_ES = 6;
		public static final int LType_Italy = 7;
		public static final int LType_SV = 8;
		public static final int LType_PL = 9;
		public static final int LType_CZ = 10;
		
		//注意：LType自定义语言的区分，不等于系统语言区分
		public static final String  Name_LType_Auto = "Auto/自动";
		public static final String  Name_LType_CN_Simp = "中文";
		public static final String  Name_LType_CN_Trad = "中文-繁体";
		public static final String  Name_LType_EN = "English";
		public static final String  Name_LType_DE = "Deutsch";
		public static final String  Name_LType_FR = "Français";
		public static final String  Name_LType_RU = "Русский";
		public static final String  Name_LType_ES = "Español";
		public static final String  Name_LType_Italy = "Italiano";
		public static final String  Name_LType_SV = "Svenska";
		public static final String  Name_LType_PL = "Polski";
		public static final String  Name_LType_CZ = "čeština";
	}
	
}
