/*
 * Text pieces of gallery commands, which CmdParser joins as start marker, command name,
 * parenthesised arguments and line end.
 */
package com.mitezo.uti260v.socket.cmd;

public class CmdType_Gallery {

    public static String cmdStart = "#";
    public static String cmdEnd = "\r\n";
    public static String cmd_getModel = "getProductModel";
    public static String cmd_getPhotoDir = "getPhotoDir";
    public static String cmd_getPhotoFile = "getPhotofile";


}
