/*
 * Runs a 50 ms background timer that, on a two-second cycle, refreshes the location overlay and
 * checks high and low temperature alarms against thresholds kept in MKV. checkAlarm sets the alarm
 * flags, drives the looping alarm sound through playAlarmVoice, startAlarm and stopAlarm, then
 * posts the icon change to the UI thread. The thresholds are only read in reGetParam, so it must
 * be called before the timer starts and again after settings change; until then both stay at 0.
 * setEnableAlarm gates only the sound, and the icon follows the flags either way.
 */
package com.mitezo.device.ut384eplus.page.home;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.view.View;

import com.example.mybasemodule.R;
import com.ralsanix.ut_basemodule.utils.LocationUtils;
import com.mitezo.device.ut384eplus.MainActy_ut384e;
import com.mitezo.device.ut384eplus.bean.constant.ProjectionMode;
import com.mitezo.device.ut384eplus.connect.HomeConnectMgr;
import com.mitezo.device.x640.utils.MKV;
import com.mitezo.device.x640.utils.TempMath_x640;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class Handle_alarm {
    Timer timer;
    int Cnt = 0;//50 ms ticks, wraps around at 40
    MediaPlayer mediaPlayer = new MediaPlayer();
    Context mContext;
    MainActy_ut384e mMainActy;
    HomeView mHomeView;
    boolean onHeightAlarm = false;
    boolean onLowAlarm = false;
    LocationUtils locationUtils;
    float heightValue, lowValue;
    boolean enableAlarm;
    public Handle_alarm(Context context, MainActy_ut384e mainActy) {
        this.mContext = context;
        this.mMainActy = mainActy;
        mHomeView = mMainActy.getHomeView();
        locationUtils = mainActy.getLocationUtil();
    }
    public void reGetParam() {
        heightValue = MKV.getFloat("alarm_height_value");
        lowValue = MKV.getFloat("alarm_low_value");
    }
    public void setEnableAlarm(boolean enable) {
        enableAlarm = enable;
    }
    public void startCntTimer() {
        // A second start while running is ignored, so only one timer thread ever updates Cnt;
        // stopCntTimer clears the field so the timer can be started again.
        if (timer != null) return;
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Cnt++;
                if (Cnt >= 40) {
                    Cnt = 0;
                }
                // Tick 20 comes once per 40-tick cycle, so the location text is refreshed every
                // two seconds, and this runs on the timer thread.
                if (Cnt == 20) {
                    boolean checked = MKV.getBoolean("mark_location");
                    if (checked) {
                        mHomeView.getmAnalysisView_RT().setLocationText(locationUtils.getLocationText());
                    } else {
                        mHomeView.getmAnalysisView_RT().setLocationText(null);

                    }
                }

                // Alarm checks run at ticks 20 and 0, which is once a second, and checkAlarm uses
                // Cnt to tell which half of the cycle it is in.
                if (Cnt == 20 || Cnt == 0) {
                    checkAlarm();
                }
            }
        }, 50, 50);
    }

    void checkAlarm() {
        TempMath_x640 tempMath384E = HomeConnectMgr.getInstance().getTempMath384E();
        if (tempMath384E == null) {
            return;
        }
        // The high alarm can only be raised on the tick-20 call and the low alarm only on the
        // tick-0 call; every other call clears that flag. With both limits exceeded the icon
        // therefore alternates between high and low every second.
        if (Cnt >= 20) {
            if (MKV.getBoolean("alarm_height")) {
                if (tempMath384E.getMaxValue() > heightValue) {
                    if (Cnt >= 20) {
                        onHeightAlarm = true;
                    } else {
                        onHeightAlarm = false;
                    }
                } else {
                    onHeightAlarm = false;
                }
            } else {
                onHeightAlarm = false;
            }
        } else {
            onHeightAlarm = false;
        }

        if (Cnt < 20) {
            if (MKV.getBoolean("alarm_low")) {
                if (tempMath384E.getMinValue() < lowValue) {
                    if (Cnt < 20) {
                        onLowAlarm = true;
                    } else {
                        onLowAlarm = false;
                    }
                } else {
                    onLowAlarm = false;
                }
            } else {
                onLowAlarm = false;
            }
        } else {
            onLowAlarm = false;
        }
        // In Screen projection mode both flags are forced off, which hides the icon;
        // playAlarmVoice compares the temperatures on its own and does not read these flags.
        if(mHomeView. projectionMode== ProjectionMode.Screen){
            onHeightAlarm = false;
            onLowAlarm = false;
        }
        if (enableAlarm) {
            playAlarmVoice();
        } else {
            stopAlarm();
        }

        // The view change is posted to the UI thread because this method executes on the Timer
        // thread.
        mMainActy.runOnUiThread(() -> {
            if (!onHeightAlarm && !onLowAlarm) {
                mHomeView.iv_alarmView_main.setVisibility(View.INVISIBLE);
            } else {
                mHomeView.iv_alarmView_main.setVisibility(View.VISIBLE);
                if (onHeightAlarm) {
                    mHomeView.iv_alarmView_main.setImageResource(R.drawable.ic_alarm_h_);
                } else {
                    mHomeView.iv_alarmView_main.setImageResource(R.drawable.ic_alarm_l_);
                }
            }
        });
    }

    public void stopCntTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Sound follows the raw readings rather than the alternating flags: it plays while alarm_voice
     * is set and either enabled limit is exceeded, and stops otherwise.
     */
    private void playAlarmVoice() {
        TempMath_x640 tempMath384E = HomeConnectMgr.getInstance().getTempMath384E();
        if (tempMath384E == null) {
            return;
        }
        if (!MKV.getBoolean("alarm_voice")) {
            stopAlarm();
            return;
        }

        if (MKV.getBoolean("alarm_height")) {
            if (tempMath384E.getMaxValue() > heightValue) {
                startAlarm();
                return;
            }
        }
        if (MKV.getBoolean("alarm_low")) {
            if (tempMath384E.getMinValue() < lowValue) {
                startAlarm();
                return;
            }
        }
        stopAlarm();
    }

    void startAlarm() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        // Skipping this while already playing keeps the looping sound from being restarted on
        // every one-second check.
        if (!mediaPlayer.isPlaying()) {
            try {
                try (AssetFileDescriptor afd = mMainActy.getAssets().openFd("alarm_.mp3")) {
                    mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                }
                mediaPlayer.setLooping(true); // 设置循环播放
                mediaPlayer.prepare();
                mediaPlayer.start();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void stopAlarm() {
        // The player is released and nulled only when it was playing, and startAlarm builds a
        // fresh one on the next alarm.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
