/*
 * Lifecycle observer that hides MainActivity's loading dialog on each change. The value is only
 * cast to String, so a non-String value throws ClassCastException.
 */
package app.main;

import androidx.lifecycle.Observer;

import com.mitezo.uti384h_mob.MainActivity;

public class HideLoadingCallback implements Observer<Object> {
        public final MainActivity activity;

        @Override
        public void onChanged(Object value)
        {
            String str = (String)value;
            activity.showLoading(false, " ...");

        }
        public HideLoadingCallback(MainActivity p_activity){
            activity = p_activity;
        } }
