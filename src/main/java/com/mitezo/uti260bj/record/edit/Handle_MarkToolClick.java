/*
 * Copies a mark-tool checkbox state into the matching flag of the panel's mTempMarkBean. For the
 * centre, max and min kinds it also refreshes that marker's view, then always updates the
 * key-temperature view. The data flag only changes state; no view of its own is refreshed here.
 */
package com.mitezo.uti260bj.record.edit;

import com.mitezo.uti260bj.bean.Bmp_ExtInf;
import com.mitezo.uti260bj.bean.MenuID;
import com.mitezo.uti260bj.record.FileEditPanel;
import com.mitezo.uti260bj.record.MenuPanel_Folder;

import java.lang.ref.WeakReference;

public class Handle_MarkToolClick {
    private WeakReference<FileEditPanel> mOuter;

    public Handle_MarkToolClick(FileEditPanel outer) {
        mOuter = new WeakReference<FileEditPanel>(outer);
    }

    public void handleMarkToolClick(int markSelect, boolean isChecked) {
        FileEditPanel outer = mOuter.get();
        Bmp_ExtInf mBmp_ExtInf = outer.mBmp_ExtInf;
        MenuPanel_Folder mMenuPanel = outer.mMenuPanel;
        // The checks are separate ifs, so an unknown markSelect changes no flag but still reaches
        // the final refresh.
        if (markSelect == MenuID.MarkMode.Type_markAble_Cent) {
            if (isChecked) {
                mBmp_ExtInf.mTempMarkBean.markAble_Cent = true;
            } else {
                mBmp_ExtInf.mTempMarkBean.markAble_Cent = false;
            }
            outer.initDataCenter(mBmp_ExtInf.mTempMarkBean.markAble_Cent);
        }
        if (markSelect == MenuID.MarkMode.Type_markAble_Max) {
            if (isChecked) {
                mBmp_ExtInf.mTempMarkBean.markAble_Max = true;
            } else {
                mBmp_ExtInf.mTempMarkBean.markAble_Max = false;
            }
            outer.initMaxView(mBmp_ExtInf.mTempMarkBean.markAble_Max);
        }
        if (markSelect == MenuID.MarkMode.Type_markAble_Min) {
            if (isChecked) {
                mBmp_ExtInf.mTempMarkBean.markAble_Min = true;
            } else {
                mBmp_ExtInf.mTempMarkBean.markAble_Min = false;
            }
            outer.initMinView(mBmp_ExtInf.mTempMarkBean.markAble_Min);
        }
        if (markSelect == MenuID.MarkMode.Type_markAble_Data) {
            if (isChecked) {
                mBmp_ExtInf.mTempMarkBean.markAble_Data = true;
            } else {
                mBmp_ExtInf.mTempMarkBean.markAble_Data = false;
            }
        }
        // Runs for every selection, so the key-temperature view reflects whichever flag just
        // changed.
        outer.handler_updateKeyTempView.updateKeyTempView();
    }
}
