/*
 * Image sizes and network settings for one camera model, laid out like Config_384X but on its own
 * host and without window-size fields.
 */
package com.mitezo.device.x640.config;

public class Config_384XH {
    public static String Device = "uti740xh";
    public static String Device_Display = "UTi740XH";

    public static final int WIDTH = 400;
    public static final int HEIGHT = 300;
    public static final int VI_WIDTH = 1024;
    public static final int VI_HEIGHT = 738;
    /**
     * 400 × 300 = 120000 IR pixels.
     */
    public static final int IR_SIZE = WIDTH * HEIGHT;

    /**
     * The host and stream fields, like the device names, can be reassigned; ports, FTP login and
     * folders are final.
     */
    public static String SERVER_IP = System.getProperty("device.host", "192.168.53.1");
    public static final int SERVER_PORT = 8899;

    public static String RTSP_PATH = "rtsp://" + System.getProperty("device.host", "192.168.53.1") + ":8554";
    public static String RTSP_PATH_2 = "rtsp://" + System.getProperty("device.host", "192.168.53.1") + ":8555";

    public static String FTP_HOST = System.getProperty("device.host", "192.168.53.1");
    public static final String FTP_USERNAME = "admin";
    public static final String FTP_FOLDER_VIDEO = "video";
    public static final String FTP_FOLDER_THUMBNAIL = "pic_thumbnail";
    public static final String FTP_FOLDER_PIC = "pic";
    public static final String FTP_PASSWORD = "admin";
    public static final int FTP_PORT = 2121;
    public static final String FTP_FOLDER_PDF = "pdf";
}
