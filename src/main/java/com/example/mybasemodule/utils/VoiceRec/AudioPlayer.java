/*
 * Plays one audio file path at a time through a MediaPlayer and forwards completion to an optional
 * listener. It keeps an isPlaying flag that is set after start and cleared on completion or stop.
 */
package com.example.mybasemodule.utils.VoiceRec;

import android.media.MediaPlayer;

import java.io.IOException;

public class AudioPlayer{

    private MediaPlayer mediaPlayer;
    private boolean isPlaying = false;
    private MediaPlayer.OnCompletionListener completionListener;
    /**
     * 开始播放音频
     * @param file 音频文件路径
     */
    public void startPlaying(String file) {
        // Each call replaces the field with a new player. Call stopPlaying first to release the
        // earlier one.
        mediaPlayer = new MediaPlayer();
        isPlaying =false;
        try {
            mediaPlayer.setDataSource(file);
            mediaPlayer.prepare();
            mediaPlayer.start();
            isPlaying = true;
            // The completion hook is attached after start. The outer listener runs before
            // isPlaying is cleared, so it still sees true.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {

                    if (completionListener != null) {
                        completionListener.onCompletion(mediaPlayer);
                    }
                    isPlaying = false;
                }
            });
        } catch (IOException e) {
            // If setDataSource or prepare fails, isPlaying stays false and the unstarted player
            // stays in the field.
            e.printStackTrace();
        }
    }

    /**
     * 停止播放音频
     */
    public void stopPlaying() {
        try {
            if(mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
                isPlaying = false;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否正在播放音频
     * @return 是否正在播放
     */
    public boolean isPlaying() {
        return isPlaying;
    }

    /**
     * 设置播放完成监听
     * @param listener 监听
     */
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        completionListener = listener;
    }

    /**
     * Length in whole seconds, truncated (2999 ms gives 2). Returns 0 with no player or on any
     * exception.
     */
    public int getDuration() {
        try {
            if(mediaPlayer != null) {
                return mediaPlayer.getDuration() / 1000;
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
}
