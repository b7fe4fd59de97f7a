/*
 * Applies a mark-tool toggle to the image's mark settings. The matching flag in mTempMarkBean is
 * set to isChecked, the panel's center, max or min marker is initialised to match, and the
 * key-temperature view is then refreshed.
 */
package com.mitezo.uti320v.record.edit;

import com.mitezo.uti320v.bean.Bmp_ExtInf;
import com.mitezo.uti320v.bean.MenuID;
import com.mitezo.uti320v.record.FileEditPanel;
import com.mitezo.uti320v.record.MenuPanel_Folder;

import java.lang.ref.WeakReference;

public class Handle_MarkToolClick {

    // 使用弱引用方式持有外部类引用对象
    private WeakReference<FileEditPanel> mOuter;

    public Handle_MarkToolClick(FileEditPanel activity) {
        mOuter = new WeakReference<FileEditPanel>(activity);
    }

    /**
     * Each id is checked in its own if, so an id that matches none of them still reaches the
     * refresh at the end.
     */
    public void handleMarkToolClick(int id, boolean isChecked) {
        FileEditPanel activity = mOuter.get();
        Bmp_ExtInf mBmp_ExtInf = activity.mBmp_ExtInf;
        MenuPanel_Folder mMenuPanel = activity.mMenuPanel;
        if (id == MenuID.MarkMode.Type_markAble_Cent) {
            if(isChecked) {
                mBmp_ExtInf.mTempMarkBean.markAble_Cent = true;
            }else {
                mBmp_ExtInf.mTempMarkBean.markAble_Cent = false;
            }
            activity.initDataCenter(mBmp_ExtInf.mTempMarkBean.markAble_Cent);
        }

        if (id == MenuID.MarkMode.Type_markAble_Max) {
            if(isChecked) {
                mBmp_ExtInf.mTempMarkBean.markAble_Max = true;
            }else {
                mBmp_ExtInf.mTempMarkBean.markAble_Max = false;
            }
            activity.initMaxView(mBmp_ExtInf.mTempMarkBean.markAble_Max);
        }

        if (id == MenuID.MarkMode.Type_markAble_Min) {
            if(isChecked) {
                mBmp_ExtInf.mTempMarkBean.markAble_Min = true;
            }else {
                mBmp_ExtInf.mTempMarkBean.markAble_Min = false;
            }
            activity.initMinView(mBmp_ExtInf.mTempMarkBean.markAble_Min);
        }

        // Only the flag changes here; unlike the three cases above, no init method is called for
        // it.
        if (id == MenuID.MarkMode.Type_markAble_Data) {
            if(isChecked) {
                mBmp_ExtInf.mTempMarkBean.markAble_Data = true;
            }else {
                mBmp_ExtInf.mTempMarkBean.markAble_Data = false;
            }
        }
        activity.handler_updateKeyTempView.updateKeyTempView();
    }

}
