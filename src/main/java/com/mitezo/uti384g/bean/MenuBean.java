/*
 * Groups integer mode codes for the image, marker and color-scale menus. Each nested class pairs
 * its static codes with an instance type field that starts at its first or automatic code. The
 * codes are plain static ints, not final, so they can be reassigned at run time.
 */
package com.mitezo.uti384g.bean;

public class MenuBean {

    public static class ImgMode {
        public static int Type_infrared = 0;
        public static int Type_visible = 1;
        public static int Type_ronghe = 2;
        public static int Type_inner = 3;

        public int type = Type_infrared;
    }

    //标记
    public static class MarkMode {
        public static int Type_markAble_Max = 0;
        public static int Type_markAble_Min = 1;
        public static int Type_markAble_Cent = 2;
        public static int Type_markAble_Data = 3;

        public int type = Type_markAble_Max;
    }

    public static class ColorScaleMode {
        public static int DimmingMode_Auto = 0;
        public static int DimmingMode_Menu = 1;
        public static int DimmingMode_Menu_to = 2;


        public static int Type_Scale_Empty = -1;
        public static int Type_Scale_Auto = 0;
        public static int Type_Scale_UP = 1;
        public static int Type_Scale_Down = 2;

        /**
         * The section codes are numbered out of declaration order: Section is 4 and Section_out is
         * 3.
         */
        public static int Type_Scale_Section = 4;
        public static int Type_Scale_Section_out = 3;

        public static int Type_Scale_Menu = 5;

        public int type = Type_Scale_Auto;
    }

}
