/*
 * Plays the video of one .uir file for the test screen. The first startVideo takes the MP4 out of
 * the file (UirDatPs says where it lies; it is copied beside the file with
 * AppConfig.UIR_VIDEO_ENDING, as the album's preview does) and opens it with
 * FFmpegUirPlayer_UTi640X as packed RGB888. Playing runs on one worker thread and hands each
 * picture as a Bitmap to the image callback and its time to the message callback (STATUS_PLAYING);
 * STATUS_OPENED carries the video length, STATUS_ERROR a file that cannot be played.
 * startVideo(ms) plays from that time; pauseVideo pauses; stopVideo stops the player, which closes
 * the file, and ends the worker thread.
 */
package com.mitezo.device.x640.uir;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.mitezo.device.x640.config.AppConfig;
import com.mitezo.ut_media_ffmpeg.FFmpegUirPlayer_UTi640X;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class mTexture {
    public interface NewImgCallback {
        void onCallback(Bitmap bitmap);
    }

    public interface MsgCallback {
        void onCallback(int status, long value);
    }

    public static final int STATUS_ERROR = -1;
    public static final int STATUS_OPENED = 0;
    public static final int STATUS_PLAYING = 1;

    String videoPath;
    NewImgCallback imgCallback;
    MsgCallback msgCallback;
    FFmpegUirPlayer_UTi640X player;
    ExecutorService executor = Executors.newSingleThreadExecutor();
    int[] pixels;

    public void setVideoPath(String path) {
        videoPath = path;
    }

    public void registerImgCallback(NewImgCallback callback) {
        imgCallback = callback;
    }

    public void registerMsgCallback(MsgCallback callback) {
        msgCallback = callback;
    }

    public void startVideo() {
        startVideo(0L);
    }

    /**
     * Plays from startMs; a paused player resumes there, a running one moves there.
     */
    public void startVideo(long startMs) {
        if (player != null && player.isRunning()) {
            player.SeekTo(startMs);
            player.pause(false);
            return;
        }
        executor.execute(() -> {
            if (player == null && !openPlayer()) {
                sendMsg(STATUS_ERROR, 0);
                return;
            }
            player.SeekTo(startMs);
            player.pause(false);
            player.start();
        });
    }

    public void pauseVideo() {
        if (player != null) {
            player.pause(true);
        }
    }

    public void stopVideo() {
        if (player != null) {
            player.stop();
        }
        executor.shutdownNow();
    }

    private boolean openPlayer() {
        UirDatPs uirDatPs = new UirDatPs();
        if (videoPath == null || !uirDatPs.setUir(videoPath)) {
            return false;
        }
        File mp4 = new File(videoPath + AppConfig.UIR_VIDEO_ENDING);
        try {
            LargeFileMapper.transferFileData(new File(videoPath), mp4, uirDatPs.getMp4Add(), uirDatPs.getVideoSize(), 0, false);
        } catch (IOException e) {
            return false;
        }
        FFmpegUirPlayer_UTi640X p = new FFmpegUirPlayer_UTi640X();
        p.setDecoder(1);
        p.setStreamIndex(0);
        p.setMediaType(0);
        p.registerCallback((tag, outByteA, w, h, duration_ms) -> {
            if (tag.startsWith("RGB888")) {
                NewImgCallback cb = imgCallback;
                if (cb != null) {
                    cb.onCallback(toBitmap(outByteA, w, h));
                }
                sendMsg(STATUS_PLAYING, duration_ms);
            }
        });
        if (!p.initMedia(mp4.getAbsolutePath())) {
            return false;
        }
        player = p;
        sendMsg(STATUS_OPENED, p.getMediaDuration());
        return true;
    }

    private Bitmap toBitmap(byte[] rgb, int w, int h) {
        int n = w * h;
        if (pixels == null || pixels.length != n) {
            pixels = new int[n];
        }
        for (int i = 0; i < n; i++) {
            pixels[i] = Color.rgb(rgb[i * 3] & 0xFF, rgb[i * 3 + 1] & 0xFF, rgb[i * 3 + 2] & 0xFF);
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    private void sendMsg(int status, long value) {
        MsgCallback cb = msgCallback;
        if (cb != null) {
            cb.onCallback(status, value);
        }
    }
}
