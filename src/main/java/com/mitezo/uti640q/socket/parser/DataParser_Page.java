/*
 * Parses a thumbnail listing reply: a 4-byte request id, a 4-byte body length, then a body of
 * fixed-size records. Each record is a 50-byte name followed by 160×120 pixels of 3-byte RGB.
 * getLength reads the length field that parserData uses to bound the body, and rgb888ToPix turns
 * each record's bytes into colour ints. The work is done through static methods.
 */
package com.mitezo.uti640q.socket.parser;

import android.graphics.Color;
import android.util.Log;

import com.mitezo.common.util.ByteUtil;

import java.util.ArrayList;
import java.util.List;

public class DataParser_Page {

    public static int width = 160;
    public static int height = 120;

    public static int nameLength = 50;

    public static int headSize_reqId = 4; //reqId
    public static int headSize_length = 4; //length

    public static int endSize = 2; // 接收到的尾部标志长度


    byte[] bytes_reqId = new byte[headSize_reqId];
    byte[] bytes_dataLength = new byte[headSize_length];
    byte[] bytes_checkEnd = new byte[endSize];

    byte[] byte_data;


    public static class SmallImg {
        public String name;

        public String filePath; //文件存储路径

        public int[] pixes;
    }


    public DataParser_Page(byte[] byte_res) {


    }

    /**
     * Reads the length field just after the 4-byte request id; a buffer shorter than 8 bytes
     * throws and yields 0.
     */
    public static int getLength(byte[] byte_res) {
        try {
            byte[] bytes_dataLength = new byte[4];
            System.arraycopy(byte_res, headSize_reqId, bytes_dataLength, 0, bytes_dataLength.length);
            int length_data = ByteUtil.bytes2int(bytes_dataLength);

            return length_data;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static List<SmallImg> parserData(byte[] byte_res) {
        byte[] bytes_reqId = new byte[headSize_reqId];
        byte[] bytes_name = new byte[nameLength];
        byte[] bytes_img = new byte[width * height * 3];

        int secSize = bytes_name.length + bytes_img.length;
        List<SmallImg> smallImgList = new ArrayList<>();

        try {
            int length = getLength(byte_res);
            // A negative length, or one longer than the bytes after the 8-byte header, returns an
            // empty list.
            if (length < 0 || length > byte_res.length - headSize_reqId - headSize_length) {
                return smallImgList;
            }

            byte[] byte_data = new byte[length];
            System.arraycopy(byte_res, headSize_reqId + headSize_length, byte_data, 0, byte_data.length);

            Log.d("onFinish", ">>>>>>>>>secSize>>>>>>>>" + secSize + "-byte_data.length：" + byte_data.length);

            int sec = 0;
            // Each record takes 50 + 57600 = 57650 bytes, and only whole records are read. A
            // 115300-byte body gives 2 images, and 115301 still gives 2.
            while (sec < byte_data.length - secSize + 1) {
                System.arraycopy(byte_data, sec, bytes_name, 0, bytes_name.length);
                System.arraycopy(byte_data, sec + bytes_name.length, bytes_img, 0, bytes_img.length);

                SmallImg smallImg = new SmallImg();
                // Trimming removes the padding spaces or control characters around the name inside
                // its 50-byte field.
                smallImg.name = ByteUtil.bytes2String(bytes_name).trim();
                smallImg.pixes = rgb888ToPix(bytes_img);
                smallImgList.add(smallImg);
                sec = sec + secSize;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return smallImgList;
    }

    public static int[] rgb888ToPix(byte[] rgb888) {
        try {
            int[] pix256 = new int[rgb888.length / 3];
            int pos = 0;
            // Masking turns each signed byte into 0..255, and Color.rgb makes an opaque colour;
            // bytes FF 00 80 give rgb(255,0,128). Leftover bytes that do not fill a triple are
            // ignored.
            for (int i = 0; i + 2 < rgb888.length; i += 3) {
                pix256[pos] = Color.rgb(rgb888[i] & 0xff, rgb888[i + 1] & 0xff, rgb888[i + 2] & 0xff);
                pos++;
            }

            return pix256;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
