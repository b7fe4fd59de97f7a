/*
 * Switches the picture shown by the edit panel. Both the infrared and visible panels are hidden
 * first, the infrared view's alpha is reset to opaque, and the panel or panels for imgMode are
 * shown again. Ronghe mode puts the fused bitmap in the infrared panel, inner mode shows both with
 * the infrared view faded by the saved fuse value, and any unknown mode falls back to plain
 * infrared.
 */
package com.mitezo.uti260bj.record.edit;

import android.graphics.Bitmap;

import com.mitezo.uti260bj.bean.Bmp_ExtInf;
import com.mitezo.uti260bj.bean.MenuID;
import com.mitezo.uti260bj.record.FileEditPanel;
import com.mitezo.uti260bj.record.MenuPanel_Folder;
import com.mitezo.uti260bj.widget.HotBar;

import java.lang.ref.WeakReference;

public class Handler_showImgMode {
    private WeakReference<FileEditPanel> mOuter;

    public Handler_showImgMode(FileEditPanel fileEditPanel) {
        this.mOuter = new WeakReference<>(fileEditPanel);
    }

    public void showImgMode(int imgMode) {
        FileEditPanel outer = this.mOuter.get();
        Bmp_ExtInf bmp_extInf = outer.mBmp_ExtInf;
        HotBar hotBar = outer.mHotBar;
        MenuPanel_Folder menuPanel_folder = outer.mMenuPanel;
        outer.initInfraredPanel(false, null);
        outer.initVisiblePanel(false, null);
        Bitmap mIRBitmap = outer.bitmap_IR;
        Bitmap mVisBitmap = outer.bitmap_vis_pip;
        Bitmap mFuseBitmap = outer.bitmap_Fuse;
        // Resetting alpha matters because inner mode leaves the infrared view translucent; without
        // it, a later switch to infrared would stay faded.
        if (outer.imageView_infrared != null) {
            outer.imageView_infrared.setAlpha(1.0f);
        }
        if (MenuID.ImgMode.Type_infrared == imgMode) {
            outer.initInfraredPanel(true, mIRBitmap);
        } else if (MenuID.ImgMode.Type_visible == imgMode) {
            outer.initVisiblePanel(true, mVisBitmap);
        } else if (MenuID.ImgMode.Type_ronghe == imgMode) {
            outer.initInfraredPanel(true, mFuseBitmap);
        } else if (MenuID.ImgMode.Type_inner == imgMode) {
            // infrared image drawn over the visible one with the saved fuse transparency
            outer.initVisiblePanel(true, mVisBitmap);
            outer.initInfraredPanel(true, mIRBitmap);
            // The fuse value is used directly as view alpha, from 0 (transparent) to 1 (opaque);
            // e.g. 0.6 shows the infrared view at 60% opacity over the visible one.
            outer.imageView_infrared.setAlpha(bmp_extInf.mImageModeState.fuseValue);
            float fuseValuePercent = bmp_extInf.mImageModeState.fuseValue;
        } else {
            outer.initInfraredPanel(true, outer.bitmap_IR);
        }
    }
}
