/*
 * Observer that, on every change, shows MainActivity's loading dialog with the loadingTips text
 * from AppUtils.getMenuText. The value is only cast to String and never read.
 */
package app.main;

import androidx.lifecycle.Observer;

import app.util.AppUtils;
import app.res.text.TextKey;

import com.mitezo.uti384h_mob.MainActivity;

public class LoadingTipCallback implements Observer<Object> {
        public final MainActivity activity;

        @Override
        public void onChanged(Object value){
            String str = (String)value;

            activity.showLoading(true, AppUtils.getMenuText(0, TextKey.loadingTips));
        }
        public LoadingTipCallback(MainActivity p_activity){
            activity = p_activity;
        }
    }
