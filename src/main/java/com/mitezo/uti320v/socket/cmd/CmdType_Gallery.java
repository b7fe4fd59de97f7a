/*
 * Holds the gallery command names plus the # prefix and CRLF suffix that CmdParser wraps around
 * each command.
 */
package com.mitezo.uti320v.socket.cmd;

/**
 * 获取相册的命令参数
 */
public class CmdType_Gallery {
    public static String cmdStart = "#";
    public static String cmdEnd = "\r\n";

    public static String cmd_getModel = "getProductModel"; //-请求参数: 无
    public static String cmd_getPhotoDir = "getPhotoDir";//-请求参数:int，int，int，int
    public static String cmd_getPhotoFile = "getPhotofile";//-请求参数:int，str
}
