/*
 * Switches which captured image the file-edit panel displays. Both the infrared and the visible
 * panel are first initialised with false and null. Then only the panel or panels for the chosen
 * mode are initialised with true and a bitmap. Fusion reuses the infrared panel with the fused
 * bitmap. Picture-in-picture stacks the infrared panel over the visible one at a set opacity. Any
 * unknown mode falls back to the plain infrared image.
 */
package com.mitezo.uti384h.record.edit;

import android.graphics.Bitmap;

import com.mitezo.uti384h.bean.Bmp_ExtInf;
import com.mitezo.uti384h.bean.MenuID;
import com.mitezo.uti384h.record.FileEditPanel;
import com.mitezo.uti384h.record.MenuPanel_Folder;
import com.mitezo.uti384h.widget.HotBar;

import java.lang.ref.WeakReference;

public class Handler_showImgMode{
    /**
     * Held weakly, so this handler does not keep the panel reachable; get() returns null once the
     * panel has been collected.
     */
    private WeakReference<FileEditPanel> mOuter;

    public Handler_showImgMode(FileEditPanel activity) {
        mOuter = new WeakReference<>(activity);
    }

    public void showImgMode(int imgMode) {
        FileEditPanel outer = mOuter.get();
        Bmp_ExtInf mBmp_ExtInf = outer.mBmp_ExtInf;
        HotBar mHotBar = outer.mHotBar;
        MenuPanel_Folder mMenuPanel = outer.mMenuPanel;
        //重置view
        outer.initInfraredPanel(false, null);
        outer.initVisiblePanel(false, null);

        Bitmap bitmap_IR=outer. bitmap_IR;
        Bitmap bitmap_vis_pip=outer. bitmap_vis_pip;
        Bitmap bitmap_Fuse=outer. bitmap_Fuse;

        //透明度重置
        if (outer.imageView_infrared != null) {
            // Opacity is restored before the mode branch, so only the picture-in-picture branch
            // leaves the infrared view partly transparent; every other mode shows it fully opaque.
            outer.imageView_infrared.setAlpha(1.0f);
        }
        if (MenuID.ImgMode.Type_infrared == imgMode) {//红外
            outer.initInfraredPanel(true, bitmap_IR);

        } else if (MenuID.ImgMode.Type_visible == imgMode) {//可见
            outer.initVisiblePanel(true, bitmap_vis_pip);

        } else if (MenuID.ImgMode.Type_ronghe == imgMode) {//融合
            // The fused image is shown in the infrared panel, not a panel of its own.
            outer.initInfraredPanel(true, bitmap_Fuse);

        } else if (MenuID.ImgMode.Type_inner == imgMode) {//画中画
            outer.initVisiblePanel(true, bitmap_vis_pip);
            outer.initInfraredPanel(true, bitmap_IR);
            // Set after the infrared panel is initialised, on top of the visible panel; view alpha
            // runs from 0 (clear) to 1 (opaque), so fuseValue acts as the overlay's opacity.
            outer.imageView_infrared.setAlpha(mBmp_ExtInf.mImageModeState.fuseValue);

        } else {
            outer.initInfraredPanel(true, outer.bitmap_IR);//默认红外

        }
    }
}
