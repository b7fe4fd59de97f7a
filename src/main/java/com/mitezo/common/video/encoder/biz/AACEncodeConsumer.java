/*
 * Runs on its own thread. run opens the microphone, or falls back to timed silence, then
 * configures an AAC-LC encoder and loops feeding PCM and calling drain until exit sets isExit.
 * drain hands each output sample to the optional listener and, once both a muxer and the output
 * format exist, registers the audio track and writes the sample. setTmpuMuxer may be called while
 * the thread runs, so mMuxer is volatile and read once per sample. The recorder and codec are
 * released in finally on this same thread.
 */
package com.mitezo.common.video.encoder.biz;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaRecorder;
import android.util.Log;

import java.nio.ByteBuffer;

/**
 * Microphone to AAC thread: reads 16-bit mono PCM at 44.1 kHz, encodes it, and hands each
 * encoded sample to the listener and the muxer. Without a microphone (no permission) it encodes
 * silence, so the recording still gets its audio track.
 */
public class AACEncodeConsumer extends Thread {
    private static final String TAG = "AACEncodeConsumer";
    private static final int SAMPLE_RATE = 44100;
    private static final long TIMEOUT_US = 10000;

    private final Context mContext;
    private volatile boolean isExit;
    private volatile Mp4MediaMuxer mMuxer;
    private MediaFormat mOutputFormat;
    private OnAACEncodeResultListener mListener;

    public interface OnAACEncodeResultListener {
        void onEncodeResult(byte[] data, int offset, int length, long timestamp);
    }

    public AACEncodeConsumer(Context context) {
        mContext = context;
    }

    public void setOnAACEncodeResultListener(OnAACEncodeResultListener listener) {
        mListener = listener;
    }

    public void setTmpuMuxer(Mp4MediaMuxer muxer) {
        mMuxer = muxer;
    }

    public void exit() {
        isExit = true;
    }

    @Override
    public void run() {
        AudioRecord record = null;
        MediaCodec codec = null;
        try {
            // The size is at least 2048 bytes even when the reported minimum is smaller or a
            // negative error code. It also sizes the encoder input and the PCM array.
            int bufSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT), 2048);
            try {
                record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufSize);
                // A recorder that was built but not initialized is released and treated like a
                // missing microphone.
                if (record.getState() == AudioRecord.STATE_INITIALIZED) {
                    record.startRecording();
                } else {
                    record.release();
                    record = null;
                }
            } catch (Exception e) {
                Log.w(TAG, "no microphone, recording silence", e);
                record = null;
            }
            MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, SAMPLE_RATE, 1);
            format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
            format.setInteger(MediaFormat.KEY_BIT_RATE, 64000);
            format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, bufSize);
            codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            codec.start();
            // Presentation times are microseconds since the encoder started, measured on the
            // monotonic clock.
            long startNanos = System.nanoTime();
            byte[] pcm = new byte[bufSize];
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            while (!isExit) {
                int n;
                if (record != null) {
                    n = record.read(pcm, 0, pcm.length);
                } else {
                    // silence in real time
                    Thread.sleep(pcm.length * 1000L / (SAMPLE_RATE * 2));
                    n = pcm.length;
                }
                // A zero or negative read feeds nothing, but the loop still drains output.
                if (n > 0) {
                    // If no input buffer frees within 10 ms, this chunk is not queued.
                    int inIndex = codec.dequeueInputBuffer(TIMEOUT_US);
                    if (inIndex >= 0) {
                        ByteBuffer in = codec.getInputBuffer(inIndex);
                        in.clear();
                        // The chunk is cut to the input buffer's remaining capacity.
                        int len = Math.min(n, in.remaining());
                        in.put(pcm, 0, len);
                        codec.queueInputBuffer(inIndex, 0, len, (System.nanoTime() - startNanos) / 1000, 0);
                    }
                }
                // Draining on every pass keeps output buffers returning to the codec, so input
                // buffers keep becoming available.
                drain(codec, info);
            }
        } catch (InterruptedException e) {
            // exit
        } catch (Exception e) {
            Log.e(TAG, "audio encoder stopped", e);
        } finally {
            try {
                if (record != null) {
                    record.stop();
                    record.release();
                }
                if (codec != null) {
                    codec.stop();
                    codec.release();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void drain(MediaCodec codec, MediaCodec.BufferInfo info) {
        while (true) {
            // The loop runs until dequeueOutputBuffer returns a negative code other than a format
            // change, so one call takes every output that is ready.
            int outIndex = codec.dequeueOutputBuffer(info, TIMEOUT_US);
            if (outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // The format is kept for addTrack, which cannot register the track without it.
                mOutputFormat = codec.getOutputFormat();
            } else if (outIndex >= 0) {
                ByteBuffer out = codec.getOutputBuffer(outIndex);
                if (out != null && info.size > 0) {
                    // The bytes are copied so the listener can keep them after the buffer goes
                    // back to the codec.
                    byte[] data = new byte[info.size];
                    // out.get advances the position, but pumpStream sets position and limit again
                    // from info before writing.
                    out.position(info.offset);
                    out.get(data);
                    if (mListener != null) {
                        mListener.onEncodeResult(data, 0, data.length, info.presentationTimeUs);
                    }
                    // The muxer may be attached after the format came; adding a track twice is ignored.
                    Mp4MediaMuxer muxer = mMuxer;
                    if (muxer != null && mOutputFormat != null) {
                        muxer.addTrack(mOutputFormat, false);
                        muxer.pumpStream(out, info, false);
                    }
                }
                // The buffer is released only after the muxer has written from it.
                codec.releaseOutputBuffer(outIndex, false);
            } else {
                return;
            }
        }
    }
}
