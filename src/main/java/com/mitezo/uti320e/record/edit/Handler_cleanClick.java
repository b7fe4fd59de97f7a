/*
 * Asks the user to confirm clearing the edited picture, and on "yes" drops the doodle save path,
 * removes every object from the drag view, marks the panel modified and hides the second right
 * title-bar button. Nothing is shown when the panel reports no earlier data to clear.
 */
package com.mitezo.uti320e.record.edit;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.mitezo.common.language.LangKey_Com;
import com.mitezo.uti320e.bean.Bmp_ExtInf;
import com.mitezo.uti320e.language.LangHelp;
import com.mitezo.uti320e.record.FileEditPanel;
import com.mitezo.uti320e.record.MenuPanel_Folder;

import java.lang.ref.WeakReference;

public class Handler_cleanClick {

    /**
     * Held weakly so this helper does not keep the panel alive; handleClearClick dereferences it
     * without checking, so it must only be called while the panel still exists.
     */
    private WeakReference<FileEditPanel> mOuter;

    public Handler_cleanClick(FileEditPanel mOuterView) {
        mOuter = new WeakReference<>(mOuterView);
    }

    public void handleClearClick() {

        FileEditPanel outer = mOuter.get();

        Bmp_ExtInf mBmp_ExtInf = outer.mBmp_ExtInf;

        MenuPanel_Folder mMenuPanel = outer.mMenuPanel;

        // Leaves before any dialog is built when there is nothing to clear.
        if (!outer.checkHasOldData()) {
            return;
        }

        //确认框
        AlertDialog.Builder cleanDialog = new AlertDialog.Builder(outer.getContext());
        cleanDialog.setTitle(LangHelp.getValueByKey(outer.getContext(), 0, LangKey_Com.com_dialog_Title));
        cleanDialog.setMessage(LangHelp.getValueByKey(outer.getContext(), 2, LangKey_Com.photo_dialog_reverses));

        cleanDialog.setPositiveButton(LangHelp.getValueByKey(outer.getContext(), 2, LangKey_Com.photo_dialog_yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                outer.handler_Tuya.mTouchDrawView.setSavePath(null);
                outer.mDragView.clearAllObj();
                outer.setModified();
                //隐藏清除按钮
                outer.mComTitleBar.getBtn_right_2().setVisibility(View.GONE);
            }
        });

        // Declining only closes the dialog; no panel state changes.
        cleanDialog.setNegativeButton(LangHelp.getValueByKey(outer.getContext(), 2, LangKey_Com.photo_dialog_no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        cleanDialog.create().show();

    }
}
