/*
 * Switches which bitmaps the panel shows for an image mode. Both panels are first turned off and
 * the infrared alpha is reset to 1. Then infrared, visible, or both are turned back on, and any
 * unknown mode falls back to infrared alone.
 */
package com.mitezo.uti260e.record.edit;

import android.graphics.Bitmap;

import com.mitezo.uti260e.bean.Bmp_ExtInf;
import com.mitezo.uti260e.bean.MenuID;
import com.mitezo.uti260e.record.FileEditPanel;
import com.mitezo.uti260e.record.MenuPanel_Folder;
import com.mitezo.uti260e.widget.HotBar;

import java.lang.ref.WeakReference;

public class Handler_showImgMode {
    private WeakReference<FileEditPanel> mOuter;

    public Handler_showImgMode(FileEditPanel outer) {
        mOuter = new WeakReference<>(outer);
    }

    public void showImgMode(int mode) {
        FileEditPanel outer = mOuter.get();
        final Bmp_ExtInf mBmp_ExtInf = outer.mBmp_ExtInf;
        final HotBar mHotBar = outer.mHotBar;
        final MenuPanel_Folder mMenuPanel = outer.mMenuPanel;

        // Clearing both panels first leaves only this mode's panels on. Resetting alpha keeps an
        // earlier blend from carrying into infrared or visible mode.
        outer.initInfraredPanel(false, null);
        outer.initVisiblePanel(false, null);
        Bitmap tempIr = outer.bitmap_IR;
        Bitmap tempNomal = outer.bitmap_vis_pip;
        Bitmap fusionBitmap = outer.bitmap_Fuse;
        if (outer.imageView_infrared != null) {
            outer.imageView_infrared.setAlpha(1.0f);
        }

        if (MenuID.ImgMode.Type_infrared == mode) {
            outer.initInfraredPanel(true, tempIr);
        }
        else if (MenuID.ImgMode.Type_visible == mode) {
            outer.initVisiblePanel(true, tempNomal);
        }
        /* fused: infrared over visible, blended by the fuse value */
        else if (MenuID.ImgMode.Type_ronghe == mode) {
            outer.initVisiblePanel(true, tempNomal);
            outer.initInfraredPanel(true, tempIr);
            // fuseValue is used directly as alpha, so 0.3f draws the infrared layer at 30 percent
            // opacity.
            outer.imageView_infrared.setAlpha(mBmp_ExtInf.mImageModeState.fuseValue);

        }
        /* picture in picture: infrared alpha is at least 0.1f */
        else if (MenuID.ImgMode.Type_inner == mode) {
            outer.initVisiblePanel(true, tempNomal);
            outer.initInfraredPanel(true, tempIr);
            outer.imageView_infrared.setAlpha(mBmp_ExtInf.mImageModeState.fuseValue);
            // A fuseValue of 0.05f is raised to 0.1f, while 0.4f is kept as it is.
            if (mBmp_ExtInf.mImageModeState.fuseValue < 0.1f) {
                outer.imageView_infrared.setAlpha(0.1f);
            }
        } else {
            outer.initInfraredPanel(true, outer.bitmap_IR);
        }
    }
}
