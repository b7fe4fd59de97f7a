/*
 * Image sizes and network settings for one camera model, reached at one host for its control
 * server, two RTSP streams, and FTP with separate folders for video, thumbnails, pictures and
 * PDFs.
 */
package com.mitezo.device.x640.config;

public class Config_384X {
    public static String Device = "uti740x";
    public static String Device_Display = "UTi740X";

    public static final int WIDTH = 400;
    public static final int HEIGHT = 300;
    public static final int VI_WIDTH = 1024;
    public static final int VI_HEIGHT = 738;
    /**
     * 400 × 300 = 120000 IR pixels.
     */
    public static final int IR_SIZE = WIDTH * HEIGHT;
    public static int WIDTH_window = 900;
    public static int HEIGHT_window = 720;

    public static String SERVER_IP = System.getProperty("device.host", "192.168.36.1");
    public static final int SERVER_PORT = 8899;

    /**
     * The stream URLs here are bare host-and-port roots with no path.
     */
    public static String RTSP_PATH = "rtsp://" + System.getProperty("device.host", "192.168.36.1") + ":8554";
    public static String RTSP_PATH_2 = "rtsp://" + System.getProperty("device.host", "192.168.36.1") + ":8555";

    public static String FTP_HOST = System.getProperty("device.host", "192.168.36.1");
    public static final String FTP_USERNAME = "admin";
    public static final String FTP_FOLDER_VIDEO = "video";
    public static final String FTP_FOLDER_THUMBNAIL = "pic_thumbnail";
    public static final String FTP_FOLDER_PIC = "pic";
    public static final String FTP_PASSWORD = "admin";
    public static final int FTP_PORT = 2121;
    public static final String FTP_FOLDER_PDF = "pdf";
}
