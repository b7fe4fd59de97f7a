/*
 * Serializable entry in the record list for one stored file: identifiers, dates, local image, data
 * and video paths, selection flags, and fields for remote download.
 */
package com.mitezo.uti640q.bean;

import java.io.Serializable;

/**
 * 记录列表实体
 */
public class RecordBean implements Serializable {

	public int id;
	public int deviceType;
	public String name;
	public String createDate;
	public String modifyTime;
	public int fileType;
	public String path;
	public String imgPath_Clone, imgPath_Big_Temp, imgPath_Raw;
	public String imgPath_small; // 通用字段
	public String dataPath_ExtData, dataPath_Audio,dataPath_Pdf;
	public String videoPath;
	public String sufFIX;
	public String captureTime;
	public boolean isCheck, isRemoteFile;
	public String uId;
	public int listPosition; // 临时记录当前页的列表索引，来判断是否被点击
	public String name_pdf;

	/** app端特有的字段 */
	public boolean downLoaded;
	public String remoteUrl_small;
	public String remoteUrl_big;
	public String name_remote; // 远程文件名称

	/**
	 * Values for fileType; TYPE_FOLDER is -1, set apart from the non-negative file kinds.
	 */
	public static int TYPE_UNDEFINE = 0;
	public static int TYPE_IMG = 1; // 图片
	public static int TYPE_VIDEO = 2; // 视频
	public static int TYPE_FOLDER = -1; // 文件夹

}
