/*
 * Holds the device's connection and size constants and resolves a display name and a host from a
 * numeric device type. Both lookups start from the type-106 defaults, so any type other than 106
 * or 106001 gets those defaults.
 */
package com.mitezo.uti320v.config;

/**
 * 设备型号
 */
public class Config_DeviceType {

    public static final String address = "192.168.13.10";//地址
    /**
     * Sensor data is 320 by 240, half the 640 by 480 screen size in each direction.
     */
    public static final int dataWIDTH = 320;//数据宽度
    public static final int dataHEIGHT = 240;//数据高度
    public final static int screenWIDTH = 640;  // 屏幕宽度
    public final static int screenHEIGHT = 480; // 屏幕高度

    public static final int port_live = 9527;
    public final static int port_record = 9528;

    public static final int port_ftp = 21;
    public static final String user_ftp = "root";
    public static final String pwd_ftp = "FTP_PASSWORD_PLACEHOLDER";

    public static final int DEV_TYPE = 106;
    public static final String DEV_TYPE_name = "UTi320V+";

    public static String getDevNameByType(int type) {
        String msg = Config_DeviceType.DEV_TYPE_name;
        if (type == 106) {
            msg = "UTi320V+";
        } else if (type == 106001) {
            msg = "UTi730V";
        }
        return msg;
    }

    public static String getAddressByType(int type) {
        // When the device.host system property is set, it overrides the type-based host for every
        // type.
        if (System.getProperty("device.host") != null) return System.getProperty("device.host");
        String msg = Config_DeviceType.address;
        if (type == 106) {
            msg = "192.168.13.10";
        } else if (type == 106001) {
            msg = "192.168.24.10";
        }
        return msg;

    }

}
