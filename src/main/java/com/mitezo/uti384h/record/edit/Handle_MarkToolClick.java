/*
 * Applies a mark-tool toggle from the menu. The matching flag in the bitmap's mark settings is set
 * to on_off, and the panel view for center, max or min marks is rebuilt from that flag. The
 * key-temperature view is then updated.
 */
package com.mitezo.uti384h.record.edit;

import com.mitezo.uti384h.bean.Bmp_ExtInf;
import com.mitezo.uti384h.bean.MenuID;
import com.mitezo.uti384h.record.FileEditPanel;
import com.mitezo.uti384h.record.MenuPanel_Folder;

import java.lang.ref.WeakReference;

public class Handle_MarkToolClick {
    /**
     * Weak so that holding this handler does not keep the panel from being collected.
     */
    private WeakReference<FileEditPanel> mOuter;

    public Handle_MarkToolClick(FileEditPanel outer) {
        mOuter = new WeakReference<>(outer);
    }

    public void handleMarkToolClick(int id, boolean on_off) {
        FileEditPanel outer = mOuter.get();
        Bmp_ExtInf mBmp_ExtInf = outer.mBmp_ExtInf;
        MenuPanel_Folder mMenuPanel = outer.mMenuPanel;
        if (id == MenuID.MarkMode.Type_markAble_Cent) {
            if (on_off) {
                mBmp_ExtInf.mTempMarkBean.markAble_Cent = true;
            } else {
                mBmp_ExtInf.mTempMarkBean.markAble_Cent = false;
            }
            // The init call receives the stored flag, so the view and the setting stay in step.
            outer.initDataCenter(mBmp_ExtInf.mTempMarkBean.markAble_Cent);
        }
        if (id == MenuID.MarkMode.Type_markAble_Max) {
            if (on_off) {
                mBmp_ExtInf.mTempMarkBean.markAble_Max = true;
            } else {
                mBmp_ExtInf.mTempMarkBean.markAble_Max = false;
            }
            outer.initMaxView(mBmp_ExtInf.mTempMarkBean.markAble_Max);
        }
        if (id == MenuID.MarkMode.Type_markAble_Min) {
            if (on_off) {
                mBmp_ExtInf.mTempMarkBean.markAble_Min = true;
            } else {
                mBmp_ExtInf.mTempMarkBean.markAble_Min = false;
            }
            outer.initMinView(mBmp_ExtInf.mTempMarkBean.markAble_Min);
        }
        // The data flag has no view of its own to rebuild.
        if (id == MenuID.MarkMode.Type_markAble_Data) {
            if (on_off) {
                mBmp_ExtInf.mTempMarkBean.markAble_Data = true;
            } else {
                mBmp_ExtInf.mTempMarkBean.markAble_Data = false;
            }
        }
        // Runs for every id, including ids that match no branch.
        outer.handler_updateKeyTempView.updateKeyTempView();
    }
}
