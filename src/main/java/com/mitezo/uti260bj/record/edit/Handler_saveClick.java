/*
 * Saves the edited record. A screenshot of the panel is written to filePath_edit_copy, the current
 * editing state is copied into mBmp_ExtInf, and RecordHelper then stores the record remotely or
 * locally according to mRecordBean.isRemoteFile. A failure while gathering state is only printed,
 * and the save still runs with the fields set before it.
 */
package com.mitezo.uti260bj.record.edit;

import android.widget.RelativeLayout;

import com.mitezo.uti260bj.bean.Bmp_ExtInf;
import com.mitezo.uti260bj.record.FileEditPanel;
import com.mitezo.uti260bj.record.MenuPanel_Folder;
import com.mitezo.uti260bj.record.RecordHelper;
import com.mitezo.uti260bj.record.Utils;

import java.lang.ref.WeakReference;

public class Handler_saveClick {
    private WeakReference<FileEditPanel> mOuter;

    public Handler_saveClick(FileEditPanel fileEditPanel) {
        this.mOuter = new WeakReference<>(fileEditPanel);
    }

    public void handleSaveClick() {
        FileEditPanel outer = this.mOuter.get();
        Bmp_ExtInf mBmp_ExtInf = outer.mBmp_ExtInf;
        MenuPanel_Folder mMenuPanel = outer.mMenuPanel;
        RelativeLayout relativeLayout = outer.root_screenshot;
        // The screenshot is written before the state is gathered and outside the try, so it is
        // saved even if gathering fails.
        Utils.saveBitmap2file(outer.catchShotBitmap(), outer.filePath_edit_copy);
        try {
            mBmp_ExtInf.WIDTH_screen = outer.mDragView.getWidth();
            mBmp_ExtInf.HIGHT_screen = outer.mDragView.getHeight();
            mBmp_ExtInf.dataObjList = outer.mDataPanel.getDataList();
            mBmp_ExtInf.compareBeanList = outer.mDataPanel_Compare.getDataList();
            // Without a drawing view, the previously loaded drawPathList is kept.
            if (outer.handler_Tuya.mTouchDrawView != null) {
                mBmp_ExtInf.drawPathList = outer.handler_Tuya.mTouchDrawView.getSavePath();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (outer.mRecordBean.isRemoteFile) {
            RecordHelper.onSaveClick_Remote(outer.getActivity(), outer);
        } else {
            RecordHelper.onSaveClick_Local(outer.getActivity(), outer);
        }
    }
}
