/*
 * Text pieces of the gallery commands: CmdParser puts each command name between a leading "#" and
 * a CRLF line end.
 */
package com.mitezo.uti260t.socket.cmd;

public class CmdType_Gallery {
    public static String cmdStart = "#";
    public static String cmdEnd = "\r\n";

    public static String cmd_getPhotoDir = "getPhotoDir";
    public static String cmd_getPhotoFile = "getPhotofile";
    public static String cmd_getModel = "getProductModel";
}
