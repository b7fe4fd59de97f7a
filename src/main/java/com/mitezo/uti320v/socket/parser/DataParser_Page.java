/*
 * Splits a response buffer into a list of named 160x120 thumbnails. The buffer holds a 4-byte
 * request id, then a 4-byte body length read by getLength, then the body. The body is a run of
 * records, each a 50-byte name followed by 3*160*120 = 57600 RGB bytes, and each record becomes
 * one SmallImg through rgb888ToPix.
 */
package com.mitezo.uti320v.socket.parser;

import android.graphics.Color;
import android.util.Log;

import com.mitezo.common.util.ByteUtil;

import java.util.ArrayList;
import java.util.List;

public class DataParser_Page {
    public static int headSize_reqId = 4;
    public static int headSize_length = 4;
    public static int nameLength = 50;
    public static int width = 160;
    public static int height = 120;
    public static int endSize = 2;

    byte[] bytes_reqId = new byte[headSize_reqId];
    byte[] bytes_dataLength = new byte[headSize_length];

    byte[] bytes_checkEnd = new byte[endSize];
    byte[] byte_data;

    public DataParser_Page(byte[] byte_data) {

    }

    /**
     * Reads the int at offsets 4 to 7. If the buffer is null or shorter than 8 bytes, the copy
     * throws, the exception is caught and the method returns 0.
     */
    public static int getLength(byte[] buffer) {
        int result = 0;
        try {
            byte[] bytes_Length = new byte[Integer.BYTES];
            System.arraycopy(buffer, headSize_reqId,
                    bytes_Length, 0, bytes_Length.length);
            result = ByteUtil.bytes2int(bytes_Length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static List<SmallImg> parserData(byte[] buffer) {
        //构造图像数据存储对象
        byte[] bytes_reqId = new byte[headSize_reqId];
        byte[] bytes_Name = new byte[nameLength];
        byte[] bytes_rgb888 = new byte[3 * width * height];

        //长度取得
        int secSize = bytes_Name.length + bytes_rgb888.length;
        //构造结果集合对象
        List<SmallImg> mList = new ArrayList<>();

        try {
            SmallImg mSmallImg;
            //提取Body数据
            int byte_data_length = getLength(buffer);
            // Counts the bytes after the 8-byte header. A declared length that is negative or
            // larger than this returns an empty list instead of copying out of range.
            int available = buffer.length - headSize_reqId - headSize_length;
            if (byte_data_length < 0 || byte_data_length > available) {
                Log.e("onFinish", ">>>>>>>>>invalid data length>>>>>>>>" + byte_data_length + "-available：" + available);
                return mList;
            }
            byte[] byte_data = new byte[byte_data_length];

            System.arraycopy(buffer, headSize_reqId + headSize_length, byte_data, 0, byte_data_length);
            Log.d("onFinish", ">>>>>>>>>secSize>>>>>>>>" + secSize + "-byte_data.length：" + byte_data_length);
            //循环提取
            for (int i = 0; i < byte_data.length - secSize + 1; i += secSize) {
                // The name and pixel arrays are reused for every record. This works because each
                // record gets a new String and a new int array.
                System.arraycopy(byte_data, i, bytes_Name, 0, bytes_Name.length);
                System.arraycopy(byte_data, i + bytes_Name.length, bytes_rgb888, 0, bytes_rgb888.length);
                mSmallImg = new SmallImg();
                // String.trim removes leading and trailing characters up to space, including the
                // zero padding of the fixed 50-byte field.
                mSmallImg.name = ByteUtil.bytes2String(bytes_Name).trim();
                mSmallImg.pixes = rgb888ToPix(bytes_rgb888);
                mList.add(mSmallImg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mList;
    }

    /**
     * Packs each R,G,B byte triple into an opaque ARGB int using Color.rgb, giving bytes.length /
     * 3 pixels and ignoring 1 or 2 trailing bytes. A null input returns null.
     */
    public static int[] rgb888ToPix(byte[] bytes) {
        int[] pixes = null;
        try {
            pixes = new int[bytes.length / 3];
            for (int i = 0, p = 0; i < bytes.length - 2; i += 3, p++) {
                int r = bytes[i] & 0xFF;
                int g = bytes[i + 1] & 0xFF;
                int b = bytes[i + 2] & 0xFF;
                pixes[p] = Color.rgb(r, g, b);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pixes;
    }

    public static class SmallImg {
        public String name;
        public int[] pixes;
    }

}
