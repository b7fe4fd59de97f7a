/*
 * Validates and splits one file packet laid out as a 4-byte request ID, a 4-byte length, a payload
 * of that length and a 2-byte end tag, where the payload starts with a 50-byte file name followed
 * by the file data. The constructor only stores the input, so getByte_dataM stays null until
 * parserData succeeds. parserData checks the end tag, reads the length and accepts the packet only
 * if the array size equals the sum of all parts.
 */
package com.mitezo.uti640q.socket.parser;

import android.util.Log;

import com.mitezo.common.util.ByteUtil;

public class Parser_FilePkg {
    private static String TAG = "Parser_FilePkg";

    private byte[] bytes_input;//输入数据
    private byte[] bytes_reqId;//报文ID   4
    private byte[] bytes_dataLength;//数据长度  4
    private byte[] bytes_fileName;//文件名称  50
    private byte[] bytes_checkEnd;//结尾标志 2
    private byte[] byte_dataM;
    private static int headSize_reqId = 4;
    private static int headSize_dataLength = 4;
    private static int endSize = 2;
    /**
     * Compared with the hex text Bytes2HexString makes from the last two input bytes.
     */
    private static String endTag = "0D0A";

    public Parser_FilePkg(byte[] bytes) {
        bytes_reqId = new byte[headSize_reqId];
        bytes_dataLength = new byte[headSize_dataLength];
        bytes_fileName = new byte[50];
        bytes_checkEnd = new byte[endSize];
        this.bytes_input = bytes;
    }

    public boolean parserData() {
        try {

            if (!parserCheckEnd(bytes_input)) {
                Log.e(TAG, ">>>>>>>>>parserData parserCheckEnd Error >>>>>>>>");
                return false;
            }
            int length = getLength(bytes_input);

            // Example: a length field of 150 gives 4+4+150+2 = 160, so only a 160-byte array
            // passes.
            int totalSize_int = headSize_reqId + headSize_dataLength + length + endSize;
            if (bytes_input.length == totalSize_int) {
                // A length below 50 makes this size negative, and the exception is caught so false
                // is returned.
                byte_dataM = new byte[length - bytes_fileName.length];
                System.arraycopy(bytes_input, (headSize_reqId + headSize_dataLength + bytes_fileName.length), byte_dataM, 0, byte_dataM.length);
                System.arraycopy(bytes_input, (headSize_reqId + headSize_dataLength), bytes_fileName, 0, bytes_fileName.length);
                Log.d(TAG, ">>>>>>>>>parserData bytes_fileName OK>>>>>>>>" + ByteUtil.bytes2String(bytes_fileName));
                return true;
            } else {
                Log.e(TAG, ">>>>>>>>>parserData dataLength Error >>>>>>>>--" + length + ("&") + bytes_input.length + ("!=") + totalSize_int);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Null until parserData succeeds, and a later failed call leaves the previous array in place.
     */
    public byte[] getByte_dataM() {
        return byte_dataM;
    }

    private int getLength(byte[] data) {
        try {
            System.arraycopy(data, headSize_reqId, bytes_dataLength, 0, bytes_dataLength.length);
            return ByteUtil.bytes2int(bytes_dataLength);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }


    private boolean parserCheckEnd(byte[] data) {
        try {
            int total_size = data.length;
            // Takes the last two bytes whatever the length field says, and a null or 1-byte input
            // makes the copy throw, which yields false.
            System.arraycopy(data, (total_size - bytes_checkEnd.length), bytes_checkEnd, 0, bytes_checkEnd.length);
            String end_String = ByteUtil.Bytes2HexString(bytes_checkEnd);
            if (endTag.equals(end_String)) {

                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
