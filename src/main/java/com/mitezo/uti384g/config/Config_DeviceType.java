/*
 * Static table of two device models, mapping type codes 104 and 105 to names, hosts, ports, raw
 * frame sizes and screen sizes. Callers usually turn a name into a code with getDevTypeByName and
 * then pass that code to the getters. Each size and address getter falls back to the 384G value
 * for an unknown code, while getDevNameByType returns an empty string. The FTP port and login
 * fields are mutable statics, so they can be changed at run time.
 */
package com.mitezo.uti384g.config;

import android.util.Log;

public class Config_DeviceType {

    //图像获取方式以及机型的区分
    //尺寸
    public static final int dataWIDTH_UTi384G =  384;
    /**
     * Keeps a 4:3 frame: 384 * 288 / 384 = 288 rows.
     */
    public static final int dataHEIGHT_UTi384G =  dataWIDTH_UTi384G*288/384;

    public static final int dataWIDTH_UTi256G =  256;
    /**
     * 256 * 3 / 4 = 192 rows, also 4:3.
     */
    public static final int dataHEIGHT_UTi256G =  dataWIDTH_UTi256G*3/4;

    /**
     * Screen size is the data size plus a fixed pad: 384 + 256 = 640 wide and 288 + 192 = 480
     * high.
     */
    public static final int screenWIDTH_UTi384G = dataWIDTH_UTi384G + 256;
    public static final int screenHEIGHT_UTi384G = dataHEIGHT_UTi384G + 192;

    /**
     * Different pads give the 256G the same 640 by 480 screen: 256 + 384 and 192 + 288.
     */
    public static final int screenWIDTH_UTi256G = dataWIDTH_UTi256G + 384;
    public static final int screenHEIGHT_UTi256G = dataHEIGHT_UTi256G + 288;

    public static final String address_384G = "192.168.43.1";
    public static final String address_256G = "192.168.42.1";

    public static final int port_live_384G = 9528;
    public static final int port_live_256G = 9528;

    public static final int port_record_384G = 9528;
    public static final int port_record_256G = 9528;

    public static int port_ftp = 21210;
    public static String user_ftp = "ftp";
    public static String pwd_ftp = "ftp";

    public static final int DEV_TYPE_UTi384G = 104;
    public static final int DEV_TYPE_UTi256G = 105;
    public static final String DEV_TYPE_UTi384G_name = "UTi384G";
    public static final String DEV_TYPE_UTi256G_name = "UTi256G";

    /**
     * Tests whether the model name contains the argument, not the reverse. A fragment such as
     * "384" matches UTi384G, and a fragment common to both names matches UTi384G because it is
     * checked first. Anything else yields -1, and a null argument makes String.contains throw.
     */
    public static int getDevTypeByName(String name){
        int type = -1;
        if (DEV_TYPE_UTi384G_name.contains(name)) {
            type = DEV_TYPE_UTi384G;
        }else if (DEV_TYPE_UTi256G_name.contains(name)) {
            type = DEV_TYPE_UTi256G;
        }
        Log.d("getDevTypeByName",">>>>>>>>>getDevTypeByName>>>"+name+"-"+type);
        return type;
    }

    /**
     * An unknown type returns the empty string rather than null.
     */
    public static String getDevNameByType(int type){
        String name = "";
        if (DEV_TYPE_UTi384G == type) {
            name = DEV_TYPE_UTi384G_name;
        }else if (DEV_TYPE_UTi256G == type) {
            name = DEV_TYPE_UTi256G_name;
        }
        return name;
    }

    public static String getAddressByType(int type){
        // A non-null device.host system property overrides the per-model host for every type;
        // otherwise an unknown type gets the 384G host.
        if (System.getProperty("device.host") != null) return System.getProperty("device.host");
        String ip = address_384G;
        switch (type){
            case DEV_TYPE_UTi384G:
                ip = address_384G;
                break;
            case DEV_TYPE_UTi256G:
                ip = address_256G;
                break;
        }
        return ip;
    }

    /**
     * Unknown types fall back to the 384G size here and in the three getters below, so 104 and -1
     * give the same result.
     */
    public static int getHeight_Raw(int type){
        int ii = dataHEIGHT_UTi384G;
        switch (type){
            case DEV_TYPE_UTi384G:
                ii = dataHEIGHT_UTi384G;
                break;
            case DEV_TYPE_UTi256G:
                ii = dataHEIGHT_UTi256G;
                break;
        }
        return ii;
    }
    public static int getWIDTH_Raw(int type){
        int ii = dataWIDTH_UTi384G;
        switch (type){
            case DEV_TYPE_UTi384G:
                ii = dataWIDTH_UTi384G;
                break;
            case DEV_TYPE_UTi256G:
                ii = dataWIDTH_UTi256G;
                break;
        }
        return ii;
    }
    public static int getHeight_screen(int type){
        int ii = screenHEIGHT_UTi384G;
        switch (type){
            case DEV_TYPE_UTi384G:
                ii = screenHEIGHT_UTi384G;
                break;
            case DEV_TYPE_UTi256G:
                ii = screenHEIGHT_UTi256G;
                break;
        }
        return ii;
    }
    public static int getWIDTH_screen(int type){
        int ii = screenWIDTH_UTi384G;
        switch (type){
            case DEV_TYPE_UTi384G:
                ii = screenWIDTH_UTi384G;
                break;
            case DEV_TYPE_UTi256G:
                ii = screenWIDTH_UTi256G;
                break;
        }
        return ii;
    }

}
