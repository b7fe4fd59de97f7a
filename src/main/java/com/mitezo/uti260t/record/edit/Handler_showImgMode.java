/*
 * Switches the edit panel between image modes. Both panels are hidden first and the infrared
 * view's alpha is reset to opaque; then the mode decides what is shown. The options are the
 * infrared bitmap, the visible bitmap, the fused bitmap in the infrared panel, or both layers with
 * the infrared one made translucent by fuseValue. Any other mode falls back to the infrared
 * bitmap.
 */
package com.mitezo.uti260t.record.edit;

import android.graphics.Bitmap;

import com.mitezo.uti260t.bean.Bmp_ExtInf;
import com.mitezo.uti260t.bean.MenuID;
import com.mitezo.uti260t.record.FileEditPanel;
import com.mitezo.uti260t.record.MenuPanel_Folder;
import com.mitezo.uti260t.widget.HotBar;

import java.lang.ref.WeakReference;

public class Handler_showImgMode {


    private WeakReference<FileEditPanel> mOuter;


    public Handler_showImgMode(FileEditPanel edit) {
        mOuter = new WeakReference<FileEditPanel>(edit);
    }


    public void showImgMode(int imgMode) {
        FileEditPanel outer = mOuter.get();
        Bmp_ExtInf mBmp_ExtInf = outer.mBmp_ExtInf;
        HotBar mHotBar = outer.mHotBar;
        MenuPanel_Folder mMenuPanel = outer.mMenuPanel;

        // Because both panels are hidden first, each branch only turns on what it needs.
        outer.initInfraredPanel(false, null);
        outer.initVisiblePanel(false, null);
        Bitmap bitmap_IR = outer.bitmap_IR;
        Bitmap bitmap_Vis = outer.bitmap_vis_pip;
        Bitmap bitmap_Fuse = outer.bitmap_Fuse;
        if (outer.imageView_infrared != null) {
            outer.imageView_infrared.setAlpha(1);
        }
        if (MenuID.ImgMode.Type_infrared == imgMode) {
            outer.initInfraredPanel(true, bitmap_IR);
        } else if (MenuID.ImgMode.Type_visible == imgMode) {
            outer.initVisiblePanel(true, bitmap_Vis);
        } else if (MenuID.ImgMode.Type_ronghe == imgMode) {
            outer.initInfraredPanel(true, bitmap_Fuse);
        } else if (MenuID.ImgMode.Type_inner == imgMode) {
            outer.initVisiblePanel(true, bitmap_Vis);
            outer.initInfraredPanel(true, bitmap_IR);
            // fuseValue is used as the infrared alpha over the visible layer. For example, 0.4
            // draws the infrared layer at 40% opacity.
            outer.imageView_infrared.setAlpha(mBmp_ExtInf.mImageModeState.fuseValue);
            float in = mBmp_ExtInf.mImageModeState.fuseValue;
        } else {
            outer.initInfraredPanel(true, outer.bitmap_IR);
        }
    }
}
