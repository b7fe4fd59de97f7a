/*
 * Lookup contract returning a string for a language type and LangKey.
 */
package com.mitezo.device.old.language;

public interface BaseLang {
    String getValueByKey(int langType, LangKey key);
}
