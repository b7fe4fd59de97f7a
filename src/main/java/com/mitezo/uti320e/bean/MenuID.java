/*
 * Groups integer codes for pseudo-colour palettes (0 to 6), mark modes, colour-scale modes and
 * image modes as nested holders of public static fields. The fields are not final, so any code can
 * reassign them at run time. Bmp_ExtInf's index_colorPlane defaults to 0, which is the Index_Iron
 * code.
 */
package com.mitezo.uti320e.bean;

/**
 * 
 *	功能：			菜单ID
 *
 */
public class MenuID
{
	public	static	class ColorMap
	{ 
		public static int Index_Iron =0;			//	铁色伪彩
		public static int Index_RainBow=1;
		public static int Index_WhiteHot=2;			//			白热
		public static int Index_RedHot=3;			//					红热 
		public static int Index_BlackHot=4;			//	 黑热
		public static int Index_Lava=5;				//  	熔岩  
	 
		public static int Index_RainBowHC=6;
	}
	public	static	class MarkMode
	{ 
		public static int Type_markAble_Cent=0;			//	中心点
		public static int Type_markAble_Max=1;			//			最大值      
		public static int Type_markAble_Min=		2;			//			最小值    
		public static int Type_markAble_Data=		3;
 
	}
	public	static	class ColorScaleMode
	{    
		public static int Type_Scale_Auto=		0;			//			自动画面
		public static int Type_Scale_Ratio=		1;
		public static int Type_Scale_Down=		2;
		public static int Type_Scale_UP=		3;
		public static int Type_Scale_Section=		4;
		public static int Type_Scale_Menu=		5;
 
	} 
	public	static	class ImgMode
	  {	 
	 
		public static int Type_infrared=0;			//			红外图像
		public static int Type_visible=1;			//			         	可视图像
		public static int Type_ronghe=2;			//					红外可视融合 
		public static int Type_inner=3;// 红外可视进画中画
	  }
}
