/*
 * Holds one frame as Y, U and V byte planes and prepares it for display. to444 builds full-size U
 * and V planes from the 4:2:0 ones. scaleImgCom_Byte and route then resample, rotate and mirror
 * all three planes together, and getBitmap packs them as YUY2 and decodes a JPEG into a Bitmap.
 * to444 must run first, because every later step reads dataU_444 and dataV_444.
 */
package com.mitezo.common.bean;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;

import com.mitezo.common.util.ColorUtil;

import java.io.ByteArrayOutputStream;

/**
 * 
 * UTI 底層影像結構.
 */
public class YuvImg {
	public int width, height;
	public byte[] dataY, dataU_420, dataV_420, dataU_444, dataV_444;
	public boolean isRot90=true;
	public int rot90_Time=1;
	public boolean isL2R;
	public int rongheRate;

	/**
	 * Checks only the Y plane and the 4:2:0 chroma planes; the 444 planes are not examined.
	 */
	public boolean checkData() {
		return !(dataY == null || dataU_420 == null || dataV_420 == null);
	}

	public void to444() {
		// Passes half the width and half the height, because a 4:2:0 plane holds one sample per
		// 2x2 pixel block.
		dataU_444 = ColorUtil.UV420_TO_UV444(dataU_420, width / 2, height / 2);
		dataV_444 = ColorUtil.UV420_TO_UV444(dataV_420, width / 2, height / 2);
	}
	public void scaleImgCom_Byte(int newWidth,int newHeight,int xShift,int yShift)
	{	
		dataY=ColorUtil.scaleImgCom_Byte(dataY, width, height, newWidth, newHeight, xShift, yShift);
		dataU_444=ColorUtil.scaleImgCom_Byte(dataU_444, width, height, newWidth, newHeight, xShift, yShift);
		dataV_444=ColorUtil.scaleImgCom_Byte(dataV_444, width, height, newWidth, newHeight, xShift, yShift);
		// The size fields are updated only after all three planes are scaled, because each scaling
		// call needs the old size.
		width=newWidth;
		height=newHeight;
	}
	/**
	 * Each quarter turn swaps width and height, so the next turn and the mirror step use the new
	 * shape; e.g. 320x240 becomes 240x320 after one turn.
	 */
	public byte[] route() {
		if (isRot90) {
			for (int i = 0; i < rot90_Time; i++) {
				dataY = ColorUtil.rot90_F_byte(dataY, width, height);
				dataU_444 = ColorUtil.rot90_F_byte(dataU_444, width, height);
				dataV_444 = ColorUtil.rot90_F_byte(dataV_444, width, height);
				int nw = height;
				int nh = width;
				width = nw;
				height = nh;
			}
		}
		if (isL2R) {
			dataY = ColorUtil.rotL2R_byte(dataY, width, height);
			dataU_444 = ColorUtil.rotL2R_byte(dataU_444, width, height);
			dataV_444 = ColorUtil.rotL2R_byte(dataV_444, width, height);
		}
		return dataY;
	}

	public Bitmap getBitmap() {
		// 打包为 YUY2 (Y U Y V) 格式
		int disLen = width * height * 2;
		// YUY2 uses two bytes per pixel: each Y sits at an even offset, and each even pixel's U
		// follows it while its V follows the next pixel's Y, so the odd pixel's chroma is dropped.
		byte[] line = new byte[disLen];
		int index = 0;
		for (byte y : dataY) {
			line[index * 2] = y;
			if (index % 2 == 0) {
				byte u = dataU_444[index];
				byte v = dataV_444[index];
				line[index * 2 + 1] = u;
				line[index * 2 + 3] = v;
			}
			index++;
		}

		YuvImage yuvImage = new YuvImage(line, ImageFormat.YUY2, width,
				height, null);
		ByteArrayOutputStream baos = new ByteArrayOutputStream(disLen);

		boolean compressToJpeg = yuvImage.compressToJpeg(new Rect(0, 0,
				width, height), 100, baos);
		if (compressToJpeg) {
			byte[] bs = baos.toByteArray();
			return BitmapFactory.decodeByteArray(bs, 0, bs.length);
		} else {
			return null;
		}
	}

	/**
	 * Converts pixels with fixed-point math scaled by 256 and clamps each channel to 0..255; e.g.
	 * Y=U=V=128 gives r=(38144+52608-57344)>>8=130.
	 */
	@Deprecated
	public int[] getBitmap_2() {
		int[] r_g_b = new int[width * height];
		int index = 0;
		for (byte y : dataY) {
			int y1 = dataY[index] & 0xff;
			int u1 = dataU_444[index] & 0xff;
			int v1 = dataV_444[index] & 0xff;

			int r = (298 * y1 + 411 * v1 - 57344) >> 8;
			int g = (298 * y1 -  101 * u1 - 211 * v1 + 34739) >> 8;
			int b = (298 * y1 + 519 * u1 - 71117) >> 8;

			int argb = Color.rgb(Math.max(0, Math.min(255, r)), Math.max(0, Math.min(255, g)), Math.max(0, Math.min(255, b)));

			r_g_b[index] = argb;
			index++;
		}

		return r_g_b;
	}
}
