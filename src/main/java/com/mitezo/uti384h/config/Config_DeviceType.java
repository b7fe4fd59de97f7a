/*
 * Collects the camera connection settings, namely host, live and record ports and FTP login, plus
 * screen and data frame sizes, and maps numeric device type codes to display names and host
 * addresses.
 */
package com.mitezo.uti384h.config;

/**
 * 设备类型配置
 */
public class Config_DeviceType {
    public static final String address = "192.168.12.10";
    public static final int port_live = 9527;
    public static final int screenWIDTH = 640;
    public static final int screenHEIGHT = 480;
    public static final int dataWIDTH = 384;
    public static final int dataHEIGHT = 288;
    public static final int port_record = 9528;
    public static final int port_ftp = 21;
    public static final String user_ftp = "root";
    public static final String pwd_ftp = "FTP_PASSWORD_PLACEHOLDER";

    public static final String DEV_TYPE_name = "UTi384h";//设备类型名称
    public static final int DEV_TYPE = 102;//设备类型

    //根据类型获取设备名称
    public static String getDevNameByType(int dev_type) {
        // Codes 102 and 110 give the same display name; any other code falls back to
        // DEV_TYPE_name.
        switch (dev_type) {
            case 102:
                return "UTi384H";
            case 102001:
                return "UTi740H";
            case 110:
                return "UTi384H";
            default:
                return DEV_TYPE_name;
        }
    }

    //根据类型获取设备地址
    public static String getAddressByType(int dev_type) {
        // A non-null device.host system property overrides the host for every type code; otherwise
        // unknown codes use the default address.
        if (System.getProperty("device.host") != null) return System.getProperty("device.host");
        switch (dev_type) {
            case 102:
                return "192.168.12.10";
            case 102001://UTi740H
                return "192.168.17.10";
            case 110://UTi384H
                return "192.168.25.10";
            default:
                return address;
        }
    }
}
