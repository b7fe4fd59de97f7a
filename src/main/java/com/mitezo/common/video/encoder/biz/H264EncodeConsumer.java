/*
 * Producers call setRawYuv or feedMediaCodecData from any thread. The frame goes into one pending
 * slot under mLock, so a newer frame replaces one the encoder has not yet taken. run configures
 * the AVC encoder, then on each pass takes the slot (waiting up to 100 ms), queues the frame and
 * drains output to the listener and, once a muxer is attached, to its video track. exit sets the
 * flag and wakes the wait, so the loop ends promptly.
 */
package com.mitezo.common.video.encoder.biz;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.util.Log;

import java.nio.ByteBuffer;

/**
 * H.264 encoder thread: takes the newest frame (YUV 4:2:0 in the encoder's colour format, as
 * Mp4Utils.getNV12 makes it), encodes it, and hands each encoded sample to the listener and the
 * muxer.
 */
public class H264EncodeConsumer extends Thread {
    private static final String TAG = "H264EncodeConsumer";
    /**
     * The frame rate only configures the encoder; timestamps come from elapsed time, not from a
     * frame count.
     */
    private static final int FRAME_RATE = 15;
    private static final long TIMEOUT_US = 10000;

    private final int width, height;
    private volatile boolean isExit;
    private volatile Mp4MediaMuxer mMuxer;
    private MediaFormat mOutputFormat;
    private OnH264EncodeResultListener mListener;
    /**
     * Holds at most one frame, guarded by mLock, and is set back to null when run takes it.
     */
    private byte[] mPendingFrame;
    private final Object mLock = new Object();

    public interface OnH264EncodeResultListener {
        void onEncodeResult(byte[] data, int offset, int length, long timestamp);
    }

    public H264EncodeConsumer(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setOnH264EncodeResultListener(OnH264EncodeResultListener listener) {
        mListener = listener;
    }

    public void setTmpuMuxer(Mp4MediaMuxer muxer) {
        mMuxer = muxer;
    }

    /**
     * A raw frame of this size in the encoder's layout.
     */
    public void setRawYuv(byte[] yuv, int w, int h) {
        // Frames of any other size are ignored, because the codec is configured for width x height
        // only.
        if (w == width && h == height) {
            feedMediaCodecData(yuv);
        }
    }

    public void feedMediaCodecData(byte[] data) {
        synchronized (mLock) {
            mPendingFrame = data;
            // notifyAll wakes run if it is waiting for a frame.
            mLock.notifyAll();
        }
    }

    public void exit() {
        // The flag is set before notifying under the lock, so run either sees isExit before it
        // waits or is woken from the wait.
        isExit = true;
        synchronized (mLock) {
            mLock.notifyAll();
        }
    }

    /**
     * The first of the YUV 4:2:0 formats the first AVC encoder lists (semi-planar when none), the
     * same choice Mp4Utils.getColorFormat makes for the frames.
     */
    static int selectColorFormat() {
        // Codecs are scanned in list order, and the scan stops at the first AVC encoder even if
        // that encoder lists none of the four YUV formats.
        for (int i = 0; i < MediaCodecList.getCodecCount(); i++) {
            MediaCodecInfo info = MediaCodecList.getCodecInfoAt(i);
            if (!info.isEncoder()) continue;
            for (String type : info.getSupportedTypes()) {
                if (type.equals(MediaFormat.MIMETYPE_VIDEO_AVC)) {
                    for (int cf : info.getCapabilitiesForType(type).colorFormats) {
                        if (cf == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar
                                || cf == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedPlanar
                                || cf == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar
                                || cf == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedSemiPlanar) {
                            return cf;
                        }
                    }
                    return MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar;
                }
            }
        }
        return MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar;
    }

    @Override
    public void run() {
        MediaCodec codec = null;
        try {
            MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, selectColorFormat());
            // The bit rate is 3 bits per pixel per second: 640x480 gives 921,600 bps.
            format.setInteger(MediaFormat.KEY_BIT_RATE, width * height * 3);
            format.setInteger(MediaFormat.KEY_FRAME_RATE, FRAME_RATE);
            // The interval is in seconds, so a key frame is requested every second.
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
            codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            codec.start();
            long startNanos = System.nanoTime();
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            while (!isExit) {
                byte[] frame;
                synchronized (mLock) {
                    // The loop waits only when nothing is pending. The timed wait still lets it
                    // drain output and check isExit again when no frames arrive.
                    if (mPendingFrame == null && !isExit) {
                        mLock.wait(100);
                    }
                    // Taking the frame and clearing the slot together means each frame is queued
                    // at most once.
                    frame = mPendingFrame;
                    mPendingFrame = null;
                }
                if (frame != null) {
                    int inIndex = codec.dequeueInputBuffer(TIMEOUT_US);
                    if (inIndex >= 0) {
                        ByteBuffer in = codec.getInputBuffer(inIndex);
                        in.clear();
                        // A frame larger than the input buffer is cut to fit; a smaller one is
                        // queued as it is.
                        int n = Math.min(frame.length, in.remaining());
                        in.put(frame, 0, n);
                        // Timestamps are microseconds since start, on the same clock the audio
                        // consumer uses, which keeps the two tracks aligned.
                        codec.queueInputBuffer(inIndex, 0, n, (System.nanoTime() - startNanos) / 1000, 0);
                    }
                }
                drain(codec, info);
            }
        } catch (InterruptedException e) {
            // exit
        } catch (Exception e) {
            Log.e(TAG, "encoder stopped", e);
        } finally {
            if (codec != null) {
                try {
                    codec.stop();
                    codec.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void drain(MediaCodec codec, MediaCodec.BufferInfo info) {
        while (true) {
            // Draining works as in the audio consumer, except that samples go to the muxer's video
            // track.
            int outIndex = codec.dequeueOutputBuffer(info, TIMEOUT_US);
            if (outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                mOutputFormat = codec.getOutputFormat();
            } else if (outIndex >= 0) {
                ByteBuffer out = codec.getOutputBuffer(outIndex);
                if (out != null && info.size > 0) {
                    byte[] data = new byte[info.size];
                    out.position(info.offset);
                    out.get(data);
                    if (mListener != null) {
                        mListener.onEncodeResult(data, 0, data.length, info.presentationTimeUs);
                    }
                    // The muxer may be attached after the format came; adding a track twice is ignored.
                    Mp4MediaMuxer muxer = mMuxer;
                    if (muxer != null && mOutputFormat != null) {
                        // With the voice off, this video track alone is what starts the muxer.
                        muxer.addTrack(mOutputFormat, true);
                        muxer.pumpStream(out, info, true);
                    }
                }
                codec.releaseOutputBuffer(outIndex, false);
            } else {
                return;
            }
        }
    }
}
