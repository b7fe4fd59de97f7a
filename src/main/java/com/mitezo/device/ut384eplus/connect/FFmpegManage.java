/*
 * Drives an FFmpegStream decoder and passes each decoded frame to an ImgPS for conversion to a
 * bitmap. setConfig must come first: it chooses the media type and decoder from string prefixes
 * and stores the URL and expected size. start registers the frame callback and then runs the
 * decoder on a single background thread, reporting a failed start to ImgPS as crash code -1. Size
 * changes seen in incoming frames update W and H and notify the size listener; the other methods
 * pass pause, freeze, stop and destroy on to the stream.
 */
package com.mitezo.device.ut384eplus.connect;

import android.app.Activity;

import com.example.mybasemodule.utils.other.DebugLog;
import com.mitezo.ut_media_ffmpeg.FFmpegStream;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FFmpegManage {
    ImgPS imgPS;
    /**
     * One thread, so start calls run in order and never run two decoders at once.
     */
    ExecutorService executor = Executors.newSingleThreadExecutor();
    FFmpegStream fmpegInterface = new FFmpegStream();
    int W;
    int H;
    String url;
    Activity activity;

    public FFmpegManage(Activity activity) {
        this.activity = activity;
        imgPS = new ImgPS(activity);
        DebugLog.d(fmpegInterface.ffmpegVersion());
    }

    public int getWidth() {
        return W;
    }

    public int getHeight() {
        return H;
    }

    /**
     * Prefixes that match neither option leave the stream's previous media type or decoder setting
     * unchanged.
     */
    public void setConfig(String url, String mediaType, String format, int W, int H) {
        if (mediaType.startsWith("mp4")) {
            fmpegInterface.setMediaType(0);
        } else if (mediaType.startsWith("rtsp")) {
            fmpegInterface.setMediaType(1);
        }
        if (format.startsWith("YUV420")) {
            fmpegInterface.setDecoder(0);
            imgPS.setDatType(ImgPS.DatType.YUV420);
        } else if (format.startsWith("RGB888")) {
            fmpegInterface.setDecoder(1);
            imgPS.setDatType(ImgPS.DatType.RGB888);
        }
        this.W = W;
        this.H = H;
        this.url = url;
    }

    /**
     * The callback is registered before the stream starts so no frame can arrive without a
     * handler.
     */
    public void start() {
        fmpegInterface.registerCallback(new FFmpegStream.Callback() {
            @Override
            public void onCallback(String datType, byte[] data, int W, int H) {
                // W and H track the latest frame size; the listener fires only when a frame
                // differs from the stored size.
                if (FFmpegManage.this.W != W || FFmpegManage.this.H != H) {
                    FFmpegManage.this.W = W;
                    FFmpegManage.this.H = H;
                    onSizeChange(FFmpegManage.this.W, FFmpegManage.this.H);
                }
                if (datType.startsWith("YUV420")) {
                    if (tmp == null || tmp.length != W) {
                        tmp = new byte[W];
                    }
                    // Copies the W bytes starting 3*W from the end of the buffer over both
                    // following W-byte spans; with W = 384 the source is at length-1152 and the
                    // targets are at length-768 and length-384.
                    System.arraycopy(data, data.length - W * 3, tmp, 0, W);
                    System.arraycopy(tmp, 0, data, data.length - W * 2, W);
                    System.arraycopy(tmp, 0, data, data.length - W, W);


                    imgPS.bytesToBitmap(data, W, H, ImgPS.DatType.YUV420);
                }
                if (datType.startsWith("RGB888")) {
                    imgPS.bytesToBitmap(data, W, H, ImgPS.DatType.RGB888);
                }

            }
        });
        executor.execute(() -> {
            // Runs on the executor thread; a false result is turned into crash code -1 for ImgPS.
            boolean response = fmpegInterface.start(url);
            if (!response) {
                imgPS.onCrash(-1);
            }
        });
    }

    /**
     * Scratch row reused between frames and reallocated only when the width changes.
     */
    byte[] tmp;


    public void stopVideo() {
        if (fmpegInterface != null) {
            fmpegInterface.stop();
        }
    }

    public void pauseVideo(boolean isPause) {
        if (fmpegInterface != null) {
            fmpegInterface.pause(isPause);
        }
    }

    /**
     * Reports true when no stream exists, the same as the pause and freeze queries return.
     */
    public boolean isPause() {
        if (fmpegInterface != null) {
            return fmpegInterface.isPause();
        }
        return true;
    }

    public void freezeVideo(boolean isFreeze) {
        if (fmpegInterface != null) {
            DebugLog.d("setFreeze isFreeze:" + isFreeze);
            fmpegInterface.freeze(isFreeze);
        }
    }

    public boolean isFreeze() {
        if (fmpegInterface != null) {
            return fmpegInterface.isFreeze();
        }
        return true;
    }

    public void destroy() {
        if (fmpegInterface != null) {
            fmpegInterface.destroy();
        }
        executor.shutdown();
    }

    public ImgPS getImgPS() {
        return imgPS;
    }

    public void setImgPS(ImgPS imgPS) {
        this.imgPS = imgPS;
    }

    private onSizeChangeCallback callback;

    public void setSizeChangeCallback(onSizeChangeCallback callback) {
        this.callback = callback;
    }

    /**
     * Called from the decoder callback thread, not from the thread that called start.
     */
    public void onSizeChange(int W, int H) {
        if (callback != null) {
            callback.onCallback(W, H);
        }
    }

    public interface onSizeChangeCallback {
        void onCallback(int width, int height);
    }
}
