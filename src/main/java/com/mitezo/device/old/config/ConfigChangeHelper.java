/*
 * ConfigChangeHelper copies the language and temperature unit kept in MKV into the shared
 * ConfigHelper config. It maps each stored value to the id this config uses and writes that id to
 * both id and type. It changes only the cached bean, does not save it, and needs
 * ConfigHelper.getInstance(Context) to have been called first, or getInstance() throws
 * IllegalStateException.
 */
package com.mitezo.device.old.config;

import android.content.Context;

import com.mitezo.device.x640.utils.MKV;

public class ConfigChangeHelper {

    public static void synConfig_pro2Link(Context context) {
        // 语言
        int keyLanguageId = MKV.getInt("language");
        final int changeLangeType = changeLangeType(keyLanguageId);
        final ConfigHelper configHelper = ConfigHelper.getInstance();
        configHelper.getConfig().mLangBean.type = changeLangeType;
        // Only type and id are written; mLangBean.name keeps its old value.
        configHelper.getConfig().mLangBean.id = changeLangeType;

        // 测温单位
        int unit = MKV.getUnit();
        final int hotUnit = changeHotUnit_2Link(unit);
        configHelper.getConfig().mHotUnitBean.id = hotUnit;
        configHelper.getConfig().mHotUnitBean.type = hotUnit;
    }

    /**
     * Values 0 and 1 pass through unchanged, and any other value falls back to 0.
     */
    private static int changeHotUnit_2Link(int unit) {
        if (unit == 0) {
            return 0;
        } else if (unit == 1) {
            return 1;
        }
        return 0;
    }

    // 把语言序号换算成link端的语言id，未知的返回100
    public static int changeLangeType(int language) {
        // For example, language 1 becomes 2, 3 stays 3 and 4 becomes 7; a negative value or one of
        // 9 or more gives 100.
        int setId = 100;
        if (language == 0) {
            setId = 0;
        } else if (language == 1) {
            setId = 2;
        } else if (language == 2) {
            setId = 4;
        } else if (language == 3) {
            setId = 3;
        } else if (language == 4) {
            setId = 7;
        } else if (language == 5) {
            setId = 6;
        } else if (language == 6) {
            setId = 8;
        } else if (language == 7) {
            setId = 9;
        } else if (language == 8) {
            setId = 10;
        }
        return setId;
    }
}
