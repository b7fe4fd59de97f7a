/*
 * Replays the display settings held in a Bmp_ExtInf through the menu panel's outward listener.
 * Whatever handles those clicks re-applies the mark flags, colour plane, image mode, colour-scale
 * mode and fuse value.
 */
package com.mitezo.uti260bj.home;

import android.content.Context;

import com.mitezo.uti260bj.bean.Bmp_ExtInf;
import com.mitezo.uti260bj.bean.MenuID;

/**
 * 主面板更新
 */
public class Handler_UpdateMenuBar {
    String TAG = "Handler_ColorMap";

    MenuPanel menuPanel;
    Context mContext;
    Bmp_ExtInf extInf;

    public Handler_UpdateMenuBar(MenuPanel menuPanel, Bmp_ExtInf extInf){
        this.menuPanel = menuPanel;
        this.extInf = extInf;
        mContext = menuPanel.getContext();
    }
    public void UpdateMenuBar(){
        try {
            // Posted to the root view so the listener calls run later on the UI thread; extInf is
            // read at that time, not when posting.
            menuPanel.getRoot().post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The four mark calls each pass the saved on/off flag for their mark type.
                        menuPanel.mMenuPanelListener_4OutCall.
                                onClick_mark(MenuID.MarkMode.Type_markAble_Cent, extInf.mTempMarkBean.markAble_Cent);

                        menuPanel.mMenuPanelListener_4OutCall.
                                onClick_mark(MenuID.MarkMode.Type_markAble_Max, extInf.mTempMarkBean.markAble_Max);

                        menuPanel.mMenuPanelListener_4OutCall.
                                onClick_mark(MenuID.MarkMode.Type_markAble_Min, extInf.mTempMarkBean.markAble_Min);

                        menuPanel.mMenuPanelListener_4OutCall.
                                onClick_mark(MenuID.MarkMode.Type_markAble_Data, extInf.mTempMarkBean.markAble_Data);

                        menuPanel.mMenuPanelListener_4OutCall.
                                onClick_colorStyle(extInf.index_colorPlane, null);
                        menuPanel.mMenuPanelListener_4OutCall.
                                onClick_imgMode(extInf.mImageModeState.imageSelect);
                        menuPanel.mMenuPanelListener_4OutCall.
                                onClick_colorScaleMode(extInf.mColorScaleState.scaleSelect);
                        // The fuse value is scaled to a whole percent and truncated: 0.357 becomes
                        // 35.
                        menuPanel.mMenuPanelListener_4OutCall.
                                onProgressChanged(null, (int)(extInf.mImageModeState.fuseValue*100), true);
                        menuPanel.unCheckAll();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }


}
