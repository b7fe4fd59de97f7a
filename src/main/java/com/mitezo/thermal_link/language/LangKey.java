package com.mitezo.thermal_link.language;

/*** 多语言映射类 ***/
public enum LangKey {
}
