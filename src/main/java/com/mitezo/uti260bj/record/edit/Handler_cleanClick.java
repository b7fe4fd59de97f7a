/*
 * Asks the user to confirm before throwing away the edits layered on a record, and only when
 * checkHasOldData() reports any. Confirming clears the drawing's saved strokes and every object on
 * the drag view, marks the panel modified and hides the reverse button. Declining leaves
 * everything as it was.
 */
package com.mitezo.uti260bj.record.edit;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.mitezo.common.language.LangKey_Com;
import com.mitezo.uti260bj.bean.Bmp_ExtInf;
import com.mitezo.uti260bj.language.LangHelp;
import com.mitezo.uti260bj.record.FileEditPanel;
import com.mitezo.uti260bj.record.MenuPanel_Folder;

import java.lang.ref.WeakReference;

public class Handler_cleanClick {
    private WeakReference<FileEditPanel> mOuter;

    public Handler_cleanClick(FileEditPanel fileEditPanel) {
        this.mOuter = new WeakReference<>(fileEditPanel);
    }

    public void handleClearClick() {
        // The panel must still be reachable; get() returns null once it has been collected.
        final FileEditPanel outer = this.mOuter.get();
        Bmp_ExtInf bmp_extInf = outer.mBmp_ExtInf;
        MenuPanel_Folder menuPanel_folder = outer.mMenuPanel;
        // With no old data, no dialog is shown and nothing is cleared.
        if (outer.checkHasOldData()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(outer.getContext());
            builder.setTitle(LangHelp.getValueByKey(outer.getContext(), 0, LangKey_Com.com_dialog_Title));
            builder.setMessage(LangHelp.getValueByKey(outer.getContext(), 2, LangKey_Com.photo_dialog_reverses));
            builder.setPositiveButton(LangHelp.getValueByKey(outer.getContext(), 2, LangKey_Com.photo_dialog_yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Relies on the drawing view already existing; Handler_Tuya.initTuyaDrawView
                    // creates it.
                    outer.handler_Tuya.mTouchDrawView.setSavePath(null);
                    outer.mDragView.clearAllObj();
                    outer.setModified();
                    // hide the reverse button (View.GONE)
                    outer.mComTitleBar.getBtn_right_2().setVisibility(8);
                }
            });
            // The empty listener only lets the dialog close.
            builder.setNegativeButton(LangHelp.getValueByKey(outer.getContext(), 2, LangKey_Com.photo_dialog_no), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.create().show();
        }
    }
}
