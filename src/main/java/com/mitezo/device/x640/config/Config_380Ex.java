/*
 * Image sizes, window size and network settings for one camera model: the control server host and
 * port, two RTSP stream URLs, and FTP login and folders.
 */
package com.mitezo.device.x640.config;

public class Config_380Ex {
    public static final String Device = "UTi380Ex";
    public static final String Device_Display = "UTi380Ex";

    public static String FTP_FOLDER_PDF = "UDISK/pdf";
    public static final int WIDTH = 400;
    public static final int HEIGHT = 300;
    public static final int VI_WIDTH = 960;
    public static final int VI_HEIGHT = 720;
    /**
     * 400 × 300 = 120000 IR pixels per frame.
     */
    public static final int IR_SIZE = WIDTH * HEIGHT;
    public static int WIDTH_window = 640;
    /**
     * Derived from HEIGHT: 300 + 180 = 480.
     */
    public static int HEIGHT_window = HEIGHT + 180;

    public static final String SERVER_IP = System.getProperty("device.host", "192.168.67.10");
    public static final int SERVER_PORT = 21210;

    public static final String RTSP_PATH = "rtsp://" + System.getProperty("device.host", "192.168.67.10") + ":8555/unitlive/1";
    public static final String RTSP_PATH_2 = "rtsp://" + System.getProperty("device.host", "192.168.67.10") + ":8554/unitlive/0";


    public static final String FTP_HOST = System.getProperty("device.host", "192.168.67.10");
    public static final String FTP_USERNAME = "root";
    /**
     * Videos and pictures share one remote folder.
     */
    public static final String FTP_FOLDER_VIDEO = "UDISK/SourceImage";
    public static final String FTP_FOLDER_THUMBNAIL = "UDISK/ThumbnailImage";
    public static final String FTP_FOLDER_PIC = "UDISK/SourceImage";
    public static final String FTP_PASSWORD = "unit123";
    public static final int FTP_PORT = 21;
}
