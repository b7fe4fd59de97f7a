/*
 * Home menu callback whose handleEvent calls the view model's requestIdn. Any exception is printed
 * and swallowed, so the menu's caller never sees it.
 */
package app.main;

import app.ui.HomeMenuPanel;

import com.mitezo.uti384h_mob.MainActivity;

public class EventCallback implements HomeMenuPanel.HomeMenuCallback {
         public final MainActivity activity;

         @Override
         public void handleEvent(){
            try{
                activity.viewModel.requestIdn();
            } catch (Exception e) {
                e.printStackTrace();
            }
         }

        public EventCallback(MainActivity p_activity){
            activity = p_activity;
        }
    }
