/*
 * Runs one display refresh from the panel's current frame info. It hands the frame to the key-view
 * handler, then posts the data panel and hot bar updates to the same root view, so they run after
 * the key-view work.
 */
package com.mitezo.uti260e.home;

import android.content.Context;
import android.widget.RelativeLayout;

import com.mitezo.uti260e.bean.Bmp_ExtInf;
import com.mitezo.uti260e.widget.SlideView;

public class InHandler_Refresh {
    Context mContext;
    CameraPanel cameraPanel;
    //显示点
    RelativeLayout lay_mark;

    public InHandler_Refresh(CameraPanel cameraPanel) {
        this.cameraPanel = cameraPanel;
        mContext = cameraPanel.getContext();
        lay_mark = cameraPanel.lay_mark;
    }

    public void doRefresh() {
        try {
            // Read once, so the key view and the hot bar get the same frame object.
            final Bmp_ExtInf mBmp_ExtInf = cameraPanel.mBmp_ExtInf;
            // 中心/最高/最低点读数刷新
            cameraPanel.mInHandler_KeyView.updateKeyView(mBmp_ExtInf);
            cameraPanel.getRoot().post(new Runnable() {
                @Override
                public void run() {
                    cameraPanel.mInHandler_DataPanel.updateDataPanel();
                    // The hot bar is left unchanged while SlideView reports a touch in progress.
                    if (!SlideView.checkOnTouching()) {
                        cameraPanel.mInHandler_HotBar.updateHotBar(mBmp_ExtInf);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
