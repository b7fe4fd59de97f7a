/*
 * Builds gallery command strings of the form #name(args)\r\n from the CmdType_Gallery parts. It
 * also reads the request ID and the file name back out of a getPhotofile command. The parse
 * methods catch any exception, print it and return a fallback: an empty string or -1.
 */
package com.mitezo.uti320v.socket.parser;

import com.mitezo.uti320v.socket.cmd.CmdType_Gallery;

/**
 * 相册#命令的生成与解析
 */
public class CmdParser {

    /**
     * 设备型号
     * 发送： #getProductModel()\r\n
     */
    public static String genCmd_getModel(int reqId) {
        // The string holds no arguments, so reqId does not appear in it: #getProductModel()\r\n.
        String cmd = CmdType_Gallery.cmdStart + CmdType_Gallery.cmd_getModel + "()" + CmdType_Gallery.cmdEnd;

        return cmd;
    }

    /**
     * 相册列表,name集合
     * 命令：#getPhotoDir(reqId,albumIndex,startIndex,count)\r\n
     *
     * @param reqId      请求ID
     * @param albumIndex 相册目录
     * @param startIndex 查询的起始索引
     * @param count      个数
     * @return cmd
     **/
    public static String genCmd_getPhotoDir(int reqId, int albumIndex, int startIndex, int count) {
        // Arguments are joined by commas in call order; for example (3, 1, 0, 20) gives
        // #getPhotoDir(3,1,0,20)\r\n.
        String cmd = CmdType_Gallery.cmdStart + CmdType_Gallery.cmd_getPhotoDir + "(" + reqId + "," + albumIndex + "," + startIndex + "," + count + ")" + CmdType_Gallery.cmdEnd;

        return cmd;
    }

    /**
     * 获取图片
     * 命令：#getPhotofile(reqId,filename)\r\n
     *
     * @param reqId    请求ID
     * @param filename 文件名
     * @return cmd
     */
    public static String genCmd_getPhotoFile(int reqId, String filename) {
        // filename goes in unchanged, but the parser reads back only the text between the first
        // and second comma.
        String cmd = CmdType_Gallery.cmdStart + CmdType_Gallery.cmd_getPhotoFile + "(" + reqId + "," + filename + ")" + CmdType_Gallery.cmdEnd;
        return cmd;
    }

    /**
     * 解析命令，获取文件名称filename
     *
     * @param cmdStr 命令行：#getPhotofile(2,/global_dfs/IR/Sparrow_IR_0010.jpg)
     * @return filename，解析失败返回空串
     */
    public static String parserCmd_getPhotoFile(String cmdStr) {
        String filename;
        try {
            // Strips every #, ( and ), then takes the second comma field. For example
            // #getPhotofile(2,/a/b.jpg) becomes getPhotofile2,/a/b.jpg and yields /a/b.jpg. A
            // trailing \r\n stays on the name, and null or comma-free input ends in the catch.
            filename = cmdStr.replace("#", "")
                    .replace("(", "")
                    .replace(")", "").split(",")[1];

            return filename;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 解析命令，获取请求ID值
     *
     * @param cmdStr 命令行：#getPhotofile(2,/global_dfs/IR/Sparrow_IR_0010.jpg)
     * @return int :reqId，解析失败返回-1
     */
    public static int parserCmd_getPhotoFile_reqId(String cmdStr) {
        int reqId;
        try {
            // Removes the #getPhotofile prefix and the parentheses, then parses the first comma
            // field, so the example yields 2. Any non-integer text there gives -1.
            reqId = Integer.valueOf(cmdStr.replace("#getPhotofile", "")
                    .replace("(", "")
                    .replace(")", "").split(",")[0]);

            return reqId;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

}
