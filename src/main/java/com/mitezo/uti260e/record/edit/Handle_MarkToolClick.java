/*
 * Toggles marker flags for the open file. The flag matching markType in the bitmap's mTempMarkBean
 * is set to checked. The Cent, Max and Min flags also have the matching panel views rebuilt with
 * the new value.
 */
package com.mitezo.uti260e.record.edit;

import com.mitezo.uti260e.bean.Bmp_ExtInf;
import com.mitezo.uti260e.bean.MenuID;
import com.mitezo.uti260e.record.FileEditPanel;
import com.mitezo.uti260e.record.MenuPanel_Folder;

import java.lang.ref.WeakReference;

public class Handle_MarkToolClick {
    private WeakReference<FileEditPanel> mOuter;

    public Handle_MarkToolClick(FileEditPanel fileEditPanel) {
        mOuter = new WeakReference<>(fileEditPanel);
    }

    /**
     * The key temperature view is refreshed at the end of every call, even when markType matches
     * no branch.
     */
    public void handleMarkToolClick(int markType, boolean checked) {
        FileEditPanel mO = mOuter.get();
        final Bmp_ExtInf mBmp_ExtInf = mO.mBmp_ExtInf;
        final MenuPanel_Folder mMenuPanel = mO.mMenuPanel;

        if (markType == MenuID.MarkMode.Type_markAble_Cent) {
            if (checked) {
                mBmp_ExtInf.mTempMarkBean.markAble_Cent = true;
            } else {
                mBmp_ExtInf.mTempMarkBean.markAble_Cent = false;
            }
            // The stored flag value is passed straight on, so the rebuilt panel view matches the
            // saved state.
            mO.initDataCenter(mBmp_ExtInf.mTempMarkBean.markAble_Cent);
        }

        if (markType == MenuID.MarkMode.Type_markAble_Max) {
            if (checked) {
                mBmp_ExtInf.mTempMarkBean.markAble_Max = true;
            } else {
                mBmp_ExtInf.mTempMarkBean.markAble_Max = false;
            }
            mO.initMaxView(mBmp_ExtInf.mTempMarkBean.markAble_Max);
        }

        if (markType == MenuID.MarkMode.Type_markAble_Min) {
            if (checked) {
                mBmp_ExtInf.mTempMarkBean.markAble_Min = true;
            } else {
                mBmp_ExtInf.mTempMarkBean.markAble_Min = false;
            }
            mO.initMinView(mBmp_ExtInf.mTempMarkBean.markAble_Min);
        }

        // The Data flag is only recorded; nothing is rebuilt for it before the refresh.
        if (markType == MenuID.MarkMode.Type_markAble_Data) {
            if (checked) {
                mBmp_ExtInf.mTempMarkBean.markAble_Data = true;
            } else {
                mBmp_ExtInf.mTempMarkBean.markAble_Data = false;
            }
        }

        //刷新keyTemp视图
        mO.handler_updateKeyTempView.updateKeyTempView();
    }
}
