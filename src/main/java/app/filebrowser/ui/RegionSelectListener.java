/*
 * Reacts to moves of the selection frame on the analysis screen. It copies the new bounds into the
 * marker set's cursor region and rebuilds the colour image on a new thread. It then posts a reload
 * of the layer bitmap to the preview view's UI thread.
 */
package app.filebrowser.ui;

import app.thermal.Region;
import com.mitezo.common.widget.MoveLayout;
import com.mitezo.uti384h_mob.folder.ImgAnalyseActy;

/**
 * 图层选择框的位置监听事件
 *
 */
public class RegionSelectListener implements MoveLayout.LayoutChangeListener {
    public final ImgAnalyseActy activity;

    public RegionSelectListener(ImgAnalyseActy acty) {
        this.activity = acty;
    }

    @Override
    public void onLayoutChanged(Region viewRegion, int index, final int l, final int r, final int t, final int b) {
        app.thermal.model.Region region = this.activity.imageModel.markerSet.cursorRegion;
        // left and top take the new corner, while right and bottom take the width and height: l=20
        // and r=120 store right=100.
        region.left = l;
        region.top = t;
        region.right = r - l;
        region.bottom = b - t;

        // A new thread is started for each layout change; the finally block makes the reload post
        // happen even when the rebuild throws.
        new Thread(new Runnable() {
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
                            activity.loadLayerBitmap(activity.imageModel.markerSet.colorMode);
                        }
                    });
                }
            }
        }).start();
    }
}
