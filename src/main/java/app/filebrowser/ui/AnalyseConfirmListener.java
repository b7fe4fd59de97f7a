/*
 * Handles the confirm button by saving the image activity's data from sourcePath on a background
 * thread. After a successful save it copies the file set from sourcePath to displayPath, then
 * closes the activity on the UI thread. A last UI-thread step runs on every path and calls
 * showSavingTip with false.
 */
package app.filebrowser.ui;

import android.content.DialogInterface;

import com.mitezo.uti384h_mob.folder.ImgAnalyseActy;

public class AnalyseConfirmListener implements DialogInterface.OnClickListener {
    public final ImgAnalyseActy imageActivity;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ImgAnalyseActy.showDoneTip(imageActivity, true, " ");
        imageActivity.refreshDragView();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A false result skips the copy and the finish, so the activity stays open.
                    // Exceptions are only printed.
                    if (imageActivity.saveImageData(imageActivity.sourcePath)) {
                        imageActivity.copyFileSet(imageActivity.sourcePath, imageActivity.displayPath);
                        imageActivity.dragView.post(new Runnable() {
                            @Override
                            public void run() {
                                ImgAnalyseActy.showFailTip(imageActivity, false, " ");
                                imageActivity.finish();
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // This is posted after the success runnable to the same queue, so it runs
                    // after finish has been requested.
                    imageActivity.dragView.post(new Runnable() {
                        @Override
                        public void run() {
                            ImgAnalyseActy.showSavingTip(imageActivity, false, " ");
                        }
                    });
                }
            }
        }).start();
    }

    public AnalyseConfirmListener(ImgAnalyseActy imageActivity) {
        this.imageActivity = imageActivity;
    }
}
