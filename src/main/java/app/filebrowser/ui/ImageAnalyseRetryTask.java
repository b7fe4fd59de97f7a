/*
 * Rebuilds the colour image for the current colour mode. It then posts a step to the preview
 * view's UI thread that calls showPreviewTip with false and reloads the layer bitmap. The finally
 * block makes that post happen even when the rebuild throws.
 */
package app.filebrowser.ui;

import com.mitezo.uti384h_mob.folder.ImgAnalyseActy;

public class ImageAnalyseRetryTask implements Runnable {
    public final ImgAnalyseActy activity;

    public ImageAnalyseRetryTask(ImgAnalyseActy acty) {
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
                    ImgAnalyseActy.showPreviewTip(activity, false, " ");
                    activity.loadLayerBitmap(activity.imageModel.markerSet.colorMode);
                }
            });
        }
    }
}
