/*
 * Applies a mark-tool toggle to the panel's temperature-mark settings. The chosen flag in
 * mTempMarkBean is set to isSelect, and the panel's matching center, max or min view is
 * re-initialised with the new value. The data flag has no view of its own and is only stored. The
 * key temperature view is then refreshed, and the panel is reached through a weak reference.
 */
package com.mitezo.uti165bj.record.edit;

import com.mitezo.uti165bj.bean.Bmp_ExtInf;
import com.mitezo.uti165bj.bean.MenuID;
import com.mitezo.uti165bj.record.FileEditPanel;
import com.mitezo.uti165bj.record.MenuPanel_Folder;

import java.lang.ref.WeakReference;

public class Handle_MarkToolClick {
    private WeakReference<FileEditPanel> mOuter;
    public Handle_MarkToolClick(FileEditPanel context)
    {
        mOuter = new WeakReference<>(context);
    }

    /**
     * An id that matches none of the four MarkMode constants changes no flag, but the key
     * temperature view is still refreshed.
     */
    public void handleMarkToolClick(int markTypeID, boolean isSelect) {
        final FileEditPanel outer = mOuter.get();
        final Bmp_ExtInf mBmp_ExtInf = outer.mBmp_ExtInf;
        final MenuPanel_Folder mMenuPanel = outer.mMenuPanel;
        if (markTypeID == MenuID.MarkMode.Type_markAble_Cent){
            if (isSelect) {
                mBmp_ExtInf.mTempMarkBean.markAble_Cent = true;
            } else {
                mBmp_ExtInf.mTempMarkBean.markAble_Cent = false;
            }
            outer.initDataCenter(mBmp_ExtInf.mTempMarkBean.markAble_Cent);
        }
        if (markTypeID == MenuID.MarkMode.Type_markAble_Max) {
            if (isSelect) {
                mBmp_ExtInf.mTempMarkBean.markAble_Max = true;
            } else {
                mBmp_ExtInf.mTempMarkBean.markAble_Max = false;
            }
            outer.initMaxView(mBmp_ExtInf.mTempMarkBean.markAble_Max);
        }
        if (markTypeID == MenuID.MarkMode.Type_markAble_Min) {
            if (isSelect) {
                mBmp_ExtInf.mTempMarkBean.markAble_Min = true;
            } else {
                mBmp_ExtInf.mTempMarkBean.markAble_Min = false;
            }
            outer.initMinView(mBmp_ExtInf.mTempMarkBean.markAble_Min);
        }
        if (markTypeID == MenuID.MarkMode.Type_markAble_Data) {
            if (isSelect) {
                mBmp_ExtInf.mTempMarkBean.markAble_Data = true;
            } else {
                mBmp_ExtInf.mTempMarkBean.markAble_Data = false;
            }
        }
        // This runs on every call after the flag is written, so the view reads the new state.
        outer.handler_updateKeyTempView.updateKeyTempView();
    }
}
