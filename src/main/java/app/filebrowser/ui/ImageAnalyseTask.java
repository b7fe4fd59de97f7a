/*
 * Rebuilds the colour image for the current colour mode. Then, from a finally block so it also
 * runs after an exception, it posts a step to the preview view's UI thread. That step calls
 * showResultTip with false and reloads the layer bitmap for the same mode.
 */
package app.filebrowser.ui;

import com.mitezo.uti384h_mob.folder.ImgAnalyseActy;

/**
 * 重回图像界面
 *
 */
public class ImageAnalyseTask implements Runnable {
    public final ImgAnalyseActy activity;

    public ImageAnalyseTask(ImgAnalyseActy acty) {
        this.activity = acty;
    }

    @Override
    public void run() {
        try {
            activity.rebuildColorImage(activity.imageModel.markerSet.colorMode);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            activity.previewView.post(new Runnable() {
                @Override
                public void run() {
                    ImgAnalyseActy.showResultTip(activity, false, " ");
                    activity.loadLayerBitmap(activity.imageModel.markerSet.colorMode);
                }
            });
        }
    }
}
