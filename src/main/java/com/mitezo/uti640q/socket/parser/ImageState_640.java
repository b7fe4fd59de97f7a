/*
 * Gson-mapped display state for an image: picture-in-picture corners, isotherm switch and
 * temperature, centre/max/min temperature visibility, an AI switch with its data string, and a
 * fuse value. Boxed fields stay null when their JSON key is missing, while state then stays 0.
 */
package com.mitezo.uti640q.socket.parser;

//{"state":666560,"isPipOpen":true,"pipStartPointX":1.0,"pipStartPointY":0.0,"pipEndPointX":134.0,"pipEndPointY":112.0,"isIsoOpen":true,"isoTemperature":110.0,"isShowCenterTem":true,"isShowMaxTem":true,"isShowMinTem":true}
public class ImageState_640 {
	public int state;

	public Boolean isPipOpen;
	public Float pipStartPointX;
	public Float pipStartPointY;
	public Float pipEndPointX;
	public Float pipEndPointY;

	public Boolean isIsoOpen;
	public Double isoTemperature;

	public Boolean isShowCenterTem;
	public Boolean isShowMaxTem;
	public Boolean isShowMinTem;
	
	
	
	public Boolean isAIOpen;
	public String aiData;
	
	public Integer fuseValue;
	

	
	
	

}
