/*
 * String constants for live commands, each made of the "UTi_cmdsys:" prefix followed by a command
 * name. The fields are public static but not final, so any class can reassign one at run time.
 * Every later reader of that field then sees the new text.
 */
package com.mitezo.uti260t.socket.cmd;

public class CmdType_Live {
    public static String CMD_init = "UTi_cmdsys:init";
    public static String CMD_tf = "UTi_cmdsys:tf";
    public static String CMD_vFrame = "UTi_cmdsys:vFrame";//获取画面
    public static String CMD_rtc = "UTi_cmdsys:rtc";
    public static String CMD_brig = "UTi_cmdsys:brig";
    public static String CMD_colorChange = "UTi_cmdsys:colorChange";//改变图像色标
    public static String CMD_scaleChange = "UTi_cmdsys:scaleChange";//图像色宽动态调节
    public static String CMD_lang = "UTi_cmdsys:lang";//设置界面语言
    public static String CMD_measUnit = "UTi_cmdsys:measUnit";//温度单位
    public static String CMD_measParam = "UTi_cmdsys:measParam";//修改测量范围 的全局参数配置
    public static String CMD_PhotoCap = "UTi_cmdsys:PhotoCap";
    public static String CMD_photoModel = "UTi_cmdsys:photoModel";//拍照界面相关
    public static String CMD_imgModel = "UTi_cmdsys:imgModel";//测量层状态修改

    public static String CMD_alert = "UTi_cmdsys:alert";//弹窗警告

    public static String CMD_markTool = "UTi_cmdsys:markTool";//标点工具
    public static String CMD_scaleUpdata = "UTi_cmdsys:scaleUpdata";//色宽更新
    public static String CMD_pipRectMove = "UTi_cmdsys:pipRectMove";//画中画拖拽
}
