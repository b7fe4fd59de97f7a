/*
 * Toggles the home page between Bilateral display and Screen projection. onChangeMode is
 * debounced, flips HomeView.projectionMode, pauses or resumes the stream, and sends the mode code
 * to the device. After 500 ms it switches the light mode behind a loading indicator, and it shows
 * or hides the analysis views. About 300 ms later checkProjectionMode enables or greys out the
 * toolbar, capture, settings and album buttons to match the new mode. The class holds no state of
 * its own besides the debounce time, and works through fields of HomeView and handlers on
 * MainActy_ut384e.
 */
package com.mitezo.device.ut384eplus.page.home;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

import com.example.mybasemodule.R;
import com.mitezo.device.ut384eplus.MainActy_ut384e;
import com.mitezo.device.ut384eplus.bean.constant.LightMode;
import com.mitezo.device.ut384eplus.bean.constant.ProjectionMode;
import com.mitezo.device.ut384eplus.connect.HomeConnectMgr;
import com.mitezo.device.ut384eplus.connect.ScpiManage;
import com.mitezo.device.x640.page.Connect.SocketClient;

public class Handle_projectionMode {
    MainActy_ut384e mMainActy_ut384e;
    HomeView mHomeView;
    public Handle_projectionMode(MainActy_ut384e mMainActy_ut384e, HomeView mHomeView) {
        this.mMainActy_ut384e = mMainActy_ut384e;
        this.mHomeView = mHomeView;
    }
    long lasChangeModeTime = 0;
    public void onChangeMode(View view) {
        // lasChangeModeTime starts at 0, so the first tap always passes. Example: taps at 0 ms and
        // 1600 ms both switch, while a tap at 1000 ms is dropped.
        if (System.currentTimeMillis() - lasChangeModeTime < 1500) {//大于1.5秒可以调一次
            return;
        }
        lasChangeModeTime = System.currentTimeMillis();
        // Focus is reset before the mode flips, so the toolbar shows the default tool.
        mHomeView.FocusIndex = 0;//将焦点归为第0点，以显示默认设置
        mHomeView.checkToolBarStyle();//根据FocusIndex值，刷新工具条按键
        // Any mode other than Bilateral switches to Bilateral.
        if (mHomeView.projectionMode == ProjectionMode.Bilateral){
            mHomeView.projectionMode = ProjectionMode.Screen;
        }else{
            mHomeView.projectionMode = ProjectionMode.Bilateral;
        }
        ImageButton ib_changeMode = mHomeView.ib_changeMode;
        Log.d("xx", ">>>>>>>onChangeMode:" + mHomeView.projectionMode);
        if (mHomeView.projectionMode == ProjectionMode.Screen) {
            // Entering Screen mode pauses the stream first, then stops any alarm and recording
            // before mode 1 is sent.
            pauseStream(0,true);
            stopAlarm();//若有报警，就停止
            stopRec();//停止录像
            mMainActy_ut384e.showLoading();
            // postDelayed returns at once, so changeProjectMode and the view changes run before
            // the VI light mode is set.
            new Handler(Looper.getMainLooper()).postDelayed(()-> {
                HomeConnectMgr.getInstance().setLightMode(LightMode.VI);
                mMainActy_ut384e.dismissLoading();
            }, 500);//仅作为投屏
            changeProjectMode(1);
            mHomeView.mAnalysisView_RT.setVisibility(View.INVISIBLE);
            mHomeView.paletteBar.setVisibility(View.INVISIBLE);
            ib_changeMode.setImageResource(R.drawable.ic_screen_mode_);
            mHomeView.captureModeView.setEnabled(false);
            mHomeView.analysisInfoPopup.dismiss();
        }else {
            mMainActy_ut384e.showLoading();
            new Handler(Looper.getMainLooper()).postDelayed(()-> {
                HomeConnectMgr.getInstance().setLightMode(LightMode.IR);
                mMainActy_ut384e.dismissLoading();
            }, 500);
            // Leaving Screen mode schedules the IR light mode, resumes the stream and sends mode
            // 0.
            pauseStream(0,false);
            changeProjectMode(0);
            mHomeView.mAnalysisView_RT.setVisibility(View.VISIBLE);
            mHomeView.paletteBar.setVisibility(View.VISIBLE);
            ib_changeMode.setImageResource(R.drawable.ic_ftp_);
            mHomeView.captureModeView.setEnabled(true);
            // The analysis popup is reopened over the window's decor view, reversing the dismiss
            // made when entering Screen mode.
            mHomeView.analysisInfoPopup.show(mMainActy_ut384e.getWindow().getDecorView());
            Log.d("xx", ">>>>>>>onChangeMode:" + mHomeView.projectionMode);
        }
        // This fires before the 500 ms light-mode change, because button states depend only on
        // projectionMode.
        new Handler(Looper.getMainLooper()).postDelayed(()-> checkProjectionMode(), 300);
    }

    void pauseStream(int isAuto, boolean isPause) {
        HomeConnectMgr.getInstance().pauseStream(isAuto, isPause);
    }

    void stopRec() {
        mMainActy_ut384e.mHandle_record.stopRec();
    }

    void stopAlarm() {
        mMainActy_ut384e.mHandle_alarm.stopAlarm();
    }

    void checkProjectionMode() {
        // mViewList_toolBar must hold at least five buttons, or get throws.
        ImageButton ib_toolBar_0 = mHomeView.mViewList_toolBar.get(0);
        ImageButton ib_toolBar_1 = mHomeView.mViewList_toolBar.get(1);
        ImageButton ib_toolBar_2 = mHomeView.mViewList_toolBar.get(2);
        ImageButton ib_toolBar_3 = mHomeView.mViewList_toolBar.get(3);
        ImageButton ib_toolBar_4 = mHomeView.mViewList_toolBar.get(4);
        ImageButton ib_ActRT_setting = mHomeView.ib_ActRT_setting;
        View v_toImageAlbum_ = mHomeView.getRoot().findViewById(com.mitezo.device.R.id.v_toImageAlbum_);
        ImageButton ib_toImageAlbum = mHomeView.ib_toImageAlbum;
        ImageButton ib_capture = mHomeView.ib_capture;
        if (mHomeView.projectionMode == ProjectionMode.Bilateral) {
            ib_toolBar_0.setEnabled(true);
            ib_toolBar_1.setEnabled(true);
            ib_toolBar_2.setEnabled(true);
            ib_toolBar_3.setEnabled(true);
            ib_toolBar_4.setEnabled(true);
            ib_capture.setEnabled(true);
            ib_capture.setImageResource(R.drawable.ic_pz_1);
            ib_ActRT_setting.setEnabled(true);
            ib_ActRT_setting.setImageResource(R.drawable.ic_setting);
            ib_toImageAlbum.setEnabled(true);
            v_toImageAlbum_.setBackgroundResource(R.drawable.bg_radius_white);
        }else if (mHomeView.projectionMode == ProjectionMode.Screen) {
            ib_toolBar_0.setEnabled(false);
            ib_toolBar_1.setEnabled(false);
            ib_toolBar_2.setEnabled(false);
            ib_toolBar_3.setEnabled(false);
            ib_toolBar_4.setEnabled(false);
            ib_capture.setEnabled(false);
            ib_capture.setImageResource(R.drawable.ic_pz_1_gray_);
            ib_ActRT_setting.setEnabled(false);
            ib_ActRT_setting.setImageResource(R.drawable.ic_setting_gray_);
            ib_toImageAlbum.setEnabled(false);
            v_toImageAlbum_.setBackgroundResource(R.drawable.bg_radius_gray_);
        }
        // Runs after the enable changes in both branches, so the focus styling is applied to the
        // updated buttons.
        mHomeView.checkToolBarStyle();//根据FocusIndex值，刷新工具条按键
    }

    /*
       0-双边显示
       1-投屏模式
     */
    public void changeProjectMode(int mode) {
        // The command goes straight to the shared SocketClient, and nothing here checks whether it
        // is connected.
        byte[] buf = ScpiManage.SYSTem_ProjectionMode(mode);
        SocketClient.getInstance().posSend(buf);
    }
}
