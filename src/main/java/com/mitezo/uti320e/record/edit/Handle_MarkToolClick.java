/*
 * Applies a checkbox change to one of four temperature-mark flags in the bitmap's mark bean. For
 * the centre, max and min flags it also calls the panel's matching init method with the new value.
 * The four options are tested with separate ifs. An unmatched optType changes no flag but still
 * reaches the final refresh.
 */
package com.mitezo.uti320e.record.edit;

import com.mitezo.uti320e.bean.Bmp_ExtInf;
import com.mitezo.uti320e.bean.MenuID;
import com.mitezo.uti320e.record.FileEditPanel;
import com.mitezo.uti320e.record.MenuPanel_Folder;

import java.lang.ref.WeakReference;

public class Handle_MarkToolClick {
    private WeakReference<FileEditPanel> mOuter;

    public Handle_MarkToolClick(FileEditPanel fileEditPanel) {
        this.mOuter = new WeakReference<FileEditPanel>(fileEditPanel);
    }

    public  void handleMarkToolClick(int optType,boolean isChecked)
    {
        FileEditPanel outer=mOuter.get();

        final Bmp_ExtInf mBmp_ExtInf=outer.mBmp_ExtInf;
        MenuPanel_Folder mMenuPanel=outer.mMenuPanel;

        if(optType== MenuID.MarkMode.Type_markAble_Cent)
        {
            if(isChecked)
            {
                mBmp_ExtInf.mTempMarkBean.markAble_Cent=true;
            }else {
                mBmp_ExtInf.mTempMarkBean.markAble_Cent=false;
            }

            // Called after the flag is stored, so the panel receives the value just set.
            outer.initDataCenter(mBmp_ExtInf.mTempMarkBean.markAble_Cent);

        }
        if(optType== MenuID.MarkMode.Type_markAble_Max)
        {
            if(isChecked)
            {
                mBmp_ExtInf.mTempMarkBean.markAble_Max=true;
            }else {
                mBmp_ExtInf.mTempMarkBean.markAble_Max=false;
            }

            //初始化最大值位置
            outer.initMaxView(mBmp_ExtInf.mTempMarkBean.markAble_Max);
        }
        if(optType== MenuID.MarkMode.Type_markAble_Min)
        {
            if(isChecked)
            {
                mBmp_ExtInf.mTempMarkBean.markAble_Min=true;
            }else {
                mBmp_ExtInf.mTempMarkBean.markAble_Min=false;
            }
            //初始化最小值位置
            outer.initMinView(mBmp_ExtInf.mTempMarkBean.markAble_Min);
        }

        // The data flag has no init call of its own; only the shared refresh below reflects it.
        if(optType== MenuID.MarkMode.Type_markAble_Data)
        {
            if(isChecked)
            {
                mBmp_ExtInf.mTempMarkBean.markAble_Data=true;
            }else {
                mBmp_ExtInf.mTempMarkBean.markAble_Data=false;
            }
        }

        // Runs for every optType, including unknown ones.
        outer.handler_updateKeyTempView.updateKeyTempView();
    }
}
