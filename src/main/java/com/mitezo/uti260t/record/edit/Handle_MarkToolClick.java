/*
 * Switches the temperature marks shown on the image (centre, maximum, minimum, data) on or off in
 * the shared bitmap state, then redraws the panel's key temperature view.
 */
package com.mitezo.uti260t.record.edit;

import com.mitezo.uti260t.bean.Bmp_ExtInf;
import com.mitezo.uti260t.bean.MenuID;
import com.mitezo.uti260t.record.FileEditPanel;
import com.mitezo.uti260t.record.MenuPanel_Folder;

import java.lang.ref.WeakReference;

public class Handle_MarkToolClick {
    private WeakReference<FileEditPanel> mOuter;

    public Handle_MarkToolClick(FileEditPanel reference) {
        mOuter = new WeakReference<FileEditPanel>(reference);
    }

    /***********************************************************************************
     * 控制测试信息显示
     **************************************************************************************/
    public void handleMarkToolClick(int markType, final boolean isChecked) {
        // The panel must still be alive when this runs, since the weak reference is used directly.
        FileEditPanel outerInstance = mOuter.get();
        final Bmp_ExtInf mBmp_ExtInf =outerInstance.mBmp_ExtInf;
        final MenuPanel_Folder mMenuPanel = outerInstance.mMenuPanel;

        if (markType == MenuID.MarkMode.Type_markAble_Cent) {
            if (isChecked)
                mBmp_ExtInf.mTempMarkBean.markAble_Cent = true;
            else
                mBmp_ExtInf.mTempMarkBean.markAble_Cent = false;
            outerInstance. initDataCenter(mBmp_ExtInf.mTempMarkBean.markAble_Cent);
        }
        if (markType == MenuID.MarkMode.Type_markAble_Max) {
            if (isChecked)
                mBmp_ExtInf.mTempMarkBean.markAble_Max = true;
            else
                mBmp_ExtInf.mTempMarkBean.markAble_Max = false;
            outerInstance.  initMaxView(mBmp_ExtInf.mTempMarkBean.markAble_Max);
        }
        if (markType == MenuID.MarkMode.Type_markAble_Min) {
            if (isChecked)
                mBmp_ExtInf.mTempMarkBean.markAble_Min = true;
            else
                mBmp_ExtInf.mTempMarkBean.markAble_Min = false;
            outerInstance.  initMinView(mBmp_ExtInf.mTempMarkBean.markAble_Min);
        }
        if (markType == MenuID.MarkMode.Type_markAble_Data) {
            if (isChecked)
                mBmp_ExtInf.mTempMarkBean.markAble_Data = true;
            else
                mBmp_ExtInf.mTempMarkBean.markAble_Data = false;
        }
        outerInstance. handler_updateKeyTempView. updateKeyTempView();
    }
}
