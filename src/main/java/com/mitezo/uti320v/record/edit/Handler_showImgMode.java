/*
 * Switches the panel's displayed image to one of the image modes. It hides the infrared and
 * visible panels first, then shows the bitmap, or pair of bitmaps, that the chosen mode needs.
 */
package com.mitezo.uti320v.record.edit;

import android.graphics.Bitmap;

import com.mitezo.uti320v.bean.Bmp_ExtInf;
import com.mitezo.uti320v.bean.MenuID;
import com.mitezo.uti320v.record.FileEditPanel;
import com.mitezo.uti320v.record.MenuPanel_Folder;
import com.mitezo.uti320v.widget.HotBar;

import java.lang.ref.WeakReference;

public class Handler_showImgMode {
    private WeakReference<FileEditPanel> mOuter;

    public Handler_showImgMode(FileEditPanel fileEditPanel) {
        mOuter = new WeakReference<>(fileEditPanel);
    }

    public void showImgMode(int imgMode) {
        FileEditPanel outer = mOuter.get();
        Bmp_ExtInf mBmp_ExtInf = outer.mBmp_ExtInf;
        HotBar mHotBar = outer.mHotBar;
        MenuPanel_Folder mMenuPanel = outer.mMenuPanel;

        // Both panels are hidden and the infrared opacity is reset to 1 first, so nothing from the
        // previous mode carries over, including a partial alpha left by inner mode.
        outer.initInfraredPanel(false, null);
        outer.initVisiblePanel(false, null);
        Bitmap bitmap_IR = outer.bitmap_IR;
        Bitmap bitmap_vis_pip = outer.bitmap_vis_pip;
        Bitmap bitmap_Fuse = outer.bitmap_Fuse;
        if (outer.imageView_infrared != null) {
            outer.imageView_infrared.setAlpha(1.0f);
        }
        if (MenuID.ImgMode.Type_infrared == imgMode) {
            outer.initInfraredPanel(true, bitmap_IR);
        } else if (MenuID.ImgMode.Type_visible == imgMode) {
            outer.initVisiblePanel(true, bitmap_vis_pip);
        } else if (MenuID.ImgMode.Type_ronghe == imgMode) {
            outer.initInfraredPanel(true, bitmap_Fuse);
        } else if (MenuID.ImgMode.Type_inner == imgMode) {
            // Inner mode shows both panels and draws the infrared view at the saved fuseValue
            // opacity; for example, 0.4 gives 40 percent.
            outer.initVisiblePanel(true, bitmap_vis_pip);
            outer.initInfraredPanel(true, bitmap_IR);
            outer.imageView_infrared.setAlpha(mBmp_ExtInf.mImageModeState.fuseValue);
            float fuseValue = mBmp_ExtInf.mImageModeState.fuseValue;
        } else {
            // Any unrecognised mode falls back to the plain infrared image.
            outer.initInfraredPanel(true, bitmap_IR);
        }
    }
}
