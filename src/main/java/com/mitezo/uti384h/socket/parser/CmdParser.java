package com.mitezo.uti384h.socket.parser;

import com.mitezo.uti384h.socket.cmd.CmdType_Gallery;

/**
 * Gallery commands as the camera reads them: the command name, a space, the comma-separated
 * parameters and cmdEnd, e.g. "*GPD? 112,0,0,25\r\n" or "*GPF? 3,IMG_0001.bmp\r\n".
 */
public class CmdParser {

    public static String genCmd_getPhotoDir(int reqId, int model, int index, int photoNum) {
        String param = " " + reqId + "," + model + "," + index + "," + photoNum;
        return CmdType_Gallery.cmd_GPD + param + CmdType_Gallery.cmdEnd;
    }

    public static String genCmd_getPhotoFile(int reqId, String filepath) {
        String param = " " + reqId + "," + filepath;
        return CmdType_Gallery.cmd_GPF + param + CmdType_Gallery.cmdEnd;
    }

    /**
     * The file name after the first comma of a getPhotoFile command; "" when there is none.
     */
    public static String parserCmd_getPhotoFile(String cmdStr) {
        //*GPF? 1234,/mnt/sdcard/photo/2014104_153155.bmp
        try {
            String temp1 = cmdStr.replace(CmdType_Gallery.cmd_GPF, "");
            temp1 = temp1.replace(CmdType_Gallery.cmdEnd, "");
            return temp1.split(",", 2)[1];
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }
    }

    /**
     * The request id before the first comma of a getPhotoFile command; -1 when it is no number.
     */
    public static int parserCmd_getPhotoFile_reqId(String cmdStr) {
        try {
            String temp1 = cmdStr.replace(CmdType_Gallery.cmd_GPF, "");
            String[] list = temp1.split(",");
            return Integer.valueOf(list[0].trim());
        } catch (Exception ex) {
            ex.printStackTrace();
            return -1;
        }
    }
}
