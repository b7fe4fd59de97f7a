/*
 * Builds and parses the "#name(args)\r\n" text commands of the gallery channel. The genCmd methods
 * wrap a CmdType_Gallery name between cmdStart and cmdEnd with comma-separated arguments; the two
 * parserCmd methods take a getPhotofile command apart again and return a fallback value instead of
 * throwing on bad input.
 */
package com.mitezo.uti165bj.socket.parser;

import com.mitezo.uti165bj.socket.cmd.CmdType_Gallery;

public class CmdParser {

    /*
     *getProductModel
     */
    public static String genCmd_getModel(int reqId) {
        // Produces "#getProductModel()\r\n" with an empty argument list; reqId does not appear in
        // the output.
        StringBuilder sb = new StringBuilder();
        sb.append(CmdType_Gallery.cmdStart);
        sb.append(CmdType_Gallery.cmd_getModel);
        sb.append("(");
        sb.append(")");
        sb.append(CmdType_Gallery.cmdEnd);
        return sb.toString();
    }

    /*
     *getPhotoDir:更新照片或视频列表,参数用逗号分隔。
     * reqId:GUI请求序号
     * id 文件类型：
     *     ori  0    截图
         vis  1    图像视频
         pip  2    画中画视频
         ut3d 3    3D 测温视频
     * offset:文件查找起始位置；
     * limit: 文件查找个数。
     */
    public static String genCmd_getPhotoDir(int reqId, int id, int offset, int limit) {
        // Example: (7, 1, 0, 20) gives "#getPhotoDir(7,1,0,20)\r\n", with numbers in decimal and
        // no spaces.
        StringBuilder sb = new StringBuilder();
        sb.append(CmdType_Gallery.cmdStart);
        sb.append(CmdType_Gallery.cmd_getPhotoDir);
        sb.append("(");
        sb.append(reqId);
        sb.append(",");
        sb.append(id);
        sb.append(",");
        sb.append(offset);
        sb.append(",");
        sb.append(limit);

        sb.append(")");

        sb.append(CmdType_Gallery.cmdEnd);
        return sb.toString();
    }

    /*
     *getPhotofile命令
     */
    public static String genCmd_getPhotoFile(int reqId, String fileName) {
        // fileName is appended verbatim. A comma or parenthesis inside it changes what
        // parserCmd_getPhotoFile returns.
        StringBuilder sb = new StringBuilder();
        // For reqId 5 and "a.jpg" the result is "#getPhotofile(5,a.jpg)\r\n", the form both
        // parserCmd methods below take apart.
        sb.append(CmdType_Gallery.cmdStart);
        sb.append(CmdType_Gallery.cmd_getPhotoFile);
        sb.append("(");
        sb.append(reqId);
        sb.append(",");
        sb.append(fileName);

        sb.append(")");

        sb.append(CmdType_Gallery.cmdEnd);
        return sb.toString();
    }

    /**
     * Removes every "#", "(" and ")" and returns the text after the first comma, up to any second
     * comma: "#getPhotofile(5,a.jpg)\r\n" becomes "getPhotofile5,a.jpg\r\n" and yields
     * "a.jpg\r\n", with the line end kept if the input had one. A null input or one without a
     * comma is caught and gives "".
     */
    public static String parserCmd_getPhotoFile(String cmd) {
        try {
            String req_id_str = cmd.replace("#", "").replace("(", "").replace(")", "");
            String[] spitArr = req_id_str.split(",");
            return spitArr[1];
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Strips the "#getPhotofile" prefix and the parentheses, then reads the text before the first
     * comma as an integer: "#getPhotofile(5,a.jpg)\r\n" gives 5. Null, missing or non-numeric
     * input is caught and gives -1.
     */
    public static int parserCmd_getPhotoFile_reqId(String cmd) {
        try {
            String req_id_str = cmd.replace("#getPhotofile", "").replace("(", "").replace(")", "");
            String[] spitArr = req_id_str.split(",");
            return Integer.valueOf(spitArr[0]);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

}
