/*
 * String constants for device setting commands, each the prefix "UTi_cmdsys:" followed by a
 * setting name. The class only holds values and has no behavior of its own.
 */
package com.mitezo.uti384h.socket.cmd;

public class CmdType_Live {
    /**
     * These fields are static but not final, so a reassignment anywhere changes the command that
     * every later reader gets.
     */
    public static String CMD_PhotoCap = "UTi_cmdsys:PhotoCap";//保存截屏
    public static String CMD_photoModel = "UTi_cmdsys:photoModel";//拍照模式
    public static String CMD_measUnit = "UTi_cmdsys:measUnit";//测量单位

    public static String CMD_alert = "UTi_cmdsys:alert";//警戒值
    public static String CMD_lang = "UTi_cmdsys:lang";//语言
    public static String CMD_measParam = "UTi_cmdsys:measParam";//全局（点、线、区域）测量参数
    public static String CMD_rtc = "UTi_cmdsys:rtc";//系统时间
    public static String CMD_tf = "UTi_cmdsys:tf";//内存卡
    public static String CMD_init = "UTi_cmdsys:init";//恢复出厂设置
    public static String CMD_pipRectMove = "UTi_cmdsys:pipRectMove";//画中画坐标

    public static String CMD_scaleChange = "UTi_cmdsys:scaleChange";//可见光距离、色温变化
    public static String CMD_scaleUpdata = "UTi_cmdsys:scaleUpdata";//查看点、线、区域、光标位置坐标、测量模式点、线、区域开关、测量模式

    public static String CMD_colorChange = "UTi_cmdsys:colorChange";//查看颜色、色标重新更新
    public static String CMD_brig = "UTi_cmdsys:brig";//亮度、对比度
    public static String CMD_vFrame = "UTi_cmdsys:vFrame";//帧速率
    public static String CMD_imgModel = "UTi_cmdsys:imgModel";//查看模式/测温模式
    public static String CMD_markTool = "UTi_cmdsys:markTool";//标注工具
}
