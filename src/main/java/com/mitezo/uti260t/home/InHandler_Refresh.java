/*
 * Runs the panel's refresh on the UI thread: doRefresh captures the panel's current frame and
 * posts a task that updates the data panel, and the hot bar when no SlideView is being touched.
 */
package com.mitezo.uti260t.home;

import android.content.Context;
import android.widget.RelativeLayout;

import com.mitezo.uti260t.bean.Bmp_ExtInf;
import com.mitezo.uti260t.widget.SlideView;

public class InHandler_Refresh {
    Context mContext;
    CameraPanel cameraPanel;
    RelativeLayout lay_mark;//显示✳的图层

    public InHandler_Refresh(CameraPanel cameraPanel) {
        this.cameraPanel = cameraPanel;
        mContext = cameraPanel.getContext();
        lay_mark = cameraPanel.lay_mark;
    }

    public void doRefresh() {
        try {
            // The frame is read before posting, so the hot bar gets the frame current at call time
            // even if the panel's field is replaced before the task runs.
            final Bmp_ExtInf mBmp_ExtInf = cameraPanel.mBmp_ExtInf;
            cameraPanel.getRoot().post(new Runnable() {
                @Override
                public void run() {
                    cameraPanel.mInHandler_DataPanel.updateDataPanel();
                    // While a slide gesture is active, the hot bar keeps its current state for
                    // this refresh.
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
