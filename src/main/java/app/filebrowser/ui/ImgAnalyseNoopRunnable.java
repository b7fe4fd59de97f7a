/*
 * Runnable for the analysis screen whose run does nothing; the activity argument is not kept.
 */
package app.filebrowser.ui;

import com.mitezo.uti384h_mob.folder.ImgAnalyseActy;

public class ImgAnalyseNoopRunnable implements Runnable {
    public ImgAnalyseNoopRunnable(ImgAnalyseActy activity) {
    }

    @Override
    public void run() {
    }
}
