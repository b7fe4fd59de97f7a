/*
 * Saves the edited record. It first writes a screenshot of the edit view to the panel's edit-copy
 * path. Then it copies the drag view size, measurement objects, comparison data and drawing paths
 * into the record metadata. Finally it hands the panel to RecordHelper's remote or local save,
 * depending on the record bean's isRemoteFile flag.
 */
package com.mitezo.uti320v.record.edit;

import android.graphics.Bitmap;
import android.widget.RelativeLayout;

import com.mitezo.uti320v.bean.Bmp_ExtInf;
import com.mitezo.uti320v.record.FileEditPanel;
import com.mitezo.uti320v.record.MenuPanel_Folder;
import com.mitezo.uti320v.record.RecordHelper;
import com.mitezo.uti320v.record.Utils;

import java.lang.ref.WeakReference;

public class Handler_saveClick {
    private WeakReference<FileEditPanel> mOuter;

    public Handler_saveClick(FileEditPanel fileEditPanel) {
        mOuter = new WeakReference<>(fileEditPanel);
    }

    public void handleSaveClick() {
        final FileEditPanel outer = mOuter.get();
        final Bmp_ExtInf mBmp_ExtInf = outer.mBmp_ExtInf;
        MenuPanel_Folder mMenuPanel = outer.mMenuPanel;
        RelativeLayout root_screenshot = outer.root_screenshot;
        // 保存图片
        {
            // The screenshot is written before the metadata is updated, and both happen before
            // RecordHelper is called.
            Bitmap bitmap = outer.catchShotBitmap();
            Utils.saveBitmap2file(bitmap, outer.filePath_edit_copy);
        }
        {
            // A failure while copying these values is only logged. The save below still runs with
            // whatever fields were already set on the record.
            try {
                mBmp_ExtInf.WIDTH_screen = outer.mDragView.getWidth();
                mBmp_ExtInf.HIGHT_screen = outer.mDragView.getHeight();
                mBmp_ExtInf.dataObjList = outer.mDataPanel.getDataList();
                mBmp_ExtInf.compareBeanList = outer.mDataPanel_Compare.getDataList();
                // Without a drawing view, the record keeps its previously stored drawPathList.
                if (outer.handler_Tuya.mTouchDrawView != null) {
                    mBmp_ExtInf.drawPathList = outer.handler_Tuya.mTouchDrawView.getSavePath();
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }

        }

        if (outer.mRecordBean.isRemoteFile) {
            RecordHelper.onSaveClick_Remote(outer.getActivity(), outer);
        } else {
            RecordHelper.onSaveClick_Local(outer.getActivity(), outer);
        }


    }
}
