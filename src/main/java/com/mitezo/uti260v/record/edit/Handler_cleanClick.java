/*
 * Asks the user to confirm, then wipes the edits made on the image. The dialog appears only when
 * the panel's checkHasOldData returns true; otherwise the click does nothing. On confirm, the
 * drawn stroke paths are set to null, every drag object is cleared, the panel is marked modified
 * and the second right title button is hidden.
 */
package com.mitezo.uti260v.record.edit;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.mitezo.common.language.LangKey_Com;
import com.mitezo.uti260v.bean.Bmp_ExtInf;
import com.mitezo.uti260v.language.LangHelp;
import com.mitezo.uti260v.record.FileEditPanel;
import com.mitezo.uti260v.record.MenuPanel_Folder;

import java.lang.ref.WeakReference;

public class Handler_cleanClick {
    /**
     * Weak so this handler does not keep the panel alive; the reference is used without a null
     * check, so the panel must still exist when a click is handled.
     */
    private WeakReference<FileEditPanel> mOuter;

    public Handler_cleanClick(FileEditPanel mOuter) {
        this.mOuter = new WeakReference<FileEditPanel>(mOuter);
    }

    public void handleClearClick() {
        final FileEditPanel outer = mOuter.get();
        Bmp_ExtInf mBmp_ExtInf = outer.mBmp_ExtInf;
        MenuPanel_Folder mMenuPanel = outer.mMenuPanel; 
        if (outer.checkHasOldData()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(outer.getContext());
            builder.setTitle(LangHelp.getValueByKey(outer.getContext(),0, LangKey_Com.com_dialog_Title));
            builder.setMessage(
                    LangHelp.getValueByKey(outer.getContext(),2, LangKey_Com.photo_dialog_reverses));

            builder.setPositiveButton(
                    LangHelp.getValueByKey(outer.getContext(),2, LangKey_Com.photo_dialog_yes),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // Relies on Handler_Tuya having created the draw view before this
                            // dialog can be confirmed.
                            outer.handler_Tuya.mTouchDrawView.setSavePath(null);
                            outer.mDragView.clearAllObj();
                            outer.setModified();
                            // Hidden after the clear; nothing in this handler makes it visible
                            // again.
                            outer.mComTitleBar.getBtn_right_2().setVisibility(View.GONE);
                        }
                    });

            builder.setNegativeButton(LangHelp.getValueByKey(outer.getContext(),2, LangKey_Com.photo_dialog_no),
                    new DialogInterface.OnClickListener() {
                        // Cancel leaves strokes and objects as they were; the dialog closes on its
                        // own.
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    });
            AlertDialog dailog = builder.create();
            dailog.show();
        }
    }
}
