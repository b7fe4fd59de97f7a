/*
 * Holds gallery command names plus the start marker and CRLF end marker that CmdParser wraps
 * around them.
 */
package com.mitezo.uti260e.socket.cmd;

public class CmdType_Gallery {
    public static String cmdStart = "#";
    public static String cmdEnd = "\r\n";
    public static String cmd_getModel = "getProductModel";
    public static String cmd_getPhotoDir = "getPhotoDir";
    public static String cmd_getPhotoFile = "getPhotofile";
}
