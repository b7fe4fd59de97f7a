/*
 * Groups integer codes for image mode, marker kind, colour palette and colour-scale mode as static
 * fields of nested classes. Each group numbers its codes from 0 upward without gaps. The fields
 * are not final, so any code can be reassigned at runtime and read back changed everywhere.
 */
package com.mitezo.uti260bj.bean;

public class MenuID {
    public static class ImgMode {
        public static int Type_infrared = 0;
        public static int Type_visible = 1;
        public static int Type_ronghe = 2;
        public static int Type_inner = 3;
    }


    public static class MarkMode {
        public static int Type_markAble_Cent = 0;//可标记中心点
        public static int Type_markAble_Max = 1;//可标记最大值
        public static int Type_markAble_Min = 2;//可标记最小值
        public static int Type_markAble_Data = 3;//可标记某一点
    }

    public static class ColorMap {
        public static int Index_Iron = 0;
        public static int Index_RainBow = 1;
        public static int Index_WhiteHot = 2;//白热
        public static int Index_RedHot = 3;//红热
        public static int Index_BlackHot = 4;//黑热
        public static int Index_Lava = 5;//热岩
        public static int Index_RainBowHC = 6;//彩虹HC
    }

    public static class ColorScaleMode {
        public static int Type_Scale_Auto = 0;//全幅自动
        public static int Type_Scale_Ratio = 1;//锁定比
        public static int Type_Scale_Down = 2;//锁定下限
        public static int Type_Scale_UP = 3;//锁定上限
        public static int Type_Scale_Section = 4;//锁定区间
        public static int Type_Scale_Menu = 5;//选择菜单
    }
}
