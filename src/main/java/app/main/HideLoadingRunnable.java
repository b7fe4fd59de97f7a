/*
 * Posted by BitmapCallback after a frame is drawn. On the UI thread it hides the preview panel and
 * the loading dialog.
 */
package app.main;

import com.mitezo.uti384h_mob.MainActivity;

public class HideLoadingRunnable implements Runnable {
        public final BitmapCallback holder;
        public HideLoadingRunnable(BitmapCallback p_holder){
            holder = p_holder;
        }

        @Override
        public void run() {
            MainActivity.setPreviewVisibleFor(holder.activity,false);
            holder.activity.showLoading(false, " ...");
        }
    }
