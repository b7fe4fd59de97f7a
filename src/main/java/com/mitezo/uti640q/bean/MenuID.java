package com.mitezo.uti640q.bean;

/**
 * interface config menu
 * 
 */
public class MenuID {

	/**
	 * image mode
	 * 
	 */
	public static class ImgMode {

		/**
		 * Each index is the first constant plus an offset, so changing the first constant shifts
		 * the rest.
		 */
		public static int Type_infrared = 0;// 红外

		public static int Type_visible = Type_infrared + 1;// 可见光

		public static int Type_ronghe = Type_infrared + 2;// 融合

		public static int Type_inner = Type_infrared + 3;// 画中画
	}

	/**
	 * color map
	 *
	 */
	public static class ColorMap {

		/**
		 * Palette indices run from 0 to 6 in the order below.
		 */
		public static int Index_Iron = 0;// 铁红

		public static int Index_RainBow = Index_Iron + 1;// 彩虹

		public static int Index_WhiteHot = Index_Iron + 2;// 白热

		public static int Index_RedHot = Index_Iron + 3;// 红热

		public static int Index_BlackHot = Index_Iron + 4;//黑热

		public static int Index_Lava = Index_Iron + 5;//熔岩

		public static int Index_RainBowHC = Index_Iron + 6;//彩虹2

	}

	/**
	 * color scale mode
	 */
	public static class ColorScaleMode {

		public static int Type_Scale_Auto = 0;// 自动挡

		public static int Type_Scale_Ratio = Type_Scale_Auto + 1;// 比例挡

		public static int Type_Scale_Down = Type_Scale_Auto + 2;// 向下挡

		public static int Type_Scale_UP = Type_Scale_Auto + 3;// 向上挡

		public static int Type_Scale_Section = Type_Scale_Auto + 4;// 区间
		
		public static int Type_Scale_Menu = Type_Scale_Auto + 5; // 启动菜单挡
		
		/**
		 * Placed one after the menu setting, which gives 6.
		 */
		public static int Type_Scale_640Q = Type_Scale_Menu + 1;
	}

	/**
	 * mark mode
	 */
	public static class MarkMode {

		/**
		 * Center mark, which goes with the highest and lowest point marks below.
		 */
		public static int Type_markAble_Cent = 0;

		public static int Type_markAble_Max = 1;// 最高点

		public static int Type_markAble_Min = 2;// 最低点

		public static int Type_markAble_Data = 3;// 数据
	}
}
