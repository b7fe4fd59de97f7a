/*
 * Holds the command-name strings for live-view control, each built from the prefix UTi_cmdsys: and
 * a name after the colon. The fields are public static but not final, so any code can reassign
 * them at run time and every later reader sees the new value.
 */
package com.mitezo.uti260e.socket.cmd;

public class CmdType_Live {
    public static String CMD_rtc = "UTi_cmdsys:rtc";
    public static String CMD_lang = "UTi_cmdsys:lang";
    public static String CMD_colorChange = "UTi_cmdsys:colorChange";

    public static String CMD_imgModel = "UTi_cmdsys:imgModel";
    public static String CMD_photoModel = "UTi_cmdsys:photoModel";

    //质量因子
    public static String CMD_measParam = "UTi_cmdsys:measParam";

    public static String CMD_scaleChange = "UTi_cmdsys:scaleChange";
    public static String CMD_measUnit = "UTi_cmdsys:measUnit";

    //标记
    public static String CMD_markTool = "UTi_cmdsys:markTool";
    public static String CMD_PhotoCap = "UTi_cmdsys:PhotoCap";

    //亮度调节
    public static String CMD_brig = "UTi_cmdsys:brig";

    //可视画面比例
    public static String CMD_vFrame = "UTi_cmdsys:vFrame";

    //画中画比例 & 移动位置
    public static String CMD_pipRectMove = "UTi_cmdsys:pipRectMove";


    public static String CMD_init = "UTi_cmdsys:init";
    public static String CMD_alert = "UTi_cmdsys:alert";
    public static String CMD_tf = "UTi_cmdsys:tf";
    public static String CMD_scaleUpdata = "UTi_cmdsys:scaleUpdata";
}
