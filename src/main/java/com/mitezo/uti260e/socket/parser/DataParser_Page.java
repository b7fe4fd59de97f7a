/*
 * Splits a page packet into thumbnails. The packet is a 4-byte request id, a 4-byte payload
 * length, then that many bytes of records. Each record is a 50-byte name followed by 160×120
 * pixels of RGB888. getLength reads the length, and parserData checks it against the array size,
 * walks the payload one record at a time and turns each pixel block into packed colour ints with
 * rgb888ToPix. All the working methods are static.
 */
package com.mitezo.uti260e.socket.parser;

import android.graphics.Color;
import android.util.Log;

import com.mitezo.common.util.ByteUtil;

import java.util.ArrayList;
import java.util.List;

public class DataParser_Page {
    /**
     * These public static, non-final sizes set the record size used by every caller. Changing them
     * at runtime changes how all later packets are cut.
     */
    public static int nameLength = 50;
    public static int width = 160;
    public static int height = 120;

    public static int headSize_reqId = 4;
    public static int endSize = 2;
    public static int headSize_length = 4;

    //headSize
    byte[] bytes_reqId = new byte[headSize_reqId];
    byte[] bytes_dataLength = new byte[headSize_length];

    //tailSize
    byte[] bytes_checkEnd = new byte[endSize];

    byte[] byte_data;

    public DataParser_Page(byte[] byte_data) {

    }

    /**
     * Reads the int at bytes 4 to 7, just after the request id. If the array is too short, for
     * example 6 bytes, the copy throws, the exception is caught and 0 is returned.
     */
    public static int getLength(byte[] byte_data) {
        int length = 0;
        try {

            byte[] bytes_dataLength = new byte[4];
            int pos = headSize_reqId;
            System.arraycopy(byte_data, pos, bytes_dataLength, 0, bytes_dataLength.length);
            length = ByteUtil.bytes2int(bytes_dataLength);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return length;
    }

    /**
     * @desc get the list of  smallImgs, size = 160*120
     * @desc the fristly byte imgName, then RGB888 data
     * length= (50+3*160*120)*n
     *
     * @param byte_data
     */
    public static List<SmallImg> parserData(byte[] byte_data) {
        byte[] _imgName = new byte[headSize_reqId];
        _imgName = new byte[nameLength];
        byte[] _imgData = new byte[width * height * 3];;
        // One record is 50 + 160 × 120 × 3 = 57650 bytes.
        int _secSize = nameLength + width * height * 3;

        int length = 0;

        List<SmallImg> smallImgList = new ArrayList<>();

        try {
            length = getLength(byte_data);
            // The declared length must fit in what follows the 8-byte header. Otherwise an empty
            // list comes back instead of a copy that would overrun.
            if (length < 0 || length > byte_data.length - headSize_reqId - headSize_length) {
                Log.e("onFinish", ">>>>>>>>>invalid data length>>>>>>>>" + length + "-byte_data.length：" + byte_data.length);
                return smallImgList;
            }
            byte[] byte_data_temp = new byte[length];
            System.arraycopy(byte_data, headSize_reqId + headSize_length, byte_data_temp, 0, byte_data_temp.length);
            Log.d("onFinish", ">>>>>>>>>secSize>>>>>>>>" + _secSize + "-byte_data.length：" + byte_data_temp.length);

            int leng = byte_data_temp.length;
            // Only whole records are read. A payload of 115300 bytes gives records at 0 and 57650.
            // A payload of 115299 gives one record, and its 57649 trailing bytes are ignored.
            for (int i = 0; i < leng - _secSize + 1; i += _secSize) {
                // The name and pixel buffers are reused for every record. This is safe because
                // each pass produces a new String and a new int array from them.
                System.arraycopy(byte_data_temp, i, _imgName, 0, _imgName.length);
                System.arraycopy(byte_data_temp, i + _imgName.length, _imgData, 0, _imgData.length);

                SmallImg mSmallImg = new SmallImg();
                mSmallImg.name = ByteUtil.bytes2String(_imgName).trim();
                mSmallImg.pixes = rgb888ToPix(_imgData);
                smallImgList.add(mSmallImg);
            }
        } catch (Exception e) {
            // On an exception, the records already added are still returned.
            e.printStackTrace();
        }
        return smallImgList;
    }

    /**
     * Packs each 3-byte group into an opaque colour with Color.rgb. One or two bytes left over at
     * the end are dropped: 7 bytes give 2 colours. Null input throws inside the try, so null is
     * returned.
     */
    public static int[] rgb888ToPix(byte[] rs) {
        int[] rsInt = null;
        try {
            int len = rs.length;
            rsInt = new int[len / 3];
            int indexTo = 0;
            for (int i = 0; i < len-2; i += 3) {
                // 24 bits color
                int a = 0xff & rs[i];
                int b = 0xff & rs[i + 1];
                int c = 0xff & rs[i + 2];
                int rgb = Color.rgb(a, b, c);
                rsInt[indexTo] = rgb;
                indexTo++;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return rsInt;
    }

    /**
     * One thumbnail. name is trimmed of padding whitespace, and pixes holds 19200 colours in
     * row-by-row byte order.
     */
    public static class SmallImg {
        public String name;
        public int[] pixes;
    }
}
