/*
 * Groups integer codes in nested classes for image mode, marking mode, colour-scale mode and
 * colour map, each group numbering its entries from 0 upward. The fields are static but not final,
 * so any code can reassign them at run time.
 */
package com.mitezo.uti384h.bean;

public class MenuID {

    public static class ImgMode {
        public static int Type_infrared = 0;
        public static int Type_visible = 1;
        public static int Type_ronghe = 2;
        public static int Type_inner = 3;
    }

    public static class MarkMode {
        public static int Type_markAble_Cent = 0;//中央号心点标记模式
        public static int Type_markAble_Max = 1;//高温
        public static int Type_markAble_Min = 2;//低温
        public static int Type_markAble_Data = 3;//数据
    }

    public static class ColorScaleMode {
        public static int Type_Scale_Auto = 0;//自动
        public static int Type_Scale_Ratio = 1;//比例
        public static int Type_Scale_Down = 2;//下限
        public static int Type_Scale_UP = 3;//上限
        public static int Type_Scale_Section = 4;//区间
        public static int Type_Scale_Menu = 5;//菜单
    }

    public static class ColorMap {
        public static int Index_Iron = 0;
        public static int Index_RainBow = 1;
        public static int Index_WhiteHot = 2;
        public static int Index_RedHot = 3;
        public static int Index_BlackHot = 4;
        public static int Index_Lava = 5;
        public static int Index_RainBowHC = 6;
    }
}
