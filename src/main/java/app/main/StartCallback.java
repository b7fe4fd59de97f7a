/*
 * Observer that refreshes MainActivity's preview panel on each change, skipping it while preview
 * is still null. The value is only cast to String.
 */
package app.main;

import androidx.lifecycle.Observer;

import com.mitezo.uti384h_mob.MainActivity;

public class StartCallback implements Observer<Object> {
        public final MainActivity activity;

        @Override
        public void onChanged(Object value){
            String str = (String)value;
            if (activity.preview != null)
                activity.preview.refresh();
        }

        public StartCallback(MainActivity p_activity){
            activity = p_activity;
        }
    }
