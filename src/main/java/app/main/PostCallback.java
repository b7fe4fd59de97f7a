package app.main;

import androidx.lifecycle.Observer;

import com.mitezo.uti384h_mob.MainActivity;

public class PostCallback implements Observer<Object> {
        public final MainActivity activity;

        @Override
        public void onChanged(Object value){
            String str = (String)value;
            // Before InitRunnable has built the camera view the poll's next pass shows the dialog.
            if (activity.cameraView == null) return;
            // The payload is ignored; posting shows the dialog on the render view's thread.
            activity.cameraView.bitmapSurface.post(
                    new ShowDialogRunnable(this.activity)
            );

        }
        public PostCallback(MainActivity p_activity){
            activity = p_activity;
        }
    }
