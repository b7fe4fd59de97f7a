/*
 * Declares one lookup that turns a way type and a LangKey into text.
 */
package com.mitezo.thermal_link.language;

public interface BaseLang {
    // 添加标准操作方法
    String getValueByKey(int waytype, LangKey langKey);
}
