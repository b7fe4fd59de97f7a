/*
 * Parses one photo-capture reply laid out as an 11-byte request id, a 4-byte total length, then
 * five sections (screenshot, temperature, visible-light image, Y16, TM), each a 4-byte length
 * followed by that many bytes. parserData walks these fields in wire order with the shared cursor
 * srcPos and stops with false at the first step that fails. Each section is left in its own public
 * buffer. run wraps parserData for use on a thread and stores the outcome in success. Afterwards,
 * gen_BmpExtInf_plat_byte unpacks per-pixel Y16 values and float temperatures into caller arrays,
 * and the two tmOffset methods read ints from the TM section.
 */
package com.mitezo.uti165bj.socket.parser;

import android.util.Log;

import com.mitezo.common.util.ByteUtil;
import com.mitezo.common.util.ByteUtil_Float;

/*拍照指令_解析返回数据*/
public class Parser_PhotoCap implements Runnable {

	private static String TAG = "Parser_PhotoCap";

	public int w_display = 640;
	public int h_display = 480;

	/**
	 * Raw grid that gen_BmpExtInf_plat_byte loops over: 320x240 is 76,800 pixels, which needs at
	 * least 153,600 bytes in buffer_Y16 (2 per pixel) and 307,200 in buffer_temperature (4 per
	 * pixel).
	 */
	public int w_raw = 320;
	public int h_raw = 240;

	/**
	 * Each buffer is allocated at the length read from its prefix and stays null until that step
	 * runs; a parse that fails early leaves later buffers holding the previous message's data.
	 */
	public byte[] buffer_Screenshot;
	public byte[] buffer_temperature;
	public byte[] buffer_VIS;
	public byte[] buffer_Y16;
	public byte[] buffer_TM;

	private byte[] bytes_input;

	/**
	 * Wire field widths in bytes. They are static and not final, so changing one affects every
	 * instance; byteSize_endTag is only used in the minimum-size check.
	 */
	public static int byteSize_reqId = 11;
	public static int byteSize_dataLength_All = 4;
	public static int byteSize_dataLength_Screenshot = 4;
	public static int byteSize_dataLength_Temperature = 4;
	public static int byteSize_dataLength_VIS = 4;
	public static int byteSize_dataLength_Y16 = 4;
	public static int byteSize_dataLength_TM = 4;
	public static int byteSize_endTag = 2;

	public int minTemp;
	public int maxTemp;
	public int centTemp;
	public int[] temp_result;

	/**
	 * Set by parserDataLength_All when the declared length reaches getPkgSize_Min; parserData
	 * returns false without reading sections when it stays false.
	 */
	public boolean hasTempData;
	public boolean success;

	public Parser_PhotoCap(byte[] bytes_input){
		this.bytes_input = bytes_input;
	}

	/**
	 * Call this before gen_BmpExtInf_plat_byte when the device grid is not 320x240, because that
	 * method sizes its loops and its row check from w_raw and h_raw.
	 */
	public void setSize(int w_display,int h_display,int w_raw,int h_raw){
		this.w_display = w_display;
		this.h_display = h_display;
		this.w_raw = w_raw;
		this.h_raw = h_raw;
	}

	@Override
	public void run() {
		try {
			// parserData catches its own exceptions, so success is simply its result; read it only
			// after the thread has finished.
			success = parserData(bytes_input);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**解析总数据*/
	public boolean parserData(byte[] bytes_input){
		try {
			this.bytes_input = bytes_input;
			// Resetting the cursor and flag lets one instance parse a new message.
			srcPos = 0;
			hasTempData = false;
			if(!parserReqId()){
				Log.e(TAG, ">>>>>>>>> parserReqId Error >>>>>>>>");
				return false;
			}
			if(!parserDataLength_All()){
				Log.e(TAG, ">>>>>>>>> parserDataLength Error >>>>>>>>");
				return false;
			}
			// A declared total length below 17 (11 + 4 + 2) is treated as a reply with no image
			// data.
			if(!hasTempData){
				return false;
			}
			//解析截图数据
			if(!parserDataLength_ScreenShot()){
				return false;
			}
			// Each length step allocates the buffer, then the data step fills it and moves srcPos
			// past it; the pairs must keep this order because each section starts where the
			// previous one ended.
			if(!parserData_ScreenShot()){
				return false;
			}
			//解析温度数据
			if(!parserDataLength_Temperature()){
				return false;
			}
			if(!parserData_Temperature()){
				return false;
			}
			//解析可见光图片数据
			if(!parserDataLength_VIS()){
				return false;
			}
			if(!parserData_VIS()){
				return false;
			}
			//解析灰度值数据
			if(!parserDataLength_Y16()){
				return false;
			}
			if(!parserData_Y16()){
				return false;
			}
			//解析临时校准offset数据
			if(!parserDataLength_TM()){
				return false;
			}
			if(!parserData_TM()){
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		// True once all five sections are copied; the bytes after TM, such as the end tag, are not
		// read or checked.
		return true;
	}

	/**
	 * Read cursor shared by every step. parserData sets it to 0 and it only moves forward, so
	 * each call parses one message from its start and the steps must run in wire order.
	 */
	int srcPos = 0;
	/**解析消息头部*/
	public byte[] buffer_reqId = new byte[byteSize_reqId];
	private boolean parserReqId(){
		try {
			// Input shorter than 11 bytes makes arraycopy throw; the exception is caught and the
			// step returns false.
			System.arraycopy(bytes_input, srcPos, buffer_reqId, 0, buffer_reqId.length);
			srcPos += buffer_reqId.length;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**解析数据部分长度*/
	public byte[] buffer_dataLength = new byte[byteSize_dataLength_All];
	private boolean parserDataLength_All(){
		try {
			System.arraycopy(bytes_input, srcPos, buffer_dataLength, 0, buffer_dataLength.length);
			srcPos += buffer_dataLength.length;
			// The byte order comes from ByteUtil.bytes2int. The value is only compared to the
			// minimum and never to bytes_input.length.
			int len = ByteUtil.bytes2int(buffer_dataLength);
			if(len>=getPkgSize_Min()){
				hasTempData = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**截图长度*/
	public byte[] buffer_dataLength_Screenshot = new byte[byteSize_dataLength_Screenshot];
	private boolean parserDataLength_ScreenShot(){
		try {
			System.arraycopy(bytes_input, srcPos, buffer_dataLength_Screenshot, 0, buffer_dataLength_Screenshot.length);
			srcPos += buffer_dataLength_Screenshot.length;
			int lg = ByteUtil.bytes2int(buffer_dataLength_Screenshot);
			// This rejects a negative or oversized prefix before it is allocated. Example: with
			// 100 input bytes and srcPos 19, a length of 90 fails because only 81 bytes remain.
			if(!lengthFits(lg)){
				return false;
			}
			buffer_Screenshot = new byte[lg];
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**截图数据*/
	private boolean parserData_ScreenShot(){
		try {
			// Exactly lg bytes are copied; lengthFits has already checked that they exist.
			System.arraycopy(bytes_input, srcPos, buffer_Screenshot, 0, buffer_Screenshot.length);
			srcPos += buffer_Screenshot.length;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**温度数据长度*/
	public byte[] buffer_dataLength_temperature = new byte[byteSize_dataLength_Temperature];
	private boolean parserDataLength_Temperature(){
		try {
			System.arraycopy(bytes_input, srcPos, buffer_dataLength_temperature, 0, buffer_dataLength_temperature.length);
			srcPos += buffer_dataLength_temperature.length;
			int lg = ByteUtil.bytes2int(buffer_dataLength_temperature);
			if(!lengthFits(lg)){
				return false;
			}
			buffer_temperature = new byte[lg];
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**温度数据*/
	private boolean parserData_Temperature(){
		try {
			System.arraycopy(bytes_input, srcPos, buffer_temperature, 0, buffer_temperature.length);
			srcPos += buffer_temperature.length;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**可见光图片长度*/
	public byte[] buffer_dataLength_VIS = new byte[byteSize_dataLength_VIS];
	private boolean parserDataLength_VIS(){
		try {
			System.arraycopy(bytes_input, srcPos, buffer_dataLength_VIS, 0, buffer_dataLength_VIS.length);
			srcPos += buffer_dataLength_VIS.length;
			int lg = ByteUtil.bytes2int(buffer_dataLength_VIS);
			if(!lengthFits(lg)){
				return false;
			}
			buffer_VIS = new byte[lg];
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**可见光图片数据*/
	private boolean parserData_VIS(){
		try {
			System.arraycopy(bytes_input, srcPos, buffer_VIS, 0, buffer_VIS.length);
			srcPos += buffer_VIS.length;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**Y16灰度值数据长度*/
	public byte[] buffer_dataLength_Y16 = new byte[byteSize_dataLength_Y16];
	private boolean parserDataLength_Y16(){
		try {
			System.arraycopy(bytes_input, srcPos, buffer_dataLength_Y16, 0, buffer_dataLength_Y16.length);
			srcPos += buffer_dataLength_Y16.length;
			int lg = ByteUtil.bytes2int(buffer_dataLength_Y16);
			if(!lengthFits(lg)){
				return false;
			}
			buffer_Y16 = new byte[lg];
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**Y16灰度值数据*/
	private boolean parserData_Y16(){
		try {
			System.arraycopy(bytes_input, srcPos, buffer_Y16, 0, buffer_Y16.length);
			srcPos += buffer_Y16.length;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**临时校准offset数据长度*/
	public byte[] buffer_dataLength_tmData = new byte[byteSize_dataLength_TM];
	private boolean parserDataLength_TM(){
		try {
			System.arraycopy(bytes_input, srcPos, buffer_dataLength_tmData, 0, buffer_dataLength_tmData.length);
			srcPos += buffer_dataLength_tmData.length;
			int lg = ByteUtil.bytes2int(buffer_dataLength_tmData);
			if(!lengthFits(lg)){
				return false;
			}
			buffer_TM = new byte[lg];

			Log.d(TAG, ">>>>>>>>>parserDataLength_TM>>>>>>>>"+"&pos:"+srcPos+"&Str:"+lg+"&HStr:"+ByteUtil.bytesToHexString(buffer_dataLength_tmData));
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}


	/**临时校准offset数据*/
	private boolean parserData_TM(){
		try {
			System.arraycopy(bytes_input, srcPos, buffer_TM, 0, buffer_TM.length);
			srcPos += buffer_TM.length;
			// The first four TM bytes are logged as an int.
			Log.d(TAG, ">>>>>>>>>parserDataLength_TM>>>>>>>>"+"&pos:"+srcPos+"&Str:"+ByteUtil.bytes2int(buffer_TM)+"&HStr:"+ByteUtil.bytesToHexString(buffer_TM));
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}


	private boolean lengthFits(int lg) {
		// Remaining bytes are bytes_input.length minus srcPos, so the check depends on srcPos
		// already being past the length prefix.
		return lg >= 0 && bytes_input != null && lg <= bytes_input.length - srcPos;
	}

	private int getPkgSize_Min() {
		int min_len = 0;
		try {
			// 11 + 4 + 2 = 17 bytes: the header, the length field and the end tag.
			min_len = byteSize_reqId+byteSize_dataLength_All+byteSize_endTag;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return min_len;
	}


	/**生成bmp扩展头数据*/
	public boolean gen_BmpExtInf_plat_byte(int[][] plat_byte,float [][] temperature){
		try {
			int w = w_raw;
			int h = h_raw;
			if(plat_byte==null||plat_byte.length!=h){
				Log.e(TAG, ">>>>>>>>>parserData gen_BmpExtInf_plat_byte  plat_byte.length Error!>>>>>>>>");
				return false;
			}
			byte[] byte_plat = buffer_Y16;
			byte[] byte_float = buffer_temperature;
			int byteIndex = 0;
			byte[] byte_plat_each = new byte[2];
			byte[] byte_float_each = new byte[4];
			for(int y=0;y<h;y++){
				for(int x=0;x<w;x++){
					System.arraycopy(byte_plat, byteIndex*2, byte_plat_each, 0, byte_plat_each.length);
					System.arraycopy(byte_float, byteIndex*4, byte_float_each, 0, byte_float_each.length);
					// Unsigned, so the result falls in 0..65535.
					int plat_f = ByteUtil.byte2ToUnsignedShort(byte_plat_each);
					float float_old = ByteUtil_Float.bytesToFloat(byte_float_each,true);
					byteIndex++;
					temperature[y][x] = float_old;
					plat_byte[y][x] = plat_f;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		return true;

	}

	/**临时校准X偏移*/
	public int gen_BmpExtInf_tmOffset_X(){
		int x = 0;
		try {
			byte[] bytes = new byte[4];
			System.arraycopy(buffer_TM, 0, bytes, 0, bytes.length);
			x = ByteUtil.bytes2int(bytes);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return x;
	}

	/**临时校准Y偏移*/
	public int gen_BmpExtInf_tmOffset_Y(){
		int y = 0;
		try {
			byte[] bytes = new byte[4];
			System.arraycopy(buffer_TM, 4, bytes, 0, bytes.length);
			y = ByteUtil.bytes2int(bytes);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return y;
	}

}
