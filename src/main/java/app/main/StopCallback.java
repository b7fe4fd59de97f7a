/*
 * Observer that calls setHighlighted on MainActivity's preview panel on each change, skipping it
 * while preview is null. The value is only cast to String.
 */
package app.main;

import androidx.lifecycle.Observer;

import com.mitezo.uti384h_mob.MainActivity;

public class StopCallback implements Observer<Object> {
        public final MainActivity activity;

        @Override
        public void onChanged(Object value){
            String str = (String)value;
            if (activity.preview != null)
                activity.preview.setHighlighted();
        }

        public StopCallback(MainActivity p_activity){
            activity = p_activity;
        }
    }
