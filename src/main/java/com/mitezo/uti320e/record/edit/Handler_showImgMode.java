/*
 * Shows the infrared and visible panels for an image mode. Both panels are first hidden, the
 * infrared view's alpha is reset, and then the mode decides which panels are shown with the
 * panel's stored bitmaps.
 */
package com.mitezo.uti320e.record.edit;

import android.graphics.Bitmap;

import com.mitezo.uti320e.bean.Bmp_ExtInf;
import com.mitezo.uti320e.bean.MenuID;
import com.mitezo.uti320e.record.FileEditPanel;
import com.mitezo.uti320e.record.MenuPanel_Folder;
import com.mitezo.uti320e.widget.HotBar;

import java.lang.ref.WeakReference;

public class Handler_showImgMode {

    private WeakReference<FileEditPanel> mOuter;

    public Handler_showImgMode(FileEditPanel mOuterView) {
        mOuter = new WeakReference<>(mOuterView);
    }

    public void showImgMode(int mode) {

        FileEditPanel outer = mOuter.get();

        Bmp_ExtInf mBmp_ExtInf = outer.mBmp_ExtInf;

        HotBar mHotBar = outer.mHotBar;

        MenuPanel_Folder mMenuPanel = outer.mMenuPanel;
        //////////////////////////////////////////////////////////////////////////
        //首先，初始化成两个都不可见，然后根据模式，修改可见状态
        outer.initInfraredPanel(false, null);
        outer.initVisiblePanel(false, null);

        ////////////
        //解决透明度问题
        Bitmap bitmap_IR = outer.bitmap_IR;
        Bitmap bitmap_vis_pip = outer.bitmap_vis_pip;
        Bitmap bitmap_Fuse = outer.bitmap_Fuse;

        // Resets the alpha so a fused alpha from an earlier mode does not carry into infrared-only
        // display.
        if (outer.imageView_infrared != null) {
            outer.imageView_infrared.setAlpha(1.0f);
        }
        //////////////////////////////////////////////////////////////////////////
        if (MenuID.ImgMode.Type_infrared == mode) {
            outer.initInfraredPanel(true, bitmap_IR);
        } else if (MenuID.ImgMode.Type_visible == mode) {
            outer.initVisiblePanel(true, bitmap_vis_pip);
        } else if (MenuID.ImgMode.Type_ronghe == mode) {
            outer.initVisiblePanel(true, bitmap_vis_pip);
            outer.initInfraredPanel(true, bitmap_IR);
            // In fused mode the infrared view sits over the visible one with fuseValue as its
            // alpha.
            outer.imageView_infrared.setAlpha(mBmp_ExtInf.mImageModeState.fuseValue);
        } else if (MenuID.ImgMode.Type_inner == mode) {
            outer.initVisiblePanel(true, bitmap_vis_pip);
            outer.initInfraredPanel(true, bitmap_IR);
            outer.imageView_infrared.setAlpha(mBmp_ExtInf.mImageModeState.fuseValue);
            // Inner mode keeps the infrared layer at least slightly visible: a fuseValue of 0.05
            // gives alpha 0.1, while 0.3 stays 0.3.
            if (mBmp_ExtInf.mImageModeState.fuseValue < 0.1f) {
                outer.imageView_infrared.setAlpha(0.1f);
            }
        } else {
            // Any unknown mode falls back to infrared only.
            outer.initInfraredPanel(true, outer.bitmap_IR);
        }
    }

}
