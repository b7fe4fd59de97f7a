/*
 * Image sizes, window size and network settings for one camera model with a 640 × 512 IR frame,
 * reached at one host for control, two RTSP streams and FTP.
 */
package com.mitezo.device.x640.config;

public class Config_640X {
    public static final String Device = "uti760x";

    public static final int WIDTH = 640;
    public static final int HEIGHT = 512;
    public static final int VI_WIDTH = 1024;
    public static final int VI_HEIGHT = 738;
    /**
     * 640 × 512 = 327680 IR pixels.
     */
    public static final int IR_SIZE = WIDTH * HEIGHT;
    /**
     * The window size is the only part that can be reassigned; every other field is final.
     */
    public static int WIDTH_window = 900;
    public static int HEIGHT_window = 720;

    public static final String SERVER_IP = System.getProperty("device.host", "192.168.32.1");
    public static final int SERVER_PORT = 8899;

    public static final String RTSP_PATH = "rtsp://" + System.getProperty("device.host", "192.168.32.1") + ":8554";
    public static final String RTSP_PATH_2 = "rtsp://" + System.getProperty("device.host", "192.168.32.1") + ":8555";

    public static final String FTP_HOST = System.getProperty("device.host", "192.168.32.1");
    public static final String FTP_USERNAME = "admin";
    public static final String FTP_FOLDER_VIDEO = "video";
    public static final String FTP_FOLDER_THUMBNAIL = "pic_thumbnail";
    public static final String FTP_FOLDER_PIC = "pic";
    public static final String FTP_PASSWORD = "admin";
    public static final int FTP_PORT = 2121;
    public static final String FTP_FOLDER_PDF = "pdf";
}
