/*
 * Saves the edited image. A screenshot of the panel is written to the edit-copy path, and the
 * screen size, data objects, compare entries and drawn paths are copied into the image's extra
 * info. RecordHelper then saves the record remotely or locally, depending on the record bean's
 * isRemoteFile flag.
 */
package com.mitezo.uti260e.record.edit;

import android.graphics.Bitmap;
import android.widget.RelativeLayout;

import com.mitezo.uti260e.bean.Bmp_ExtInf;
import com.mitezo.uti260e.record.FileEditPanel;
import com.mitezo.uti260e.record.MenuPanel_Folder;
import com.mitezo.uti260e.record.RecordHelper;
import com.mitezo.uti260e.record.Utils;

import java.lang.ref.WeakReference;

public class Handler_saveClick {
    private WeakReference<FileEditPanel> mOuter;

    public Handler_saveClick(FileEditPanel outer) {
        mOuter = new WeakReference<>(outer);
    }

    public void handleSaveClick() {


        final FileEditPanel outer = mOuter.get();
        final Bmp_ExtInf mBmp_ExtInf = outer.mBmp_ExtInf;
        final MenuPanel_Folder mMenuPanel = outer.mMenuPanel;
        final RelativeLayout root_screenshot = outer.root_screenshot;


        //保存截图
        final Bitmap result = outer.catchShotBitmap();
        // The screenshot is written before the bean is updated, and independently of it.
        Utils.saveBitmap2file(result, outer.filePath_edit_copy);

        //保存bean
        try {

            // Errors while filling the bean are only printed; the remote or local save below still
            // runs.
            mBmp_ExtInf.WIDTH_screen = outer.mDragView.getWidth();
            mBmp_ExtInf.HIGHT_screen = outer.mDragView.getHeight();

            mBmp_ExtInf.dataObjList = outer.mDataPanel.getDataList();
            mBmp_ExtInf.compareBeanList = outer.mDataPanel_Compare.getDataList();

            // Drawn paths are stored only when the draw view was created; otherwise drawPathList
            // keeps its loaded value.
            if (outer.handler_Tuya.mTouchDrawView != null) {
                mBmp_ExtInf.drawPathList = outer.handler_Tuya.mTouchDrawView.getSavePath();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        //保存内容
        if (outer.mRecordBean.isRemoteFile) {

            RecordHelper.onSaveClick_Remote(outer.getActivity(), outer);
        } else {
            RecordHelper.onSaveClick_Local(outer.getActivity(), outer);
        }

    }
}
