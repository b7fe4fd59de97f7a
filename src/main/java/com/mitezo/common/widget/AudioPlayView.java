/*
 * Lets the user record microphone audio to one file path and play that file back. A record panel
 * is shown while no file exists at the path, and a play panel once it does. Click handlers start
 * or stop a session. Each session starts a background thread that counts seconds and sends
 * messages to myHandler, which updates the time text and seek bar and calls stopRecord or stopPlay
 * when a limit is reached. The shared flags isRecording, isPlaying and isPaused tell those loops
 * when to idle or exit. setAudioPath chooses the panel and reads the play duration, and stopRecord
 * calls it again so a finished recording becomes playable.
 */
package com.mitezo.common.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mitezo.common.R;
import com.mitezo.common.util.FileUtil;

import java.io.File;
import java.io.IOException;

public class AudioPlayView extends BaseWidget {

    private static String TAG = "AudioPlayView";

    //ui
    RelativeLayout lay_record, lay_play;
    ImageView img_play_start, img_play_stop;
    ImageView img_record_start, img_record_stop;
    TextView txt_time_play;
    TextView txt_time_record;
    SeekBar seekbar;

    //data
    final int Max_timeCount = 180;//录制音频最长时间
    /**
     * Seconds played in the current session. It is reset to 0 by startPlay and only advanced by
     * the countTime_Play thread while not paused.
     */
    int timeCount_Play;
    /**
     * Loop condition of countTime_Play. Clearing it in stopPlay ends that thread at its next
     * check.
     */
    boolean isPlaying;
    /**
     * When true, the stop button pauses and the start button resumes an existing player instead of
     * releasing it and restarting from the beginning. Only setPauseMode changes it.
     */
    boolean isPauseMode; // 是否是暂停模式
    /**
     * While true, countTime_Play sleeps in one-second steps without advancing timeCount_Play, so
     * the shown time stays put during a pause.
     */
    boolean isPaused;
    /**
     * Seconds recorded so far. It is reset to 0 on each record click and sent as the message
     * payload by countTime_Record.
     */
    int timeCount_Record;
    /**
     * Loop condition of countTime_Record. stopRecord clears it, and it is also returned by
     * isRecording().
     */
    boolean isRecording;

    /**
     * The next four values are message codes for myHandler. The two count codes carry the elapsed
     * seconds as an Integer in msg.obj, and the two stop codes ask for the session to end on the
     * handler's thread.
     */
    final int TIME_COUNT = 0x101;
    final int Action_stop = 0x102;
    final int TIME_COUNT_Play = 0x103;
    final int Action_stop_Play = 0x104;
    /**
     * Serves both as the recording target and as the playback source. startRecord deletes any file
     * already there, and a failed stopRecord empties it to "".
     */
    String filePath;
    String fileName;
    /**
     * Playback length in whole seconds, set by showMaxPlayTime. It stays 0 when no readable file
     * exists. For example, a duration of 65400 ms gives 65.
     */
    int Max_timeCount_Play;
    /**
     * 记录播放时间
     */
    int currentPosition;

    //tool
    MediaPlayer mediaplayer;
    // voice
    MediaRecorder mMediaRecorder;
    /**
     * Counting thread of the current recording. A new one is created on each record click and ends
     * when isRecording is cleared or the length limit is hit.
     */
    Thread timeThread;
    Thread timeThread_Play;
    /**
     * The BaseWidget constructor calls initView before this class's field initializers run, so
     * myHandler is still null inside initView. The listeners installed there only use it later,
     * when clicked.
     */
    public AudioPlayView(Context context) {
        super(context);
    }

    @Override
    protected View initView() {
        // Inflated without a parent. BaseWidget keeps the result as root for the caller to attach.
        View localView = LayoutInflater.from(mContext).inflate(R.layout._com_audio_view, null);
        lay_record = (RelativeLayout) localView.findViewById(R.id.lay_record);
        lay_play = (RelativeLayout) localView.findViewById(R.id.lay_play);

        img_play_start = (ImageView) localView.findViewById(R.id.img_play_start);
        img_play_stop = (ImageView) localView.findViewById(R.id.img_play_stop);
        img_record_start = (ImageView) localView.findViewById(R.id.img_record_start);
        img_record_stop = (ImageView) localView.findViewById(R.id.img_record_stop);
        txt_time_play = (TextView) localView.findViewById(R.id.txt_time);
        txt_time_record = (TextView) localView.findViewById(R.id.txt_time_record);
        seekbar = (SeekBar) localView.findViewById(R.id.seekbar);

        // Every listener here also calls checkClickAble, which shares one timestamp across all
        // four buttons. A click within 1000 ms of any accepted click is dropped.
        img_play_start.setOnClickListener(new ComClickListener(2000) {
            @Override
            protected void onSingleClick(View v) {
                try {
                    if (!checkClickAble())
                        return;
                    // Nothing happens unless a path is set and FileUtil reports the file exists.
                    if (!TextUtils.isEmpty(filePath) && FileUtil.checkFileExit(filePath)) {
                        // Resuming needs both pause mode and a live player. Otherwise startPlay
                        // builds a fresh player and plays from the start.
                        if (mediaplayer != null && isPauseMode) {
                            onResume();
                        } else {
                            // 开始播放
                            startPlay();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onFastClick(View v) {
            }
        });
        img_play_stop.setOnClickListener(new ComClickListener(2000) {
            @Override
            protected void onSingleClick(View v) {
                if (!checkClickAble())
                    return;
                // Pause keeps the player and its position for onResume. stopPlay releases the
                // player and resets the display to the full duration.
                if (isPauseMode) {
                    onPause();
                } else {
                    stopPlay();
                }
            }

            @Override
            protected void onFastClick(View v) {
            }
        });
        img_record_start.setOnClickListener(new ComClickListener(2000) {
            @Override
            protected void onSingleClick(View v) {
                if (!checkClickAble())
                    return;
                // If the recorder cannot start, the buttons and background stay in their idle
                // state.
                if (!startRecord())//开始录制一段音频
                    return;
                img_record_start.setEnabled(false);
                img_record_stop.setEnabled(true);
                img_record_start.setVisibility(View.GONE);
                img_record_stop.setVisibility(View.VISIBLE);
                lay_record.setBackground(mContext.getDrawable(R.drawable._com_ic_audio_record_ing));
                // The flag must be set before the thread starts, or countTime_Record would see
                // false and exit at once.
                isRecording = true;
                timeCount_Record = 0;
                timeThread = new Thread(new Runnable() {

                    @Override
                    public void run() {
                        countTime_Record();
                    }
                });
                timeThread.start();
            }

            @Override
            protected void onFastClick(View v) {
            }
        });
        //关闭录音
        img_record_stop.setOnClickListener(new ComClickListener(2000) {
            @Override
            protected void onSingleClick(View v) {
                if (!checkClickAble())
                    return;
                stopRecord();
            }

            @Override
            protected void onFastClick(View v) {
            }
        });

        return localView;
    }

    /**
     * 防止快速点击事件
     */
    private long lastClickTime;

    /**
     * Accepts a click only if at least 1000 ms passed since the last accepted one, and only
     * accepted clicks move lastClickTime. For example, with an accepted click at 5000, a click at
     * 5800 is rejected (800 ms), and one at 6000 is accepted because it is measured from 5000.
     * lastClickTime starts at 0, so the first click passes.
     */
    private boolean checkClickAble() {
        boolean ok = true;
        try {
            long currentClickTime = System.currentTimeMillis();
            long duration = currentClickTime - lastClickTime;
            if (duration < 1000) {
                // 有快速重复操作
                ok = false;
            } else {
                ok = true;
                lastClickTime = currentClickTime;
            }
        } catch (Exception e) {
            ok = false;
            e.printStackTrace();
        }
        return ok;
    }


    @Override
    protected void updateTheme() {

    }

    /**
     * @param isEditAble 是否可编辑
     */
    public void setEditAble(boolean isEditAble) {
        if (isEditAble) {
            img_record_start.setVisibility(View.VISIBLE);
        } else {
            img_record_start.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * @param audioPath 设置音频文件位置
     */
    public void setAudioPath(String audioPath) {
        // Stored before the existence check, so later play or record clicks use this path either
        // way.
        this.filePath = audioPath;
        if (FileUtil.checkFileExit(audioPath)) {
            lay_play.setVisibility(View.VISIBLE);
            lay_record.setVisibility(View.INVISIBLE);
        } else {
            lay_play.setVisibility(View.INVISIBLE);
            lay_record.setVisibility(View.VISIBLE);
            // Clears any count left over from an earlier recording.
            txt_time_record.setText(" ");
        }
        // 刷新显示播放时长
        showMaxPlayTime();
    }

    /**
     * 回收
     */
    public void onDestroy() {
        stopPlay();
        stopRecord();
    }

    /**
     * ********************************************************************
     * 音频播放相关方法
     **********************************************************************/
    private void startPlay() {
        try {
            img_play_start.setVisibility(View.GONE);
            img_play_stop.setVisibility(View.VISIBLE);
            isPaused = false;
            destroyPlayer();
            mediaplayer = new MediaPlayer();
            mediaplayer.setDataSource(filePath);
            mediaplayer.prepare();
            Log.d(TAG, ">>>>>>>>>>>>>>>>>>正在播放文件中的音乐>>>>>>>>>>>>>filePath:" + filePath);
            isPlaying = true;
            timeCount_Play = 0;
            mediaplayer.start();
            timeThread_Play = new Thread(new Runnable() {

                @Override
                public void run() {
                    countTime_Play();
                }
            });
            timeThread_Play.start();
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * 停止播放
     */
    private void stopPlay() {
        try {
            isPlaying = false;
            destroyPlayer();
            img_play_start.setVisibility(View.VISIBLE);
            img_play_stop.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        showMaxPlayTime();
    }

    /**
     * stop() is caught on its own, so release() still runs if the player is in a state where stop
     * is not allowed. Setting the field to null lets later null checks see that no player exists.
     */
    private void destroyPlayer() {
        if (mediaplayer != null) {
            try {
                mediaplayer.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            mediaplayer.release();
            mediaplayer = null;
        }
    }

    /**
     * Each second it sends the elapsed count, sleeps, then increments. Once the count reaches
     * Max_timeCount_Play, it sends a stop message and returns. With a 3-second file it sends 0, 1
     * and 2, then the stop message at 3. While paused it only sleeps. An exception ends the loop.
     */
    private void countTime_Play() {
        while (isPlaying) {
            try {
                if (isPaused) {
                    Thread.sleep(1000);
                } else {
                    if (timeCount_Play >= Max_timeCount_Play) {
                        timeCount_Play = Max_timeCount_Play;
                        Message msg = Message.obtain();
                        msg.what = Action_stop_Play;
                        msg.obj = timeCount_Play;
                        myHandler.sendMessage(msg);
                        return;
                    }

                    Log.d(TAG, "正在play");
                    Message msg2 = Message.obtain();
                    msg2.what = TIME_COUNT_Play;
                    msg2.obj = timeCount_Play;
                    myHandler.sendMessage(msg2);
                    Thread.sleep(1000);
                    timeCount_Play++;
                }
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }
    }

    /**
     * Sends the count, sleeps one second, then increments while the count is at most
     * Max_timeCount. Tracing from 0: it sends 0 through 180, increments to 181, sends 181, and
     * then sends Action_stop, about 182 seconds after starting. Clearing isRecording ends the loop
     * earlier.
     */
    private void countTime_Record() {
        while (isRecording) {
            Log.d(TAG, "正在录音");
            Message msg = Message.obtain();
            msg.what = TIME_COUNT;
            msg.obj = timeCount_Record;
            myHandler.sendMessage(msg);
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                // An interrupt is printed and ignored, so the loop continues on the normal
                // schedule.
                e.printStackTrace();
            }

            if (timeCount_Record <= Max_timeCount) {
                timeCount_Record++;
            } else {
                Message message = Message.obtain();
                message.what = Action_stop;
                message.obj = timeCount_Record;
                myHandler.sendMessage(message);
                break;
            }
        }
        Log.d(TAG, "结束录音");
        // After either exit path, the last count is sent once more so the label shows the final
        // length.
        Message msg = Message.obtain();
        msg.what = TIME_COUNT;
        msg.obj = timeCount_Record;
        myHandler.sendMessage(msg);
    }


    // handler used to update the recording and playing time on the ui thread
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TIME_COUNT: {
                    // The count threads box an int into msg.obj, so this cast unboxes it.
                    int count = (int) msg.obj;
                    Log.d(TAG, ("count == " + count));
                    txt_time_record.setText(FormatMiss(count));
                    break;
                }
                case Action_stop: {
                    stopRecord();
                    break;
                }
                case TIME_COUNT_Play: {
                    int count = (int) msg.obj;
                    Log.d(TAG, ("count play== " + count + "&&" + "Max_timeCount_Play:" + Max_timeCount_Play));
                    txt_time_play.setText(FormatMiss(count) + "/" + FormatMiss(Max_timeCount_Play));
                    // Integer percentage of the seek bar. For example, 30 s of a 120 s file gives
                    // 30*100/120 = 25.
                    seekbar.setProgress(count * 100 / Max_timeCount_Play);
                    break;
                }
                case Action_stop_Play: {
                    stopPlay();
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * 获取录音最大长度
     */
    private void showMaxPlayTime() {
        MediaPlayer mediaplayer_temp = null;
        try {
            Max_timeCount_Play = 0;
            if (FileUtil.checkFileExit(filePath)) {
                mediaplayer_temp = new MediaPlayer();
                mediaplayer_temp.setDataSource(filePath);
                mediaplayer_temp.prepare();
                // getDuration is in milliseconds. Integer division drops the fraction, so 9999 ms
                // becomes 9.
                Max_timeCount_Play = mediaplayer_temp.getDuration() / 1000;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // stop() is caught separately so that release() still runs. The outer catch keeps
            // cleanup failures from escaping.
            if (mediaplayer_temp != null) {
                try {
                    try {
                        mediaplayer_temp.stop();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                    mediaplayer_temp.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        txt_time_play.setText(FormatMiss(Max_timeCount_Play));
        seekbar.setProgress(0);

    }

    /**
     * ********************************************************************
     * 音频录制相关方法
     **********************************************************************/
    public boolean startRecord() {
        try {
            if (!TextUtils.isEmpty(filePath)) {
                FileUtil.delFile(new File(filePath));
            }
            if (mMediaRecorder == null)
                mMediaRecorder = new MediaRecorder();
            else
                mMediaRecorder.reset();

            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);    //设置麦克风
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);  //输出格式
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);  //音频格式
            if (TextUtils.isEmpty(filePath))
                return false;
            mMediaRecorder.setOutputFile(filePath);
            mMediaRecorder.prepare();
            mMediaRecorder.start();

            return true;
        } catch (IllegalStateException e) {
            Log.i("startRecord", "call startAmr(File mRecAudioFile) failed!" + e.getMessage());
        } catch (IOException e) {
            Log.i("startRecord", "call startAmr(File mRecAudioFile) failed!" + e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Restores the idle buttons and background, stops and releases the recorder, clears
     * isRecording, and then calls setAudioPath so a new file switches the view to the play panel.
     * MediaRecorder.stop throws a RuntimeException when no valid audio was captured, as after a
     * very short take. In that case the catch releases the recorder, deletes the partial file and
     * empties filePath.
     */
    public void stopRecord() {
        Log.d(TAG, ">>>>>>stopRecord>>>>>>>>>>");
        try {
            img_record_start.setEnabled(true);
            img_record_stop.setEnabled(false);
            img_record_start.setVisibility(View.VISIBLE);
            img_record_stop.setVisibility(View.GONE);
            lay_record.setBackground(new ColorDrawable());
            if (mMediaRecorder != null) {
                mMediaRecorder.stop();
                mMediaRecorder.release();
                mMediaRecorder = null;
            }
            isRecording = false;
            // 保存录音音频文件路径

            setAudioPath(filePath);
        } catch (RuntimeException e) {
            e.printStackTrace();
            isRecording = false;
            if (mMediaRecorder != null) {
                mMediaRecorder.reset();
                mMediaRecorder.release();
                mMediaRecorder = null;
            }
            // 重置录音文件路径
            if (!TextUtils.isEmpty(filePath)) {
                File file = new File(filePath);
                if (file.exists()) {
                    file.delete();
                }
                filePath = "";
            }
        }
        // 刷新显示播放时长
        showMaxPlayTime();

    }

    public boolean isRecording() {
        return isRecording;
    }

    /**
     * 将时间(秒)转换成hh:mm:ss形式显示
     *
     * @param time 需要格式化的时间
     * @return 经过格式化的时间显示
     */
    public static String FormatMiss(int time) {
        String hh = time / 3600 > 9 ? time / 3600 + "" : "0" + time / 3600;
        String mm = (time % 3600) / 60 > 9 ? (time % 3600) / 60 + "" : "0" + (time % 3600) / 60;
        String ss = (time % 3600) % 60 > 9 ? (time % 3600) % 60 + "" : "0" + (time % 3600) % 60;
        return hh + ":" + mm + ":" + ss;
    }

    /**
     * 暂停
     */
    public void onPause() {
        try {
            if (mediaplayer != null) {

                img_play_start.setVisibility(View.VISIBLE);
                img_play_stop.setVisibility(View.GONE);
                isPaused = true;
                //获得当前播放位置
                currentPosition = mediaplayer.getCurrentPosition();
                mediaplayer.pause();
                Log.d("onPause", ">>>>>>>VideoView onPause>>>>>>>>>" + currentPosition);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 恢复
     */
    public void onResume() {
        try {
            img_play_start.setVisibility(View.GONE);
            img_play_stop.setVisibility(View.VISIBLE);
            //判断一下实例 不能每次都播放第一个视频
            if (mediaplayer != null) {

                isPaused = false;
                //开始播放
                mediaplayer.start();
                //重置位置
                mediaplayer.seekTo(currentPosition);
                Log.d("onResume", ">>>>>>>VideoView onResume>>>>>>>>>" + currentPosition);
                mediaplayer.isPlaying();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setPauseMode(boolean flag) {
        this.isPauseMode = flag;
    }
}
