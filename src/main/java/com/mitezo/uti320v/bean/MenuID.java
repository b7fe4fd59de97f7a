/*
 * Groups integer codes as static fields of nested classes: palette indexes, marker kinds,
 * color-scale modes and image modes. The fields are not final, so any code can reassign them.
 */
package com.mitezo.uti320v.bean;

public class MenuID {
	/**
	 * 不能改变该参数的顺序。保证index的顺序 注意解析表加调色板的地方
	 */
	public static class ColorMap {
		/**
		 * Palette indexes run 0 to 6 with no gaps, and the class comment requires this order to
		 * stay fixed.
		 */
		public static int Index_Iron = 0;// 默认是铁虹膜调色板
		public static int Index_RainBow =1;
		public static int Index_WhiteHot = 2;
		public static int Index_RedHot = 3;
		public static int Index_BlackHot = 4;
		public static int Index_Lava = 5;
		public static int Index_RainBowHC = 6;
	}
	public static class MarkMode {
		public static int Type_markAble_Max = 1;
		public static int Type_markAble_Min = 2;
		/**
		 * Max and min use 1 and 2, the same numbers countTemper gives its max and min results as
		 * type.
		 */
		public static int Type_markAble_Cent = 0;
		public static int Type_markAble_Data = 3;
	}
	public static class ColorScaleMode {
		public static int Type_Scale_Auto = 0;
		public static int Type_Scale_Ratio = 1;
		public static int Type_Scale_Down = 2;
		public static int Type_Scale_UP = 3;
		public static int Type_Scale_Section = 4;
		public static int Type_Scale_Menu = 5;
	}
	
	public static class ImgMode{
		public static int Type_visible = 1;
		public static int Type_infrared = 0;
		public static int Type_ronghe = 2;
		public static int Type_inner = 3;
	}

}
