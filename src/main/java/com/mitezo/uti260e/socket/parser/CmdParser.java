/*
 * Builds gallery command lines and reads fields back out of a getPhotofile line. Each builder
 * returns the start marker, the command name, a parenthesised comma-separated argument list and
 * the CRLF end marker. The two parsers split a received line on commas; on any exception they
 * print the trace and return a fallback instead of throwing.
 */
package com.mitezo.uti260e.socket.parser;

import com.mitezo.uti260e.socket.cmd.CmdType_Gallery;

public class CmdParser {
    /**
     * Returns "#getProductModel()\r\n"; reqId does not appear in the output.
     */
    public static String genCmd_getModel(int reqId){
        String param = "()";
        return CmdType_Gallery.cmdStart + CmdType_Gallery.cmd_getModel + param + CmdType_Gallery.cmdEnd;
    }

    /**
     * Arguments are joined in the order given, e.g. reqId 7, model 1, index 0, photoNum 20 gives
     * "#getPhotoDir(7,1,0,20)\r\n".
     */
    public static String genCmd_getPhotoDir(int reqId, int model, int index, int photoNum){
        String param = "("+ reqId + "," + model + "," + index + "," + photoNum + ")";
        return CmdType_Gallery.cmdStart + CmdType_Gallery.cmd_getPhotoDir + param + CmdType_Gallery.cmdEnd;
    }

    public static String genCmd_getPhotoFile(int reqId, String filepath){
        String param = "("+ reqId + "," + filepath + ")";
        return CmdType_Gallery.cmdStart + CmdType_Gallery.cmd_getPhotoFile + param + CmdType_Gallery.cmdEnd;
    }

    /**
     * Removes every '#', '(' and ')' and returns the second comma-separated piece, so
     * "#getPhotofile(5,/a/b.jt)" yields "/a/b.jt". A path containing a comma is cut at that comma,
     * a trailing CRLF stays on the result, and input with no comma or null input returns "".
     */
    public static String parserCmd_getPhotoFile(String cmdStr){
        //#getPhotofile(1234,/mnt/sdcard/photo/2014104_153155_物理实验.jt)
        try {

            String temp1 = cmdStr.replace("#", "");
            temp1 = temp1.replace("(", "");
            temp1 = temp1.replace(")", "");
            String[] list = temp1.split(",");
            String filepath = list[1];
            return filepath;
        }catch (Exception ex){
            ex.printStackTrace();
            return "";
        }

    }
    /**
     * Removes the command name and brackets, then parses the first comma-separated piece, so
     * "#getPhotofile(5,/a/b.jt)" yields 5. A non-numeric id or null input returns -1.
     */
    public static int parserCmd_getPhotoFile_reqId(String cmdStr){
        //#getPhotofile(1234,/mnt/sdcard/photo/2014104_153155_物理实验.jt)
        try {

            String temp1 = cmdStr.replace("#getPhotofile", "");
            temp1 = temp1.replace("(", "");
            temp1 = temp1.replace(")", "");
            String[] list = temp1.split(",");
            String reqId = list[0];
            return Integer.valueOf(reqId);
        }catch (Exception ex){
            ex.printStackTrace();
            return -1;
        }

    }
}
