/*
 * Gallery command constants: text framing markers, the model-query name, and one-byte codes that
 * start binary requests.
 */
package com.mitezo.uti640q.socket.cmd;

public class CmdType_Gallery {

    public static String cmdStart = "#";
    public static String cmdEnd = "\r\n";

    public static String cmd_getModel = "getProductModel";

    public static byte cmd_getPhotoDir = 0x01;

    public static byte cmd_getPhotoFile = 0x02;


}
