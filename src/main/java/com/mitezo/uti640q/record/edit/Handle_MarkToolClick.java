/*
 * Sets one temperature mark flag on the panel's image info from a menu checkbox. For the center,
 * max and min marks, it then asks the panel to show or hide the matching marker view. It finishes
 * by refreshing the key temperature view. The markAble_Data flag is only stored, with no view call
 * following it.
 */
package com.mitezo.uti640q.record.edit;

import com.mitezo.uti640q.bean.Bmp_ExtInf;
import com.mitezo.uti640q.bean.MenuID;
import com.mitezo.uti640q.record.FileEditPanel;
import com.mitezo.uti640q.record.MenuPanel_Folder;

import java.lang.ref.WeakReference;

public class Handle_MarkToolClick {

    private WeakReference<FileEditPanel> mOuter;
    public Handle_MarkToolClick(FileEditPanel outer){
        this.mOuter = new WeakReference(outer);
    }

    public void handleMarkToolClick(int markMode, boolean isChecked) {
        final FileEditPanel outer = mOuter.get();
        Bmp_ExtInf mBmp_ExtInf = outer.mBmp_ExtInf;
        MenuPanel_Folder mMenuPanel = outer.mMenuPanel;

        if (markMode==MenuID.MarkMode.Type_markAble_Cent){
            // Each flag simply takes the value of isChecked.
            if (isChecked)mBmp_ExtInf.mTempMarkBean.markAble_Cent = true; else mBmp_ExtInf.mTempMarkBean.markAble_Cent = false;
            // 中心温度
            outer.initDataCenter(mBmp_ExtInf.mTempMarkBean.markAble_Cent);
        }
        if (markMode==MenuID.MarkMode.Type_markAble_Max){
            if (isChecked)mBmp_ExtInf.mTempMarkBean.markAble_Max = true; else mBmp_ExtInf.mTempMarkBean.markAble_Max = false;
            // 最大值
            outer.initMaxView(mBmp_ExtInf.mTempMarkBean.markAble_Max);
        }
        if (markMode==MenuID.MarkMode.Type_markAble_Min){
            if (isChecked)mBmp_ExtInf.mTempMarkBean.markAble_Min = true; else mBmp_ExtInf.mTempMarkBean.markAble_Min = false;
            // 最小值
            outer.initMinView(mBmp_ExtInf.mTempMarkBean.markAble_Min);
        }
        if (markMode==MenuID.MarkMode.Type_markAble_Data){
            if (isChecked)mBmp_ExtInf.mTempMarkBean.markAble_Data = true; else mBmp_ExtInf.mTempMarkBean.markAble_Data = false;
            // 参数温度大图
        }
        // Runs for every markMode, including values that match no branch, so the key temperature
        // view always reflects the current flags.
        outer.handler_updateKeyTempView.updateKeyTempView();

    }

}
