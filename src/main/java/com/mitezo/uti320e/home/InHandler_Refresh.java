/*
 * Drives one refresh of the camera panel's overlays from the frame info held in
 * cameraPanel.mBmp_ExtInf. doRefresh hands it to the key-view handler, which queues its own UI
 * task, then queues a second task on the same root view that updates the data panel and, unless
 * SlideView reports a touch in progress, the hot bar.
 */
package com.mitezo.uti320e.home;

import android.content.Context;
import android.widget.RelativeLayout;

import com.mitezo.uti320e.bean.Bmp_ExtInf;
import com.mitezo.uti320e.widget.SlideView;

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
            // Read once so the key view and hot bar use the same object even if
            // cameraPanel.mBmp_ExtInf is reassigned before the posted tasks run.
            Bmp_ExtInf mBmp_ExtInf = cameraPanel.mBmp_ExtInf;
            // 中心/最高/最低点读数刷新
            cameraPanel.mInHandler_KeyView.updateKeyView(mBmp_ExtInf);
            // Posted to the same root view after the key-view task, so it runs behind that task on
            // the UI thread.
            cameraPanel
                    .getRoot()
                    .post(new Runnable() {
                        @Override
                        public void run() {


                            //1.数值面板
                            cameraPanel.mInHandler_DataPanel.updateDataPanel();

                            {
                                //没有Touch
                                if(!SlideView.checkOnTouching()){
                                    //没有触摸屏幕
                                    //2.Color条
                                    cameraPanel.mInHandler_HotBar.updateHotBar(mBmp_ExtInf);
                                }
                            }


                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}
