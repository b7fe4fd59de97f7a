/*
 * Collects one refresh of the camera panel: the key markers are updated through InHandler_KeyView,
 * and the data panel and hot bar are updated in a second task posted to the panel's root view.
 */
package com.mitezo.uti260v.home;

import android.content.Context;
import android.widget.RelativeLayout;

import com.mitezo.uti260v.bean.Bmp_ExtInf;
import com.mitezo.uti260t.widget.SlideView;

public class InHandler_Refresh {
    CameraPanel cameraPanel;
    RelativeLayout lay_mark;
    Context mContext;

    public InHandler_Refresh(CameraPanel cameraPanel) {
        this.cameraPanel = cameraPanel;
        mContext = cameraPanel.getContext();
        lay_mark = cameraPanel.lay_mark;
    }

    /**
     * Refreshes the centre/max/min marks, the data panel and the hot bar on the UI thread.
     */
    public void doRefresh() {
        try {
            // Read once into a local so that the markers and the hot bar both receive the same
            // object, even if the panel's field is replaced in the meantime.
            Bmp_ExtInf mBmp_ExtInf = cameraPanel.mBmp_ExtInf;
            // updateKeyView posts its own task first, so on the root view's queue the marker
            // update comes before the data-panel task.
            cameraPanel.mInHandler_KeyView.updateKeyView(mBmp_ExtInf);
            cameraPanel.getRoot().post(new Runnable() {
                @Override
                public void run() {
                    cameraPanel.mInHandler_DataPanel.updateDataPanel();
                    // The hot bar update is skipped whenever SlideView.checkOnTouching() returns
                    // true.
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
