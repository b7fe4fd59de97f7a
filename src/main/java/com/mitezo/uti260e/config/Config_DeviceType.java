/*
 * Holds connection and frame-size constants for the device, and maps device type codes to a
 * display name and a host.
 */
package com.mitezo.uti260e.config;

/**
 * 设备相关的常量
 */
public class Config_DeviceType {

    public static final int DEV_TYPE = 103;
    public static final String DEV_TYPE_name =  "UTi260E";
    public static final String address = "192.168.11.10";
    public static final int port_ftp = 21;
    public static final String user_ftp = "root";
    public static final String pwd_ftp = "YOUR_FTP_PASSWORD";
    public static final int port_live = 9527;
    public static final int port_record = 9528;

    public static final int dataWIDTH = 256;
    public static final int dataHEIGHT = 192;
    public static final int screenWIDTH = 640;
    public static final int screenHEIGHT = 480;

    public static String getDevNameByType(int devType) {
        // Type 103001 is the only code with a different name. Every other code, known or not,
        // yields the same name as 103.
        switch (devType) {
            case 103:
                return "UTi260E";
            case 103001:
                return "UTi720E";
            default:
                return "UTi260E";
        }
    }

    public static String getAddressByType(int devType) {
        // A device.host system property, when set, overrides the host for every type. Otherwise
        // unknown codes fall back to the same host as 103.
        if (System.getProperty("device.host") != null) return System.getProperty("device.host");
        switch (devType) {
            case 103:
                return "192.168.11.10";
            case 103001:
                return "192.168.16.10";
            default:
                return "192.168.11.10";
        }
    }
}
