/*
 * Records camera frames and microphone audio into an MP4 file and reports the encoded output.
 * Starting a recording creates a muxer, then an H.264 encoder thread and, unless voice is off, an
 * AAC encoder thread, and hands the muxer to each thread. Stopping reverses this: audio stops
 * first, then video, and only then is the muxer released. Frame setters compare the incoming size
 * with the stored size and restart a running recording when it changes. Both encoder threads send
 * their output to the same listener.
 */
package com.mitezo.common.video.encoder.biz;

import android.content.Context;
import android.util.Log;

import com.mitezo.common.video.common.CameraCallback;
import com.mitezo.common.video.common.OnEncodeResultListener;
import com.mitezo.common.video.encoder.RecordParams;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class MP4RecordMgr {

    /**
     * Copy-on-write lets the notify loops remove a callback that throws while they are still
     * iterating, without a ConcurrentModificationException.
     */
    private final Set<CameraCallback> mCallbacks = new CopyOnWriteArraySet<>();
    /**
     * Frame size the video encoder is built with. A new size only takes effect when a recording
     * starts.
     */
    private int width, height;

    private Mp4MediaMuxer mMuxer;

    private H264EncodeConsumer mH264Consumer;
    private AACEncodeConsumer mAacConsumer;
    private RecordParams mRecordParams;

    private OnEncodeResultListener mListener;
    private Context mContext;
    private String videoPath;

    public MP4RecordMgr(Context context, int width, int height, OnEncodeResultListener listener) {
        mContext = context;
        this.width = width;
        this.height = height;
        this.mListener = listener;
        Log.d("xx", ">>>>>>>>initCameraPanel MP4RecordMgr:" + width + "," + height);
    }

    /**
     * A non-null video encoder marks a recording in progress, so a second start call does nothing.
     * Any exception is printed and swallowed.
     */
    public void handleStartPusher(RecordParams data) {
        try {
            if (mH264Consumer != null)
                return;
            if (data != null) {
                mRecordParams = data;
                videoPath = data.getRecordPath();
                // The duration is given in minutes and converted to milliseconds, for example 5
                // becomes 5 * 60 * 1000 = 300000.
                mMuxer = new Mp4MediaMuxer(data.getRecordPath(), data.getRecordDuration() * 60 * 1000, data.isVoiceClose());
            }

            // With null data no new muxer is made and mRecordParams stays as it was. Video still
            // starts, but audio is skipped.
            startVideoRecord();
            if (data != null && !data.isVoiceClose()) {
                startAudioRecord();
            }
            callOnStartRecording();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Audio and video are stopped before the muxer is released, so neither thread still holds it
     * when it closes. The listener then gets the recording path with ".mp4" appended.
     */
    public void handleStopPusher() {
        try {

            stopAudioRecord();
            stopVideoRecord();

            if (mMuxer != null) {
                mMuxer.release();
                mMuxer = null;
            }
            callOnStopRecording();

            if (mListener != null) {
                mListener.onRecordResult(videoPath + ".mp4");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setRawYuv(byte[] data, int width, int height) {

        try {
            // A size change while recording stops the file and starts a new one with the stored
            // params, at the same path. When not recording, only the stored size changes.
            if (this.width != width || this.height != height) {
                boolean recording = mH264Consumer != null;
                if (recording)
                    handleStopPusher();
                this.width = width;
                this.height = height;
                if (recording)
                    handleStartPusher(mRecordParams);
            }
            // The frame is passed with its own size. If the restart failed and left no encoder,
            // the frame is dropped.
            if (mH264Consumer != null)
                mH264Consumer.setRawYuv(data, width, height);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same restart-on-resize rule as setRawYuv, but the encoder gets only the byte buffer.
     */
    public void setNV12(byte[] data, int width, int height) {

        try {

            if (this.width != width || this.height != height) {
                boolean recording = mH264Consumer != null;
                if (recording)
                    handleStopPusher();
                this.width = width;
                this.height = height;
                if (recording)
                    handleStartPusher(mRecordParams);
            }
            // The buffer goes straight to the encoder through feedMediaCodecData.
            if (mH264Consumer != null)
                mH264Consumer.feedMediaCodecData(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startVideoRecord() {
        try {
            mH264Consumer = new H264EncodeConsumer(width, height);
            mH264Consumer.setOnH264EncodeResultListener(new H264EncodeConsumer.OnH264EncodeResultListener() {
                @Override
                public void onEncodeResult(byte[] data, int offset, int length, long timestamp) {
                    if (mListener != null)
                        mListener.onEncodeResult(data, offset, length, timestamp, 1);
                }
            });
            mH264Consumer.start();
            // The muxer is attached only after the thread starts. Without a muxer the encoder
            // still reports data to the listener.
            if (mMuxer != null && mH264Consumer != null)
                mH264Consumer.setTmpuMuxer(mMuxer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startAudioRecord() {


        try {
            mAacConsumer = new AACEncodeConsumer(mContext);
            mAacConsumer.setOnAACEncodeResultListener(new AACEncodeConsumer.OnAACEncodeResultListener() {
                @Override
                public void onEncodeResult(byte[] data, int offset, int length, long timestamp) {
                    if (mListener != null)
                        mListener.onEncodeResult(data, offset, length, timestamp, 0);
                }
            });
            mAacConsumer.start();
            if (mMuxer != null && mAacConsumer != null)
                mAacConsumer.setTmpuMuxer(mMuxer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void stopVideoRecord() {

        try {
            if (mH264Consumer != null) {
                mH264Consumer.exit();

                // Detaching the muxer before the join keeps it from being written while
                // handleStopPusher goes on to release it.
                mH264Consumer.setTmpuMuxer(null);

                try {
                    Thread th = mH264Consumer;
                    // The field is cleared before the join, so any caller that checks it during
                    // the wait already sees the recording as stopped.
                    mH264Consumer = null;

                    if (th != null) {
                        th.interrupt();
                        // join blocks the caller until the encoder thread has finished.
                        th.join();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void stopAudioRecord() {
        try {
            if (mAacConsumer != null) {
                mAacConsumer.exit();
                mAacConsumer.setTmpuMuxer(null);

                try {

                    Thread th = mAacConsumer;
                    mAacConsumer = null;
                    if (th != null) {
                        th.interrupt();
                        th.join();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Callbacks are notified in set order. A callback that throws is removed and is never notified
     * again.
     */
    private void callOnStartRecording() {

        try {
            for (final CameraCallback callback : mCallbacks) {
                try {
                    callback.onStartRecording();
                } catch (final Exception e) {
                    mCallbacks.remove(callback);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void callOnStopRecording() {

        try {
            for (final CameraCallback callback : mCallbacks) {
                try {
                    callback.onStopRecording();
                } catch (final Exception e) {
                    mCallbacks.remove(callback);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static ThreadPoolExecutor singleThreadPoolExecutor =
            new ThreadPoolExecutor(1, 1,
                    0L, TimeUnit.MILLISECONDS,
                    new LinkedBlockingQueue<Runnable>(20));
}
