/*
 * Converts values among the same unit codes as HotUnitUtil, 0 (℃), 1 (℉) and 2 (K), with the same
 * dispatch in ChangeValue_Smart. Here each formula only scales and never shifts by 32 or 273.15.
 * These are the factors that hold for a temperature difference, so a 10 ℃ span becomes 18 ℉ or 10
 * K. getNameByType returns the symbol for each code.
 */
package com.mitezo.common.util;

/**
 * 热成像几种常用单位
 * 类型: 0-摄氏度, 1-华氏度, 2-开氏度
 * 注意:
 * F与C换算没有减32,K与C之间不加减273.15,只按比例换算
 */
public class HotUnitUtil_Compare {

    /**
     * 根据类型获取名字
     *
     * @param nType
     * @return
     */
    public static String getNameByType(int nType) {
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
     *
     * @param nFromType
     * @param nToType
     * @return
     */
    public static double ChangeValue_Smart(float value, int nFromType, int nToType) {
        // Matching codes and codes outside 0 to 2 return the widened input unchanged.
        double nOut = value;
        try {
            if (nFromType == 0) {
                if (2 == nToType) {
                    nOut = TempChange_C2K(value);
                } else if (1 == nToType) {
                    nOut = TempChange_C2F(value);
                }
            } else if (2 == nFromType) {
                if (nToType == 0) {
                    nOut = TempChange_K2C(value);
                } else if (1 == nToType) {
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
        // Celsius and kelvin steps have the same size, so the value passes through: 25 stays 25.
        return tUnit;
    }

    /**
     * K 2  C
     */
    public static double TempChange_K2C(double tUnit) {
        return tUnit;
    }

    /**
     * C 2  F
     */
    public static double TempChange_C2F(double tUnit) {
        // A 10 ℃ span gives 10 × 1.8 = 18 ℉, and F2C reverses it with 18 / 1.8 = 10.
        return tUnit * 1.8;
    }

    /**
     * F 2  C
     */
    public static double TempChange_F2C(double tUnit) {
        return tUnit / 1.8;
    }

    /**
     * F 2  K
     */
    public static double TempChange_F2K(double tUnit) {
        // Applies only the ℉-to-℃ factor and keeps that number as kelvin: 18 ℉ gives 10 K.
        return tUnit / 1.8;
    }

    /**
     * K 2  F
     */
    public static double TempChange_K2F(double tUnit) {
        return tUnit * 1.8;
    }
}
