/*
 * Splits one live-frame byte array into consecutive sections read through a shared cursor, srcPos:
 * a 9-byte request id, a 4-byte data length, an RGB888 image of w_display*h_display*3 bytes, 12
 * key-temperature bytes and, only when the declared length reaches the full-package size,
 * w_raw*h_raw*4 bytes of temperature data. parserData runs the section readers in that fixed order
 * because each starts where the previous one stopped. run stores the outcome in success so the
 * parse can be handed to a thread. The static helpers convert the pixel buffer to packed colours
 * and the temperature buffer to floats.
 */
package com.mitezo.uti640q.socket.parser;

import android.graphics.Color;
import android.util.Log;

import com.mitezo.common.util.ByteUtil;
import com.mitezo.common.util.ByteUtil_Float;

/**
 * Parses a raw live frame: requestId, dataLength, pixes (RGB888), key temperature
 * and, if the data length allows it, the temperature data (float per raw point).
 */
public class ParserFrame_Live implements Runnable {

	private static String TAG = ParserFrame_Live.class.getSimpleName();

	// meta data
	public int w_display = 640;
	public int h_display = 480;
	/**
	 * Raw sizes count temperature points and are separate from the display size; both pairs feed
	 * the section lengths and getPkgSize_Max.
	 */
	public int w_raw = 320;
	public int h_raw = 240;
	public byte[] buffer_reqId = new byte[ParserFrame_Live.byteSize_reqId];
	public byte[] buffer_dataLength = new byte[ParserFrame_Live.byteSize_dataLength];
	public byte[] buffer_pixes;
	public byte[] buffer_KeyTemperature = new byte[ParserFrame_Live.byteSize_KeyTemperature]; // length is 12 bytes.
	public byte[] buffer_TemperatureData;



	// data for rendering
	public int[] temp_result;


	// temperatrue-rule data
	public int minTemp;
	public int maxTemp;
	public int centTemp;

	// result
	public boolean success;

	// size for byte
	public static int byteSize_reqId = 9;
	public static int byteSize_dataLength = 4;
	public static int byteSize_endTag = 2;
	public static int byteSize_KeyTemperature = 12;

	public boolean hasTempData;

	/**
	 * Has to be called before parsing when the frame uses other sizes, since section lengths and
	 * the package-size threshold are computed from these fields at parse time.
	 */
	public void setSize(int w_display, int h_display, int w_raw, int h_raw) {
		this.h_display = h_display;
		this.w_display = w_display;
		this.w_raw = w_raw;
		this.h_raw = h_raw;
	}

	// 底层发来的原始数据
	private byte[] bytes_input;

	public ParserFrame_Live(byte[] bytes_input) {
		super();
		this.bytes_input = bytes_input;
	}

	/**
	 * Every section reader advances this cursor and nothing resets it, so each instance parses one
	 * frame; a second parserData call would start past the first frame.
	 */
	int srcPos = 0;

	@Override
	public void run() {
		try {
			// success keeps its default false until this line runs, and stays false when
			// parserData fails.
			success = parserData();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// ***********************************
	// **********     Parser     *********
	// ***********************************

	public boolean parserData() {
		try {
			// Each reader starts at srcPos where the previous one stopped, so reordering these
			// calls would shift every later section.
			if (!parserReqId()) {
				Log.e(TAG, ">>>>>>>>> parserReqId Error >>>>>>>>");
				return false;
			}
			if (!parserDataLength()) {
				Log.e(TAG, ">>>>>>>>> parserDataLength Error >>>>>>>>");
				return false;
			}
			if (!parserPixes()) {
				Log.e(TAG, ">>>>>>>>> parserPixes Error >>>>>>>>");
				return false;
			}
			if (!parserKeyTemp()) {
				Log.e(TAG, ">>>>>>>>> parserKeyTemp Error >>>>>>>>");
				return false;
			}

			if (hasTempData) {
				if (!parserTemperatureData()) {
					Log.e(TAG, ">>>>>>>>> parserTemperatureData Error >>>>>>>>");
					return false;
				}
			}

			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	private boolean parserReqId() {
		try {
			byte[] btemp = this.buffer_reqId;
			// Input shorter than the section throws and returns false, leaving srcPos unchanged.
			System.arraycopy(bytes_input, srcPos, btemp, 0, btemp.length);
			srcPos += btemp.length;
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	private boolean parserDataLength() {
		try {
			byte[] btemp = this.buffer_dataLength;
			System.arraycopy(bytes_input, srcPos, btemp, 0, btemp.length);
			srcPos += btemp.length;

			// 判断是否有温度
			int dataLen = ByteUtil.bytes2int(btemp);
			// The full-package size includes the temperature grid, so a smaller declared length
			// means a frame without temperatures and parsing ends after the key temperatures.
			if (dataLen >= getPkgSize_Max()) {
				hasTempData = true;
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	private boolean parserPixes() {
		try {
			// Allocated on each parse so its size follows the current display size; 640x480 gives
			// 921,600 bytes.
			byte[] btemp = this.buffer_pixes = new byte[w_display * h_display * 3];
			System.arraycopy(bytes_input, srcPos, btemp, 0, btemp.length);
			srcPos += btemp.length;
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	private boolean parserKeyTemp() {
		try {
			byte[] btemp = this.buffer_KeyTemperature;
			System.arraycopy(bytes_input, srcPos, btemp, 0, btemp.length);
			srcPos += btemp.length;
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	private boolean parserTemperatureData() {
		try {
			// Four bytes per raw point; 320x240 gives 307,200 bytes.
			int t_len = w_raw * h_raw * 4;
			byte[] btemp = this.buffer_TemperatureData = new byte[t_len];
			System.arraycopy(bytes_input, srcPos, btemp, 0, btemp.length);
			srcPos += btemp.length;
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	private int getPkgSize_Max() {
		try {
			// With the defaults: 9+4+2+12 = 27 header and tail bytes, plus 921,600 pixel bytes and
			// 307,200 temperature bytes, 1,228,827 in all.
			int totalSize = byteSize_reqId + byteSize_dataLength + byteSize_endTag + byteSize_KeyTemperature
					+ w_display * h_display * 3 + w_raw * h_raw * 4;
			return totalSize;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	public static int[] rgb888ToPix(byte[] rgbDatas) {
		try {
			int dataLen = rgbDatas.length;
			int sLen = dataLen;
			// One packed colour per three bytes, with a leftover 1 or 2 bytes dropped; e.g. 7
			// bytes give 2 colours. Color.rgb sets alpha to 255, and null input returns null
			// through the catch.
			int[] rgbArray = new int[sLen / 3];
			int mR = 0;// 每次存高八位
			int mG = 0;// 每次存中八位
			int mB = 0;// 每次存低八位
			int index = 0;
			for (int i = 0; i < dataLen - 2; i += 3) {
				mR = rgbDatas[i] & 0XFF;
				mG = rgbDatas[i + 1] & 0XFF;
				mB = rgbDatas[i + 2] & 0XFF;
				int rgb = Color.rgb(mR, mG, mB);
				rgbArray[index] = rgb;
				index++;
			}
			return rgbArray;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static float[] genTempArray(byte[] bytes_T) {
		try {
			int len = bytes_T.length;
			int size = 4;
			// One float per four bytes, with a tail of 1 to 3 bytes dropped; e.g. 10 bytes give 2
			// floats. Null input returns null through the catch.
			float[] temps = new float[len / size];
			int index = 0;
			for (int i = 0; i < len - (size - 1); i += size) {
				byte[] btemp = new byte[size];
				System.arraycopy(bytes_T, i, btemp, 0, btemp.length);
				float temp = ByteUtil_Float.bytesToFloat(btemp, true);
				temps[index] = temp;
				index++;
			}
			return temps;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

}
