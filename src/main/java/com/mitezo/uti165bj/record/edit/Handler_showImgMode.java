/*
 * Switches which bitmap the edit panel shows. It first hides both the infrared and visible panels
 * and resets the infrared view to full opacity. It then shows the bitmap for the requested mode,
 * and any unknown mode falls back to the infrared bitmap.
 */
package com.mitezo.uti165bj.record.edit;

import android.graphics.Bitmap;

import com.mitezo.uti165bj.bean.Bmp_ExtInf;
import com.mitezo.uti165bj.bean.MenuID;
import com.mitezo.uti165bj.record.FileEditPanel;
import com.mitezo.uti165bj.record.MenuPanel_Folder;
import com.mitezo.uti165bj.widget.HotBar;

import java.lang.ref.WeakReference;

public class Handler_showImgMode {
	private WeakReference<FileEditPanel> mOuter ;
	public Handler_showImgMode(FileEditPanel outer){
		mOuter = new WeakReference<FileEditPanel >(outer);
	}
	public void showImgMode(int imgMode) {
		FileEditPanel outer = mOuter.get();
		Bmp_ExtInf mBmp_ExtInf = outer.mBmp_ExtInf;
		HotBar mHotBar = outer.mHotBar;
		MenuPanel_Folder mMenuPanel = outer.mMenuPanel;
		//刷新
		outer.initInfraredPanel(false, null);
		outer.initVisiblePanel(false, null);
		
		Bitmap bitmap_IR = outer.bitmap_IR;
		Bitmap bitmap_vis_pip = outer.bitmap_vis_pip;
		Bitmap bitmap_Fuse = outer.bitmap_Fuse;
		// Resetting alpha stops a previous overlay's transparency from carrying over to other
		// modes.
		if(outer.imageView_infrared!=null)
			outer.imageView_infrared.setAlpha(1f); // 0-1
		if (MenuID.ImgMode.Type_infrared == imgMode) {
			outer.initInfraredPanel(true, bitmap_IR);
		} else if (MenuID.ImgMode.Type_visible == imgMode) {
			outer.initVisiblePanel(true, bitmap_vis_pip);
		} else if (MenuID.ImgMode.Type_ronghe == imgMode) {
			// Fuse mode reuses the infrared panel to show the fused bitmap.
			outer.initInfraredPanel(true, bitmap_Fuse);
		} else if (MenuID.ImgMode.Type_inner == imgMode) {
			// Shows both panels, with the infrared view's alpha set to fuseValue; for example, 0.4
			// gives 40 percent opacity.
			outer.initVisiblePanel(true, bitmap_vis_pip);
			outer.initInfraredPanel(true, bitmap_IR);
			outer.imageView_infrared.setAlpha(mBmp_ExtInf.mImageModeState.fuseValue);
			float alpha = mBmp_ExtInf.mImageModeState.fuseValue;
		} else {
			// Unknown modes show the infrared bitmap.
			outer.initInfraredPanel(true, outer.bitmap_IR);
		}
	}
}
