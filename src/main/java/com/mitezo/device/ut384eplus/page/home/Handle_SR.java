/*
 * Toggles the infrared stream's super-resolution processing and keeps the SR image button's icon
 * in step with it: handle_SR flips the flag held by the shared HomeConnectMgr stream, then checkSR
 * reads that flag back to choose the icon.
 */
package com.mitezo.device.ut384eplus.page.home;

import android.widget.ImageButton;

import com.mitezo.device.R;
import com.mitezo.device.ut384eplus.MainActy_ut384e;
import com.mitezo.device.ut384eplus.connect.HomeConnectMgr;

public class Handle_SR {
    MainActy_ut384e mMainActy_ut384e;
    HomeView mHomeView;

    public Handle_SR(MainActy_ut384e mMainActy_ut384e, HomeView homeView) {
        this.mMainActy_ut384e=mMainActy_ut384e;
        this.mHomeView =homeView;
    }

    public void handle_SR(){
        try {
            // Each call sets the inverse of the current flag, so repeated calls alternate on and
            // off; any exception from the connection chain is printed and swallowed.
            HomeConnectMgr.getInstance().getIrStream().getImgPS().enableSuRes(!HomeConnectMgr.getInstance().getIrStream().getImgPS().isSR());
            checkSR();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    void checkSR() {
        try {
            ImageButton ib_ActRT_SR = mHomeView.getRoot().findViewById(R.id.ib_ActRT_SR);
            // A disabled button always shows the gray icon whatever the SR flag says, so this
            // check has to come before the flag is read.
            if (!ib_ActRT_SR.isEnabled()) {
                ib_ActRT_SR.setImageResource(com.example.mybasemodule.R.drawable.ic_hd_gray_);
                return;
            }
            if (HomeConnectMgr.getInstance().getIrStream().getImgPS().isSR()) {
                ib_ActRT_SR.setImageResource(com.example.mybasemodule.R.drawable.ic_hd_enable);
            } else {
                ib_ActRT_SR.setImageResource(com.example.mybasemodule.R.drawable.ic_hd_);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
