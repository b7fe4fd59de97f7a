/*
 * Asks the user to confirm clearing every edit on the record, and wipes the edits if the user
 * agrees. Nothing happens unless the panel reports old data, and the edits are dropped only from
 * the dialog's positive button.
 */
package com.mitezo.uti320v.record.edit;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.mitezo.common.language.LangKey_Com;
import com.mitezo.uti320v.bean.Bmp_ExtInf;
import com.mitezo.uti320v.language.LangHelp;
import com.mitezo.uti320v.record.FileEditPanel;
import com.mitezo.uti320v.record.MenuPanel_Folder;

import java.lang.ref.WeakReference;

public class Handler_cleanClick {
    /**
     * A weak reference does not keep the panel from being garbage-collected, and get() returns
     * null once it has been, so calls are meant only while the panel is alive.
     */
    private WeakReference<FileEditPanel> mOuter;

    public Handler_cleanClick(FileEditPanel fileEditPanel) {
        mOuter = new WeakReference<>(fileEditPanel);
    }

    public void handleClearClick() {
        final FileEditPanel outer = mOuter.get();

        final Bmp_ExtInf mBmp_ExtInf = outer.mBmp_ExtInf;
        MenuPanel_Folder mMenuPanel = outer.mMenuPanel;

        if (!outer.checkHasOldData()) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(outer.getContext());
        builder.setTitle(LangHelp.getValueByKey(outer.getContext(), 0, LangKey_Com.com_dialog_Title));
        builder.setMessage(LangHelp.getValueByKey(outer.getContext(), 2, LangKey_Com.photo_dialog_reverses));
        builder.setPositiveButton(LangHelp.getValueByKey(outer.getContext(), 2, LangKey_Com.photo_dialog_yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Passing null drops the stored drawing paths. Then all objects on the drag view
                // are cleared, the panel is flagged modified so the change can be saved, and the
                // second right title-bar button is hidden.
                outer.handler_Tuya.mTouchDrawView.setSavePath(null);
                outer.mDragView.clearAllObj();
                outer.setModified();
                outer.mComTitleBar.getBtn_right_2().setVisibility(View.GONE);
            }
        });
        // The negative button does nothing beyond closing the dialog.
        builder.setNegativeButton(LangHelp.getValueByKey(outer.getContext(), 2, LangKey_Com.photo_dialog_no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.create().show();


    }
}
