/*
 * Converts thermal-imaging temperatures among the unit codes 0 (℃), 1 (℉) and 2 (K) using the full
 * formulas with offsets. ChangeValue_Smart picks one of six formula methods from the from/to code
 * pair, and getNameByType gives the symbol to show next to a value. Nothing is stored between
 * calls.
 */
package com.mitezo.common.util;

/**
 * 热成像几种常用单位
 * 类型: 0-摄氏度, 1-华氏度, 2-开氏度
 * 注意:
 * 其中K是其标准定义,F与C换算为常用规则
 */
public class HotUnitUtil {

    /**
     * 根据类型获取名字
     *
     * @param nType
     * @return
     */
    public static String getNameByType(int nType) {
        // Any code other than 0, 1 or 2 yields an empty string rather than an error.
        if (nType == 0) {
            return "℃";
        } else if (nType == 1) {
            return "℉";
        } else if (nType == 2) {
            return "K";
        }
        return "";
    }

    /**
     * 根据基础单位转换为其他单位
     * nFromType\nToType--0(C)\1(F)\2(K)
     * 其中K是其标准定义,F与C换算为常用规则
     *
     * @param nFromType
     * @param nToType
     * @return
     */
    public static double ChangeValue_Smart(float value, int nFromType, int nToType) {
        // The float is widened to double first, so the result equals the input when both codes
        // match or when either code is outside 0 to 2.
        double nOut = value;
        try {
            if (nFromType == 0) {
                if (2 == nToType) {
                    nOut = TempChange_C2K(value);
                } else if (1 == nToType) {
                    // For example 100 ℃ becomes 100 × 1.8 + 32 = 212 ℉.
                    nOut = TempChange_C2F(value);
                }
            } else if (2 == nFromType) {
                if (nToType == 0) {
                    nOut = TempChange_K2C(value);
                } else if (1 == nToType) {
                    // Goes through Celsius: 300 K gives (300 − 273.15) × 1.8 + 32 = 80.33 ℉.
                    nOut = TempChange_K2F(value);
                }
            } else if (1 == nFromType) {
                if (nToType == 0) {
                    nOut = TempChange_F2C(value);
                } else if (2 == nToType) {
                    nOut = TempChange_F2K(value);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return nOut;
    }

    //=========================================================
    //=====  ======start====== 温度单位相互转化公式  ==========
    //===================================================

    /**
     * C 2  K
     */
    public static double TempChange_C2K(double tUnit) {
        return tUnit + 273.15;
    }

    /**
     * K 2  C
     */
    public static double TempChange_K2C(double tUnit) {
        return tUnit - 273.15;
    }

    /**
     * C 2  F
     */
    public static double TempChange_C2F(double tUnit) {
        return tUnit * 1.8 + 32;
    }

    /**
     * F 2  C
     */
    public static double TempChange_F2C(double tUnit) {
        return (tUnit - 32) / 1.8;
    }

    /**
     * F 2  K
     */
    public static double TempChange_F2K(double tUnit) {
        // For example 212 ℉ gives 180 / 1.8 + 273.15 = 373.15 K.
        return (tUnit - 32) / 1.8 + 273.15;
    }

    /**
     * K 2  F
     */
    public static double TempChange_K2F(double tUnit) {
        return (tUnit - 273.15) * 1.8 + 32;
    }
}
