/*
 * Saves the edited record. A screenshot of the panel is written to filePath_edit_copy. The current
 * screen state is copied into mBmp_ExtInf: drag view size, measurement objects, comparisons and
 * doodle paths. Saving is then handed to RecordHelper's remote or local routine. An exception
 * while copying state is only printed, so the save still proceeds with whatever fields were set
 * before it.
 */
package com.mitezo.uti384h.record.edit;

import android.graphics.Bitmap;
import android.widget.RelativeLayout;

import com.mitezo.uti384h.bean.Bmp_ExtInf;
import com.mitezo.uti384h.record.FileEditPanel;
import com.mitezo.uti384h.record.MenuPanel_Folder;
import com.mitezo.uti384h.record.RecordHelper;
import com.mitezo.uti384h.record.Utils;

import java.lang.ref.WeakReference;

public class Handler_saveClick {
    private WeakReference<FileEditPanel> mOuter;

    public Handler_saveClick(FileEditPanel panel) {
        mOuter = new WeakReference<>(panel);
    }

    public void handleSaveClick() {
        FileEditPanel outer = mOuter.get();
        Bmp_ExtInf mBmp_ExtInf = outer.mBmp_ExtInf;
        MenuPanel_Folder mMenuPanel = outer.mMenuPanel;
        RelativeLayout root_screenshot = outer.root_screenshot;
        // 保存图片
        Bitmap bmpTemp = outer.catchShotBitmap();
        Utils.saveBitmap2file(bmpTemp, outer.filePath_edit_copy);

        try {
            mBmp_ExtInf.WIDTH_screen = outer.mDragView.getWidth();
            mBmp_ExtInf.HIGHT_screen = outer.mDragView.getHeight();
            // 拖拽view的对象列表保存
            mBmp_ExtInf.dataObjList = outer.mDataPanel.getDataList();
            // 比对
            mBmp_ExtInf.compareBeanList = outer.mDataPanel_Compare.getDataList();

            // Tuya路径保存
            if (outer.handler_Tuya.mTouchDrawView != null) {
                mBmp_ExtInf.drawPathList = outer.handler_Tuya.mTouchDrawView.getSavePath();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // isRemoteFile on the record bean decides which save routine runs.
        if (outer.mRecordBean.isRemoteFile) {
            RecordHelper.onSaveClick_Remote(outer.getActivity(), outer);
        } else {
            RecordHelper.onSaveClick_Local(outer.getActivity(), outer);
        }
    }
}
