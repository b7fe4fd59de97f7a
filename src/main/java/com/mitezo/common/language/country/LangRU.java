/*
 * Serves text lookups from langMap, which the first getValueByKey call builds by handing
 * LangValue_RU.class to BaseLangHelp.
 */
package com.mitezo.common.language.country;

import com.mitezo.common.language.BaseLang;
import com.mitezo.common.language.BaseLangHelp;
import com.mitezo.common.language.LangKey_Com;
import com.mitezo.common.language.values.LangValue_RU;

import java.util.HashMap;
import java.util.Map;

public class LangRU implements BaseLang {

    protected Map<String,String> langMap;

    @Override
    public String getValueByKey(int lang,String key) {
        if(langMap == null) initMap();
        return langMap.get(key);
    }

    public boolean initMap() {
        langMap = new HashMap<>(100);
        BaseLangHelp.initLangMap(langMap, LangValue_RU.class);
        BaseLangHelp.initLangKey(LangKey_Com.class);
        return true;
    }

}
