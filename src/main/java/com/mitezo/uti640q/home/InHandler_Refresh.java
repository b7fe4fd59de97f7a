/*
 * Ties the camera panel's screen parts to one refresh call. doRefresh hands the panel's current
 * Bmp_ExtInf to the key view right away, then queues the data panel and hot bar updates on the
 * root view's message queue.
 */
package com.mitezo.uti640q.home;

import android.content.Context;
import android.widget.RelativeLayout;

import com.mitezo.uti640q.bean.Bmp_ExtInf;

public class InHandler_Refresh {

    Context mContext;
    CameraPanel cameraPanel;

    public InHandler_Refresh(CameraPanel cameraPanel) {
        this.cameraPanel = cameraPanel;
        mContext = cameraPanel.getContext();
        lay_mark = cameraPanel.lay_mark;
    }


    /**
     * The Bmp_ExtInf reference is read once, so the queued Runnable uses that same object even if
     * the panel's field is replaced before it runs. An exception thrown inside the Runnable is not
     * caught by this try.
     */
    public void doRefresh() {
        try {
            Bmp_ExtInf mBmp_ExtInf = cameraPanel.mBmp_ExtInf;
            cameraPanel.mInHandler_KeyView.updateKeyView(mBmp_ExtInf);
            cameraPanel.getRoot().post(new Runnable() {
                @Override
                public void run() {
                    cameraPanel.mInHandler_DataPanel.updateDataPanel();
                    cameraPanel.mInHandler_HotBar.updateHotBar(mBmp_ExtInf);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    RelativeLayout lay_mark;

}
