/*
 * Encodes H.264 video into an MP4 file with MediaCodec and MediaMuxer, and converts bitmaps into
 * the YUV 4:2:0 layout the chosen encoder input expects. init must run first: it creates the
 * encoder and muxer for a path and starts the encoder at 1280x720. drainEncoder moves encoded
 * output into the muxer, adding the track and starting the muxer on the first format change, and
 * finish stops and releases both. getColorFormat picks the input format from the first AVC encoder
 * found, and getNV12 uses that same choice to pick planar or semi-planar packing.
 */
package com.mitezo.uti260v.video;

import android.graphics.Bitmap;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.IOException;
import java.nio.ByteBuffer;

public class Mp4Utils {
    MediaCodec mediaCodec;
    MediaMuxer mediaMuxer;
    boolean mMuxerStarted;
    /**
     * Set once by addTrack when the muxer starts; every sample is written to this track.
     */
    int mTrackIndex;
    public boolean isEnd = false;

    /**
     * Read only by init for the encoder format; getNV12 takes its own size arguments.
     */
    int width = 1280, height = 720;
    boolean isRunning;

    void init(final String path) {
        try {
            mediaCodec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
            mediaMuxer = new MediaMuxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        } catch (IOException e) {
            e.printStackTrace();
            // Creation failure is rethrown unchecked, so init never carries on with a null codec
            // or muxer.
            throw new IllegalStateException(e);
        }
        MediaFormat mediaFormat = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);
        // Comes from the same codec scan getNV12 uses, so the input format matches the packing it
        // produces.
        mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, getColorFormat());
        // 3,000,000 bits per second at 15 frames per second, with a key frame requested every
        // second.
        mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, 3000_000);
        mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, 15);
        mediaFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        // No surface or crypto; the encode flag makes this an encoder configuration, and it must
        // precede start.
        mediaCodec.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        mediaCodec.start();
    }

    public void finish() {
        isRunning = false;
        if (mediaCodec != null) {
            // stop before release; both run only if init got as far as creating the codec.
            mediaCodec.stop();
            mediaCodec.release();
        }
        if (mediaMuxer != null) {
            try {
                // MediaMuxer.stop throws on a muxer that never started, so it is called only once
                // drainEncoder started it; release runs in finally either way.
                if (mMuxerStarted) {
                    mediaMuxer.stop();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                mediaMuxer.release();
            }
        }
    }

    public void encode() {
    }

    /**
     * Pulls encoded buffers and writes them to the muxer; the isEnd parameter, not the field of
     * the same name, decides whether to stop when nothing is ready or keep polling until the
     * end-of-stream buffer.
     */
    private void drainEncoder(boolean isEnd, MediaCodec.BufferInfo bufferInfo) {
        try {
            if (isEnd) mediaCodec.signalEndOfInputStream();
            while (true) {
                // Waits up to 10000 microseconds, that is 10 ms, for an output buffer.
                int status = mediaCodec.dequeueOutputBuffer(bufferInfo, 10000);
                if (status == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    // Without end of input, no ready output ends this drain; at end of input it
                    // keeps waiting for the end-of-stream flag.
                    if (!isEnd) break;
                } else if (status == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    // A muxer takes tracks only before start, so a second format change is fatal.
                    if (mMuxerStarted) {
                        throw new RuntimeException("format changed twice");
                    }
                    MediaFormat newFormat = mediaCodec.getOutputFormat();

                    mTrackIndex = mediaMuxer.addTrack(newFormat);
                    // The muxer starts once the encoder's actual output format is known, and only
                    // then can samples be written.
                    mediaMuxer.start();
                    mMuxerStarted = true;
                } else if (status < 0) {
                    // 其他状态码忽略
                } else {
                    ByteBuffer encodedData = mediaCodec.getOutputBuffer(status);
                    if (encodedData == null) {
                        throw new RuntimeException("encoderOutputBuffer " + status +
                                " was null");
                    }
                    if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                        // The codec config data was pulled out and fed to the muxer when we got
                        // the INFO_OUTPUT_FORMAT_CHANGED status.  Ignore it.
                        bufferInfo.size = 0;
                    }
                    // Zero-size buffers are skipped; otherwise position and limit become offset
                    // and offset+size, so offset 0 and size 4096 send bytes 0 to 4095.
                    if (bufferInfo.size != 0) {
                        if (!mMuxerStarted) {
                            throw new RuntimeException("muxer hasn't started");
                        }
                        // adjust the ByteBuffer values to match BufferInfo
                        encodedData.position(bufferInfo.offset);
                        encodedData.limit(bufferInfo.offset + bufferInfo.size);
                        mediaMuxer.writeSampleData(mTrackIndex, encodedData, bufferInfo);
                    }
                    // Each dequeued buffer is returned to the codec, config ones included, so
                    // output buffers keep being available.
                    mediaCodec.releaseOutputBuffer(status, false);
                    if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        break;      // out of while
                    }
                }
            }
        } catch (Exception e) {
            // Every failure, including the RuntimeExceptions above, leaves as
            // IllegalStateException.
            throw new IllegalStateException(e);
        }
    }

    private long computePresentationTime(long frameIndex) {
        // Microsecond timestamps stepping 40000 per frame: frame 0 gives 132 and frame 2 gives
        // 80132.
        return 132 + frameIndex * 1000000 / 25;
    }

    public static int[] getMediaCodecList() { //遍历所有编解码器，返回第一个支持AVC的编码器的颜色格式
        int numCodecs = MediaCodecList.getCodecCount();
        MediaCodecInfo codecInfo = null;
        // The codecInfo == null test stops the scan at the first encoder listing AVC.
        for (int i = 0; i < numCodecs && codecInfo == null; i++) {
            MediaCodecInfo info = MediaCodecList.getCodecInfoAt(i);
            if (!info.isEncoder()) {
                continue;
            }
            boolean isfound = false;
            String[] types = info.getSupportedTypes();
            for (int j = 0; j < types.length && !isfound; j++) {
                if (types[j].equals(MediaFormat.MIMETYPE_VIDEO_AVC)) {
                    isfound = true;
                }
            }
            if (!isfound) continue;
            codecInfo = info;
        }
        // If no encoder lists AVC, codecInfo is still null here and this call throws
        // NullPointerException.
        return codecInfo.getCapabilitiesForType(MediaFormat.MIMETYPE_VIDEO_AVC).colorFormats;
    }

    public static int getColorFormat() {
        int[] mColorFormats = getMediaCodecList();
        int mColorFormat = 0;
        // Keeps the first of the four YUV 4:2:0 kinds in the codec's own order; other formats hit
        // continue and a match breaks out after the switch, so for unsupported, semi-planar,
        // planar, semi-planar wins.
        for (int cf : mColorFormats) {
            switch (cf) {
                case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar:
                    mColorFormat = cf;
                    break;
                case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedPlanar:
                    mColorFormat = cf;
                    break;
                case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar:
                    mColorFormat = cf;
                    break;
                case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedSemiPlanar:
                    mColorFormat = cf;
                    break;
                default:
                    continue;
            }
            // 取第一个支持的格式
            break;
        }
        // With no match the value is still 0, so the result falls back to semi-planar and is
        // always one of the four handled cases.
        if (mColorFormat <= 0) mColorFormat = MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar;
        return mColorFormat;
    }

    public static byte[] getNV12(int inputWidth, int inputHeight, Bitmap scaledBitmap) {
        int[] argb = new int[inputWidth * inputHeight];
        // Reads the top-left inputWidth by inputHeight pixels with stride inputWidth, so the
        // bitmap must be at least that large.
        scaledBitmap.getPixels(argb, 0, inputWidth, 0, 0, inputWidth, inputHeight);
        // Full Y plane plus two quarter-size chroma planes: 1280x720 gives 921600 + 460800 =
        // 1382400 bytes.
        byte[] yuv = new byte[inputWidth * inputHeight * 3 / 2];
        // Rescans the codec list; since getColorFormat returns only these four values, one branch
        // always fills the array.
        switch (getColorFormat()) {
            case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar:
                encodeYUV420P(yuv, argb, inputWidth, inputHeight);
                break;
            case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedPlanar:
                encodeYUV420P(yuv, argb, inputWidth, inputHeight);
                break;
            case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar:
                encodeYUV420SP(yuv, argb, inputWidth, inputHeight);
                break;
            case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedSemiPlanar:
                encodeYUV420SP(yuv, argb, inputWidth, inputHeight);
                break;
        }
        return yuv;
    }

    /**
     * Writes planar 4:2:0: the Y plane, then a quarter-size U plane, then the V plane.
     */
    private static void encodeYUV420P(byte[] yuv420sp, int[] argb, int width, int height) {
        final int frameSize = width * height;
        int y_index = 0;
        final int u_start = frameSize;
        // V starts after the U plane: for 1280x720, U begins at 921600 and V at 1152000.
        final int v_start = u_start + frameSize / 4;
        int u_index = u_start;
        int v_index = v_start;
        int index = 0;
// YUV byte
        int Y, U, V;
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                int R, G, B;
                R = (argb[index] & 0xff0000) >> 16;
                G = (argb[index] & 0xff00) >> 8;
                B = (argb[index] & 0xff);
                // Fixed-point weights scaled by 256, plus 128 for rounding, then shifted back:
                // white (255,255,255) gives Y 235, U 128, V 128.
                Y = ((66 * R + 129 * G + 25 * B + 128) >> 8) + 16;
                U = ((-38 * R - 74 * G + 112 * B + 128) >> 8) + 128;
                V = ((112 * R - 94 * G - 18 * B + 128) >> 8) + 128;
                // Clamped to 0..255 before the byte cast so out-of-range values do not wrap.
                yuv420sp[y_index++] = (byte) ((Y < 0) ? 0 : ((Y > 255) ? 255 : Y));
                // With j even, j*width is even, so an even index means an even column: one chroma
                // sample per 2x2 block, taken from its top-left pixel.
                if (j % 2 == 0 && index % 2 == 0) {
                    yuv420sp[v_index++] = (byte) ((V < 0) ? 0 : ((V > 255) ? 255 : V));
                    yuv420sp[u_index++] = (byte) ((U < 0) ? 0 : ((U > 255) ? 255 : U));
                }
                index++;
            }
        }
    }

    /**
     * Same conversion as encodeYUV420P, but chroma follows the Y plane as interleaved U,V pairs.
     */
    private static void encodeYUV420SP(byte[] yuv420sp, int[] argb, int width, int height) {
        final int frameSize = width * height;
        int y_index = 0;
        int uv_index = frameSize;
        int index = 0;
// YUV byte
        int Y, U, V;
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                int R, G, B;
                R = (argb[index] & 0xff0000) >> 16;
                G = (argb[index] & 0xff00) >> 8;
                B = (argb[index] & 0xff);
                Y = ((66 * R + 129 * G + 25 * B + 128) >> 8) + 16;
                U = ((-38 * R - 74 * G + 112 * B + 128) >> 8) + 128;
                V = ((112 * R - 94 * G - 18 * B + 128) >> 8) + 128;
                yuv420sp[y_index++] = (byte) ((Y < 0) ? 0 : ((Y > 255) ? 255 : Y));
                if (j % 2 == 0 && index % 2 == 0) {
                    // Each sampled pixel adds two bytes, so 1280x720 gives 230400 pairs, exactly
                    // the 460800 bytes after the Y plane.
                    yuv420sp[uv_index++] = (byte) ((U < 0) ? 0 : ((U > 255) ? 255 : U));
                    yuv420sp[uv_index++] = (byte) ((V < 0) ? 0 : ((V > 255) ? 255 : V));
                }
                index++;
            }
        }
    }
}
