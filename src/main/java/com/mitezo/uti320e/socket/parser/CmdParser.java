/*
 * Builds gallery command text from the CmdType_Gallery pieces and reads the file name and request
 * id back out of a getPhotofile command. Each built command is '#', the name, a comma-separated
 * argument list in parentheses, then CRLF. The two parsers strip markers and split on commas,
 * returning an empty string or -1 on any exception rather than throwing.
 */
package com.mitezo.uti320e.socket.parser;

import com.mitezo.uti320e.socket.cmd.CmdType_Gallery;

public class CmdParser {


    /**
     * reqId is not placed in the text, so the result is always #getProductModel() followed by
     * CRLF.
     */
    public static String genCmd_getModel(int reqId) {
        return CmdType_Gallery.cmdStart + CmdType_Gallery.cmd_getModel + "()" + CmdType_Gallery.cmdEnd;
    }

    public static String genCmd_getPhotoDir(int reqId, int index, int offset, int endIndex) {
        String cmd;
        // E.g. reqId 5, index 0, offset 10, endIndex 20 gives #getPhotoDir(5,0,10,20) followed by
        // CRLF.
        String param = "(" + reqId + "," + index + "," + offset + "," + endIndex + ")";
        cmd = CmdType_Gallery.cmdStart + CmdType_Gallery.cmd_getPhotoDir + param + CmdType_Gallery.cmdEnd;

        return cmd;
    }

    public static String genCmd_getPhotoFile(int reqId, String fileName) {
        String cmd;
        String param = "(" + reqId + "," + fileName + ")";
        cmd = CmdType_Gallery.cmdStart + CmdType_Gallery.cmd_getPhotoFile + param + CmdType_Gallery.cmdEnd;
        return cmd;
    }


    /**
     * "#getPhotofile(reqId, fpath) - #getPhotofile(100,/mnt/sdcard/20180126123457)
     * ---parser
     * ---     传入：
     * ---     reqId       请求id
     * ---     data        文件名
     *
     * @param content
     * @return 文件名，解析失败时为空字符串
     */
    public static String parserCmd_getPhotoFile(String content) {

        String result = "";
        try {
            // The part after the first comma up to the next comma is returned, so a name
            // containing a comma is cut short, a space after the comma stays in the result, and
            // input with no comma ends in the catch and returns "".
            result = content.replace("#", "").replace("(", "").replace(")", "");
            String[] strArr = result.split(",");
            return strArr[1];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";


    }

    /**
     * "#getPhotofile(reqId, fpath) - #getPhotofile(100,/mnt/sdcard/20180126123457)
     *
     * @param content
     * @return 请求id，解析失败时为 -1
     */
    public static int parserCmd_getPhotoFile_reqId(String content) {
        int reqId = -1;
        try {
            // Only the literal #getPhotofile prefix is removed; with any other prefix the leading
            // field is not a number, valueOf throws, and -1 is returned.
            String temp = content.replace("#getPhotofile", "").replace("(", "").replace(")", "");
            String[] cmdArr = temp.split(",");
            reqId = Integer.valueOf(cmdArr[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return reqId;

    }


}
