/*
 * Saves the current edit of a record. Focus marks and the inner box are cleared on the drag view
 * before a watermarked bitmap is rendered from the visible, infrared, drag and doodle views and
 * written to filePath_edit_copy. The screen size, data objects, compare entries and drawn paths
 * are then copied into Bmp_ExtInf, and RecordHelper takes the remote or local save path depending
 * on the record.
 */
package com.mitezo.uti640q.record.edit;

import android.graphics.Bitmap;

import com.mitezo.uti640q.bean.Bmp_ExtInf;
import com.mitezo.uti640q.record.FileEditPanel;
import com.mitezo.uti640q.record.MenuPanel_Folder;
import com.mitezo.uti640q.record.RecordHelper;
import com.mitezo.uti640q.record.Utils;

import java.lang.ref.WeakReference;

public class Handler_saveClick {
    private WeakReference<FileEditPanel> mOuter;

    public Handler_saveClick(FileEditPanel context) {
        mOuter = new WeakReference<>(context);
    }

    public void handleSaveClick() {
        FileEditPanel outer = mOuter.get();

        final Bmp_ExtInf mBmp_ExtInf = outer.mBmp_ExtInf;
        final MenuPanel_Folder mMenuPanel = outer.mMenuPanel;
        outer.mDragView.cleanFocusStatus();
        outer.mDragView.cleanFocusStatus_Inner();
        outer.mDragView.showInnerBox(false);
        Bitmap mBitmap = RecordHelper.getWatermark(outer.getActivity(), outer.imageView_visible, outer.imageView_infrared, outer.mDragView, outer.handler_Tuya.mTouchDrawView);
        Utils.saveBitmap2file(mBitmap, outer.filePath_edit_copy);
        // A failure while copying editor state is only logged; the save still goes ahead with
        // whatever fields were already set.
        try {
            mBmp_ExtInf.WIDTH_screen = outer.mDragView.getWidth();
            mBmp_ExtInf.HIGHT_screen = outer.mDragView.getHeight();
            mBmp_ExtInf.dataObjList = outer.mDataPanel.getDataList();
            mBmp_ExtInf.compareBeanList = outer.mDataPanel_Compare.getDataList();
            // With no doodle view, drawPathList keeps its previous value.
            if (outer.handler_Tuya.mTouchDrawView != null)
                mBmp_ExtInf.drawPathList = outer.handler_Tuya.mTouchDrawView.getSavePath();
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
