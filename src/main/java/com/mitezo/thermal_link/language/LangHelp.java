/*
 * Looks up a language string by type and key, using the language id from the app's current
 * configuration.
 */
package com.mitezo.thermal_link.language;

import com.mitezo.common.language.LangHelp_Com;
import com.mitezo.thermal_link.MyApp;

// 语言帮助类
public class LangHelp {

    /*** 根据类型,key返回对应的语言 */
    public static String getValueByKey(int type, String keyStr) {
        int langId = MyApp.getInstance().getConfigBean().mLangBean.id;
        return LangHelp_Com.getValueByKey(MyApp.getInstance(), langId, type, keyStr);
    }

}
