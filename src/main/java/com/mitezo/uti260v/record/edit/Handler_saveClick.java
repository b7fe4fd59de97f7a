/*
 * Saves the edited image. A screenshot of the panel is written to filePath_edit_copy. Then the
 * current view size, data objects, compare objects and drawn paths are copied into mBmp_ExtInf.
 * Last, the save is handed to RecordHelper's remote or local path, chosen by
 * mRecordBean.isRemoteFile.
 */
package com.mitezo.uti260v.record.edit;

import android.widget.RelativeLayout;

import com.mitezo.uti260t.record.Utils;
import com.mitezo.uti260v.bean.Bmp_ExtInf;
import com.mitezo.uti260v.record.FileEditPanel;
import com.mitezo.uti260v.record.MenuPanel_Folder;
import com.mitezo.uti260v.record.RecordHelper;

import java.lang.ref.WeakReference;

public class Handler_saveClick {
    private WeakReference<FileEditPanel> mOuter;

    public Handler_saveClick(FileEditPanel mOuter) {
        this.mOuter = new WeakReference<FileEditPanel>(mOuter);
    }

    public void handleSaveClick() {
        final FileEditPanel outer = mOuter.get();
        Bmp_ExtInf mBmp_ExtInf = outer.mBmp_ExtInf;
        MenuPanel_Folder mMenuPanel = outer.mMenuPanel; 
        RelativeLayout root_screenshot = outer.root_screenshot;
        // The screenshot is written before the extra info is gathered and before RecordHelper is
        // called.
        Utils.saveBitmap2file(outer.catchShotBitmap(), outer.filePath_edit_copy);
        {
            // If gathering fails, the error is only logged and the save still goes on with the
            // fields set before it.
            try {
                mBmp_ExtInf.WIDTH_screen = outer.mDragView.getWidth();
                mBmp_ExtInf.HIGHT_screen = outer.mDragView.getHeight();
                mBmp_ExtInf.dataObjList = outer.mDataPanel.getDataList();
                mBmp_ExtInf.compareBeanList = outer.mDataPanel_Compare.getDataList();
                // Paths are taken only when the overlay exists; otherwise drawPathList keeps its
                // earlier value.
                if (outer.handler_Tuya.mTouchDrawView != null) {
                    mBmp_ExtInf.drawPathList = outer.handler_Tuya.mTouchDrawView.getSavePath();
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }

            // 判断是远程文件或本地文件
            if (outer.mRecordBean.isRemoteFile) {
                RecordHelper.onSaveClick_Remote(outer.getActivity(), outer);
            } else {
                RecordHelper.onSaveClick_Local(outer.getActivity(), outer);
            }
        }
    }
}
