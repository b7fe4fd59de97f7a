/*
 * Fixed connection and frame-size settings for the camera device, with lookups from a device type
 * code to a display name and a network host.
 */
package com.mitezo.uti260v.config;

public class Config_DeviceType {
    public static final int DEV_TYPE=107;//107-UTi260V  107001 -UTi720V
    public static final String DEV_TYPE_name="UTi260V";
    /**
     * Only 107001 gets its own name; 107 and any unknown code return the default name.
     */
    public static String getDevNameByType(int devType){
        if(devType==107){
            return "UTi260V";
        }else if(devType==107001){
            return "UTi720V";
        }else{
            return "UTi260V";
        }
    }

    public static final String address="192.168.14.10";//ip
    public static String getAddressByType(int devType){
        // A device.host JVM system property, when set, overrides the host for every type.
        if (System.getProperty("device.host") != null) return System.getProperty("device.host");
        if(devType==107){
            return "192.168.14.10";
        }else if(devType==107001){
            return "192.168.23.10";
        }else{
            return "192.168.14.10";
        }
    }

    public static final int port_live=9527;
    public static final int port_record=9528;
    public static final String user_ftp="root";
    public static final String pwd_ftp="<ftp-password>";
    public static final int port_ftp=21;
    /**
     * The data frame is 256 by 192, that is 49152 values, separate from the 640 by 480 screen
     * size.
     */
    public static final int dataWIDTH=256;
    public static final int dataHEIGHT=192;
    public static final int screenWIDTH=640;
    public static final int screenHEIGHT=480;
}
