/*
 * Holds fixed device settings: frame sizes, the business type code, connection ports and login
 * values. It also picks a display name and host from a numeric device type.
 */
package com.mitezo.uti320e.config;

public class Config_DeviceType {


    public static final int dataWIDTH = 320;
    public static final int dataHEIGHT = 240;

    /**
     * Screen size is twice the data size in each dimension, 640x480 against 320x240.
     */
    public static final int screenWIDTH = 640;
    public static final int screenHEIGHT = 480;

    public static final int DEV_TYPE = 106;//业务类型，UTi320E，自己随便取一个没使用过的

    public static final String DEV_TYPE_name = "UTi320E";//自己取一个

    public static final String address = "192.168.10.10";
    public static final int port_live = 9527;//实时数据
    public static final int port_record = 9528;//文件传输
    public static final int port_ftp = 21;
    public static final String user_ftp = "root";
    public static final String pwd_ftp = "<ftp_password>";


    /**
     * Type 101 and any unknown type both give the first name; only 101001 gives the other.
     */
    public static String getDevNameByType(int type) {
        if(type ==  101){
            return "UTi320E";
        }else if(type == 101001){
            return "UTi730E";
        }
        return "UTi320E";
    }

    public static String getAddressByType(int type) {
        // When the JVM property device.host is set, it overrides the host for every type.
        if (System.getProperty("device.host") != null) return System.getProperty("device.host");
        if(type ==  101){
            return "192.168.10.10";
        }else if(type == 101001){
            return "192.168.15.10";
        }
        return "192.168.10.10";
    }


}
