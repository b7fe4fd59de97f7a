/*
 * Gson target for ExtDataParser's JSON; field names must match the JSON keys.
 */
package com.mitezo.uti640q.socket.parser;

public class ExtDataBean {
	
	public String toolState;
	public String remark;
	public ImageState_640 imageState;
	public int tempUnit;
	public byte[] voiceData;
	public int pesudo;


}
