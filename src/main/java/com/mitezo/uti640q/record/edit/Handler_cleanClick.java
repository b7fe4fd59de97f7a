/*
 * Asks the user to confirm, then clears the edit panel's annotations: the doodle paths and the
 * drag view's objects. It marks the panel modified and hides the title bar's second right button.
 * Nothing happens, and no dialog appears, when checkHasOldData reports nothing to clear.
 */
package com.mitezo.uti640q.record.edit;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.mitezo.common.language.LangKey_Com;
import com.mitezo.uti640q.bean.Bmp_ExtInf;
import com.mitezo.uti640q.language.LangHelp;
import com.mitezo.uti640q.record.FileEditPanel;
import com.mitezo.uti640q.record.MenuPanel_Folder;

import java.lang.ref.WeakReference;

public class Handler_cleanClick {
    /**
     * Weak link to the panel, read once when the click is handled.
     */
    private WeakReference<FileEditPanel> mOuter;

    public Handler_cleanClick(FileEditPanel mOuter) {
        this.mOuter = new WeakReference<>(mOuter);
    }

    public void handleClearClick()
    {
        final FileEditPanel outer=mOuter.get();
        Bmp_ExtInf mBmp_ExtInf= outer.mBmp_ExtInf;
        final MenuPanel_Folder mMenuPanel= outer.mMenuPanel;
        // With no existing data there is nothing to clear, so no dialog is shown.
        if(!outer.checkHasOldData())
        {
            return;
        }
        //弹框确认
        AlertDialog.Builder builder = new AlertDialog.Builder(outer.getContext());
        builder.setTitle(LangHelp.getValueByKey(outer.getContext(), 0, LangKey_Com.com_dialog_Title));
        String message="";
        message= LangHelp.getValueByKey(outer.getContext(), 2, LangKey_Com.photo_dialog_reverses);
        builder.setMessage(message);
        builder.setPositiveButton(LangHelp.getValueByKey(outer.getContext(), 2, LangKey_Com.photo_dialog_yes), new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                //清空画笔
                outer.handler_Tuya.mTouchDrawView.setSavePath(null);
                //清除画中画
                outer.mDragView.clearAllObj();

                outer.setModified();

                // Hides the second right title-bar button once everything has been cleared.
                outer.mComTitleBar.getBtn_right_2().setVisibility(View.GONE);
            }
        });
        // The No button does nothing further; the dialog closes itself and the data stays as it
        // was.
        builder.setNegativeButton(LangHelp.getValueByKey(outer.getContext(), 2, LangKey_Com.photo_dialog_no), new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
            }
        });
        AlertDialog ad=builder.create();
        ad.show();
    }

}
