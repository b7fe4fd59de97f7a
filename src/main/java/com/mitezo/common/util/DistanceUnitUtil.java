/*
 * Converts a length between meters (code 0) and feet (code 1) and gives the label for each code.
 */
package com.mitezo.common.util;

public class DistanceUnitUtil {


    //数据单位转换 iUnitBefore、iType        0：M        1：Ft
    public static double ChangeValue_Smart(float fValue,int iUnitBefore, int iType){
        // Starts as the input, so equal units, or any code other than 0 and 1, return the value
        // unchanged.
        double fRet = fValue;
        try {
            if (iUnitBefore == 0) {    //原来单位为 M
                if (1 == iType){//转换为 Ft
                    fRet = Change_M2Ft(fValue);
                }
            } else {    //原来单位为 Ft
                if (1 == iUnitBefore && iType == 0) { //转换为 M
                    fRet = Change_Ft2M(fValue);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fRet;
    }

    //M转换为Ft
    private static double Change_M2Ft(double fM) {
        // The factor is meters per foot, so 1 M gives about 3.2808 Ft.
        return fM / 0.30479999767864;
    }

    //Ft转换为M
    private static double Change_Ft2M(double fFt) {
        return fFt * 0.30479999767864;
    }

    //获取单位名称
    public static String getNameByType(int iFatherType) {
        if (iFatherType == 0) {
            return "M";
        } else if(iFatherType == 1){
            return "Ft";
        }else {
            // Codes other than 0 and 1 get an empty label.
            return "";
        }
    }
}
