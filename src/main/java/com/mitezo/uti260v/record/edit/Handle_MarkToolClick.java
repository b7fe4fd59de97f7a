/*
 * Applies the four mark toggles, which are center, max, min and data, to the image's temperature
 * mark settings. The center, max and min toggles also rebuild the matching marker view on the
 * panel. The data toggle only stores its flag. The key temperature view is then updated after
 * every call, whatever markType is.
 */
package com.mitezo.uti260v.record.edit;

import com.mitezo.uti260v.bean.Bmp_ExtInf;
import com.mitezo.uti260v.bean.MenuID;
import com.mitezo.uti260v.record.FileEditPanel;
import com.mitezo.uti260v.record.MenuPanel_Folder;

import java.lang.ref.WeakReference;

public class Handle_MarkToolClick {

    /**
     * 绑定FileEditPanel，避免内存泄漏
     */
    private WeakReference<FileEditPanel> mOuter;
    public Handle_MarkToolClick(FileEditPanel outer){
        this.mOuter = new WeakReference<FileEditPanel>(outer);
    }


    /**
     * 附加选项块点击
     */
    public  void handleMarkToolClick(int markType,boolean isChecked) {
        final FileEditPanel outer = mOuter.get();
        final Bmp_ExtInf bef = outer.mBmp_ExtInf;
        final MenuPanel_Folder mMenuPanel=outer.mMenuPanel;
        //标签开关
        if( markType == MenuID.MarkMode.Type_markAble_Cent ){
            // Each branch stores isChecked directly, so a repeated call with the same value
            // changes nothing.
            if(isChecked){
                bef.mTempMarkBean.markAble_Cent= true;
            }else{
                bef.mTempMarkBean.markAble_Cent= false;
            }
            outer.initDataCenter(bef.mTempMarkBean.markAble_Cent);
        }
        if( markType == MenuID.MarkMode.Type_markAble_Max){
            if(isChecked){
                bef.mTempMarkBean.markAble_Max=true;
            }else{
                bef.mTempMarkBean.markAble_Max=false;
            }
            // The panel rebuilds the max marker from the stored flag, not from isChecked.
            outer.initMaxView(bef.mTempMarkBean.markAble_Max);
        }
        if( markType == MenuID.MarkMode.Type_markAble_Min){
            if(isChecked){
                bef.mTempMarkBean.markAble_Min=true;
            }else{
                bef.mTempMarkBean.markAble_Min=false;
            }
            outer.initMinView(bef.mTempMarkBean.markAble_Min);
        }
        if( markType == MenuID.MarkMode.Type_markAble_Data){
            if(isChecked){
                bef.mTempMarkBean.markAble_Data=true;
            }else{
                bef.mTempMarkBean.markAble_Data=false;
            }
        }

        // The key temperature view is redrawn even when markType matches none of the four toggles.
        outer.handler_updateKeyTempView.updateKeyTempView();

    }

}
