/*
 * Fans one refresh of the camera panel out to its key-point markers, data panel and hot bar, all
 * fed from the panel's current Bmp_ExtInf.
 */
package com.mitezo.uti165bj.home;

import android.content.Context;
import android.widget.RelativeLayout;

import com.mitezo.uti165bj.bean.Bmp_ExtInf;
import com.mitezo.uti165bj.widget.SlideView;

public class InHandler_Refresh {

    CameraPanel cameraPanel;

    Context mContext;
    RelativeLayout lay_mark;


    public InHandler_Refresh(CameraPanel cameraPanel) {
        this.cameraPanel = cameraPanel;
        mContext = cameraPanel.getContext();
        lay_mark = cameraPanel.lay_mark;
    }

    public void doRefresh() {
        try {
            // Read once, so both updates below use the same record even if the panel's field is
            // replaced before the posted runnable runs.
            final Bmp_ExtInf mBmp_ExtInf = cameraPanel.mBmp_ExtInf;
            // 中心/最高/最低点读数刷新
            cameraPanel.mInHandler_KeyView.updateKeyView(mBmp_ExtInf);
            cameraPanel.getRoot().post(new Runnable() {
                @Override
                public void run() {
                    cameraPanel.mInHandler_DataPanel.updateDataPanel();
                    // The hot bar is left unchanged while SlideView reports a touch in progress.
                    if(!SlideView.checkOnTouching()){
                        cameraPanel.mInHandler_HotBar.updateHotBar(mBmp_ExtInf);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
