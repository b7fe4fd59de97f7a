/*
 * Asks the user to confirm clearing the edits on the current image and, if they confirm, wipes the
 * strokes and placed objects from the panel. It does nothing unless the panel reports existing
 * data, and the No button only closes the dialog.
 */
package com.mitezo.uti260e.record.edit;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.mitezo.common.language.LangKey_Com;
import com.mitezo.uti260e.bean.Bmp_ExtInf;
import com.mitezo.uti260e.language.LangHelp;
import com.mitezo.uti260e.record.FileEditPanel;
import com.mitezo.uti260e.record.MenuPanel_Folder;

import java.lang.ref.WeakReference;

public class Handler_cleanClick {
    /**
     * Because the panel is held weakly, handleClearClick must run while the panel is still
     * referenced elsewhere.
     */
    private WeakReference<FileEditPanel> mOuter;

    public Handler_cleanClick(FileEditPanel outer) {
        mOuter = new WeakReference<>(outer);
    }

    public void handleClearClick() {

        final FileEditPanel outer = mOuter.get();
        final Bmp_ExtInf mBmp_ExtInf = outer.mBmp_ExtInf;
        final MenuPanel_Folder mMenuPanel = outer.mMenuPanel;

        // This is the same existing-data check that decides whether the reverse button appears
        // when the image is restored.
        if (!outer.checkHasOldData()) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(outer.getContext());
        builder.setTitle(LangHelp.getValueByKey(outer.getContext(), 0, LangKey_Com.com_dialog_Title));
        builder.setMessage(LangHelp.getValueByKey(outer.getContext(), 2, LangKey_Com.photo_dialog_reverses));
        builder.setPositiveButton(LangHelp.getValueByKey(outer.getContext(), 2, LangKey_Com.photo_dialog_yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {


                // Confirming clears the strokes by setting a null save path, removes every
                // drag-view object, marks the panel modified and hides the second right title-bar
                // button. It needs the draw view to exist already.
                outer.handler_Tuya.mTouchDrawView.setSavePath(null);
                outer.mDragView.clearAllObj();
                outer.setModified();
                outer.mComTitleBar.getBtn_right_2().setVisibility(View.GONE);

            }
        });

        builder.setNegativeButton(LangHelp.getValueByKey(outer.getContext(), 2, LangKey_Com.photo_dialog_no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        builder.create().show();

    }


}
