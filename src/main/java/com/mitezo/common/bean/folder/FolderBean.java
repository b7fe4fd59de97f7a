/*
 * Plain mutable record for one entry in a folder or file list, with public fields and no logic;
 * fileType takes the FolderType codes, and which path fields are filled depends on that type.
 */
package com.mitezo.common.bean.folder;

public class FolderBean {
	public int id;
	/**
	 * 本地文件路径，及文件夹路径
	 */
	public String uId;
	public String name;
	/**
	 * 远程相机的文件全路径，只有文件用到
	 */
	public String name_remote;
	public String captureTime;
	public String modifyTime;
	/**
	 * 文件类型
	 * FolderType.TYPE_FOLDER文件夹FolderType.TYPE_IMG图片FolderType.TYPE_VIDEO视频
	 */
	public int fileType;

	/**
	 * 设备类型
	 */
	public int deviceType;
	/**
	 * 文件夹下所有子文件的文件类型，目前只支持图片类型，如果不为图片则为隐藏
	 */
	public boolean hideFileType;
	/**
	 * 是否被选中
	 */
	public boolean isCheck;

	/**
	 * 视频特有，文件路径
	 */
	public String videoPath;
	/**
	 * 图片特有，小图片路径
	 */
	public String imgPath_small;
	/**
	 * 图片特有，大图片路径
	 */
	public String imgPath_big;
	/**
	 * 扩展数据
	 */
	public String extData;
}
