/*
 * Handles the clear action for an edited record. When the panel reports old data, a confirmation
 * dialog is shown. Confirming resets the doodle paths, removes every measurement box, marks the
 * panel modified and hides the title bar's second right button. The panel is held through a
 * WeakReference, and the result of get() is used directly.
 */
package com.mitezo.uti384h.record.edit;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.mitezo.common.language.LangKey_Com;
import com.mitezo.uti384h.bean.Bmp_ExtInf;
import com.mitezo.uti384h.language.LangHelp;
import com.mitezo.uti384h.record.FileEditPanel;
import com.mitezo.uti384h.record.MenuPanel_Folder;

import java.lang.ref.WeakReference;

public class Handler_cleanClick {
    private WeakReference<FileEditPanel> mOuter;

    public Handler_cleanClick(FileEditPanel panel) {

        mOuter = new WeakReference<FileEditPanel>(panel);
    }

    public void handleClearClick() {
        final FileEditPanel outer = mOuter.get();
        Bmp_ExtInf mBmp_ExtInf = outer.mBmp_ExtInf;
        MenuPanel_Folder mMenuPanel = outer.mMenuPanel;

        // With no old data no dialog appears, and the click does nothing.
        boolean hasReverseData = outer.checkHasOldData();
        if (hasReverseData) {
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    outer.getContext());
            builder.setTitle(LangHelp.getValueByKey(outer.getContext(), 0,
                    LangKey_Com.com_dialog_Title));
            builder.setMessage(LangHelp.getValueByKey(outer.getContext(), 2,
                    LangKey_Com.photo_dialog_reverses));

            builder.setPositiveButton(
                    LangHelp.getValueByKey(outer.getContext(), 2,
                            LangKey_Com.photo_dialog_yes),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Requires the doodle view created by Handler_Tuya, because it is
                            // dereferenced without a check.
                            outer.handler_Tuya.mTouchDrawView.setSavePath(null);
                            outer.mDragView.clearAllObj();
                            outer.setModified();

                            outer.mComTitleBar.getBtn_right_2().setVisibility(View.GONE);
                        }
                    });
            // The negative button only lets the dialog dismiss itself, leaving all data untouched.
            builder.setNegativeButton(
                    LangHelp.getValueByKey(outer.getContext(), 2,
                            LangKey_Com.photo_dialog_no),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });

            builder.create().show();
        }
    }
}
