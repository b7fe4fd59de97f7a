/*
 * Plays one RTSP stream for the test screen: startVideoPlayback opens the address set by
 * setVideoPath on a single worker thread through FFmpegStream, decoding each picture as packed
 * RGB888, and ImgPS turns it into a Bitmap for the registered callback. onSurfaceCallback reports
 * true with the first picture and false when the stream cannot be opened. stopVideo ends the
 * decoding loop.
 */
package com.mitezo.device.x640.uir;

import android.app.Activity;
import android.graphics.Bitmap;

import com.mitezo.device.ut384eplus.connect.ImgPS;
import com.mitezo.ut_media_ffmpeg.FFmpegStream;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RtspManage {
    public interface NewImgCallback {
        void onSurfaceCallback(boolean b);

        void onCallback(Bitmap bitmap);
    }

    Activity activity;
    /**
     * Expected frame size; the size of each decoded picture is what the bitmap gets.
     */
    int W, H;
    String videoPath;
    NewImgCallback callback;
    FFmpegStream stream = new FFmpegStream();
    ExecutorService executor = Executors.newSingleThreadExecutor();
    ImgPS imgPS;
    boolean hasFrame = false;

    public RtspManage(Activity activity, int W, int H) {
        this.activity = activity;
        this.W = W;
        this.H = H;
        imgPS = new ImgPS(activity);
        imgPS.setDatType(ImgPS.DatType.RGB888);
        imgPS.registerImgCallback(bitmap -> {
            NewImgCallback cb = callback;
            if (cb == null) {
                return;
            }
            if (!hasFrame) {
                hasFrame = true;
                cb.onSurfaceCallback(true);
            }
            cb.onCallback(bitmap);
        });
    }

    public void setVideoPath(String path) {
        videoPath = path;
    }

    public void registerCallback(NewImgCallback callback) {
        this.callback = callback;
    }

    public void startVideoPlayback() {
        stream.setMediaType(1);
        stream.setDecoder(1);
        stream.registerCallback((datType, data, w, h) -> imgPS.bytesToBitmap(data, w, h, ImgPS.DatType.RGB888));
        hasFrame = false;
        if (executor.isShutdown()) {
            executor = Executors.newSingleThreadExecutor();
        }
        executor.execute(() -> {
            boolean opened = stream.start(videoPath);
            NewImgCallback cb = callback;
            if (!opened && cb != null) {
                cb.onSurfaceCallback(false);
            }
        });
    }

    public void stopVideo() {
        stream.stop();
        executor.shutdown();
    }
}
