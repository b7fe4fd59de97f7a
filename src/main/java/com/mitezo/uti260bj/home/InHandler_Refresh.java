/*
 * Runs one overlay refresh from the panel's current frame info. The key markers are updated first,
 * then a second UI-thread task updates the data panel and the hot bar.
 */
package com.mitezo.uti260bj.home;

import android.content.Context;
import android.widget.RelativeLayout;

import com.mitezo.uti260bj.bean.Bmp_ExtInf;
import com.mitezo.uti260bj.widget.SlideView;

public class InHandler_Refresh {
    Context mContext;
    CameraPanel cameraPanel;
    RelativeLayout lay_mark;

    public InHandler_Refresh(CameraPanel cameraPanel) {
        this.cameraPanel = cameraPanel;
        this.mContext = cameraPanel.getContext();
        this.lay_mark = cameraPanel.lay_mark;
    }

    /**
     * 界面刷新
     */
    public void doRefresh() {
        try {
            // Read once into a local so the key view and hot bar use the same frame even if the
            // panel's field is replaced meanwhile.
            Bmp_ExtInf mBmp_ExtInf_Tmp = cameraPanel.mBmp_ExtInf;
            // 中心/最高/最低点读数刷新
            cameraPanel.mInHandler_KeyView.updateKeyView(mBmp_ExtInf_Tmp);
            // Posted after updateKeyView's own task, so on the same looper it runs after the
            // markers are updated.
            cameraPanel.getRoot().post(new Runnable() {
                @Override
                public void run() {
                    // 数据面板刷新
                    cameraPanel.mInHandler_DataPanel.updateDataPanel();

                    // 热力条刷新（触摸滑动时跳过）
                    if (!SlideView.checkOnTouching()) {
                        cameraPanel.mInHandler_HotBar.updateHotBar(mBmp_ExtInf_Tmp);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
