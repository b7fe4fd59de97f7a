/*
 * Holds the pieces of gallery commands: a '#' start marker, a CRLF terminator and three command
 * names.
 */
package com.mitezo.uti320e.socket.cmd;

public class CmdType_Gallery {

    public static String cmdStart = "#";
    public static String cmdEnd = "\r\n";

    public static String cmd_getModel = "getProductModel";
    public static String cmd_getPhotoDir = "getPhotoDir";
    public static String cmd_getPhotoFile = "getPhotofile";

}
