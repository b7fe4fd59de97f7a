package com.mitezo.uti260bj.language;

/**
 * 应用程序内部保存的语言类型 [枚举]
 */
public enum LangKey {

}
