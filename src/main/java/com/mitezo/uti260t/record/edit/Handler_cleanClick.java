/*
 * Clears the user's edits on the edit panel after a localized yes/no confirmation, and only when
 * the panel reports old data. Confirming hands the draw view a null stroke list, clears all
 * objects on the drag view, marks the panel modified and hides the second right title-bar button.
 */
package com.mitezo.uti260t.record.edit;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.mitezo.common.language.LangKey_Com;
import com.mitezo.uti260t.bean.Bmp_ExtInf;
import com.mitezo.uti260t.language.LangHelp;
import com.mitezo.uti260t.record.FileEditPanel;
import com.mitezo.uti260t.record.MenuPanel_Folder;

import java.lang.ref.WeakReference;

public class Handler_cleanClick {


    /**
     * handleClearClick reads this reference without a null check, so it expects the panel to still
     * be reachable when it runs.
     */
    private WeakReference<FileEditPanel> mOuter;

    public Handler_cleanClick(FileEditPanel edit) {
        mOuter = new WeakReference<FileEditPanel>(edit);
    }

    /**
     * 清除涂鸦
     */
    public void handleClearClick() {
        FileEditPanel outer = mOuter.get();
        Bmp_ExtInf bmp_ExtInf = outer.mBmp_ExtInf;
        MenuPanel_Folder mMenuPanel = outer.mMenuPanel;

        // Without old data the method does nothing and no dialog appears.
        if (outer.checkHasOldData()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(outer.getContext());
            builder.setTitle(LangHelp.getValueByKey(outer.getContext(), 0, LangKey_Com.com_dialog_Title));
            builder.setMessage(LangHelp.getValueByKey(outer.getContext(), 2, LangKey_Com.photo_dialog_reverses));
            builder.setPositiveButton(LangHelp.getValueByKey(outer.getContext(), 2, LangKey_Com.photo_dialog_yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Uses Handler_Tuya's draw view directly, so initTuyaDrawView must have run
                    // before this button is confirmed.
                    outer.handler_Tuya.mTouchDrawView.setSavePath(null);
                    outer.mDragView.clearAllObj();
                    outer.setModified();
                    outer.mComTitleBar.getBtn_right_2().setVisibility(View.GONE);
                }
            });
            // Choosing no just dismisses the dialog and changes nothing.
            builder.setNegativeButton(LangHelp.getValueByKey(outer.getContext(), 2, LangKey_Com.photo_dialog_no), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.create().show();
        }
    }

}
