package app.main;

import com.mitezo.uti384h_mob.MainActivity;

public class StartCallback implements b.i.p {
        public final MainActivity activity;

        @Override
        public void a(Object paramObject){
            String str = (String)paramObject;
            // The preview may not exist yet, so a null preview skips the refresh.
            if (activity.preview != null)
                activity.preview.refresh();
        }

        public StartCallback(MainActivity p_activity){
            activity = p_activity;
        }
    }
