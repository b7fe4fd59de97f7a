/*
 * Builds and parses gallery protocol lines. Each request is "#", a CmdType_Gallery command name, a
 * comma-separated argument list in parentheses, and "\r\n". The parse methods split a getPhotofile
 * line to get its file name or request id, and return "" or -1 when that fails.
 */
package com.mitezo.uti260bj.socket.parser;

import com.mitezo.uti260bj.socket.cmd.CmdType_Gallery;

/**
 * <pre>
 *     @desc : 命令格式解析类
 * </pre>
 */
public class CmdParser {

//#getPhotoDir（索引，总页，当前页，数量）
//#getPhotofile（索引，文件）
//#getProductModel
    public static String genCmd_getPhotoDir(int reqId, int curPage, int countPerPage, int totalNum) {
        // Arguments go in the order reqId, curPage, countPerPage, totalNum; for example
        // (1,2,20,57) yields "#getPhotoDir(1,2,20,57)\r\n".
        String parmStr = "(" + reqId + "," + curPage + "," + countPerPage + "," + totalNum +")";
        return CmdType_Gallery.cmdStart + CmdType_Gallery.cmd_getPhotoDir + parmStr + CmdType_Gallery.cmdEnd;
    }

    public static String genCmd_getPhotoFile(int reqId, String photoName) {
        String parmStr = "(" + reqId + "," + photoName +")";
        return CmdType_Gallery.cmdStart + CmdType_Gallery.cmd_getPhotoFile + parmStr + CmdType_Gallery.cmdEnd;
    }

    /*
     * 解析获取到的File数据
     * 1.将#,(,)切换为"",清空
     * 2.分离出文件名
     */
    public static String parserCmd_getPhotoFile(String cmdStr) {
        String str = "";
        try {
            // Every "#", "(" and ")" is removed, even inside the name, and the field between the
            // first and second comma is returned: "#getPhotofile(5,a.jpg)" gives "a.jpg". An input
            // with no comma, or a null input, gives "", and a trailing "\r\n" stays on the name.
            str = cmdStr.replace("#", "")
                    .replace("(", "")
                    .replace(")", "");
            String[] cmdArr = str.split(",");
            return cmdArr[1];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static int parserCmd_getPhotoFile_reqId(String cmdStr) {
        int requstID = -1;
        try {
            // Only the exact, case-sensitive "#getPhotofile" text is removed, so
            // "#getPhotofile(5,a.jpg)" becomes "5,a.jpg" and yields 5. A non-numeric first field
            // throws, and -1 is returned.
            String str = cmdStr.replace("#getPhotofile", "")
                    .replace("(", "")
                    .replace(")", "");
            String[] cmdArr = str.split(",");
            requstID = Integer.valueOf(cmdArr[0]);
            return requstID;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return requstID;
    }

    public static String genCmd_getModel(int reqId) {
        // reqId does not appear in the output; the result is "#getProductModel()\r\n" whatever
        // reqId is passed.
        String parmStr = "()";
        return CmdType_Gallery.cmdStart + CmdType_Gallery.cmd_getModel + parmStr + CmdType_Gallery.cmdEnd;
    }
}
