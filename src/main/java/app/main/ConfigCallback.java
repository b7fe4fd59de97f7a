/*
 * Reacts to the device guide panel. Before loading the camera state or opening the file list, it
 * checks the saved device config. With no config or an empty display name, it shows the preview
 * panel with mode 1 or 2 instead. applyConfig stores a chosen config, shows its name, connects to
 * its IP address and then performs the action that matches the same 1 or 2.
 */
package app.main;

import android.text.TextUtils;

import app.thermal.DeviceConfig;
import app.ui.DeviceGuidePanel;

import com.mitezo.uti384h_mob.MainActivity;
import com.mitezo.uti384h_mob.MyApp;

public class ConfigCallback implements DeviceGuidePanel.DeviceListener {
        public final MainActivity activity;

        @Override
        public void loadConfig(){
            try {
                final DeviceConfig config = MyApp.instance.getConfig().deviceConfig;
                if ((config == null) || TextUtils.isEmpty(config.displayName)) {
                    activity.preview.show(true, 1);
                    return;
                }
                MainActivity.applyCameraStateFor(activity,config);
            }
            catch (Exception e) {
                e.printStackTrace();
            }

        }
        @Override
        public void ensureConfig(){
            final DeviceConfig config = MyApp.instance.getConfig().deviceConfig;
            if ((config == null) || TextUtils.isEmpty(config.displayName)) {
                activity.preview.show(true, 2);
            } else {
                MainActivity.launchFileList(activity);
            }
        }
        @Override
        public void applyConfig(DeviceConfig config, int actionFlag){
            // A null config changes nothing. A flag other than 1 or 2 still stores the config,
            // shows its name and connects.
            if(config!=null){
                try {
                    MyApp.instance.getConfig().deviceConfig = config;
                    activity.preview.devNameText.setText(config.displayName);
                    activity.viewModel.connect(config.ipAddress);
                    if(actionFlag == 1){
                        activity.applyCameraState(config);
                    }else if(actionFlag == 2){
                        activity.openFileList();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

        public ConfigCallback(MainActivity p_activity){
            activity = p_activity;
        }
    }
