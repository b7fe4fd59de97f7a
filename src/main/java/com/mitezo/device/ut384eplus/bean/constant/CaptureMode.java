/*
 * Integer codes for capture modes, grouped with nested holders for image timing, video timing and
 * video format, each group numbered from zero. The fields are static but not final, so any
 * assignment changes them for the whole program.
 */
package com.mitezo.device.ut384eplus.bean.constant;

public class CaptureMode
{

    public static int Mode_Freeze  = 0X00; // mode freeze any action
    public static int Mode_Capture  = 0X01;
    public static int Mode_Record  = 0X02;
    public static int Mode_FullScreen  = 0X03;
    public static class ImgTimeMode
    {

        public static int Mode_Normal  = 0x00; // 本地单次照片
        public static int Mode_Interval = 0x01; // 本地间隔照片
    }

    public static class VideoTimeMode
    {

        public static int Mode_Normal = 0X00;
        public static int Mode_TotalTime  = 0X01;
    }


    public static class VideoFormatType
    {

        public static int Mode_Normal = 0x00; // sn 数据
        public static int Mode_URI = 0x01; // URI 数据
    }
}
