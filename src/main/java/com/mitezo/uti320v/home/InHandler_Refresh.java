/*
 * Pushes the panel's current frame info to the on-screen widgets. doRefresh hands it to the
 * key-view handler, which posts its own update, then posts a second Runnable that refreshes the
 * data panel and, unless a slide is in progress, the heat bar. Both are posted to the same root
 * view, so they run in that order on the UI thread.
 */
package com.mitezo.uti320v.home;

import android.content.Context;
import android.widget.RelativeLayout;

import com.mitezo.uti320v.bean.Bmp_ExtInf;
import com.mitezo.uti320v.widget.SlideView;

public class InHandler_Refresh {


    CameraPanel cameraPanel;
    Context mContext;
    RelativeLayout lay_mark;


    public InHandler_Refresh(CameraPanel panelCamera) {
        this.cameraPanel = panelCamera;
        mContext = panelCamera.getContext();
        lay_mark = panelCamera.lay_mark;
    }

    /**
     * 刷新
     */
    public void doRefresh() {
        try {


            // Read once, so both posted updates get the same frame object even if the panel's
            // field changes before they run.
            Bmp_ExtInf mBmp_ExtInf = cameraPanel.mBmp_ExtInf;
            // 中心/最高/最低点读数刷新
            cameraPanel.mInHandler_KeyView.updateKeyView(mBmp_ExtInf);


            cameraPanel.getRoot().post(new Runnable() {
                @Override
                public void run() {

                    cameraPanel.mInHandler_DataPanel.updateDataPanel();


                    /*首页控件相关*/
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
