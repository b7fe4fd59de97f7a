/*
 * Fixed image sizes and network settings for one camera model. Every field except FTP_FOLDER_PDF
 * is final, and there are no window-size fields.
 */
package com.mitezo.device.x640.config;

public class Config_640Ex {

    public static final String Device = "UTi640Ex";
    public static String FTP_FOLDER_PDF = "UDISK/pdf";
    public static final int WIDTH = 640;
    public static final  int VI_WIDTH = 960;
    public static final  int VI_HEIGHT = 720;
    public static final  int HEIGHT = 480;
    /**
     * 640 × 480 = 307200 IR pixels per frame.
     */
    public static final  int IR_SIZE = WIDTH * HEIGHT;

    public static final String SERVER_IP = System.getProperty("device.host", "192.168.56.10");
    public static final int SERVER_PORT = 21210;

    public static final String RTSP_PATH = "rtsp://" + System.getProperty("device.host", "192.168.56.10") + ":8555/unitlive/1";
    public static final String RTSP_PATH_2 = "rtsp://" + System.getProperty("device.host", "192.168.56.10") + ":8554/unitlive/0";

    /**
     * Same host as SERVER_IP and the RTSP paths.
     */
    public static final String FTP_HOST = System.getProperty("device.host", "192.168.56.10");
    public static final String FTP_USERNAME = "root";
    /**
     * Video and picture downloads use the same remote folder.
     */
    public static final String FTP_FOLDER_VIDEO = "UDISK/SourceImage";
    public static final String FTP_FOLDER_THUMBNAIL = "UDISK/ThumbnailImage";
    public static final String FTP_FOLDER_PIC = "UDISK/SourceImage";
    public static final String FTP_PASSWORD = "unit123";
    public static final int FTP_PORT = 21;
}
