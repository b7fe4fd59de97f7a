/*
 * Counts down on screen before taking a capture. startCapDelayTimer reads the delay from MKV and
 * ticks once a second, showing and decrementing the count on the UI thread; at zero it clears the
 * text, starts a capture through a new Handle_capture and stops itself with stopCapDelayTimer,
 * which also serves for cancelling.
 */
package com.mitezo.device.ut384eplus.page.home;

import android.widget.TextView;

import com.example.mybasemodule.utils.other.DebugLog;
import com.mitezo.device.R;
import com.mitezo.device.ut384eplus.MainActy_ut384e;
import com.mitezo.device.ut384eplus.connect.HomeConnectMgr;
import com.mitezo.device.x640.utils.MKV;

import java.util.Timer;
import java.util.TimerTask;

//延迟倒计时拍摄
public class Handle_capture_DelayTime {
    Timer CapDelayTimer;
    int CapDelay = 3;
    MainActy_ut384e mMainActy_ut384e;
    HomeView mHomeView;
    boolean isRunning;
    public Handle_capture_DelayTime(MainActy_ut384e mMainActy_ut384e, HomeView homeView) {
        this.mMainActy_ut384e = mMainActy_ut384e;
        this.mHomeView = homeView;
    }

    //开启定时保存
    public void startCapDelayTimer() {

        // Repeated starts are ignored while a countdown is running.
        if (CapDelayTimer != null) return;
        MKV mkv = new MKV();
        int def_recording_delay = 3;
        CapDelay = mkv.getInt("recording_delay", def_recording_delay);
        isRunning=true;
        CapDelayTimer = new Timer();
        CapDelayTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // With the default delay of 3 and a first tick at 0 ms, the ticks show 3, 2 and 1,
                // and the fourth tick, about three seconds in, captures; onCapture then adds its
                // own 1.2 s wait.
                mMainActy_ut384e.runOnUiThread(() -> {
                    TextView tv_delayText = mHomeView.getRoot().findViewById(R.id.tv_ActRt_delayText);
                    tv_delayText.setText("" + CapDelay);
                    if (CapDelay <= 0) {
                        tv_delayText.setText("");
                        saveCapture();
                        stopCapDelayTimer();
                    } else {
                        CapDelay--;
                    }
                });
            }
        }, 0, 1000);
    }

    //停止定时
    public void stopCapDelayTimer() {
        // The toast is shown every time this runs, including right after a countdown completes.
        isRunning=false;
        TextView tv_delayText = mHomeView.getRoot().findViewById(R.id.tv_ActRt_delayText);
        mMainActy_ut384e.showToast(mMainActy_ut384e.getString(R.string.message_time_rec));
        DebugLog.d("已停止延迟倒计时");
        if (CapDelayTimer != null) {
            CapDelayTimer.cancel();
            CapDelayTimer = null;
        }
        mMainActy_ut384e.runOnUiThread(()->{
            tv_delayText.setText("");
        });
    }

    public boolean isRunning() {
        return isRunning;
    }


    private void saveCapture() {
        Handle_capture handle_capture = new Handle_capture(mMainActy_ut384e, mMainActy_ut384e, HomeConnectMgr.getInstance().getDeviceType());
        handle_capture.onCapture();
    }

}
