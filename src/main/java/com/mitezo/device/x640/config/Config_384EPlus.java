/*
 * Image sizes and network settings for one camera model, held in non-final static fields that
 * other code can reassign at run time.
 */
package com.mitezo.device.x640.config;

public class Config_384EPlus {
    public static String Device = "UTi384E";
    public static String Device_Display = "UTi384E+";
    public static String FTP_FOLDER_PDF = "UDISK/pdf";
    public static int WIDTH = 384;
    public static int HEIGHT = 288;
    public static int VI_WIDTH = 640;
    public static int VI_HEIGHT = 480;
    /**
     * Computed once when the class initializes: 384 × 288 = 110592. Later changes to WIDTH or
     * HEIGHT do not update it.
     */
    public static int IR_SIZE = WIDTH * HEIGHT;
    public static int WIDTH_window =640;
    public static int HEIGHT_window = 480;

    public static String SERVER_IP = System.getProperty("device.host", "192.168.47.10");
    public static int SERVER_PORT = 21210;

    public static String RTSP_PATH = "rtsp://" + System.getProperty("device.host", "192.168.47.10") + ":8555/unitlive/1";
    public static String RTSP_PATH_2 = "rtsp://" + System.getProperty("device.host", "192.168.47.10") + ":8554/unitlive/0";


    public static String FTP_HOST = System.getProperty("device.host", "192.168.47.10");
    public static String FTP_USERNAME = "root";
    /**
     * The remote folders here sit under SDCARD rather than UDISK.
     */
    public static String FTP_FOLDER_VIDEO = "SDCARD/SourceImage";
    public static String FTP_FOLDER_THUMBNAIL = "SDCARD/ThumbnailImage";
    public static String FTP_FOLDER_PIC = "SDCARD/SourceImage";
    public static String FTP_PASSWORD = "unit123";
    public static int FTP_PORT = 21;
}
