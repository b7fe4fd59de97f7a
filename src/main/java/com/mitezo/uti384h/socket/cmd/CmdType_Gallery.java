/*
 * Command string constants: two start markers, a CR-LF terminator, and query commands built from
 * them.
 */
package com.mitezo.uti384h.socket.cmd;

public class CmdType_Gallery {
    //cmd 开始
    public static String cmdStart_x = "*";
    public static String cmdStart_J = "#";

    public static String cmdEnd = "\r\n";
    /**
     * Static fields initialize in declaration order, so this relies on cmdEnd being declared above
     * it; moved first, it would embed "null".
     */
    public static String cmd_IDN = cmdStart_x + "IDN? " + CmdType_Gallery.cmdEnd;
    public static String cmd_DEV = "*DEV? " + "\r\n";
    public static String cmd_GPD = "*GPD?";
    public static String cmd_GPF = "*GPF?";
}
