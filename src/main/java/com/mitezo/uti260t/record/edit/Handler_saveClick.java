/*
 * Saves the edited record. It first clears focus and hides the inner box on the drag view, and
 * only then captures the screenshot and writes it to the panel's edit-copy path. Next it copies
 * screen size, data objects, comparison data and drawing strokes into Bmp_ExtInf. Finally it hands
 * off to RecordHelper's remote or local save, chosen by the record's isRemoteFile flag.
 */
package com.mitezo.uti260t.record.edit;

import android.graphics.Bitmap;
import android.widget.RelativeLayout;

import com.mitezo.uti260t.bean.Bmp_ExtInf;
import com.mitezo.uti260t.record.FileEditPanel;
import com.mitezo.uti260t.record.MenuPanel_Folder;
import com.mitezo.uti260t.record.RecordHelper;
import com.mitezo.uti260t.record.Utils;

import java.lang.ref.WeakReference;

public class Handler_saveClick {


    private WeakReference<FileEditPanel> mOuter;

    public Handler_saveClick(FileEditPanel edit) {
        mOuter = new WeakReference<FileEditPanel>(edit);
    }

    public void handleSaveClick() {
        FileEditPanel outer = mOuter.get();
        Bmp_ExtInf mBmp_ExtInf = outer.mBmp_ExtInf;
        MenuPanel_Folder mMenuPanel = outer.mMenuPanel;
        outer.mDragView.cleanFocusStatus();
        outer.mDragView.cleanFocusStatus_Inner();
        outer.mDragView.showInnerBox(false);

        RelativeLayout root_screenshot = outer.root_screenshot;
        // Captured after the focus and inner box are cleared above, so the saved image shows the
        // view in that state.
        Bitmap bitmap = outer.catchShotBitmap();
        Utils.saveBitmap2file(bitmap, outer.filePath_edit_copy);
        // A failure while copying fields is printed and swallowed, so the save still goes ahead
        // with whichever fields were already set.
        try {

            mBmp_ExtInf.WIDTH_screen = outer.mDragView.getWidth();
            mBmp_ExtInf.HIGHT_screen = outer.mDragView.getHeight();
            mBmp_ExtInf.dataObjList = outer.mDataPanel.getDataList();
            mBmp_ExtInf.compareBeanList = outer.mDataPanel_Compare.getDataList();
            // Strokes are copied only when the draw view exists; otherwise drawPathList keeps its
            // earlier value.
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
