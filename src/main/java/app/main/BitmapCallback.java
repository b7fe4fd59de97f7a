/*
 * Observer that draws each received Bitmap on the camera view. It then posts HideLoadingRunnable
 * to the surface, so the preview and loading dialog are hidden after the frame.
 */
package app.main;

import androidx.lifecycle.Observer;

import android.graphics.Bitmap;

import com.mitezo.uti384h_mob.MainActivity;

public class BitmapCallback implements Observer<Object> {
        public final MainActivity activity;

        @Override
        public void onChanged(Object value){
            Bitmap bitmap = (Bitmap)value;
            activity.cameraView.drawFrame(bitmap);
            activity.cameraView.bitmapSurface.post(
                    new HideLoadingRunnable(this)
            );
        }

        public BitmapCallback(MainActivity p_activity){
            activity = p_activity;
        }
    }
