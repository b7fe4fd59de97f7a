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
     * Despite its name, this holds the AAC MIME type, used for both the muxer track and the
     * encoder.
     */
    private static final String WAV_MIME_TYPE = MediaFormat.MIMETYPE_AUDIO_AAC;
    private static final int MAX_BUFFER_SIZE = 100000;

    public static void convertWavToM4A(String wavFilePath, String m4aFilePath) {
        MediaExtractor extractor = null;
        MediaMuxer muxer = null;
        FileInputStream fis=null;
        try {
            // 创建一个FileInputStream对象，用于读取.wav 文件
             fis = new FileInputStream(wavFilePath);
             // 创建一个MediaExtractor对象，用于解码 wav 文件
             extractor = new MediaExtractor();
            extractor.setDataSource(fis.getFD());

            // 创建一个MediaMuxer对象，用于复用 bit 流并输出为 .m4a 文件
            muxer = new MediaMuxer(m4aFilePath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);

            // 设置 bit 流的格式、轨道和音轨信息
            MediaFormat format = MediaFormat.createAudioFormat(WAV_MIME_TYPE, 0, 0);
            // Sample rate and channel count come from track 0 of the input. That track must carry
            // both keys or getInteger throws.
            MediaFormat inputFormat = extractor.getTrackFormat(0);
            format.setInteger(MediaFormat.KEY_SAMPLE_RATE, inputFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE));
            format.setInteger(MediaFormat.KEY_CHANNEL_COUNT, inputFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT));
            format.setInteger(MediaFormat.KEY_BIT_RATE, 64000);
            format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);

            // 添加轨道并启动复用器
            int trackIndex = muxer.addTrack(format);
            muxer.start();

            // 读取 wav 文件并将数据写入复用器
            ByteBuffer inputBuffer = ByteBuffer.allocate(MAX_BUFFER_SIZE);
            MediaCodec encoder = MediaCodec.createEncoderByType(WAV_MIME_TYPE);
            encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            encoder.start();
            while (extractor.getSampleTrackIndex() >= 0) {

                MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();

                // 输出编码器可用的缓冲区
                int outputBufferIndex = encoder.dequeueOutputBuffer(bufferInfo, 10000);
                if (outputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    // Do nothing
                } else if (outputBufferIndex >= 0) {
                    ByteBuffer outputBuffer = encoder.getOutputBuffer(outputBufferIndex);
                    muxer.writeSampleData(trackIndex, outputBuffer, bufferInfo);
                    encoder.releaseOutputBuffer(outputBufferIndex, false);
                    // This is an equality test, so it breaks only when end-of-stream is the only
                    // flag set.
                    if (bufferInfo.flags == MediaCodec.BUFFER_FLAG_END_OF_STREAM) {
                        break;
                    }
                }
            }

            encoder.stop();
            encoder.release();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            // Exceptions while releasing are printed and not rethrown. If muxer.stop() throws,
            // muxer.release() is skipped.
            try {
                if (extractor != null) {
                    // Release the MediaExtractor
                    extractor.release();
                }
                if (muxer != null) {
                    // Stop and release the MediaMuxer
                    muxer.stop();
                    muxer.release();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

}
