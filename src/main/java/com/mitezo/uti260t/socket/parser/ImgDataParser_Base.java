/*
 * Contract for image-data parsers. parserData decodes the held buffer. Accessors return the base
 * image, the measurement data and the visible-light image bytes, and parserDataM_Out writes data
 * out to a given buffer. The gen_BmpExtInf_* methods each produce one piece of extended bitmap
 * information, such as view mode, palette settings, scale and image state, resolution, emissivity,
 * offsets, creation time and several text fields. get_width_raw and get_height_raw give the raw
 * resolution.
 */
package com.mitezo.uti260t.socket.parser;

import com.mitezo.common.bean.BmpInfo;
import com.mitezo.common.bean.DataObj;
import com.mitezo.common.bean.imgdata.ColorScaleState;
import com.mitezo.common.bean.imgdata.ImageModeState;

import java.util.List;

public interface ImgDataParser_Base {
	/**
	 * 基本:解析数据
	 */
	boolean parserData();

	/**
	 * 主方法:获取底图数据
	 */
	byte[] getMImage();
	
	/**
	 * 主方法:数据输出
	 */
	boolean parserDataM_Out(byte[] buffer);
	/**
	 * 主方法:获取测温数据值
	 */
	byte[] getDataM();	
	
	/**
	 * 主方法:获取可见图数据值
	 */
	byte[] getImgData_VS();	
	
	/**
	 * 功能设置:图像显示模式
	 */
	public int gen_BmpExtInf_viewMode();	
	
	/**
	 * 功能设置:调色板模式
	 */
	public int gen_BmpExtInf_markMode();	
	
	/**
	 * 功能设置:调色板类型
	 */
	public int gen_BmpExtInf_colorIndex();	
	
	/**
	 * 功能设置:调色板刻度
	 */
	public int gen_BmpExtInf_colorScale();	
	
	/**
	 * 功能设置:调色板刻度状态
	 * @return 
	 * ColorScaleState：调色板刻度状态
	 */
	public ColorScaleState gen_BmpExtInf_uColorScaleState();
	/**
	 * 功能设置:图像状态信息
	 * @return 
	 * ImageModeState：图像状态信息
	 */
	public ImageModeState gen_BmpExtInf_uImageState();	
	/**
	 * 功能设置:分辨率
	 */
	public String gen_BmpExtInf_uResolution();	
	/**
	 * 功能设置:数据列表(非帧信息数据列表)
	 */
	public boolean gen_BmpExtInf_dataObjList(List<DataObj> dataObjList);
	/**
	 * 功能设置:测温修正
	 */
	public String gen_BmpExtInf_Emissivity();	
	/**
	 * 功能设置:漫游画面点
	 * @return 
	 * int：漫游画面宽度分辨率的偏移量 
	 */
	public int gen_BmpExtInf_tmOffset_X();	
	/**
	 * 功能设置:漫游画面点
	 * @return 
	 * int：漫游画面高度分辨率的偏移量 
	 */
	public int gen_BmpExtInf_tmOffset_Y();	
	/**
	 * 功能设置:文件创建时间，即拍照时间
	 * @return 
	 * long：文件创建时间，即拍照时间
	 */
	public long gen_BmpExtInf_CreateTime();	
	/**
	 * 功能设置:象素值
	 * @return 
	 * BmpInfo:象素值
	 */
	public BmpInfo gen_BmpExtInf_BmpInfo_VS();
	/**
	 * 功能设置:象素和温度具体参数
	 */
	public boolean gen_BmpExtInf_plat_byte(int[][] t,float[][] data);

	/**
	 * These string-valued members carry no doc comments; each returns one text item of the
	 * extended information.
	 */
	String gen_BmpExtInf_uTemperature();
	
	String gen_BmpExtInf_uMessageData();
	
	String gen_BmpExtInf_uReservedData();
	
	String gen_BmpExtInf_uQrCode();
	
	String gen_BmpExtInf_uModelNum();
	
	String gen_BmpExtInf_uSWVersion();
	
	String gen_BmpExtInf_uHWVersion();
	
	String gen_BmpExtInf_uHumidity();
	
	String gen_BmpExtInf_uManual();
	
	public String gen_smartMeterInfo();
	/**
	 * 功能设置:宽度分辨率
	 * @return int:宽度分辨率
	 */
	public int get_width_raw();	
	
	/**
	 * 功能设置:高度分辨率
	 * @return int:高度分辨率
	 */
	public int get_height_raw();	
}
