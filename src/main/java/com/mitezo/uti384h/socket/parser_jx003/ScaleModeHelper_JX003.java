/*
 * Translates colour-scale mode codes between three numbering schemes: the remote device's codes, a
 * library's codes, and the local MenuID.ColorScaleMode constants. The remote and library schemes
 * number the same modes differently; for example, remote 2 is Down but library 2 is Up.
 * changeRemoteToLocal and changeLibToLocal decode into local constants, and changeToLib encodes a
 * local constant back into a library code. Each method falls back to Auto for any input it does
 * not recognise.
 */
package com.mitezo.uti384h.socket.parser_jx003;

import com.mitezo.uti384h.bean.MenuID;

public class ScaleModeHelper_JX003 {
	/**
	 * Each line pairs one mode's remote code with its library code. The remote codes run 1 to 5,
	 * and the library codes run 0 to 5, with 0 used only by Ratio.
	 */
	private static int Mode_Auto_Remote = 1, Mode_Auto_Lib = 5;
	private static int Mode_Up_Remote = 3, Mode_Up_Lib = 2;
	private static int Mode_Down_Remote = 2, Mode_Down_Lib = 1;
	private static int Mode_Section_Remote = 4, Mode_Section_Lib = 3;
	private static int Mode_Menu_Remote = 5, Mode_Menu_Lib =4;
	/**
	 * Ratio has a library code but no remote code, so changeRemoteToLocal can never return
	 * Type_Scale_Ratio.
	 */
	public static int Mode_Ratio_Lib = 0;
	
	public static int changeRemoteToLocal(int remoteMode) {
		// Auto is the result for any unmatched code, such as 0 or 6.
		int mode = MenuID.ColorScaleMode.Type_Scale_Auto;		
		try {
			if (remoteMode == Mode_Auto_Remote) {
				mode = MenuID.ColorScaleMode.Type_Scale_Auto;
			} else if (remoteMode == Mode_Up_Remote) {
				mode =  MenuID.ColorScaleMode.Type_Scale_UP;
			} else if (remoteMode == Mode_Down_Remote) {
				mode = MenuID.ColorScaleMode.Type_Scale_Down;
			} else if (remoteMode == Mode_Section_Remote) {
				mode =  MenuID.ColorScaleMode.Type_Scale_Section;
			} else if (remoteMode == Mode_Menu_Remote) {
				mode =  MenuID.ColorScaleMode.Type_Scale_Menu;
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mode;
	}
	public static int changeLibToLocal(int libMode) {
		// A library code of 0 matches only the last branch and yields Ratio; codes outside 0 to 5
		// stay Auto.
		int mode = MenuID.ColorScaleMode.Type_Scale_Auto;		
		try {
			if (libMode == Mode_Auto_Lib) {
				mode = MenuID.ColorScaleMode.Type_Scale_Auto;
			} else if (libMode == Mode_Up_Lib) {
				mode =  MenuID.ColorScaleMode.Type_Scale_UP;
			} else if (libMode == Mode_Down_Lib) {
				mode = MenuID.ColorScaleMode.Type_Scale_Down;
			} else if (libMode == Mode_Section_Lib) {
				mode =  MenuID.ColorScaleMode.Type_Scale_Section;
			} else if (libMode == Mode_Menu_Lib) {
				mode =  MenuID.ColorScaleMode.Type_Scale_Menu;
			} else if (libMode == Mode_Ratio_Lib) {
				mode =  MenuID.ColorScaleMode.Type_Scale_Ratio;
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mode;
	}
	
	/**
	 * Ratio maps to lib 0, which changeLibToLocal maps back to Ratio. Unknown local values give
	 * Mode_Auto_Lib.
	 */
	public static int changeToLib(int localMode) {
		int ret=Mode_Auto_Lib;
		try {
			// The branches are tested in order, so if two MenuID constants shared a value, the
			// earlier branch would win. With distinct constants, passing the result of this method
			// to changeLibToLocal returns the same local mode, as in Type_Scale_UP to 2 and back
			// to Type_Scale_UP.
			if (localMode == MenuID.ColorScaleMode.Type_Scale_Auto) {
				ret = Mode_Auto_Lib;
			} else if (localMode == MenuID.ColorScaleMode.Type_Scale_UP) {
				ret = Mode_Up_Lib;
			} else if (localMode == MenuID.ColorScaleMode.Type_Scale_Down) {
				ret = Mode_Down_Lib;
			} else if (localMode == MenuID.ColorScaleMode.Type_Scale_Section) {
				ret = Mode_Section_Lib;
			} else if (localMode == MenuID.ColorScaleMode.Type_Scale_Menu) {
				ret = Mode_Menu_Lib;
			} else if (localMode == MenuID.ColorScaleMode.Type_Scale_Ratio) {
				ret = Mode_Ratio_Lib;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

}
