package app.main;

import android.graphics.Bitmap;

import com.mitezo.uti384h_mob.MainActivity;

public class BitmapCallback implements b.i.p {
        public final MainActivity activity;

        @Override
        public void a(Object paramObject){
            // The payload must be a Bitmap; any other type throws ClassCastException.
            Bitmap localBitmap = (Bitmap)paramObject;
            activity.cameraView.setBitmap(localBitmap);
            // Posting queues the hide step on the render view's message queue, so it runs after
            // setBitmap has returned.
            activity.cameraView.renderView.post(
                    new HideLoadingRunnable(this)
            );
        }

        public BitmapCallback(MainActivity p_activity){
            activity = p_activity;
        }
    }
