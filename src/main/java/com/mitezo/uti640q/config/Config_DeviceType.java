/*
 * Fixed facts about the device: its type code and name, screen and raw frame sizes, and the
 * network address, ports and FTP login used to reach it.
 */
package com.mitezo.uti640q.config;

public class Config_DeviceType {
    public static final int DEV_TYPE = 108;

    /**
     * The argument is ignored; every type gives DEV_TYPE_name.
     */
    public static  String getDevNameByType(int devType){
        return DEV_TYPE_name;
    }
    public static final String DEV_TYPE_name = "UTi640Q";
    public static final String DEV_TYPE_name_UT860NEP = "UT860NEP";
    public static final int screenWIDTH = 600;
    public static final int screenHEIGHT = 480;

    public static final int dataWIDTH = 640;//纯yuv存在的
    public static final int dataHEIGHT = 512;//纯yuv存在的

    /**
     * The argument is ignored; the device.host system property, when set, overrides the fixed
     * address.
     */
    public static String getAddressByType(int devType){
        if (System.getProperty("device.host") != null) return System.getProperty("device.host");
        return address;
    }
    public static final String address = "192.168.45.1";
    public static final int port_ftp = 21;
    public static final int port_live = 8086;
    public static final int port_record = 8087;

    public static final String user_ftp = "root";
    public static final String pwd_ftp = "<FTP_PASSWORD>";
}
