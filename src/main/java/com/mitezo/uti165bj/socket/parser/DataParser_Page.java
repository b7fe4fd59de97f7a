/*
 * Splits a page package into named small images. The package starts with a 4-byte request id and a
 * 4-byte payload length. The payload is a run of sections, each a 50-byte name followed by 160×120
 * RGB888 pixels. parserData reads the length with getLength, checks it against the bytes present,
 * then turns each complete section into a SmallImg through rgb888ToPix.
 */
package com.mitezo.uti165bj.socket.parser;

import android.graphics.Color;
import android.util.Log;

import com.mitezo.common.util.ByteUtil;

import java.util.ArrayList;
import java.util.List;

public class DataParser_Page {
    public static int width = 160;
    public static int height = 120;
    public static int nameLength = 50;

    public static int headSize_reqId = 4;
    public static int headSize_length = 4;
    public static int endSize = 2;

    byte[] bytes_reqId = new byte[headSize_reqId];
    byte[] bytes_dataLength = new byte[headSize_length];
    byte[] bytes_checkEnd = new byte[endSize];

    public static class SmallImg {
        public String name;
        public int[] pixes;
    }

    byte[] byte_data;

    public DataParser_Page(byte[] byte_data) {
    }


    /**
     * Reads bytes 4-7, right after the request id, as the payload length; an array too short for
     * that gives 0, which parserData turns into an empty list.
     */
    public static int getLength(byte[] byte_data) {
        int length = 0;

        try {
            byte[] dst = new byte[4];
            int srcPos, dstPos, srcLenth;
            srcPos = headSize_reqId;
            dstPos = 0;
            srcLenth = dst.length;
            System.arraycopy(byte_data, srcPos, dst, dstPos, srcLenth);

            length = ByteUtil.bytes2int(dst);

        } catch (Exception e) {
            e.printStackTrace();
            length = 0;
        }
        return length;
    }


    public static List<SmallImg> parserData(byte[] byte_data) {
        List<SmallImg> list=new ArrayList<>();

        byte[] mReqId = new byte[headSize_reqId];
        byte[] mName = new byte[nameLength];
        byte[] mPix = new byte[width * height * 3];
        // each section is a name followed by the RGB888 pixels
        int secSize = mName.length + mPix.length;

        try {
            int length = getLength(byte_data);
            int available = byte_data.length - headSize_reqId - headSize_length;
            // Refusing a negative length or one longer than the bytes after the 8-byte header
            // keeps the copy below in bounds; the list comes back empty.
            if (length < 0 || length > available) {
                Log.e("onFinish", ">>>>>>>>>invalid length>>>>>>>>" + length + "-available：" + available);
                return list;
            }
            byte[] buffer_TemperatureData = new byte[length];
            System.arraycopy(byte_data, headSize_reqId + headSize_length, buffer_TemperatureData, 0, length);
            Log.d("onFinish", ">>>>>>>>>secSize>>>>>>>>" + secSize + "-byte_data.length：" + buffer_TemperatureData.length);

            // Only whole sections are taken: a length of 115300 gives i = 0 and 57650, two images,
            // while 115299 gives one, and the partial tail is ignored.
            for (int i = 0; i < length - secSize + 1; i += secSize) {
                System.arraycopy(buffer_TemperatureData, i, mName, 0, mName.length);
                System.arraycopy(buffer_TemperatureData, i + mName.length, mPix, 0, mPix.length);

                SmallImg mSmallImg = new SmallImg();
                mSmallImg.name = ByteUtil.bytes2String(mName).trim();
                mSmallImg.pixes = rgb888ToPix(mPix);
                list.add(mSmallImg);
            }

        } catch (Exception e) {
            // If a section fails, the images added before it are still returned.
            e.printStackTrace();
        }

        return list;
    }


    /**
     * Each 3 bytes become one opaque colour int through Color.rgb, with 0xff masking the signed
     * bytes to 0-255: 6 bytes give 2 pixels, and 1-2 leftover bytes are dropped. A null input
     * returns null after printing the stack trace.
     */
    public static int[] rgb888ToPix(byte[] rgbData) {
        int length = -1;
        int[] pixes = null;

        try {
            length = rgbData.length;
            pixes = new int[length / 3];

            for (int i = 0, j = 0; i < length-2; i += 3, j++) {
                pixes[j] = Color.rgb(0xff & rgbData[i], 0xff & rgbData[i + 1], 0xff & rgbData[i + 2]);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return pixes;

    }


}
