/*
 * Splits a page of thumbnails into named RGB images. getLength reads the payload length stored
 * after a 4-byte request id. parserData copies that many bytes from offset 8 and cuts them into
 * fixed sections, each a 50-byte name followed by 160×120 RGB888 pixels, converting the pixels to
 * color ints with rgb888ToPix. The work is done by static methods whose sizes come from the public
 * static fields, so changing those fields changes the section layout.
 */
package com.mitezo.uti384h.socket.parser;

import android.graphics.Color;
import android.util.Log;

import com.mitezo.common.util.ByteUtil;

import java.util.ArrayList;
import java.util.List;

public class DataParser_Page {
    /**
     * A section is nameLength + width * height * 3 bytes, which with these defaults is 50 + 57600
     * = 57650.
     */
    public static int nameLength = 50;
    public static int width = 160;
    public static int height = 120;
    public static int headSize_reqId = 4;
    public static int headSize_length = 4;
    public static int endSize = 2;


    byte[] bytes_reqId = new byte[headSize_reqId];
    byte[] bytes_dataLength = new byte[headSize_length];
    byte[] bytes_checkEnd = new byte[endSize];
    byte[] byte_data;


    public DataParser_Page(byte[] bytes) {

    }

    /**
     * Returns the int that ByteUtil.bytes2int decodes from bytes 4 to 7. It returns 0 if the input
     * is null or shorter than 8 bytes, because the copy then throws and is caught.
     */
    public static int getLength(byte[] bytes) {
        try {
            int size = 4;
            int pos = headSize_reqId;

            byte[] bytes_dataLength = new byte[size];
            System.arraycopy(bytes, pos, bytes_dataLength, 0, bytes_dataLength.length);
            return ByteUtil.bytes2int(bytes_dataLength);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static List<SmallImg> parserData(byte[] bytes) {
        int size = headSize_reqId;
        int pos = 0;

        byte[] reqId = new byte[size];
        byte[] name = new byte[nameLength];
        byte[] pixes = new byte[DataParser_Page.width * DataParser_Page.height * 3];
        int secSize = name.length + pixes.length;

        List<SmallImg> images = new ArrayList<SmallImg>();
        try {

            // byteLen is used as the payload size unchecked; if the input holds fewer than 8 +
            // byteLen bytes, the copy throws and the empty list is returned.
            int byteLen = getLength(bytes);

            byte[] byte_data = new byte[byteLen];
            pos = headSize_reqId + headSize_length;
            System.arraycopy(bytes, pos, byte_data, 0, byte_data.length);

            Log.d("onFinish", ">>>>>>>>>secSize>>>>>>>>" + secSize + "-byte_data.length：" + byte_data.length);

            // Each section holds a name followed by the RGB888 pixels of a thumbnail
            for (int i = 0; i < byte_data.length - secSize + 1; i += secSize) {
                pos = i;
                System.arraycopy(byte_data, pos, name, 0, name.length);
                pos += name.length;
                // The pixes buffer is reused on each pass, but rgb888ToPix builds a new int array
                // from it, so earlier images keep their pixels.
                System.arraycopy(byte_data, pos, pixes, 0, pixes.length);

                SmallImg img = new SmallImg();
                img.name = ByteUtil.bytes2String(name).trim();
                img.pixes = rgb888ToPix(pixes);

                images.add(img);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return images;
    }


    /**
     * Packs each 3-byte R,G,B triple into one opaque color int via Color.rgb. Masking with 0xff
     * turns signed bytes such as -1 into 255. A length not divisible by 3 leaves its last one or
     * two bytes unused, and a null buffer returns null.
     */
    public static int[] rgb888ToPix(byte[] rgbBuffer) {
        int[] result = null;
        try {
            int size = rgbBuffer.length;
            result = new int[size / 3];

            for (int i = 0, j = 0; i < size - 2; i += 3, j++) {
                int red = rgbBuffer[i] & 0xff;
                int green = rgbBuffer[i + 1] & 0xff;
                int blue = rgbBuffer[i + 2] & 0xff;

                result[j] = Color.rgb(red, green, blue);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }


    /**
     * One thumbnail: its trimmed name and width * height color ints (19200 at the defaults), in
     * the order the triples arrived.
     */
    public static class SmallImg {
        public String name;
        public int[] pixes;
    }
}
