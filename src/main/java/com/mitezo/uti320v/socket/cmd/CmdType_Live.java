/*
 * Holds the string commands for the live-image channel. Each one is the prefix UTi_cmdsys:
 * followed by a command word. Unlike the gallery commands, no start or end markers are defined
 * here.
 */
package com.mitezo.uti320v.socket.cmd;

/**
 * 即时图片全部参数
 */
public class CmdType_Live {
    /**
     * These fields are public, static and not final, so an assignment anywhere changes the value
     * that every user of the class sees.
     */
    public static String CMD_init = "UTi_cmdsys:init";

    public static String CMD_vFrame = "UTi_cmdsys:vFrame";

    public static String CMD_pipRectMove = "UTi_cmdsys:pipRectMove";
    public static String CMD_markTool = "UTi_cmdsys:markTool";

    public static String CMD_alert = "UTi_cmdsys:alert";
    public static String CMD_measUnit = "UTi_cmdsys:measUnit";
    public static String CMD_lang = "UTi_cmdsys:lang";

    public static String CMD_tf = "UTi_cmdsys:tf";
    public static String CMD_rtc = "UTi_cmdsys:rtc";

    public static String CMD_colorChange = "UTi_cmdsys:colorChange";
    public static String CMD_brig = "UTi_cmdsys:brig";
    public static String CMD_scaleChange = "UTi_cmdsys:scaleChange";
    public static String CMD_scaleUpdata = "UTi_cmdsys:scaleUpdata";
    public static String CMD_photoModel = "UTi_cmdsys:photoModel";
    public static String CMD_imgModel = "UTi_cmdsys:imgModel";
    public static String CMD_measParam = "UTi_cmdsys:measParam";
    public static String CMD_PhotoCap = "UTi_cmdsys:PhotoCap";


    public CmdType_Live() {
    }
}
