/*
 * Integer codes for FolderBean.fileType; static but not final, so reassignable.
 */
package com.mitezo.common.bean.folder;

public class FolderType {
	/**
	 * 未知类型，初始化用，防止未指定时默认是文件夹
	 */
	public static int TYPE_UNDEFINE = 0;
	public static int TYPE_FOLDER = -1;
	public static int TYPE_IMG = 1;
	public static int TYPE_VIDEO = 2;
}
