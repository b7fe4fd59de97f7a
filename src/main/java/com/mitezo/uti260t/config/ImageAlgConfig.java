/*
 * Builds the text of a small YAML config holding a fixed align rectangle and two offsets.
 */
package com.mitezo.uti260t.config;

public class ImageAlgConfig {

	public static String fileName = "imageAlgConfig_260t.yaml";

	/**
	 * 生成可见光视频的对齐参数配置内容
	 * @param offsetLeft  左偏移
	 * @param offsetTop  上偏移
	 */
	public static String genContent(int offsetLeft, int offsetTop) {
		final String startRow = "%YAML:1.0\n";
		final String content2 = "ImgAlignRect:[62,52,483,360]\n";
		final String content3 = "ImgLeftOffset:" + offsetLeft + "\n";
		final String content4 = "ImgTopOffset:" + offsetTop + "\n";
		// For example genContent(5, -3) ends with the lines "ImgLeftOffset:5" and
		// "ImgTopOffset:-3".
		return startRow + content2 + content3 + content4;
	}
}
