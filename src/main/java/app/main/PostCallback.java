package app.main;

import com.mitezo.uti384h_mob.MainActivity;

public class PostCallback implements b.i.p {
        public final MainActivity activity;

        @Override
        public void a(Object paramObject){
            String str = (String)paramObject;
            // The payload is ignored; posting shows the dialog on the render view's thread.
            activity.cameraView.renderView.post(
                    new ShowDialogRunnable(this.activity)
            );

        }
        public PostCallback(MainActivity p_activity){
            activity = p_activity;
        }
    }
