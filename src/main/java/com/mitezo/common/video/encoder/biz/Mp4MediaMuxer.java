/*
 * Both encoder threads share one instance, so every method is synchronized. Each encoder calls
 * addTrack and then pumpStream for every sample. release stops the muxer only when it started,
 * because MediaMuxer.stop throws on an unstarted muxer.
 */
package com.mitezo.common.video.encoder.biz;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Writes the encoded H.264 (and AAC) samples into <path>.mp4. The muxer starts once every
 * expected track has its format (video only when the voice is off); samples that come earlier,
 * or later than the length limit, are dropped.
 */
public class Mp4MediaMuxer {
    private static final String TAG = "Mp4MediaMuxer";

    private final MediaMuxer mMuxer;
    private final long mDurationMillis;
    private final int mTrackCountNeeded;
    private int mVideoTrack = -1, mAudioTrack = -1;
    private boolean mStarted;
    private long mFirstTimeUs = -1;

    /**
     * @param durationMillis length limit, 0 for none
     */
    public Mp4MediaMuxer(String path, long durationMillis, boolean isVoiceClose) throws IOException {
        mMuxer = new MediaMuxer(path + ".mp4", MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        mDurationMillis = durationMillis;
        // With the voice off, addTrack ignores an audio format, so video alone reaches the count.
        mTrackCountNeeded = isVoiceClose ? 1 : 2;
    }

    public synchronized void addTrack(MediaFormat format, boolean isVideo) {
        // A MediaMuxer cannot take new tracks after start, so repeated calls return here.
        if (mStarted) {
            return;
        }
        if (isVideo && mVideoTrack < 0) {
            mVideoTrack = mMuxer.addTrack(format);
        } else if (!isVideo && mAudioTrack < 0 && mTrackCountNeeded > 1) {
            mAudioTrack = mMuxer.addTrack(format);
        }
        int count = (mVideoTrack >= 0 ? 1 : 0) + (mAudioTrack >= 0 ? 1 : 0);
        // With the voice on, the video format arrives first and gives a count of 1 of 2. The audio
        // format then makes 2, and the muxer starts.
        if (count == mTrackCountNeeded) {
            mMuxer.start();
            mStarted = true;
            Log.d(TAG, "muxer started");
        }
    }

    public synchronized void pumpStream(ByteBuffer outputBuffer, MediaCodec.BufferInfo bufferInfo, boolean isVideo) {
        // Codec-config buffers are skipped, since the track format already carries that data.
        if (!mStarted || bufferInfo.size <= 0 || (bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
            return;
        }
        if (mFirstTimeUs < 0) {
            // The first sample written on either track sets time zero for the length limit.
            mFirstTimeUs = bufferInfo.presentationTimeUs;
        }
        // With a 1-minute limit (60,000 ms), any sample more than 60,000,000 µs after the first is
        // dropped, while the file stays open until release.
        if (mDurationMillis > 0 && bufferInfo.presentationTimeUs - mFirstTimeUs > mDurationMillis * 1000) {
            return;
        }
        outputBuffer.position(bufferInfo.offset);
        outputBuffer.limit(bufferInfo.offset + bufferInfo.size);
        mMuxer.writeSampleData(isVideo ? mVideoTrack : mAudioTrack, outputBuffer, bufferInfo);
    }

    public synchronized void release() {
        try {
            if (mStarted) {
                mMuxer.stop();
            }
            mMuxer.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mStarted = false;
    }
}
