/*
 * Locale and reflection helpers for the language code: getRealType resolves the Auto setting to a
 * CustomType code, initLangMap copies a class's static fields into a map by name, and initLangKey
 * sets each static field to its own name. Both reflection methods return false at the first field
 * that throws, keeping any changes made before it.
 */
package com.mitezo.common.language;

import android.content.Context;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Locale;
import java.util.Map;

public class BaseLangHelp {
	/**1、解析当前手机系统系统，查看是否可以直接匹配, 
	 * 2、直接匹配好了根据用户选择的语言
	 */
	public static int getRealType(Context context,int mUserLang){
		try {
			Locale curLocale = context.getResources().getConfiguration().locale;//当前应用语言
			// The default locale's language, lowercased, is compared with the ISO 639-1 codes in
			// LangType.SysType; only Auto is rewritten, and any other value is returned unchanged.
			String sysLang = Locale.getDefault().getLanguage().trim().toLowerCase();
			
			//跟随系统
			if(LangType.CustomType.LType_Auto == mUserLang){
				if(LangType.SysType.SysLType_US.equals(sysLang.trim())){
					mUserLang = LangType.CustomType.LType_EN;
				}else if(LangType.SysType.SysLType_CN.equals(sysLang.trim())){
					mUserLang = LangType.CustomType.LType_CN_Simp;
				}else if(LangType.SysType.SysLType_DE.equals(sysLang.trim())){
					mUserLang = LangType.CustomType.LType_DE;
				}else if(LangType.SysType.SysLType_FR.equals(sysLang.trim())){
					mUserLang = LangType.CustomType.LType_FR;
				}else if(LangType.SysType.SysLType_RU.equals(sysLang.trim())){
					mUserLang = LangType.CustomType.LType_RU;
				}else if(LangType.SysType.SysLType_ES.equals(sysLang.trim())){
					mUserLang = LangType.CustomType.LType_ES;
				}else if(LangType.SysType.SysLType_Italy.equals(sysLang.trim())){
					mUserLang = LangType.CustomType.LType_Italy;
				}else if(LangType.SysType.SysLType_PL.equals(sysLang.trim())){
					mUserLang = LangType.CustomType.LType_PL;
				}else if(LangType.SysType.SysLType_CZ.equals(sysLang.trim())){
					mUserLang = LangType.CustomType.LType_CZ;
				}else if(LangType.SysType.SysLType_SV.equals(sysLang.trim())){
					mUserLang = LangType.CustomType.LType_SV;
				}else{
					//目前手机无匹配则默认英文
					mUserLang = LangType.CustomType.LType_EN;
				}
			}
			return mUserLang;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only on an exception, such as a null context, so the fallback is English.
		return LangType.CustomType.LType_EN;
	}
	
	
	public static boolean initLangMap(Map map,Class<?> claz){
		try {
			System.out.println("静态字段名和值：");
			// Covers private fields of claz but not inherited ones.
			for (Field f : claz.getDeclaredFields()) {
				if (Modifier.isStatic(f.getModifiers())) {//静态属性判断
					f.setAccessible(true);//不检查访问权限
					
					String key = f.getName();
					Object value = f.get(null);//静态属性使用null
					
					System.out.println(key + " = " + value);
					// The map is raw, so values of any type go in, keyed by field name.
					map.put(key, value);
				}
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	public static boolean initLangKey(Class<?> claz){
		try {
			System.out.println("静态字段名和值：");
			for (Field f : claz.getDeclaredFields()) {
				if (Modifier.isStatic(f.getModifiers())) {//静态属性判断
					f.setAccessible(true);//不检查访问权限
					
					String key = f.getName();
					Object value = f.get(null);//静态属性使用null
					
					System.out.println(key + " = " + value);
					// For a static field, set ignores its first argument, so this stores the
					// field's own name, e.g. dialog_yes becomes "dialog_yes"; a final field, or
					// one whose type cannot hold a String, throws.
					f.set(key, key);
				}
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}
