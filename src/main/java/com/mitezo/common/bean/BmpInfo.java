/*
 * Holds an image's size, Y/U/V and packed RGB pixel arrays, a title and a rate. getDataY derives
 * the gray plane from the RGB pixels on first use and reuses it on later calls.
 */
package com.mitezo.common.bean;

import java.io.Serializable;

public class BmpInfo implements Serializable {
	public static final long serialVersionUID = 1318824539146791009L;
	public int width;
	public int height;
	public int[] dataY;
	public int[] dataU_444;
	public int[] dataV_444;
	public int[] pixes_rgb;
	public int rongheRate;
	public String title;

	public int[] getDataY() {
		if (dataY == null && pixes_rgb != null) {
			dataY = new int[width * height];
			for (int i = 0; i < width * height; i++) {
				int p = pixes_rgb[i];
				int r = (p & 0x00ff0000) >> 16;
				int g = (p & 0x0000ff00) >> 8;
				int b = (p & 0x000000ff);
				// Plain integer average of the three channels, with alpha masked off; e.g.
				// 0xFF8040 gives (255+128+64)/3 = 149.
				int gray = (r + g + b) / 3;
				dataY[i] = gray;
			}
		}
		return dataY;
	}
}
