/*
 * Constants and lookups for the connected device: its type code, sensor data size, screen size,
 * network ports and login settings, and maps from a type code to a name or host.
 */
package com.mitezo.uti260bj.config;

public class Config_DeviceType {

    public static final int DEV_TYPE = 112;
    public static final String DEV_TYPE_name = "UTi260B+";

    /**
     * Data frames are 192 wide by 256 high, the same 3:4 shape as the 240 by 320 screen.
     */
    public static final int dataWIDTH = 192;
    public static final int dataHEIGHT = 256;

    //  屏显宽高  240*320
    public static final int screenWIDTH = 240;
    public static final int screenHEIGHT = 320;

    public static final String address = "192.168.27.10";
    public static final int port_live = 9527;
    public static final int port_record = 9528;

    public static final String user_ftp = "root";
    public static final String pwd_ftp = "YOUR_FTP_PASSWORD";
    public static final int port_ftp = 21;

    /** 根据设备类型 获取设备名称 */
    public static String getDevNameByType(int devType) {
        // Any code other than the two listed falls back to the same name as 112.
        if (devType == 112) {
            return "UTi260B+";
        } else if (devType == 112001) {
            return "UTi720B";
        }
        return "UTi260B+";
    }

    public static String getAddressByType(int devType) {
        // A device.host system property, when set, overrides the host for every type.
        if (System.getProperty("device.host") != null) return System.getProperty("device.host");
        if (devType == 112) {
            return "192.168.27.10";
        } else if (devType == 112001) {
            return "192.168.30.10";
        }
        return "192.168.27.10";
    }


    /**
     * Computed from literals as 320 / 240, about 1.333, which equals screenHEIGHT / screenWIDTH.
     */
    public static float getHeightToWidthRate() {
        // 屏幕size下的比例 240*320
        float bitmap_rate = 320f / 240; //1.3333334

        return bitmap_rate;

    }
}
