/*
 * Image sizes and network settings for one camera model that carries two identifier strings,
 * Device and Device2. Sizes and FTP login are final, while host and stream fields can be
 * reassigned.
 */
package com.mitezo.device.x640.config;

public class Config_384HPlus {
    public static String Device = "UTi740H+";
    public static String Device2 = "UTi740HPlus";
    public static String Device_Display = "UTi740H+";

    public static String FTP_FOLDER_PDF = "UDISK/pdf";
    public static final int WIDTH = 400;
    public static final  int HEIGHT = 300;
    public static final  int VI_WIDTH = 960;
    public static final  int VI_HEIGHT = 720;
    /**
     * 400 × 300 = 120000.
     */
    public static final  int IR_SIZE = WIDTH * HEIGHT;
    public static int WIDTH_window = 640;
    /**
     * 300 + 180 = 480, fixed when the class initializes even though the field is not final.
     */
    public static int HEIGHT_window = HEIGHT + 180;

    public static String SERVER_IP = System.getProperty("device.host", "192.168.63.10");
    public static int SERVER_PORT = 21210;

    public static String RTSP_PATH = "rtsp://" + System.getProperty("device.host", "192.168.63.10") + ":8555/unitlive/1";
    public static String RTSP_PATH_2 = "rtsp://" + System.getProperty("device.host", "192.168.63.10") + ":8554/unitlive/0";


    /**
     * FTP_HOST, SERVER_IP and the RTSP paths all point at one host; if one is reassigned, the
     * others keep their old value.
     */
    public static String FTP_HOST = System.getProperty("device.host", "192.168.63.10");
    public static final String FTP_USERNAME = "root";
    public static final String FTP_FOLDER_VIDEO = "UDISK/SourceImage";
    public static final String FTP_FOLDER_THUMBNAIL = "UDISK/ThumbnailImage";
    public static final String FTP_FOLDER_PIC = "UDISK/SourceImage";
    public static final String FTP_PASSWORD = "unit123";
    public static final int FTP_PORT = 21;
}
