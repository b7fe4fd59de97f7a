/*
 * Splits a paged response into named 160 by 120 thumbnails. The static parserData reads the length
 * word through getLength and copies that many bytes from after the 8-byte header. It then walks
 * them in fixed-size sections of a 50-byte name followed by RGB888 pixels, turning each section
 * into a SmallImg with rgb888ToPix. Sizes come from the public static fields, so changing width,
 * height or nameLength changes the section layout for every later call.
 */
package com.mitezo.uti260bj.socket.parser;

import android.graphics.Color;
import android.util.Log;

import com.mitezo.common.util.ByteUtil;

import java.util.ArrayList;
import java.util.List;

public class DataParser_Page {
    public static int width = 160;
    public static int height = 120;
    public static int headSize_reqId = 4;
    public static int headSize_length = 4;
    public static int endSize = 2;
    public static int nameLength = 50;
    byte[] bytes_reqId = new byte[headSize_reqId];
    byte[] bytes_dataLength = new byte[headSize_length];
    byte[] byte_data;
    byte[] bytes_checkEnd = new byte[endSize];

    public DataParser_Page(byte[] data) {
    }

    /**
     * Reads the 4-byte length word at offset 4, after the request id; returns 0 if the data is
     * null or shorter than 8 bytes.
     */
    public static int getLength(byte[] data) {
        int length = 0;
        try {
            int pos = headSize_reqId;
            byte[] temp = new byte[4];
            System.arraycopy(data, pos, temp, 0, 4);
            length = ByteUtil.bytes2int(temp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return length;
    }

    public static List<SmallImg> parserData(byte[] data) {
        List<SmallImg> listSmallImg = new ArrayList<SmallImg>();
        byte[] temp_reqId = new byte[headSize_reqId];
        byte[] temp_secName = new byte[nameLength];
        byte[] temp_picData = new byte[width * height * 3];
        // With the defaults a section is 50 + 160*120*3 = 57650 bytes.
        int secSize = temp_secName.length + temp_picData.length;
        try {
            int length = getLength(data);
            // The declared length must fit in what follows the 8-byte header, otherwise an empty
            // list is returned.
            if (length < 0 || length > data.length - (headSize_reqId + headSize_length)) {
                Log.e("onFinish", ">>>>>>>>>invalid data length>>>>>>>>" + length + "-data.length：" + data.length);
                return listSmallImg;
            }
            byte[] byte_data = new byte[length];
            // This bound means only whole sections are read. With length 115300 the bound is
            // 57651, giving starts 0 and 57650, so two sections. With 115299 only start 0 fits and
            // the partial tail is dropped. A length below secSize gives no sections.
            int secCount = byte_data.length - secSize + 1;
            System.arraycopy(data, (headSize_reqId + headSize_length), byte_data, 0, byte_data.length);
            Log.d("onFinish", ">>>>>>>>>secSize>>>>>>>>" + secSize + "-byte_data.length：" + byte_data.length);
            for (int i = 0; i < secCount; i = i + secSize) {
                // The name and pixel buffers are reused for every section; rgb888ToPix allocates a
                // fresh int array each call, so images do not share pixel storage.
                System.arraycopy(byte_data, i, temp_secName, 0, temp_secName.length);
                System.arraycopy(byte_data, i + temp_secName.length, temp_picData, 0, temp_picData.length);
                SmallImg temp_smallImg = new SmallImg();
                temp_smallImg.name = ByteUtil.bytes2String(temp_secName).trim();
                temp_smallImg.pixes = rgb888ToPix(temp_picData);
                listSmallImg.add(temp_smallImg);
            }
        } catch (Exception e) {
            // A failure part-way keeps the sections already added to the list.
            e.printStackTrace();
        }
        return listSmallImg;
    }

    /**
     * Packs each 3-byte R, G, B group into an opaque int via Color.rgb; the & 0xFF turns signed
     * bytes such as -1 into 255. The loop bound stops before an incomplete trailing group, and
     * null input yields null.
     */
    public static int[] rgb888ToPix(byte[] rgbs) {
        int[] pixes = null;
        try {
            int pixCount = rgbs.length;
            int normalRate = 3;
            pixes = new int[pixCount / normalRate];
            int result = 0;
            int[] rgb = new int[3];
            // i advances by 3 inside the body, one byte per channel
            for (int i = 0; i < pixCount - 2; ) {
                int j = 0;//R
                int m = i++;
                rgb[j] = (rgbs[m] & 0xFF);
                int j1 = 1;//G
                m = i++;
                rgb[j1] = (rgbs[m] & 0xFF);
                int j2 = 2;//B
                m = i++;
                rgb[j2] = (rgbs[m] & 0xFF);
                pixes[result] = Color.rgb(rgb[0], rgb[1], rgb[2]);
                result++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pixes;
    }

    /**
     * One section's trimmed name and its pixels, one int per RGB triple.
     */
    public static class SmallImg {
        public String name;
        public int[] pixes;
    }
}
