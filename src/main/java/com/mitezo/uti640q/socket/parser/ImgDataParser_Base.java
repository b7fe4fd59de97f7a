/*
 * Declares what an image-package parser offers: parsing entry points (parserData, and
 * parserDataM_Out taking a byte array), accessors for image buffers, gen_ methods returning
 * device, capture-environment, colour-scale and image-mode details, methods taking a mark mode or
 * a DataObj list, and the raw width and height. Every method is abstract here, so the order of
 * calls and the failure behaviour come from each implementation.
 */
package com.mitezo.uti640q.socket.parser;

import com.mitezo.common.bean.BmpInfo;
import com.mitezo.common.bean.DataObj;
import com.mitezo.common.bean.imgdata.ColorScaleState;
import com.mitezo.common.bean.imgdata.ImageModeState;

import java.util.List;

public interface ImgDataParser_Base {

	
	// ***********************************
	// **********     Gen     *********
	// ***********************************
	
	
	int gen_BmpExtInf_colorIndex();

	String gen_BmpExtInf_uManual();
	String  gen_BmpExtInf_uQrCode();
	String gen_BmpExtInf_uModelNum();
 
	String gen_BmpExtInf_uHWVersion();
	String gen_BmpExtInf_uSWVersion();
	
	 
	long gen_BmpExtInf_CreateTime();  

	String gen_BmpExtInf_uResolution();
	String gen_BmpExtInf_uTemperature();
	String gen_BmpExtInf_uTemperature_reflect();
	String gen_BmpExtInf_uHumidity();
	String gen_BmpExtInf_Emissivity(); 
	
	int gen_BmpExtInf_colorScale();
	
	 
	BmpInfo gen_BmpExtInf_BmpInfo_VS();
	
	String gen_BmpExtInf_uMessageData();
	
	byte[] getImgData_VS();

	ColorScaleState gen_BmpExtInf_uColorScaleState();	
	ImageModeState gen_BmpExtInf_uImageState();

	String gen_BmpExtInf_uReservedData();


	

	 
	
	
	// ***********************************
	// **********     Parser     *********
	// ***********************************

	byte[] getMImage();
	byte[] getDataM();
	public boolean parserData();	
	public boolean parserDataM_Out(byte[] Bmp_dataM);
	

	
	
	// ***********************************
	// **********    setting     *********
	// ***********************************
 

	boolean gen_BmpExtInf_markMode(int markMode);

	int gen_BmpExtInf_viewMode();

	boolean gen_BmpExtInf_dataObjList(List<DataObj> datalist);

	int gen_tempUnit();
	
	int get_width_raw();
	int get_height_raw();


	boolean gen_BmpExtInf_plat_byte(int[][] gray, float[][] temperature);


	
	
	
}
