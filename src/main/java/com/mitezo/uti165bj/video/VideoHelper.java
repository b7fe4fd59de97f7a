/*
 * Records a stream of bitmaps into an MP4 file by wrapping an MP4RecordMgr and reporting progress
 * to an OnRecordListener. A caller starts a session with startRecording, pushes frames through
 * addFrame, and ends it with stopRecording. Each frame is converted to NV12 bytes before it is
 * handed to the manager. The manager reference is the only recording state: a non-null
 * mMP4RecordMgr means a session is active, and every method checks it. The static yuvToPix helper
 * converts separate Y, U and V planes into packed RGB pixels and does not use this state.
 */
package com.mitezo.uti165bj.video;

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

    private Context mContext;
    /**
     * Non-null only between a successful startRecording and the next onRecordStop; isRecording and
     * addFrame both use this as the "recording" flag.
     */
    private MP4RecordMgr mMP4RecordMgr;

    /**
     * Lock object that isRecording holds while it reads mMP4RecordMgr.
     */
    private final Object mSync = new Object();

    private String savePath_video;
    /**
     * Wall-clock time in milliseconds when the current session began, passed to the listener's
     * onStart.
     */
    private long startTime_video;
    private OnRecordListener listener_video;

    /**
     * First frame pushed since the last startRecording, exposed through getBitmap_first;
     * startRecording clears it so each session captures its own first frame.
     */
    private Bitmap bitmap_first;

    /**
     * Defaults used only until startRecording overwrites them with the caller's w and h.
     */
    private int videoWidth = 180;
    private int videoHeight = 240;

    public Bitmap getBitmap_first() {
        return bitmap_first;
    }

    public VideoHelper(Context context) {
        this.mContext = context;
    }

    /**
     * 开始录制
     */
    public boolean startRecording(String savePathVideo, int w, int h, OnRecordListener listener_video) {
        // Stays false on every path except a completed start, so a thrown exception or an
        // already-running session both report failure.
        boolean b = false;
        try {
            if (!isRecording()) {
                this.videoWidth = w;
                this.videoHeight = h;
                this.savePath_video = savePathVideo;
                this.listener_video = listener_video;

                // The manager is assigned to the field only after handleStartPusher returns, so an
                // exception while starting leaves isRecording false and addFrame ignoring frames.
                MP4RecordMgr recordMgr = new MP4RecordMgr(mContext, videoWidth, videoHeight, null);
                RecordParams params = new RecordParams();
                params.setRecordPath(savePathVideo);
                // A duration of 0 is passed, so the session ends only through stopRecording or a
                // second startRecording.
                params.setRecordDuration(0);
                recordMgr.handleStartPusher(params);
                mMP4RecordMgr = recordMgr;

                startTime_video = System.currentTimeMillis();
                if (this.listener_video != null) {
                    this.listener_video.onStart(startTime_video);
                }

                // Reset after the start succeeds so the next addFrame records the new session's
                // first bitmap.
                bitmap_first = null;
                b = true;
            } else {
                // Calling start while a session is running does not begin a new one; it stops the
                // current session, fires onFinished, and returns false, so a second call is needed
                // to start again.
                onRecordStop();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return b;
    }

    /**
     * 停止录制
     */
    public void stopRecording() {
        onRecordStop();
    }

    /**
     * Bitmap 转 NV12，灌视频
     *
     * @param bitmap
     */
    public void addFrame(Bitmap bitmap) {
        try {
            // Frames that arrive before startRecording or after stopRecording are logged and
            // dropped instead of being encoded.
            if (bitmap != null && mMP4RecordMgr != null) {
                if (bitmap_first == null) {
                    bitmap_first = bitmap;
                }

                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                // MeasureSpec.getSize masks off the two mode bits, so ordinary bitmap sizes pass
                // through unchanged; for example, 180 stays 180.
                int w = View.MeasureSpec.getSize(width);
                int h = View.MeasureSpec.getSize(height);
                byte[] data = Mp4Utils.getNV12(w, h, bitmap);

                // The raw bitmap dimensions are passed here, while the converted buffer was built
                // from the masked values; for normal sizes the two are equal.
                mMP4RecordMgr.setNV12(data, width, height);

                if (listener_video != null) {
                    // The listener receives the time this frame finished encoding, not the time
                    // since the session started.
                    long processTime = System.currentTimeMillis();
                    listener_video.onProcessTime(processTime);
                }
            } else {
                Log.e("addFrame", ">>>>>>>>>>>>>>>>> addFrame bitmap or mMP4RecordMgr null>>>>>>>");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public boolean checkRecording() {
        return isRecording();
    }


    /**
     * true：正在录制; false：没有录制
     */
    private boolean isRecording() {
        boolean b = false;
        try {
            synchronized (mSync) {
                b = mMP4RecordMgr != null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return b;
    }


    private void onRecordStop() {
        try {
            // The shared file resource is released before the manager is stopped, and this runs
            // even when no session is active.
            VideoFileUtils.releaseFile();

            if (mMP4RecordMgr != null) {
                mMP4RecordMgr.handleStopPusher();
                mMP4RecordMgr = null;
            }

            // The listener from the last start receives onFinished with that start's path even
            // when no manager was active, for example on a repeated stopRecording.
            if (listener_video != null) {
                listener_video.onFinished(savePath_video);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * YUV 转 RGB 像素
     */
    public static int[] yuvToPix(int width, int height, byte[] data1, byte[] data2, byte[] data3) {
        try {
            // All three input arrays must hold at least width*height bytes, one U and one V value
            // per pixel; a shorter array throws inside the loop, is caught, and makes the method
            // return null.
            int pixData[] = new int[width * height];
            for (int i = 0; i < pixData.length; i++) {
                int y = data1[i] & 255;
                // The U and V values are centred on 128. For example, y=100 with raw V 178 gives
                // v=50 and R = 100 + 1.403*50 ≈ 170.
                int u = (data2[i] & 255) - 128;
                int v = (data3[i] & 255) - 128;
                int R = (int) (y + 1.403 * v);
                int G = (int) (y - 0.344 * u - 0.714 * v);
                int B = (int) (y + 1.770 * u);
                // Each channel is clamped to 0..255 because the formulas can overshoot. For
                // example, y=250 with v=100 gives R≈390, which becomes 255.
                pixData[i] = Color.rgb(Math.max(0, Math.min(255, R)), Math.max(0, Math.min(255, G)),
                        Math.max(0, Math.min(255, B)));
            }
            return pixData;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


}
