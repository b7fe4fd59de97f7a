/*
 * Groups integer codes for image mode, mark mode, color map and color-scale mode into nested
 * holder classes, each numbered from zero in declaration order. The fields are static but not
 * final, so any code can reassign them.
 */
package com.mitezo.uti165bj.bean;

public class MenuID {
    public static class ImgMode {
        public static int Type_infrared = 0;
        public static int Type_visible = 1;
        public static int Type_ronghe = 2;
        public static int Type_inner = 3;
    }

    public static class MarkMode {
        public static int Type_markAble_Cent = 0;
        public static int Type_markAble_Max = 1;
        public static int Type_markAble_Min = 2;
        public static int Type_markAble_Data = 3;
    }

    /**
     * Color map codes run from 0 to 6 with no gaps.
     */
    public static class ColorMap {
        public static int Index_Iron = 0;
        public static int Index_RainBow = 1;
        public static int Index_WhiteHot = 2;
        public static int Index_RedHot = 3;
        public static int Index_BlackHot = 4;

        public static int Index_Lava = 5;
        public static int Index_RainBowHC = 6;
    }

    public static class ColorScaleMode {
        public static int Type_Scale_Auto = 0;
        public static int Type_Scale_Ratio = 1;
        public static int Type_Scale_Down = 2;
        public static int Type_Scale_UP = 3;
        public static int Type_Scale_Section = 4;
        public static int Type_Scale_Menu = 5;
    }
}
