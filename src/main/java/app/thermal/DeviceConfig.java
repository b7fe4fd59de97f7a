/*
 * Holds the connection parameters for one device, and provides static helpers that map a device
 * name to a numeric type and a type to a host address. Both the host field and ipForType let the
 * system property "device.host" override their built-in default. toString returns displayName, so
 * the object prints as its display name, or as null if none is set.
 */
package app.thermal;

import android.util.Log;

import java.io.Serializable;

/**
 * 设备连接参数
 */
public class DeviceConfig implements Serializable {

    public int deviceType;
    public String ipAddress=System.getProperty("device.host", "192.168.10.10");
    public int port;
    public String serialNumber ;
    public String displayName;
    public String firmwareVersion;
    public int serverPort=9527;
    public int clientPort=9528;


    /**
     * 根据设备名称，查找设备类型，-1：未知，1:320E,2:384H,3:260E
     */
    public static int findDevTypeByName(String deviceName){
        int type=-1;
        if("UTi384H".contains(deviceName)){
            type=2;
        }else if("UTi320E".contains(deviceName)){
            type=1;
        }else if("UTi260E".contains(deviceName)){
            type=3;
        }
        Log.e("getDevTypeByName",">>>>>>>>>getDevTypeByName>>>"+deviceName+"-"+type);
        return type;
    }

    /**
     * 根据设备类型，获取对应的IP地址
     */
    public static String ipForType(int deviceType) {
        // An unknown type keeps the initial default because no case matches. A set "device.host"
        // property always replaces the type-based result.
        String ip= "192.168.10.10";
        switch(deviceType) {
            case 1: // 320E
            case 2: // 384H
                ip = "192.168.10.10";
                break;
            case 3: // 260E
                ip = "192.168.11.10";
                break;
        }
        return System.getProperty("device.host", ip);
    }

    @Override
    public String toString() {
        return displayName;
    }
}
