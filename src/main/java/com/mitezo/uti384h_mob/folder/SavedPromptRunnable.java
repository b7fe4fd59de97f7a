/*
 * Runs on the UI thread after a report is saved. If the save began from sharing, so that
 * acty.loading is true, it shares the PDF straight away. Otherwise it asks whether to open the new
 * PDF, and confirming goes to PositiveClickListener.
 */
package com.mitezo.uti384h_mob.folder;

import android.app.AlertDialog;
import android.content.DialogInterface;

import app.util.AppUtils;
import app.res.text.TextKey;

public class SavedPromptRunnable implements Runnable {

    public final SaveCallback saveCallback;
    public final String savedPath;

    public SavedPromptRunnable(SaveCallback saveCallback, String savedPath) {
        this.saveCallback = saveCallback;
        this.savedPath = savedPath;
    }

    @Override
    public void run() {
        FileBrowserActy acty = this.saveCallback.acty;
        if(acty.loading){
            FileBrowserActy.saveAndFinish(this.saveCallback.acty);
        }else{
            AlertDialog.Builder dialog = new AlertDialog.Builder(acty);
            dialog.setTitle("");
            dialog.setMessage(AppUtils.getMenuText(2, TextKey.photo_dialog_pdfCreated));
            dialog.setPositiveButton(AppUtils.getMenuText(2, TextKey.photo_dialog_yes), new PositiveClickListener(this));
            // The negative button only dismisses the dialog.
            dialog.setNegativeButton(AppUtils.getMenuText(2, TextKey.photo_dialog_no), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            dialog.create().show();
        }
    }

}
