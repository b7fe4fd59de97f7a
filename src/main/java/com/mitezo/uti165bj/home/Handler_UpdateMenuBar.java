/*
 * Replays the state held in a Bmp_ExtInf into the menu through the same out-call listener that the
 * menu's own clicks use. This covers the four mark toggles, the color plane, image mode, color
 * scale and fuse value, and then clears the menu's checked items.
 */
package com.mitezo.uti165bj.home;

import android.content.Context;

import com.mitezo.uti165bj.bean.Bmp_ExtInf;
import com.mitezo.uti165bj.bean.MenuID;

public class Handler_UpdateMenuBar {
    String TAG = "Handler_ColorMap";
    Bmp_ExtInf extInf;
    MenuPanel menuPanel;
    Context mContext;

    public Handler_UpdateMenuBar(MenuPanel menuPanel, Bmp_ExtInf extInf) {
        this.menuPanel = menuPanel;
        this.extInf = extInf;
        this.mContext = menuPanel.getContext();
    }

    public void UpdateMenuBar() {
        try {
            // Posting to the root view runs the listener calls on the UI thread, and extInf is
            // read when the runnable runs, not when it is posted.
            menuPanel.getRoot().post(new Runnable() {
                @Override
                public void run() {
                    try {
                        menuPanel.mMenuPanelListener_4OutCall.onClick_mark(MenuID.MarkMode.Type_markAble_Cent, extInf.mTempMarkBean.markAble_Cent);	//十字
                        menuPanel.mMenuPanelListener_4OutCall.onClick_mark(MenuID.MarkMode.Type_markAble_Max, extInf.mTempMarkBean.markAble_Max);		//热点
                        menuPanel.mMenuPanelListener_4OutCall.onClick_mark(MenuID.MarkMode.Type_markAble_Min, extInf.mTempMarkBean.markAble_Min);		//冷点
                        menuPanel.mMenuPanelListener_4OutCall.onClick_mark(MenuID.MarkMode.Type_markAble_Data, extInf.mTempMarkBean.markAble_Data);			//数据

                        menuPanel.mMenuPanelListener_4OutCall.onClick_colorStyle(extInf.index_colorPlane, null);
                        menuPanel.mMenuPanelListener_4OutCall.onClick_imgMode(extInf.mImageModeState.imageSelect);
                        menuPanel.mMenuPanelListener_4OutCall.onClick_colorScaleMode(extInf.mColorScaleState.scaleSelect);
                        // The fuse value is scaled to a percentage and truncated, so 0.357 gives
                        // 35.
                        menuPanel.mMenuPanelListener_4OutCall.onProgressChanged(null, (int) (extInf.mImageModeState.fuseValue * 100), true);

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
