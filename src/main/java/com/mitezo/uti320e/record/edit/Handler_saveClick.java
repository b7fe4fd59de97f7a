/*
 * Saves the edited record. It writes the panel screenshot to the edit-copy path, then copies the
 * drag view's current size, the data and compare lists and the doodle paths into the record info.
 * RecordHelper then saves it by the remote or the local route, chosen by the record bean's
 * isRemoteFile flag.
 */
package com.mitezo.uti320e.record.edit;

import android.widget.RelativeLayout;

import com.mitezo.uti320e.bean.Bmp_ExtInf;
import com.mitezo.uti320e.record.FileEditPanel;
import com.mitezo.uti320e.record.MenuPanel_Folder;
import com.mitezo.uti320e.record.RecordHelper;
import com.mitezo.uti320e.record.Utils;

import java.lang.ref.WeakReference;

public class Handler_saveClick {

    private WeakReference<FileEditPanel> mOuter;

    public Handler_saveClick(FileEditPanel mOuterView) {
        mOuter = new WeakReference<>(mOuterView);
    }

    public void handleSaveClick() {

        final FileEditPanel outer = mOuter.get();

        Bmp_ExtInf mBmp_ExtInf = outer.mBmp_ExtInf;

        MenuPanel_Folder mMenuPanel = outer.mMenuPanel;

        final RelativeLayout root_screenshot = outer.root_screenshot;

        //屏幕截图复制到保存路径上
        Utils.saveBitmap2file(outer.catchShotBitmap(), outer.filePath_edit_copy);
        // Failures while copying state are printed only, so the save below still runs with
        // whatever fields were set before the failure.
        try {
            //纠正屏幕参数
            mBmp_ExtInf.WIDTH_screen = outer.mDragView.getWidth();
            mBmp_ExtInf.HIGHT_screen = outer.mDragView.getHeight();

            mBmp_ExtInf.dataObjList = outer.mDataPanel.getDataList();
            mBmp_ExtInf.compareBeanList = outer.mDataPanel_Compare.getDataList();

            // Doodle paths are copied only when a draw view exists; otherwise drawPathList keeps
            // its earlier value.
            if (outer.handler_Tuya.mTouchDrawView != null) {
                //涂鸦路径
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
