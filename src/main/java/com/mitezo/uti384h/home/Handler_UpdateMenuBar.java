/*
 * Pushes the state stored in a Bmp_ExtInf back into the menu panel by replaying the panel's own
 * listener callbacks. UpdateMenuBar posts one Runnable to the panel's root view. The Runnable sets
 * the four marker toggles, the colour plane, the image mode, the scale mode and the fusion level,
 * and then clears the menu's checked state.
 */
package com.mitezo.uti384h.home;

import android.content.Context;

import com.mitezo.uti384h.bean.Bmp_ExtInf;
import com.mitezo.uti384h.bean.MenuID;

/**
 * 根据数据模型更新菜单栏
 *
 */
public class Handler_UpdateMenuBar {
    String TAG = "Handler_ColorMap";
    MenuPanel menuPanel;//菜单操作
    Bmp_ExtInf extInf;
    Context mContext;

    public Handler_UpdateMenuBar(MenuPanel menuPanel, Bmp_ExtInf extInf) {
        this.menuPanel = menuPanel;
        this.extInf = extInf;
        this.mContext = menuPanel.getContext();
    }

    /**
     * 菜单栏--更新菜单栏
     */
    public void UpdateMenuBar() {
        try {
            // Because the work is posted, extInf is read when the Runnable runs on the view's
            // thread, not when UpdateMenuBar is called.
            menuPanel.getRoot().post(new Runnable() {
                @Override
                public void run() {
                    // An exception in any replay skips the remaining replays and unCheckAll.
                    try {
                        menuPanel.mMenuPanelListener_4OutCall.onClick_mark(MenuID.MarkMode.Type_markAble_Cent, extInf.mTempMarkBean.markAble_Cent);
                        menuPanel.mMenuPanelListener_4OutCall.onClick_mark(MenuID.MarkMode.Type_markAble_Max, extInf.mTempMarkBean.markAble_Max);
                        menuPanel.mMenuPanelListener_4OutCall.onClick_mark(MenuID.MarkMode.Type_markAble_Min, extInf.mTempMarkBean.markAble_Min);
                        menuPanel.mMenuPanelListener_4OutCall.onClick_mark(MenuID.MarkMode.Type_markAble_Data, extInf.mTempMarkBean.markAble_Data);

                        menuPanel.mMenuPanelListener_4OutCall.onClick_colorStyle(extInf.index_colorPlane, null);
                        menuPanel.mMenuPanelListener_4OutCall.onClick_imgMode(extInf.mImageModeState.imageSelect);

                        menuPanel.mMenuPanelListener_4OutCall.onClick_colorScaleMode(extInf.mColorScaleState.scaleSelect);
                        // fuseValue is turned into a percentage and truncated, so 0.357 becomes
                        // 35; true is passed as the third argument.
                        menuPanel.mMenuPanelListener_4OutCall.onProgressChanged(null, (int) (100 * extInf.mImageModeState.fuseValue), true);

                        // Runs after all the replayed clicks, so the menu is left with no item
                        // checked.
                        menuPanel.unCheckAll();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
