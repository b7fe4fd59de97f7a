/*
 * Switches which of the infrared and visible images are shown for a given image mode. Both panels
 * are first turned off and the infrared opacity is reset to 1. Infrared or visible mode then shows
 * one image, ronghe and inner show both with the infrared alpha taken from the stored fuseValue,
 * and any other mode shows infrared.
 */
package com.mitezo.uti640q.record.edit;

import android.graphics.Bitmap;

import com.mitezo.uti640q.bean.Bmp_ExtInf;
import com.mitezo.uti640q.bean.MenuID;
import com.mitezo.uti640q.record.FileEditPanel;
import com.mitezo.uti640q.record.MenuPanel_Folder;
import com.mitezo.uti640q.widget.HotBar;

import java.lang.ref.WeakReference;

public class Handler_showImgMode {
    private WeakReference<FileEditPanel> mOuter;

    public Handler_showImgMode(FileEditPanel context) {
        mOuter = new WeakReference<>(context);
    }

    public void showImgMode(int mode) {
        FileEditPanel outer = mOuter.get();

        Bmp_ExtInf mBmp_ExtInf = outer.mBmp_ExtInf;
        HotBar mHotBar = outer.mHotBar;
        MenuPanel_Folder mMenuPanel = outer.mMenuPanel;
        // Both panels are cleared first, so each mode below only has to turn on what it needs.
        outer.initInfraredPanel(false, null);
        outer.initVisiblePanel(false, null);
        Bitmap mBmp_infrared = outer.bitmap;
        Bitmap mBmp_visible = outer.bitmap_vis;

        // The alpha is reset only when the view exists, so a low fuse value left over from a
        // blended mode does not carry into another mode.
        if (outer.imageView_infrared != null)
            outer.imageView_infrared.setAlpha(1F);
        if (MenuID.ImgMode.Type_infrared == mode) {
            outer.initInfraredPanel(true, mBmp_infrared);
        } else if (MenuID.ImgMode.Type_visible == mode) {
            outer.initVisiblePanel(true, mBmp_visible);
        } else if (MenuID.ImgMode.Type_ronghe == mode) {
            outer.initVisiblePanel(true, mBmp_visible);
            outer.initInfraredPanel(true, mBmp_infrared);
            outer.imageView_infrared.setAlpha(mBmp_ExtInf.mImageModeState.fuseValue);
        } else if (MenuID.ImgMode.Type_inner == mode) {
            outer.initVisiblePanel(true, mBmp_visible);
            outer.initInfraredPanel(true, mBmp_infrared);
            outer.imageView_infrared.setAlpha(mBmp_ExtInf.mImageModeState.fuseValue);
            // In inner mode a fuseValue below 0.3 gives full opacity: 0.2 ends at alpha 1, while
            // 0.5 stays 0.5.
            if (mBmp_ExtInf.mImageModeState.fuseValue < 0.3f)
                outer.imageView_infrared.setAlpha(1F);
        } else {
            outer.initInfraredPanel(true, outer.bitmap);
        }
    }
}
