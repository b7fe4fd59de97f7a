/*
 * Replays the display settings stored in a Bmp_ExtInf into the menu panel. For each setting it
 * calls the panel's outward listener as if the user had clicked it: the four mark toggles, colour
 * style, image mode, colour-scale mode and the fusion slider. It then clears the menu's checked
 * state.
 */
package com.mitezo.uti260t.home;

import android.content.Context;

import com.mitezo.uti260t.bean.Bmp_ExtInf;
import com.mitezo.uti260t.bean.MenuID;

/**
 * 导入时候刷新MenuBar
 *
 */
public class Handler_UpdateMenuBar {
    MenuPanel menuPanel;
    Context mContext;
    String TAG = "Handler_ColorMap";

    Bmp_ExtInf extInf;

    public Handler_UpdateMenuBar(MenuPanel menuPanel, Bmp_ExtInf extInf) {
        this.menuPanel = menuPanel;
        this.extInf = extInf;
        mContext = menuPanel.getContext();
    }

    /**
     * The work is posted to the panel's root view, so the listener calls run on that view's
     * thread. A single try covers all of them, so one exception skips the calls after it.
     */
    public void UpdateMenuBar() {
        try {
            menuPanel.getRoot().post(new Runnable() {

                @Override
                public void run() {
                    try {
                        menuPanel.mMenuPanelListener_4OutCall
                                .onClick_mark(MenuID.MarkMode.Type_markAble_Cent,
                                              extInf.mTempMarkBean.markAble_Cent);

                        menuPanel.mMenuPanelListener_4OutCall
                                .onClick_mark(MenuID.MarkMode.Type_markAble_Max,
                                              extInf.mTempMarkBean.markAble_Max);

                        menuPanel.mMenuPanelListener_4OutCall
                                .onClick_mark(MenuID.MarkMode.Type_markAble_Min,
                                              extInf.mTempMarkBean.markAble_Min);

                        menuPanel.mMenuPanelListener_4OutCall
                                .onClick_mark(MenuID.MarkMode.Type_markAble_Data,
                                              extInf.mTempMarkBean.markAble_Data);

                        menuPanel.mMenuPanelListener_4OutCall
                                .onClick_colorStyle(extInf.index_colorPlane, null);

                        menuPanel.mMenuPanelListener_4OutCall
                                .onClick_imgMode(extInf.mImageModeState.imageSelect);

                        menuPanel.mMenuPanelListener_4OutCall
                                .onClick_colorScaleMode(extInf.mColorScaleState.scaleSelect);

                        // The fusion value is a fraction scaled to a percent and truncated to int;
                        // 0.5 becomes 50. The null view and true flag are passed as the slider
                        // arguments.
                        menuPanel.mMenuPanelListener_4OutCall
                                .onProgressChanged(null,
                                                   (int) (extInf.mImageModeState.fuseValue * 100),
                                                   true);

                        // 无焦点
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
