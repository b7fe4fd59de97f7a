/*
 * Command-name strings for live-view requests, each beginning with the same "UTi_cmdsys:" prefix,
 * with the inline comments naming the device setting each one targets. The fields are public
 * static and not final, so an assignment anywhere changes the string that every later user of that
 * field reads.
 */
package com.mitezo.uti260v.socket.cmd;

public class CmdType_Live {
    public static String CMD_init = "UTi_cmdsys:init";//初始化协议。
    public static String CMD_brig = "UTi_cmdsys:brig";//红外图像亮度和对比度的调整
    public static String CMD_imgModel = "UTi_cmdsys:imgModel";//测温模式选择请求。
    public static String CMD_PhotoCap = "UTi_cmdsys:PhotoCap";//调用截图接口。
    public static String CMD_vFrame = "UTi_cmdsys:vFrame";//视频帧率的调整。
    public static String CMD_scaleUpdata = "UTi_cmdsys:scaleUpdata";//更新色环请求
    public static String CMD_scaleChange = "UTi_cmdsys:scaleChange";//切换色环。
    public static String CMD_pipRectMove = "UTi_cmdsys:pipRectMove";//调整pip框框。
    public static String CMD_markTool = "UTi_cmdsys:markTool";// 标记工具，包含点，线，框，圆。
    public static String CMD_colorChange = "UTi_cmdsys:colorChange";//伪彩色调整。
    public static String CMD_measParam = "UTi_cmdsys:measParam";//测温参数。
    public static String CMD_measUnit = "UTi_cmdsys:measUnit"; //测温单位。
    public static String CMD_alert = "UTi_cmdsys:alert";//测温的最高温，最低温，平均温的阈值。
    public static String CMD_lang = "UTi_cmdsys:lang";//切换语言。
    public static String CMD_tf = "UTi_cmdsys:tf";
    public static String CMD_rtc = "UTi_cmdsys:rtc"; //设置系统时间。
    public static String CMD_photoModel = "UTi_cmdsys:photoModel";
}
