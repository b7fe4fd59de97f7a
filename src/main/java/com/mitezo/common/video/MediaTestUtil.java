/*
 * Probes and exercises the device's H.264 ("video/avc") encoder. The static pair
 * getMediaCodecList_new and getColorFormat find the first encoder that lists that type, then pick
 * a color format from its capabilities. The instance methods create, configure and start an
 * encoder from mColorFormat, mWidth and mHeight, then stop and release it. main runs these steps
 * on a worker thread: query the color format, start, sleep one second, stop. isEncoderStart is set
 * once start succeeds and cleared by stop or by a failed start.
 */
package com.mitezo.common.video;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Bundle;
import android.util.Log;

import java.io.IOException;

public class MediaTestUtil {
    /**
     * Bits per pixel per frame; calcBitRate multiplies it by FRAME_RATE and the frame size to get
     * the bit rate.
     */
    private static final float BPP = 0.50f;
    private static final int FRAME_RATE = 15;
    public static final String MIME_TYPE = "video/avc";
    MediaCodec mMediaCodec;
    int mColorFormat = 2135033992;
    int mWidth = 90;
    int mHeight = 120;
    boolean isEncoderStart = false;

    /**
     * 开启视频编码器
     */
    private void startMediaCodec() {
        try {

            mMediaCodec = MediaCodec.createEncoderByType(MIME_TYPE);

            Log.d("xx", ">>>>xblXbl media param:" + mColorFormat + "_" + MIME_TYPE + "_" + mWidth + "_" + mHeight + "_" + calcBitRate());

            MediaFormat mFormat = MediaFormat.createVideoFormat(MIME_TYPE, mWidth, mHeight);
            mFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, mColorFormat);
            mFormat.setInteger(MediaFormat.KEY_BIT_RATE, calcBitRate());
            mFormat.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
            mFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);

            // No output surface and no crypto are given, and the encode flag makes the codec act
            // as an encoder; configure must come before start.
            mMediaCodec.configure(mFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);

            mMediaCodec.start();
            isEncoderStart = true;

            Bundle params = new Bundle();
            // Asks the running encoder for a key frame straight away; setParameters needs the
            // codec to be started, so this step must stay after start.
            params.putInt(MediaCodec.PARAMETER_KEY_REQUEST_SYNC_FRAME, 0);
            mMediaCodec.setParameters(params);

        } catch (IOException e) {
            // On an IOException from createEncoderByType the error is only printed, so the method
            // returns with isEncoderStart false and no codec set.
            e.printStackTrace();
        } catch (RuntimeException e) {
            // A runtime failure from configure, start or setParameters releases the partly set-up
            // codec and clears the field before rethrowing, so no codec stays allocated.
            isEncoderStart = false;
            if (mMediaCodec != null) {
                mMediaCodec.release();
                mMediaCodec = null;
            }
            throw e;
        }
    }
    /**
     * 关闭视频编码器
     */
    private void stopMediaCodec() {
        isEncoderStart = false;
        if (mMediaCodec != null) {
            // The codec is stopped before it is released, which is the shutdown order the codec
            // requires.
            mMediaCodec.stop();
            mMediaCodec.release();
            Log.d("xx", "关闭视频编码器");
        }
    }

    public static int getColorFormat() {
        int matchedForamt = 0;
        int[] m_list = getMediaCodecList_new();
        // A null list is treated as empty.
        for (int n : m_list != null ? m_list : new int[0]) {
            // The value is overwritten on each pass, so the last format in the list wins; for
            // example, a list of {19, 21} gives 21.
            matchedForamt = n;
            Log.d("getColorFormat", "<<<<<<<<<<<<xblXbl getColorFormat<<<<<<<<<<<<"+matchedForamt);
        }
        // Falls back to 21 when no list was found or the last entry is not positive.
        if(matchedForamt<=0)
            matchedForamt=21;

        return matchedForamt;
    }

    public static int[] getMediaCodecList_new() {
        MediaCodecInfo codeInfo = null;
        try {
            MediaCodecList mcl = new MediaCodecList(MediaCodecList.REGULAR_CODECS);

            MediaCodecInfo codecInfos[] = mcl.getCodecInfos();
            if (codecInfos != null) {
                for (MediaCodecInfo ci : codecInfos) {
                    if (ci.isEncoder()) {
                        String[] types = ci.getSupportedTypes();
                        boolean found = false;
                        // Scans the supported types until one matches MIME_TYPE exactly.
                        for (int j = 0; j < types.length && !found; j++) {
                            if (types[j].equals(MIME_TYPE))
                                found = true;
                        }
                        if (!found)
                            continue;

                        codeInfo = ci;
                        Log.d("xx", ">>>>>>>>>>xblXbl getMediaCodecList_new:" + codeInfo.getName());
                        break;
                    }
                }
            }

            // If no encoder matched, codeInfo is still null and this call throws; the catch below
            // turns that into a null return.
            MediaCodecInfo.CodecCapabilities caps = codeInfo.getCapabilitiesForType(MIME_TYPE);
            return caps.colorFormats;
        } catch (Exception e) {
            e.printStackTrace();
        }


        return null;
    }



    private int calcBitRate() {
        // With the default fields, 0.5 * 15 * 90 * 120 = 81000 bits per second, which the next
        // line logs as 0.08 Mbps.
        final int bitrate = (int) (BPP * FRAME_RATE * mWidth * mHeight);
        Log.i("xx", String.format("bitrate=%5.2f[Mbps]", bitrate / 1024f / 1024f));
        return bitrate;
    }

    public static void main(String[] args) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    MediaTestUtil mr = new MediaTestUtil();
                    MediaTestUtil.getColorFormat();


                    mr.startMediaCodec();
                    Thread.sleep(1000);
                    mr.stopMediaCodec();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }).start();


    }


}
