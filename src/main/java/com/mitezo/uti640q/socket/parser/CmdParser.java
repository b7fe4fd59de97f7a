/*
 * Builds and reads gallery request frames. genCmd_getModel returns one text line, while the two
 * byte builders serialize a small private class to JSON with Gson and wrap its UTF-8 bytes as
 * command byte, length from ByteUtil.int2bytes_Big, JSON body and "\r\n". parserCmd_getPhotoFile
 * undoes the file-request frame to recover the name, and getRealReqName maps a returned file name
 * back to the requested one. Failures in the byte builders are caught and give an empty array,
 * never null.
 */
package com.mitezo.uti640q.socket.parser;

import com.google.gson.Gson;
import com.mitezo.common.util.ByteUtil;
import com.mitezo.uti640q.socket.cmd.CmdType_Gallery;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

public class CmdParser {


    public static String genCmd_getModel(int reqId) {

        // Yields the text "#getProductModel()\r\n".
        return CmdType_Gallery.cmdStart + CmdType_Gallery.cmd_getModel + "()" + CmdType_Gallery.cmdEnd;
    }


    public static byte[] genCmd_getPhotoDir(int reqId, String qrCode, int page, int count) {
        try {

            ReqParam_Dir param = new ReqParam_Dir();
            param.page = page;
            param.count = count;
            param.qrCode = qrCode;
            // Fields go out as JSON keys page, count and qrCode; Gson leaves out a null qrCode by
            // default.
            String str = new Gson().toJson(param);

            byte[] contentByte = str.getBytes(StandardCharsets.UTF_8);

            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            //命令码
            bos.write(CmdType_Gallery.cmd_getPhotoDir);
            //构建长度(FM)
            int len_fm = contentByte.length;
            // The length counts only the JSON bytes, not the command byte or the end marker.
            bos.write(ByteUtil.int2bytes_Big(len_fm));
            // 内容
            bos.write(contentByte);
            //结尾
            bos.write(CmdType_Gallery.cmdEnd.getBytes(StandardCharsets.UTF_8));

            // Layout is 1 command byte, the length, the body and 2 end bytes, which
            // parserCmd_getPhotoFile expects when it skips 1 + 4 leading and 2 trailing bytes.
            return bos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            return new byte[0];
        }

    }

    public static byte[] genCmd_getPhotoFile(int reqId, String filePath) {
        try {

            ReqParam_File reqParam_file = new ReqParam_File();
            // The path is sent under the JSON key name, the same field parserCmd_getPhotoFile
            // reads back.
            reqParam_file.name = filePath;
            String str = new Gson().toJson(reqParam_file);

            byte[] contentByte = str.getBytes(StandardCharsets.UTF_8);

            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            //命令码
            bos.write(CmdType_Gallery.cmd_getPhotoFile);
            //构建长度(FM)
            int len_fm = contentByte.length;
            // Example: a path "a.jpg" gives the body {"name":"a.jpg"}, so the length written is
            // 16.
            bos.write(ByteUtil.int2bytes_Big(len_fm));
            // 内容
            bos.write(contentByte);
            //结尾
            bos.write(CmdType_Gallery.cmdEnd.getBytes(StandardCharsets.UTF_8));

            return bos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            return new byte[0];
        }

    }

    /**
     * 提取返回数据对应的请求文件名称
     */
    public static String getRealReqName(String rspFilePath) {
        try {
            // Keeps the text before the last "_mp4": "a_mp4" gives "a.mp4" and
            // "a_b_mp4" gives "a_b.mp4". Null input is caught and returned as null.
            if (rspFilePath.contains("_mp4")) {
                return rspFilePath.substring(0, rspFilePath.lastIndexOf("_mp4")) + ".mp4";
            } else {
                return rspFilePath;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return rspFilePath;
        }
    }


    /**
     * 解析请求的文件路径
     */
    public static String parserCmd_getPhotoFile(byte[] data) {

        try {
            // Skips the command byte and the 4-byte length before the JSON and the 2-byte end after
            // it. Under 7 bytes the size goes negative, the exception is caught and "" is returned.
            int contentLenth = data.length - 1 - 4 - 2;
            byte[] realData = new byte[contentLenth];
            System.arraycopy(data, 1 + 4, realData, 0, contentLenth);
            String contentStr = ByteUtil.bytes2String(realData);
            // If the JSON has no name field the result is null, not "". Empty content makes
            // fromJson return null, so reading .name throws, is caught, and "" is returned.
            return new Gson().fromJson(contentStr, ReqParam_File.class).name;

        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static int parserCmd_getPhotoFile_reqId(byte[] data) {
        return -1;
    }


    private static class ReqParam_Dir {

        public int page;
        public int count;
        public String qrCode;
    }

    /**
     * Shared by the file-request builder and parser, so both sides rely on the same key name.
     */
    private static class ReqParam_File {
        public String name;
    }


}
