/*
 * Runs a timed capture sequence on the home page. startCapIntervalTimer reads the interval, the
 * capture count and an optional start delay from MKV, then starts a Timer that fires once a
 * second. Each tick hops to the UI thread, shows the countdown in tv_ActRt_delayText, and on
 * reaching zero calls saveCapture. After CaptureCnt captures the sequence ends through
 * stopCapIntervalTimer. The counters are changed only inside the UI-thread runnable, and a
 * non-null CapIntervalTimer is what checkOnRec and the start guard treat as "running".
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

public class Handle_capture_IntervalTime {
    /**
     * 定时拍照
     */
    private Timer CapIntervalTimer;
    /**
     * Counted in timer ticks, and with the 1000 ms period each tick is one second.
     */
    int CaptureInterval = 5;
    /**
     * Countdown shown to the user, reloaded from CaptureInterval after every capture.
     */
    int delayIntervalTimerCnt = CaptureInterval;
    int CaptureCnt = 1;
    int CaptureCnt_Real = 0;

    MainActy_ut384e mMainActy_ut384e;
    HomeView mHomeView;

    boolean isRunning = false;

    public boolean isRunning() {
        return isRunning;
    }

    public Handle_capture_IntervalTime(MainActy_ut384e mMainActy_ut384e, HomeView mHomeView) {
        this.mMainActy_ut384e = mMainActy_ut384e;
        this.mHomeView = mHomeView;
    }

    public void startCapIntervalTimer() {
        // A second start while a sequence runs is ignored, and only stopCapIntervalTimer clears
        // the field.
        if (CapIntervalTimer != null) return;
        MKV mKV_1 = new MKV();
        CaptureInterval = mKV_1.getInt("capture_Interval", 5);
        CaptureCnt = mKV_1.getInt("capture_cnt", 1);
        boolean isReStartIntervalCapture = mKV_1.getInt("recording_delay_enable", 0) == 1;
        int InitialDelay = mKV_1.getInt("recording_delay", 3);
        // The stored delay is used only when recording_delay_enable is 1, and otherwise the first
        // tick fires at once. The value is in seconds and is converted to milliseconds for
        // schedule.
        InitialDelay = isReStartIntervalCapture ? InitialDelay : 0;
        CapIntervalTimer = new Timer();
        // Counters are reset on every start so a new sequence never continues an old count.
        CaptureCnt_Real = 0;
        delayIntervalTimerCnt = CaptureInterval;
        isRunning = true;
        CapIntervalTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mMainActy_ut384e.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        TextView tv_ActRt_delayText = mHomeView.getRoot().findViewById(R.id.tv_ActRt_delayText);
                        tv_ActRt_delayText.setText(delayIntervalTimerCnt + "");
                        // Example with interval 5: the ticks show 5, 4, 3, 2 and 1, and on the
                        // tick that shows 1 a capture runs and the count reloads to 5. That gives
                        // one capture every fifth tick.
                        if (delayIntervalTimerCnt <= 1){
                            delayIntervalTimerCnt = CaptureInterval;
                            saveCapture();
                            CaptureCnt_Real ++;
                            // This is an equality test, so a count of 1 stops after the first
                            // capture. A stored count of 0 or less never matches, and the sequence
                            // then runs until stopped from outside.
                            if (CaptureCnt == CaptureCnt_Real){
                                stopCapIntervalTimer();
                            }
                        } else {
                            delayIntervalTimerCnt--;
                        }
                    }
                });
            }
        }, InitialDelay * 1000L, 1000);
    }
    /**
     * Runs both for automatic and for manual stops, so the toast shows either way. The text is
     * cleared through runOnUiThread because callers may be on any thread.
     */
    public void stopCapIntervalTimer() {
        isRunning = false;
        mMainActy_ut384e.showToast(mMainActy_ut384e.getString(R.string.message_time_cap));
        //定时拍照
        DebugLog.d("已停止定时拍照");
        mMainActy_ut384e.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TextView tv_ActRt_delayText = mHomeView.getRoot().findViewById(R.id.tv_ActRt_delayText);
                tv_ActRt_delayText.setText("");
            }
        });
        if (CapIntervalTimer != null) {
            CapIntervalTimer.cancel();
            CapIntervalTimer = null;
        }
    }

    //抓取
    private void saveCapture() {
        // A fresh Handle_capture is built for every shot, using the device type current at that
        // moment.
        Handle_capture mHandle_capture = new Handle_capture(mMainActy_ut384e, mMainActy_ut384e,
                HomeConnectMgr.getInstance().getDeviceType());
        mHandle_capture.onCapture();
    }

    /**
     * 若定时拍照正在运行，则停止并返回false；否则返回true
     */
    public boolean checkOnRec() {
        // Stops a running sequence and restores the capture button icon, so the caller's own
        // capture is skipped for this press.
        if (CapIntervalTimer != null) {
            stopCapIntervalTimer();
            mHomeView.ib_capture.setImageResource(com.example.mybasemodule.R.drawable.ic_pz_1);
            return false;
        }
        return true;
    }
}
