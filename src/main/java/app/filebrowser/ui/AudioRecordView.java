/*
 * A view that records one microphone clip into an AAC-encoded MPEG-4 file and plays it back. It
 * shows a record layout or a play layout depending on whether filePath names an existing file.
 * Recording and playback each run a one-second ticker thread that posts counts to the handler,
 * which updates the time text and seek bar or ends the session. filePath is shared state:
 * setAudioPath sets it, startRecording fills it when empty, a failed stop clears it, and
 * refreshDuration reads it to set maxPlayTime in whole seconds.
 */
package app.filebrowser.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mitezo.thermal_link.R;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;

import app.thermal.files.ThermalFiles;
import app.ui2.BaseView;
import com.mitezo.common.util.FileUtil;

public class AudioRecordView extends BaseView {
    /**
     * New recordings append the file name to this path with no separator, so it is expected to end
     * with one.
     */
    public final String saveDir = ThermalFiles.imgBigDir;

    public RelativeLayout recordLayout;
    public RelativeLayout playLayout;
    public String fileName;
    public String filePath;
    public MediaRecorder recorder;
    public ImageView recordStartButton;
    public ImageView recordStopButton;
    public ImageView playStartButton;
    public ImageView playStopButton;
    public TextView recordTimeText;
    public TextView playTimeText;
    public SeekBar seekBar;
    public MediaPlayer player;
    /**
     * Loop flag of the record ticker; stopRecording clears it.
     */
    public boolean recording;
    /**
     * Loop flag of the play ticker; stopPlayback clears it.
     */
    public boolean playing;
    /**
     * Seconds played, counted by the play ticker rather than read from the player.
     */
    public int playPosition;
    /**
     * Seconds recorded, counted by the record ticker, which stops the recording once this passes
     * 180.
     */
    public int recordCount;
    /**
     * Clip length in whole seconds, set by refreshDuration; it is 0 when there is no readable
     * file.
     */
    public int maxPlayTime;
    public Thread recordThread;
    /**
     * The current play ticker. An older ticker that finds itself replaced here exits.
     */
    public Thread playThread;
    /**
     * Built without a Looper argument, so it binds to the looper of the thread that constructs
     * this view, and ticker updates are applied there. 257 shows the record time, 258 stops
     * recording, 259 shows the play position, and 260 ends playback.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 257:
                    int count = (int) msg.obj;
                    Log.d(AudioRecordView.getTag(), "count == " + count);
                    recordTimeText.setText(formatTime(count));
                    break;
                case 258://record stop
                    stopRecording();
                    break;
                case 259:
                    int pos = (int) msg.obj;
                    Log.d(AudioRecordView.getTag(), "count play== " + pos + "&&Max_timeCount_Play:" + maxPlayTime);
                    playTimeText.setText(formatTime(pos) + "/" + formatTime(maxPlayTime));
                    // Progress is a percentage: at pos 30 of maxPlayTime 120 it is 30*100/120 =
                    // 25.
                    seekBar.setProgress(pos * 100 / maxPlayTime);
                    break;
                case 260://play 完成
                    stopPlayback();
                    break;
            }
        }
    };

    /**
     * Formats a count of seconds as hh:mm:ss and zero-pads each part below 10. Hours are not
     * capped, so 3725 gives 01:02:05 and 360000 gives 100:00:00.
     */
    public static String formatTime(int current) {//current=time
        String h, m, s;
        //时
        int hs = current / 3600;
        if (hs > 9) {
            h = hs + "";
        } else {
            h = "0" + hs;
        }

        //分
        int ms = (current % 3600) / 60;
        if (ms > 9) {
            m = ms + "";
        } else {
            m = "0" + ms;
        }

        //秒
        int ss = current % 60;
        if (ss > 9) {
            s = ss + "";
        } else {
            s = "0" + ss;
        }
        return h + ":" + m + ":" + s;
    }

    public static String getTag() {
        return "AudioRecordView";
    }

    public AudioRecordView(Context context) {
        super(context);
    }

    /**
     * This must run before setAudioPath, stopPlayback, stopRecording or refreshDuration, which all
     * touch the views looked up here.
     */
    @Override
    public View createView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View root = inflater.inflate(R.layout.audio_view, null);
        recordLayout = root.findViewById(R.id.lay_record);
        playLayout = root.findViewById(R.id.lay_play);
        playStartButton = root.findViewById(R.id.img_play_start);
        playStopButton = root.findViewById(R.id.img_play_stop);
        recordStartButton = root.findViewById(R.id.img_record_start);
        recordStopButton = root.findViewById(R.id.img_record_stop);
        playTimeText = root.findViewById(R.id.txt_time);
        recordTimeText = root.findViewById(R.id.txt_time_record);
        seekBar = root.findViewById(R.id.seekbar);
        //播放
        playStartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // With no path or a missing file the click does nothing and the buttons stay
                    // as they are.
                    if (!TextUtils.isEmpty(filePath)) {
                        if (FileUtil.checkFileExit(filePath)) {
                            playStartButton.setVisibility(View.GONE);
                            playStopButton.setVisibility(View.VISIBLE);
                            // The earlier player, if any, is stopped and released before a fresh
                            // one is prepared synchronously from the file.
                            releasePlayer();
                            player = new MediaPlayer();
                            player.setDataSource(filePath);
                            player.prepare();
                            Log.d(AudioRecordView.getTag(), ">>>>>>>>>>>>>>>>>>正在播放文件中的音乐>>>>>>>>>>>>>filePath:" + filePath);
                            playing = true;
                            playPosition = 0;
                            player.start();
                            playThread = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // Exits when playback stops or when a newer click has replaced
                                    // playThread, so only the latest ticker drives the display.
                                    while (playing && playThread == Thread.currentThread()) {
                                        // With a 3-second clip the ticker posts 0, 1 and 2 one
                                        // second apart, then finds 3 not below 3 and posts 260 to
                                        // stop playback.
                                        if (playPosition < maxPlayTime) {
                                            Log.d(AudioRecordView.getTag(), "正在play");
                                            //更新
                                            Message message = Message.obtain();
                                            message.what = 259;
                                            message.obj = playPosition;
                                            handler.sendMessage(message);
                                            try {
                                                Thread.sleep(1000);
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                            // Rechecked after the sleep so that a ticker replaced
                                            // during its sleep does not advance the shared
                                            // position.
                                            if (playThread != Thread.currentThread()) break;
                                            playPosition++;
                                        } else {
                                            //播放结束
                                            playPosition = maxPlayTime;
                                            Message message = Message.obtain();
                                            message.what = 260;
                                            message.obj = playPosition;
                                            handler.sendMessage(message);
                                            break;
                                        }
                                    }
                                }
                            });
                            playThread.start();
                        }
                    }
                } catch (Exception e) {
                    // A failure while setting up or starting playback releases the player and puts
                    // the play button back.
                    e.printStackTrace();
                    if (player != null) {
                        player.release();
                        player = null;
                    }
                    playStartButton.setVisibility(View.VISIBLE);
                    playStopButton.setVisibility(View.GONE);
                }
            }
        });
        //停止播放
        playStopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopPlayback();
            }
        });
        //录音
        recordStartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the recorder cannot start, the buttons and the ticker state stay unchanged.
                if (!startRecording())
                    return;
                recordStartButton.setEnabled(false);
                recordStopButton.setEnabled(true);
                recordStartButton.setVisibility(View.GONE);
                recordStopButton.setVisibility(View.VISIBLE);
                recordLayout.setBackground(context.getDrawable(R.drawable.ic_audio_record_ing));

                recording = true;
                recordCount = 0;
                recordThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (recording) {
                            Log.d(AudioRecordView.getTag(), "正在录音");
                            //更新
                            Message message = Message.obtain();
                            message.what = 257;
                            message.obj = recordCount;
                            handler.sendMessage(message);
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            // stop once the maximum record time is exceeded
                            if (recordCount > 180) {
                                Message message1 = Message.obtain();
                                message1.what = 258;
                                message1.obj = recordCount;
                                handler.sendMessage(message1);
                                break;
                            }
                            // The limit is tested before this increment, so counts 0 through 181
                            // are posted and the stop comes after about 182 seconds.
                            recordCount++;
                        }
                        Log.d(AudioRecordView.getTag(), "结束录音");
                        // A final 257 shows the last count, whether the loop ended at the limit or
                        // because stopRecording cleared recording.
                        Message message = Message.obtain();
                        message.what = 257;
                        message.obj = recordCount;
                        handler.sendMessage(message);
                    }
                });
                recordThread.start();
            }
        });
        //停止录音
        recordStopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopRecording();
            }
        });
        return root;
    }

    /***************音频播放、录音*******************/
    public void setAudioPath(String path) {
        // stopRecording also calls this, so once a recording leaves a file the view switches to
        // the play layout with that file's duration.
        filePath = path;
        if (FileUtil.checkFileExit(path)) {
            //有录音文件直接播放
            playLayout.setVisibility(View.VISIBLE);
            recordLayout.setVisibility(View.INVISIBLE);
        } else {
            playLayout.setVisibility(View.INVISIBLE);
            recordLayout.setVisibility(View.VISIBLE);
            recordTimeText.setText(" ");
        }
        refreshDuration();
    }

    /**
     * Called before each new playback so that the previous player does not keep running.
     */
    public final void releasePlayer() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }

    /**
     * Clears playing so the ticker exits, then releases the player and restores the play button.
     * refreshDuration then resets the timer to the full length and the seek bar to 0, even if the
     * release threw.
     */
    public final void stopPlayback() {
        try {
            playing = false;
            if (player != null) {
                player.stop();
                player.release();
                player = null;
            }
            playStartButton.setVisibility(View.VISIBLE);
            playStopButton.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        refreshDuration();
    }

    /**
     * Also reached from the 258 limit message. When nothing is recording, recorder is null and
     * only the buttons and layout reset.
     */
    public void stopRecording() {
        Log.d(AudioRecordView.getTag(), ">>>>>>stopRecord>>>>>>>>>>");
        try {
            recordStartButton.setEnabled(true);
            recordStopButton.setEnabled(false);
            recordStartButton.setVisibility(View.VISIBLE);
            recordStopButton.setVisibility(View.GONE);
            recordLayout.setBackground(new ColorDrawable());

            if (recorder != null) {
                recorder.stop();
                recorder.release();
                recorder = null;
            }
            recording = false;
            setAudioPath(filePath);
        } catch (RuntimeException e) {
            e.printStackTrace();
            recording = false;
            if (recorder != null) {
                recorder.reset();
                recorder.release();
                recorder = null;
            }
            if (!TextUtils.isEmpty(filePath)) {
                File file = new File(filePath);
                if (file.exists()) {
                    file.delete();
                }
                filePath = "";
            }
        }
        refreshDuration();
    }

    /**
     * Deletes any file at filePath and records over that same path. Only an empty filePath makes
     * it create saveDir and name a new file yyyyMMdd_HHmmss.m4a from the current time. It returns
     * false after releasing the recorder if any step throws.
     */
    public boolean startRecording() {
        try {
            if (!TextUtils.isEmpty(filePath)) {
                File file = new File(filePath);
                FileUtil.delFile(file);
            }
            if (recorder == null) {
                recorder = new MediaRecorder();
            }
            // Source, format and encoder are set in this order, before the output file and
            // prepare, as MediaRecorder requires.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            if (TextUtils.isEmpty(filePath)) {
                fileName = DateFormat.format("yyyyMMdd_HHmmss", Calendar.getInstance(Locale.CHINA)) + ".m4a";
                FileUtil.createDir(saveDir);
                filePath = saveDir + fileName;
            }
            recorder.setOutputFile(filePath);
            recorder.prepare();
            recorder.start();
            return true;
        } catch (IllegalStateException e) {
            Log.i("startRecord", "call startAmr(File mRecAudioFile) failed!" + e.getMessage());
            releaseRecorder();
            return false;
        } catch (IOException e) {
            Log.i("startRecord", "call startAmr(File mRecAudioFile) failed!" + e.getMessage());
            releaseRecorder();
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            releaseRecorder();
            return false;
        }
    }

    private void releaseRecorder() {
        if (recorder != null) {
            recorder.reset();
            recorder.release();
            recorder = null;
        }
    }

    /**
     * Opens a throwaway MediaPlayer only to read the length, truncating milliseconds to whole
     * seconds (65900 ms gives 65), then releases it. When the file is missing or unreadable,
     * maxPlayTime stays 0 and the timer shows 00:00:00.
     */
    public final void refreshDuration() {
        MediaPlayer mediaPlayer = null;
        try {
            maxPlayTime = 0;
            if (FileUtil.checkFileExit(filePath)) {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(filePath);
                mediaPlayer.prepare();
                maxPlayTime = mediaPlayer.getDuration() / 1000;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mediaPlayer != null) {
                try {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        playTimeText.setText(formatTime(maxPlayTime));
        seekBar.setProgress(0);
    }
}
