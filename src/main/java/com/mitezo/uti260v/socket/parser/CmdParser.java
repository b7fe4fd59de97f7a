/*
 * Builds and reads the text commands of the gallery protocol. Each generator concatenates "#", a
 * command name from CmdType_Gallery, a parenthesised comma-separated argument list and the CRLF
 * end marker. The two readers take a getPhotofile reply apart by stripping marks and splitting on
 * commas: one returns the path field, the other the request id.
 */
package com.mitezo.uti260v.socket.parser;

import com.mitezo.uti260v.socket.cmd.CmdType_Gallery;

public class CmdParser {


    public static String genCmd_getModel(int reqId) {
        String res =
                CmdType_Gallery.cmdStart
                        + CmdType_Gallery.cmd_getModel
                        + "()"
                        + CmdType_Gallery.cmdEnd;
        return res;
    }

    /**
     * Arguments appear in call order, so reqId 1, tc 0, page 2 and pageSize 20 give
     * "#getPhotoDir(1,0,2,20)\r\n".
     */
    public static String genCmd_getPhotoDir(int reqId, int tc, int page, int pageSize) {
        String para = "(" + reqId + "," + tc + "," + page + "," + pageSize + ")";
        String res =
                CmdType_Gallery.cmdStart
                        + CmdType_Gallery.cmd_getPhotoDir
                        + para
                        + CmdType_Gallery.cmdEnd;
        return res;
    }

    public static String genCmd_getPhotoFile(int reqId, String path) {
        String para = "(" + reqId + "," + path + ")";
        String res =
                CmdType_Gallery.cmdStart
                        + CmdType_Gallery.cmd_getPhotoFile
                        + para
                        + CmdType_Gallery.cmdEnd;
        return res;
    }


    /**
     * For "#getPhotofile(1,1970-03-15/11/11/01s.jpg)" stripping gives
     * "getPhotofile1,1970-03-15/11/11/01s.jpg", and field 1 is the path. Text after a second comma
     * is dropped, and a null reply or one without a comma returns "".
     */
    public static String parserCmd_getPhotoFile(String res) {

        try {
            // 格式: #getPhotofile(1,1970-03-15/11/11/01s.jpg)
            String path = res
                    .replace("#", "")
                    .replace("(", "")
                    .replace(")", "");
            String[] params = path.split(",");
            path = params[1];
            return path;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }


    /**
     * Removing the whole "#getPhotofile" prefix, not just "#", leaves the bare id as field 0, so
     * "1" gives 1. A null reply or a non-numeric id returns -1.
     */
    public static int parserCmd_getPhotoFile_reqId(String res) {

        /**
         * #getPhotofile(1,1970-03-15/11/11/01s.jpg)
         */
        try {

            String path = res
                    .replace("#getPhotofile", "")
                    .replace("(", "")
                    .replace(")", "");
            String[] params = path.split(",");
            int reqId = Integer.valueOf(params[0]);
            return reqId;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }
}
