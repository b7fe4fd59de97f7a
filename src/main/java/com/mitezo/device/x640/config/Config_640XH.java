/*
 * Fixed image sizes and network settings for one camera model, laid out like Config_640X but
 * without window-size fields; every field is final.
 */
package com.mitezo.device.x640.config;

public class Config_640XH {
    public static final String Device = "uti760xh";

    public static final int WIDTH = 640;
    public static final  int HEIGHT = 512;
    public static final  int VI_WIDTH = 1024;
    public static final  int VI_HEIGHT = 738;
    /**
     * 640 × 512 = 327680 IR pixels.
     */
    public static final  int IR_SIZE = WIDTH * HEIGHT;

    public static final String SERVER_IP = System.getProperty("device.host", "192.168.49.1");
    public static final int SERVER_PORT = 8899;

    public static final String RTSP_PATH = "rtsp://" + System.getProperty("device.host", "192.168.49.1") + ":8554";
    /**
     * Both stream URLs are host-and-port roots on the same host as SERVER_IP and FTP_HOST.
     */
    public static final String RTSP_PATH_2 = "rtsp://" + System.getProperty("device.host", "192.168.49.1") + ":8555";

    public static final String FTP_HOST = System.getProperty("device.host", "192.168.49.1");
    public static final String FTP_USERNAME = "admin";
    public static final String FTP_FOLDER_VIDEO = "video";
    public static final String FTP_FOLDER_THUMBNAIL = "pic_thumbnail";
    public static final String FTP_FOLDER_PIC = "pic";
    public static final String FTP_PASSWORD = "admin";
    public static final int FTP_PORT = 2121;
    public static final String FTP_FOLDER_PDF = "pdf";
}
