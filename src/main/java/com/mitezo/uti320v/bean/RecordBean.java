/*
 * Describes one entry of a file list: a folder, image or video, local or remote, with paths to its
 * derived images and attached data files. fileType takes one of the TYPE_ constants, -1 for a
 * folder and 0 when undefined. These constants are non-final statics, so they can be reassigned at
 * run time.
 */
package com.mitezo.uti320v.bean;

import java.io.Serializable;

public class RecordBean implements Serializable{
	public static int TYPE_IMG = 1;
	public static int TYPE_VIDEO = 2;
	public static int TYPE_FOLDER = -1;
	public static int TYPE_UNDEFINE = 0;
	/**
	 * 本地图片原始文件的路径，包括视頻
	 */
	public String path;
	public String name;
	/**
	 * 拍摄日期，拷贝方式：关注方法：getTimeRawFile
	 */
	public String createDate;
	/**
	 * FileUtil.getFileCreateTime_android6不支持
	 */
	public String captureTime;
	public String sufFIX;
	/**
	 * 修改时间
	 */
	public String modifyTime;
	public boolean isCheck;
	/**
	 * 文件类型,是否是文件夹，图片，视频
	 */
	public int fileType;
	public boolean downLoaded;
	public boolean isRemoteFile;
	
	/**
	 * 生成幻灯片
	 */
	public String videoPath;
	/**
	 * 对于原始本地FILE 《 time_sufFix_rand 》
	 */
	public String uId;
	/**
	 * 保存在本地缓存的表示
	 */
	public int id;
	public String remoteUrl_small;
	public String remoteUrl_big;
	/**
	 * 图片的小版本L
	 */
	public String imgPath_small;
	/**
	 * 图片的大版本L2
	 */
	public String imgPath_Big_Temp;
	/**
	 * 克隆图片
	 */
	public String imgPath_Clone;
	/**
	 * 原始图
	 */
	public String imgPath_Raw;
	/**
	 * pdf的名字
	 */
	public String name_pdf;
	/**
	 * 对于远程：<br>
	 * 1、name_remote：拍摄时间和随机数，（多个时间和一个时间的区分）<br>
	 * 2、name：拍摄时间+原始文件名，（用来多次拼图，名称唯一性）<br>
	 */
	public String name_remote;
	
	/**
	 * pdf相关,参数，音频
	 */
	public String dataPath_Pdf;
	/**
	 * 外围数据
	 */
	public String dataPath_ExtData;
	public String dataPath_Audio;

	/**
	 * 设备型号
	 */
	public int deviceType;
	/**
	 * 在列表的位置
	 */
	public int listPosition;
	
	public RecordBean() {
		super();
	}
	
}
