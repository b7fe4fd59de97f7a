/*
 * Records bitmaps into an MP4 file. startRecording creates an MP4RecordMgr for the given size and
 * path and starts it. Each addFrame call turns a Bitmap into NV12 bytes and passes them to that
 * recorder, and stopRecording stops it and reports the saved path. The mMP4RecordMgr field is the
 * only recording state: non-null means recording, and calling startRecording again while recording
 * stops the recording instead. The static yuvToPix separately turns full-resolution Y, U and V
 * planes into ARGB pixels.
 */
package com.mitezo.uti320v.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

import com.mitezo.common.video.common.VideoFileUtils;
import com.mitezo.common.video.encoder.RecordParams;
import com.mitezo.common.video.encoder.biz.MP4RecordMgr;
import com.mitezo.uti260v.video.Mp4Utils;
import com.mitezo.uti260v.video.OnRecordListener;

public class VideoHelper {

    /**
     * Non-null exactly while a recording runs: set at the end of a successful start and cleared in
     * onRecordStop. isRecording, addFrame and the start toggle all test it.
     */
    private MP4RecordMgr mMP4RecordMgr;
    private Context mContext;
    /**
     * Lock held only around the null check in isRecording.
     */
    private final Object mSync = new Object();
    /**
     * These defaults are replaced by the size given to each startRecording, which is passed to the
     * recorder's constructor.
     */
    private int videoWidth = 180;
    private int videoHeight = 240;

    private OnRecordListener listener;
    private long startTime;
    private String savePath;
    /**
     * Holds the first Bitmap passed to addFrame since the last start, as the same object
     * reference; null until that frame arrives.
     */
    private Bitmap bitmapFirst;

    public VideoHelper(Context context) {
        mContext = context;
    }


    public Bitmap getBitmap_first() {
        return bitmapFirst;
    }

    /**
     * When idle, builds and starts a recorder with a record duration of 0, stores it, stamps the
     * start time, calls onStart and returns true. When already recording, it stops the running
     * recording instead, so the listener gets onFinished, and returns false; repeated calls
     * therefore alternate. An exception during setup returns false with mMP4RecordMgr still null.
     */
    public boolean startRecording(String path, int width, int height, OnRecordListener onRecordListener) {
        try {
            boolean ret = false;
            if (!isRecording()) {
                videoWidth = width;
                videoHeight = height;
                savePath = path;
                listener = onRecordListener;
                MP4RecordMgr recordMgr = new MP4RecordMgr(mContext, videoWidth, videoHeight, null);
                RecordParams recordParams = new RecordParams();
                recordParams.setRecordPath(path);
                recordParams.setRecordDuration(0);
                recordMgr.handleStartPusher(recordParams);
                // Assigned only after handleStartPusher returns, so a throw there keeps
                // isRecording false.
                mMP4RecordMgr = recordMgr;
                startTime = System.currentTimeMillis();
                ret = true;
                if (listener != null) {
                    listener.onStart(startTime);
                }
                // Cleared so the next addFrame captures this recording's first frame.
                bitmapFirst = null;
            } else {
                onRecordStop();
            }
            return ret;
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return false;
    }

    public void stopRecording() {
        onRecordStop();
    }

    /**
     * Frames that arrive when not recording, and null bitmaps, are only logged. Otherwise the
     * bitmap is converted and handed over with its own width and height, which may differ from the
     * size given at start. onProcessTime then receives the wall-clock time after the hand-off.
     */
    public void addFrame(Bitmap bitmap) {
        try {
            if (bitmap != null && mMP4RecordMgr != null) {
                if (bitmapFirst == null) {
                    bitmapFirst = bitmap;
                }
                int bitmapWidth = bitmap.getWidth();
                int bitmapHeight = bitmap.getHeight();
                // MeasureSpec.getSize clears only the top two mode bits, so an ordinary bitmap
                // size such as 240 passes through unchanged.
                byte[] nv12 = Mp4Utils.getNV12(View.MeasureSpec.getSize(bitmapWidth), View.MeasureSpec.getSize(bitmapHeight), bitmap);
                mMP4RecordMgr.setNV12(nv12, bitmapWidth, bitmapHeight);
                if (listener != null) {
                    long processTime = System.currentTimeMillis();
                    listener.onProcessTime(processTime);
                }
            } else {
                Log.e("addFrame", ">>>>>>>>>>>>>>>>> addFrame bitmap or mMP4RecordMgr null>>>>>>>");
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    public boolean checkRecording() {
        return isRecording();
    }

    private boolean isRecording() {
        boolean ret = false;
        try {
            synchronized (mSync) {
                ret = mMP4RecordMgr != null;
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return ret;
    }

    /**
     * Releases the VideoFileUtils file first, then stops and drops the recorder. onFinished fires
     * with the last savePath whenever an earlier start set a listener, even if no recording is
     * running now.
     */
    private void onRecordStop() {
        try {
            VideoFileUtils.releaseFile();
            if (mMP4RecordMgr != null) {
                mMP4RecordMgr.handleStopPusher();
                mMP4RecordMgr = null;
            }
            if (listener != null) {
                listener.onFinished(savePath);
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * y, u and v are each read one entry per pixel, so each needs at least width*height bytes. A
     * shorter array ends in a caught exception and null. Example: Y=100, U=128, V=138 gives R=114,
     * G=92, B=100, because the casts truncate; each channel is clamped to 0..255.
     */
    public static int[] yuvToPix(int width, int height, byte[] y, byte[] u, byte[] v) {
        try {
            final int frameSize = width * height;
            int[] colors = new int[frameSize];
            for (int j = 0; j < frameSize; j++) {
                // Masking turns signed bytes into 0..255; U and V are then centered on zero by
                // subtracting 128.
                int Y = y[j] & 0xff;
                int U = (u[j] & 0xff) - 128;
                int V = (v[j] & 0xff) - 128;
                int R = (int) (Y + 1.403 * V);
                int G = (int) (Y - 0.344 * U - 0.714 * V);
                int B = (int) (Y + 1.770 * U);
                // Color.rgb sets alpha to 255, so every pixel is opaque.
                colors[j] = Color.rgb(Math.max(0, Math.min(255, R)), Math.max(0, Math.min(255, G)),
                        Math.max(0, Math.min(255, B)));
            }
            return colors;
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return null;
    }
}
