/*
 * Replays the settings held in a Bmp_ExtInf through the menu panel's outward listener so the menu
 * matches them. The work is posted to the panel root's view, so it runs on the UI thread.
 */
package com.mitezo.uti260v.home;

import android.content.Context;

import com.mitezo.uti260v.bean.Bmp_ExtInf;
import com.mitezo.uti260v.bean.MenuID;

public class Handler_UpdateMenuBar {
    String TAG = "Handler_ColorMap";

    MenuPanel menuPanel;
    Context mContext;
    /**
     * Read when the posted runnable runs, not when it is posted, so changes made in between are
     * picked up.
     */
    Bmp_ExtInf extInf;

    public Handler_UpdateMenuBar(MenuPanel menuPanel, Bmp_ExtInf extInf) {
        this.menuPanel = menuPanel;
        this.extInf = extInf;
        this.mContext = menuPanel.getContext();
    }

    public void UpdateMenuBar() {
        try {
            menuPanel.getRoot().post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Replays the four mark toggles first, then the color plane, image mode
                        // and scale mode.
                        menuPanel.mMenuPanelListener_4OutCall.onClick_mark(MenuID.MarkMode.Type_markAble_Cent, extInf.mTempMarkBean.markAble_Cent);
                        menuPanel.mMenuPanelListener_4OutCall.onClick_mark(MenuID.MarkMode.Type_markAble_Max, extInf.mTempMarkBean.markAble_Max);
                        menuPanel.mMenuPanelListener_4OutCall.onClick_mark(MenuID.MarkMode.Type_markAble_Min, extInf.mTempMarkBean.markAble_Min);
                        menuPanel.mMenuPanelListener_4OutCall.onClick_mark(MenuID.MarkMode.Type_markAble_Data, extInf.mTempMarkBean.markAble_Data);
                        menuPanel.mMenuPanelListener_4OutCall.onClick_colorStyle(extInf.index_colorPlane, null);
                        menuPanel.mMenuPanelListener_4OutCall.onClick_imgMode(extInf.mImageModeState.imageSelect);
                        menuPanel.mMenuPanelListener_4OutCall.onClick_colorScaleMode(extInf.mColorScaleState.scaleSelect);
                        // fuseValue becomes a whole-number percentage: 0.5 gives 50, and the cast
                        // drops any fraction.
                        menuPanel.mMenuPanelListener_4OutCall.onProgressChanged(null, (int) (extInf.mImageModeState.fuseValue * 100), true);
                        // Called after all the replays, so it is the last change to the menu's
                        // checked state.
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
