/*
 * Handles the dialog's confirm button by opening the saved PDF in a report page over the browser
 * screen, using the path held by the SavedPromptRunnable that created it.
 */
package com.mitezo.uti384h_mob.folder;

import android.content.DialogInterface;

public class PositiveClickListener implements DialogInterface.OnClickListener {

    public final SavedPromptRunnable savedPromptRunnable;

    public PositiveClickListener(SavedPromptRunnable savedPromptRunnable) {
        this.savedPromptRunnable = savedPromptRunnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SavedPromptRunnable runnable = this.savedPromptRunnable;
        FileBrowserActy.showTips(runnable.saveCallback.acty,runnable.savedPath);
    }
}
