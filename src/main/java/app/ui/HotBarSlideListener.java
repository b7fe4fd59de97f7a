/*
 * Connects a HotBar's slide view to that bar's HotBarListener. Each slide event becomes an
 * onValueChange call with the slide view's current top and bottom temperatures.
 */
package app.ui;

import com.mitezo.uti384h_mob.folder.ImgAnalyseActy;
import com.mitezo.uti384h_mob.home.SlideView;

public class HotBarSlideListener implements SlideView.OnColorChangeListener {

    public final HotBar owner;

    public HotBarSlideListener(HotBar owner) {

        this.owner = owner;
    }

    @Override
    public void onSlide(SlideView slideView, final int value) {

        float max;
        float min;
        HotBar.HotBarListener listener;
        try {
            max = slideView.topTemp;
            min = slideView.bottomTemp;
            if (owner.listener == null) return;
            listener = owner.listener;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        try {
            listener.onValueChange(max, min);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSlideStart(SlideView colorStripView) {

    }

    @Override
    public void onSlideEnd(SlideView colorStripView) {

    }
}
