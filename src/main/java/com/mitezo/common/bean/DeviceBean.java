/*
 * Describes a selectable device by id, name, type, value, address and live/record ports; toString
 * returns the name.
 */
package com.mitezo.common.bean;

import java.io.Serializable;

public class DeviceBean implements Serializable {
	public static final String ExtraId = "DeviceBean";
	public int id;
	public String name;
	public int type;
	public String value;

	public int port_live;
	public int port_record;
	public String address ;
	@Override
	public String toString() {
		return name;
	}
}
