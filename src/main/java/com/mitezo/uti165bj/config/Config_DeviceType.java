/*
 * Device constants: name lookup, screen and data frame sizes, and network and FTP settings with an
 * address lookup by type code.
 */
package com.mitezo.uti165bj.config;

/**
 * 网络地址及端口号等信息
 */
public class Config_DeviceType {

    public final static int DEV_TYPE = 111;
    public final static String DEV_TYPE_name = "UTi165B+";


    /**
     * Codes 111 and 111001 have their own names; any other code falls back to the name used for
     * 111.
     */
    public static String getDevNameByType(int type) {
        if (type == 111) {
           return "UTi165B+";
        } else if (type == 111001) {
            return "UTi716B";
        } else {
            return "UTi165B+";
        }
    }




    //165B  H 320 W 240   aspect_ratio：4:3   240：180


    public final static int screenWIDTH = 240;
    public final static int screenHEIGHT = 320;
    public final static int screenWIDTH_B = 180;
    public final static int screenHEIGHT_B = 240;

    /**
     * The data frame is half the screen size on each axis: 120 by 160 against 240 by 320.
     */
    public final static int dataWIDTH = 120;
    public final static int dataHEIGHT = 160;


    /**
     * Gives 320/240, about 1.333, written as literals, so it does not follow later changes to
     * screenHEIGHT or screenWIDTH.
     */
    public static float getHeightToWidthRate() {
        return 320f / 240f;
    }


    public final static String address = "192.168.26.10";


    public final static int port_live    = 9527;
    public final static int port_record  = 9528;
    public final static int port_ftp     = 21;

    public final static String user_ftp  = "root";
    public final static String pwd_ftp   = "<FTP_PASSWORD>";


    public static String getAddressByType(int type) {
        // A non-null "device.host" system property overrides the address for every type code.
        if (System.getProperty("device.host") != null) return System.getProperty("device.host");
        if (type == DEV_TYPE) {
            return address;
        } else if (type == 111001) {
            return "192.168.31.10";
        } else {
            return address;
        }
    }

}
