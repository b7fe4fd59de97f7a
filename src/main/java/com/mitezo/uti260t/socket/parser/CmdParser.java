/*
 * Builds gallery command lines from the CmdType_Gallery pieces, and pulls the request id and the
 * file name back out of a getPhotofile command.
 */
package com.mitezo.uti260t.socket.parser;

import com.mitezo.uti260t.socket.cmd.CmdType_Gallery;

public class CmdParser {

    public static String genCmd_getModel(int reqId){
        return CmdType_Gallery.cmdStart+CmdType_Gallery.cmd_getModel+"()"+CmdType_Gallery.cmdEnd;
    }

    /**
     * For reqId 7, start 0, len 20 and withWxhVal 1 this yields "#getPhotoDir(7,0,20,1)\r\n".
     */
    public static String genCmd_getPhotoDir(int reqId,int start,int len,int withWxhVal){
        String dat = "("+reqId+","+start+","+len+","+withWxhVal+")";
        return CmdType_Gallery.cmdStart+CmdType_Gallery.cmd_getPhotoDir+dat+CmdType_Gallery.cmdEnd;
    }
    public static String genCmd_getPhotoFile(int reqId,String fileName){
        String dat = "("+reqId+","+fileName+")";
        return CmdType_Gallery.cmdStart+CmdType_Gallery.cmd_getPhotoFile+dat+CmdType_Gallery.cmdEnd;
    }

    /**
     * Removes "#" and both parentheses, splits on commas and takes the second item, so
     * "#getPhotofile(3,a.jpg)" becomes "a.jpg". With no comma the index throws and "" is returned.
     */
    public static String parserCmd_getPhotoFile(String data){
            try {
                return data.replace("#", "").replace("(", "").replace(")", "").split(",")[1];
            }catch (Exception e){
                e.printStackTrace();
            }
            return "";
    }

    /**
     * Strips the command name and the parentheses, then parses the part before the first comma, so
     * "#getPhotofile(3,a.jpg)" gives 3. A null or non-numeric id yields -1.
     */
    public static int parserCmd_getPhotoFile_reqId(String data){
        try {
            return Integer.valueOf(data.replace("#getPhotofile", "").replace("(", "").replace(")", "").split(",")[0]);
        }catch (Exception e){
            e.printStackTrace();
        }
        return -1;
    }


}
