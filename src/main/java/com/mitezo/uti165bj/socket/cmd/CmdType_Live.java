/*
 * String names of the live-view commands, each carrying the "UTi_cmdsys:" prefix inside the value
 * itself, unlike the gallery names, which get "#" and "\r\n" added by CmdParser. The fields are
 * static and not final, so an assignment anywhere changes the value every reader sees.
 */
package com.mitezo.uti165bj.socket.cmd;

public class CmdType_Live {

    public static String CMD_scaleUpdata = "UTi_cmdsys:scaleUpdata";
    public static String CMD_markTool = "UTi_cmdsys:markTool";
    public static String CMD_scaleChange = "UTi_cmdsys:scaleChange";
    public static String CMD_vFrame = "UTi_cmdsys:vFrame";
    public static String CMD_alert = "UTi_cmdsys:alert";
    public static String CMD_photoModel = "UTi_cmdsys:photoModel";
    public static String CMD_measUnit = "UTi_cmdsys:measUnit";
    public static String CMD_measParam = "UTi_cmdsys:measParam";
    public static String CMD_tf = "UTi_cmdsys:tf";
    public static String CMD_rtc = "UTi_cmdsys:rtc";
    public static String CMD_lang = "UTi_cmdsys:lang";
    public static String CMD_brig = "UTi_cmdsys:brig";
    public static String CMD_imgModel = "UTi_cmdsys:imgModel";
    public static String CMD_init = "UTi_cmdsys:init";

    public static String CMD_PhotoCap = "UTi_cmdsys:PhotoCap";

    public static String CMD_colorChange = "UTi_cmdsys:colorChange";
    /**
     * The string value ends in "CalibraCam", not in the field's name, so match on the value when
     * comparing incoming text.
     */
    public static String CMD_TMixCal = "UTi_cmdsys:CalibraCam";

    public static String CMD_pipRectMove = "UTi_cmdsys:pipRectMove";
}
