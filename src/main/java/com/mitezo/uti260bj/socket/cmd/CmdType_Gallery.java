/*
 * Gallery command names, plus the "#" start and "\r\n" end markers that CmdParser wraps around
 * each request line.
 */
package com.mitezo.uti260bj.socket.cmd;

/**
 * <pre>
 *     @desc : 图库的命令类
 *
 * </pre>
 */
public class CmdType_Gallery {
    public static String cmd_getPhotoDir = "getPhotoDir";
    public static String cmd_getPhotoFile = "getPhotofile";
    public static String cmd_getModel = "getProductModel";
    public static String cmdStart = "#";
    public static String cmdEnd = "\r\n";
}
