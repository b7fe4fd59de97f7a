/*
 * Switches which bitmaps the edit panel shows for an image mode. Both the infrared and visible
 * panels are first turned off and the infrared alpha is reset to 1. The mode then chooses panel
 * and bitmap: infrared and unknown modes show bitmap_IR, visible shows bitmap_vis_pip, ronghe
 * shows the fuse bitmap on the infrared panel, and inner shows IR over visible with the saved
 * fuseValue as alpha.
 */
package com.mitezo.uti260v.record.edit;

import android.graphics.Bitmap;

import com.mitezo.uti260v.bean.Bmp_ExtInf;
import com.mitezo.uti260v.bean.MenuID;
import com.mitezo.uti260v.record.FileEditPanel;
import com.mitezo.uti260v.record.MenuPanel_Folder;
import com.mitezo.uti260v.widget.HotBar;

import java.lang.ref.WeakReference;

public class Handler_showImgMode {
    private WeakReference<FileEditPanel> mOuter;

    public Handler_showImgMode(FileEditPanel mOuter) {
        this.mOuter = new WeakReference<FileEditPanel>(mOuter);
    }

    public void showImgMode(int imageMode) {
        final FileEditPanel outer = mOuter.get();
        Bmp_ExtInf mBmp_ExtInf = outer.mBmp_ExtInf;
        HotBar mHotBar = outer.mHotBar; 
        MenuPanel_Folder mMenuPanel = outer.mMenuPanel; 
        // Both panels are cleared first, so a panel from the earlier mode does not stay shown.
        outer.initInfraredPanel(false, null);
        outer.initVisiblePanel(false, null);

        Bitmap bitmap_IR = outer.bitmap_IR;
        Bitmap bitmap_vis_pip = outer.bitmap_vis_pip;
        Bitmap bitmap_Fuse = outer.bitmap_Fuse;
        if (outer.imageView_infrared != null) {
            // Reset so a partial alpha set by inner mode does not carry over to other modes.
            outer.imageView_infrared.setAlpha(1f);
        }

        if (MenuID.ImgMode.Type_infrared == imageMode) {
            outer.initInfraredPanel(true, bitmap_IR);
        } else if (MenuID.ImgMode.Type_visible == imageMode) {
            outer.initVisiblePanel(true, bitmap_vis_pip);
        } else if (MenuID.ImgMode.Type_ronghe == imageMode) {
            outer.initInfraredPanel(true, bitmap_Fuse);
        } else if (MenuID.ImgMode.Type_inner == imageMode) {
            // Visible is shown under infrared, whose alpha lets it show through, e.g. a fuseValue
            // of 0.5 makes the infrared image half transparent.
            outer.initVisiblePanel(true, bitmap_vis_pip);
            outer.initInfraredPanel(true, bitmap_IR);
            outer.imageView_infrared.setAlpha(mBmp_ExtInf.mImageModeState.fuseValue);
            float alpha = mBmp_ExtInf.mImageModeState.fuseValue;
        } else {
            outer.initInfraredPanel(true, bitmap_IR);
        }
    }
}
