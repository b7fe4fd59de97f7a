/*
 * Encodes the first track of a WAV file to AAC and writes it into an MPEG-4 file. A MediaExtractor
 * reads raw samples into a staging buffer. That buffer is copied in chunks into MediaCodec encoder
 * input buffers, with timestamps derived from the byte offset, and each pass of the loop also
 * drains one encoder output buffer into a MediaMuxer. The loop ends when an output buffer carries
 * the end-of-stream flag; the encoder is then stopped and the resources are released in the
 * finally block. Failures are printed, not thrown, so callers cannot tell whether the output is
 * complete.
 */
package com.mitezo.common.util;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.FileInputStream;
import java.nio.ByteBuffer;

public class WavToM4AConverter {

    /**
     * Holds the AAC MIME type; it selects the encoder and describes the muxer track.
     */
    private static final String WAV_MIME_TYPE = MediaFormat.MIMETYPE_AUDIO_AAC;
    /**
     * Capacity of the staging buffer; each sample read from the extractor must fit in it.
     */
    private static final int MAX_BUFFER_SIZE = 100000;

    public static void convertWavToM4A(String wavFilePath, String m4aFilePath) {
        MediaExtractor extractor = null;
        MediaMuxer muxer = null;
        FileInputStream fis=null;
        MediaCodec encoder = null;
        try {
            // 创建一个FileInputStream对象，用于读取.wav 文件
             fis = new FileInputStream(wavFilePath);
             // 创建一个MediaExtractor对象，用于解码 wav 文件
             extractor = new MediaExtractor();
            // The extractor reads through the stream's file descriptor, so the stream stays open
            // until the finally block.
            extractor.setDataSource(fis.getFD());

            // 创建一个MediaMuxer对象，用于复用 bit 流并输出为 .m4a 文件
            muxer = new MediaMuxer(m4aFilePath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);

            // 设置 bit 流的格式、轨道和音轨信息
            MediaFormat format = MediaFormat.createAudioFormat(WAV_MIME_TYPE, 0, 0);
            // Track 0 is taken as the PCM source; its sample rate and channel count are copied
            // into the output format.
            MediaFormat inputFormat = extractor.getTrackFormat(0);
            format.setInteger(MediaFormat.KEY_SAMPLE_RATE, inputFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE));
            format.setInteger(MediaFormat.KEY_CHANNEL_COUNT, inputFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT));
            // AAC-LC at 64000 bits per second.
            format.setInteger(MediaFormat.KEY_BIT_RATE, 64000);
            format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);

            // 添加轨道并启动复用器
            int trackIndex = muxer.addTrack(format);
            muxer.start();

            // 读取 wav 文件并将数据写入复用器
            ByteBuffer inputBuffer = ByteBuffer.allocate(MAX_BUFFER_SIZE);
            encoder = MediaCodec.createEncoderByType(WAV_MIME_TYPE);
            encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            encoder.start();
            extractor.selectTrack(0);
            // Assumes 2 bytes per sample per channel; for example, 44100 Hz stereo gives 176400
            // bytes per second.
            int bytesPerSecond = inputFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE)
                    * inputFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT) * 2;
            long sampleTimeUs = 0;
            boolean inputDone = false;
            // An empty limit makes the first pass read a sample from the extractor.
            inputBuffer.limit(0);
            while (true) {

                if (!inputDone) {
                    // Waits up to 10000 microseconds; if no input buffer is free, the input step
                    // is skipped and the loop goes on to drain output.
                    int inputBufferIndex = encoder.dequeueInputBuffer(10000);
                    if (inputBufferIndex >= 0) {
                        ByteBuffer codecInputBuffer = encoder.getInputBuffer(inputBufferIndex);
                        codecInputBuffer.clear();
                        // A new sample is read only after the previous one is used up, so one
                        // sample can span several encoder input buffers.
                        if (!inputBuffer.hasRemaining()) {
                            inputBuffer.clear();
                            // The time is read before advance so that it belongs to the sample
                            // being read.
                            sampleTimeUs = extractor.getSampleTime();
                            int sampleSize = extractor.readSampleData(inputBuffer, 0);
                            inputBuffer.position(0);
                            // readSampleData returns a negative size at end of stream; clamping it
                            // to 0 leaves the buffer empty, which triggers the end-of-stream
                            // branch below.
                            inputBuffer.limit(Math.max(sampleSize, 0));
                            extractor.advance();
                        }
                        if (!inputBuffer.hasRemaining()) {
                            encoder.queueInputBuffer(inputBufferIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            // Adds the time of the bytes already taken from this sample; at 176400
                            // bytes per second, an offset of 88200 bytes adds 500000 microseconds.
                            long presentationTimeUs = sampleTimeUs + inputBuffer.position() * 1000000L / bytesPerSecond;
                            int chunkSize = Math.min(inputBuffer.remaining(), codecInputBuffer.remaining());
                            // A duplicate shares content but has its own position and limit, so
                            // put copies only chunkSize bytes and inputBuffer's position is
                            // advanced by hand.
                            ByteBuffer chunk = inputBuffer.duplicate();
                            chunk.limit(chunk.position() + chunkSize);
                            codecInputBuffer.put(chunk);
                            inputBuffer.position(inputBuffer.position() + chunkSize);
                            encoder.queueInputBuffer(inputBufferIndex, 0, chunkSize, presentationTimeUs, 0);
                        }
                    }
                }

                MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();

                // 输出编码器可用的缓冲区
                int outputBufferIndex = encoder.dequeueOutputBuffer(bufferInfo, 10000);
                // The new output format is not used; the track was already added with the
                // configured format.
                if (outputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    // Do nothing
                } else if (outputBufferIndex >= 0) {
                    ByteBuffer outputBuffer = encoder.getOutputBuffer(outputBufferIndex);
                    // Buffers with no payload, such as a bare end-of-stream buffer, are released
                    // without being written.
                    if (bufferInfo.size > 0) {
                        muxer.writeSampleData(trackIndex, outputBuffer, bufferInfo);
                    }
                    encoder.releaseOutputBuffer(outputBufferIndex, false);
                    // This tests the end-of-stream bit, so it breaks whenever that flag is set.
                    if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        break;
                    }
                }
            }

            // Reached only after end-of-stream output; if an exception skips it, cleanup is left
            // to the finally block.
            encoder.stop();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            // Exceptions while releasing are printed and not rethrown. muxer.release() runs
            // even if muxer.stop() throws.
            try {
                if (encoder != null) {
                    encoder.release();
                }
                if (extractor != null) {
                    // Release the MediaExtractor
                    extractor.release();
                }
                if (fis != null) {
                    fis.close();
                }
                if (muxer != null) {
                    // Stop and release the MediaMuxer
                    try {
                        muxer.stop();
                    } finally {
                        muxer.release();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

}
