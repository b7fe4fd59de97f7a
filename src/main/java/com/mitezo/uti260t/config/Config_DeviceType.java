/*
 * Device constants, plus lookups from a numeric device type to a display name and a host address.
 */
package com.mitezo.uti260t.config;

public class Config_DeviceType {

    public static final int DEV_TYPE = 106;
	public static final String DEV_TYPE_name = "uti260t";

	public static final int screenWIDTH = 640;
	public static final int screenHEIGHT = 480;
	/**
	 * Data frames are 256x192, smaller than the 640x480 screen size, 2.5 times in each direction.
	 */
	public static final int dataWIDTH = 256;
	public static final int dataHEIGHT = 192;

    public static final String address = "192.168.19.10";
	public static final int port_live = 9527;
	public static final int port_record = 9528;
	public static final int port_ftp = 21;
	public static final String user_ftp = "root";
	public static final String pwd_ftp = "YOUR_FTP_PASSWORD";

	/**
	 * Only 109 and 109001 are mapped; any other type, 106 included, gets DEV_TYPE_name.
	 */
	public static String getDevNameByType(int devType) {
		String devName = Config_DeviceType.DEV_TYPE_name;
		if (devType == 109) devName = "UTi260T";
		else if (devType == 109001) devName = "UTi720T";
		return devName;
	}

	public static String getAddressByType(int devType) {
        // A "device.host" system property overrides the lookup for every device type.
        if (System.getProperty("device.host") != null) return System.getProperty("device.host");
		String address = Config_DeviceType.address;
		if (devType == 109) address = "192.168.19.10";
		else if (devType == 109001) address = "192.168.28.10";
		return address;
	}

}
