package app.main;

import com.mitezo.uti384h_mob.MainActivity;

public class StopCallback implements b.i.p {
        public final MainActivity activity;

        @Override
        public void a(Object paramObject){
            String str = (String)paramObject;
            // A null preview leaves the callback without effect.
            if (activity.preview != null)
                activity.preview.setHighlighted();
        }

        public StopCallback(MainActivity p_activity){
            activity = p_activity;
        }
    }
