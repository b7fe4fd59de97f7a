package app.main;

import com.mitezo.uti384h_mob.MainActivity;

public class HideLoadingCallback implements b.i.p {
        public final MainActivity activity;

        @Override
        public void a(Object paramObject)
        {
            // Any non-String payload throws here; the value itself is not used.
            String str = (String)paramObject;
            activity.showLoading(false, " ...");

        }
        public HideLoadingCallback(MainActivity p_activity){
            activity = p_activity;
        } }
