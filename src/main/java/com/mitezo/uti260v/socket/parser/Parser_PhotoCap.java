/*
 * Parses a binary photo-capture response into separate byte sections, then turns the Y16 and
 * temperature sections into per-pixel 2D arrays. parserData walks the input with a single cursor,
 * srcPos. It reads an 11-byte request id and a 4-byte total length, then five length-prefixed
 * sections in a fixed order: screenshot, temperature, VIS, Y16 and TM. Each step advances srcPos,
 * so the call order cannot change, and the first step that fails ends the parse with false. After
 * a successful parse, gen_BmpExtInf_plat_byte and the two offset getters read the filled buffers,
 * using the raw size last given to setSize.
 */
package com.mitezo.uti260v.socket.parser;

import android.util.Log;

import com.mitezo.common.util.ByteUtil;
import com.mitezo.common.util.ByteUtil_Float;

public class Parser_PhotoCap implements Runnable{
	    private byte[] bytes_input;
		private static String TAG = "Parser_PhotoCap";
		public int w_display = 640, h_display = 480;
		//raw
		public int w_raw = 320,h_raw = 240;
		//TEMP DATA
		public int[] temp_result;
		public int minTemp,maxTemp,centTemp;
		/***********RAWBUFFER***********/
		public byte[] buffer_Screenshot;
		public byte[] buffer_temperature;
		public byte[] buffer_Y16;
		public byte[] buffer_VIS;
		/**
		 * Filled by parserData_TM; the offset getters read its first 8 bytes as two 4-byte ints.
		 */
		public byte[] buffer_TM; //offsets

		/***LENGTH***/
		public static int byteSize_reqId = 11;
		/**
		 * Each section length prefix is 4 bytes, decoded with ByteUtil.bytes2int; after the
		 * 11-byte id and the 4-byte total, the first section prefix starts at offset 15.
		 */
		public static int byteSize_dataLength_All = 4;
		public static int byteSize_dataLength_Screenshot = 4;
		public static int byteSize_dataLength_Temperature = 4;
		public static int byteSize_dataLength_VIS = 4;
		public static int byteSize_dataLength_Y16 = 4;
		public static int byteSize_dataLength_TM = 4;
		/**
		 * Used only in getPkgSize_Min, which gives a minimum of 11 + 4 + 2 = 17; parserData reads
		 * no end tag bytes.
		 */
		public static int byteSize_endTag = 2;
		
		/**
		 * Header buffers are allocated once per instance and overwritten by each parse.
		 */
		public byte[] buffer_reqId = new byte[byteSize_reqId];
		public byte[] buffer_dataLength 
				= new byte[byteSize_dataLength_All];
		public byte[] buffer_dataLength_Screenshot 
				= new byte[byteSize_dataLength_Screenshot];
		public byte[] buffer_dataLength_temperature 
				= new byte[byteSize_dataLength_Temperature];
		public byte[] buffer_dataLength_VIS 
				= new byte[byteSize_dataLength_VIS];
		public byte[] buffer_dataLength_Y16 
			= new byte[byteSize_dataLength_Y16];
		public byte[] buffer_dataLength_tmData 
			= new byte[byteSize_dataLength_TM];


	/**
	 * Stores the input for run(); parserData can also be called directly with another array.
	 */
	public Parser_PhotoCap(byte[] bytes_input){
		this.bytes_input = bytes_input;
    }

    /**
     * Arguments are display width, display height, raw width, raw height; the raw pair sets the
     * grid gen_BmpExtInf_plat_byte walks, so call this before it when frames are not 320x240.
     */
    public void setSize(int w_dis,int h_dis,int w_rw,int h_rw){
		h_display = h_dis;
		w_display = w_dis;
		w_raw = w_rw;
		h_raw = h_rw;
	}
	/**
	 * Set by run() to parserData's result; false until a run has set it.
	 */
	public boolean success;
	@Override
	public void run() {
		try {
			success = parserData(bytes_input);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Set by parserDataLength_All; when false, parserData returns false right after the header,
	 * before reading any section.
	 */
	public boolean hasTempData;
	public boolean parserData(byte[] plat_data) {
		try {
			bytes_input = plat_data;
			// Resetting the cursor lets one instance parse a new array, because every reader
			// copies from srcPos and then moves it forward.
			srcPos = 0;
			if(!parserReqId()){
				Log.e(TAG, ">>>>>>>>> parserReqId Error >>>>>>>>");
				return false;
			}
			if(!parserDataLength_All()){
				Log.e(TAG, ">>>>>>>>> parserDataLength Error >>>>>>>>");
				return false;
			}
			// A declared total below 17 ends parsing here with false.
			if(!hasTempData){
				return false;
			}
			// Each section is a length read followed by a data copy: the length step allocates the
			// buffer that the copy step fills, so the two must stay paired and in this order.
			// Example: with a 100-byte screenshot, its data spans offsets 19 to 118 and the
			// temperature prefix begins at 119.
			if(!parserDataLength_ScreenShot()){
				return false;
			}
			if(!parserData_ScreenShot()){
				return false;
			}
			if(!parserDataLength_Temperature()){
				return false;
			}
			if(!parserData_Temperature()){
				return false;
			}
			if(!parserDataLength_VIS()){
				return false;
			}
			if(!parserData_VIS()){
				return false;
			}
			if(!parserDataLength_Y16()){
				return false;
			}
			if(!parserData_Y16()){
				return false;
			}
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
		return true;
	}

	///////////////////////////////////REQ ID
	///整个响应包的前11个字节为请求ID

	int srcPos = 0;
	private boolean parserReqId() {
		try {
			// Copies bytes 0 to 10; an input shorter than 11 bytes makes arraycopy throw, which is
			// caught and reported as false.
			System.arraycopy(bytes_input, srcPos, buffer_reqId, 0, buffer_reqId.length);
			srcPos += buffer_reqId.length;
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	//所有文件数据的总字节数
	private boolean parserDataLength_All() {
		try {
			System.arraycopy(bytes_input, srcPos, buffer_dataLength, 0, buffer_dataLength.length);
			srcPos += buffer_dataLength.length;
			// The declared total only decides hasTempData; fitsInput bounds each section length
			// separately.
			int count = ByteUtil.bytes2int(buffer_dataLength);
			int miniCount = getPkgSize_Min();
			// hasTempData is only set here, to whether the declared count reaches getPkgSize_Min().
			hasTempData = count >= miniCount;
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * True when dataLength bytes remain after srcPos, so the next arraycopy stays inside the
	 * input; negative lengths from a prefix are rejected. Example: a 1000-byte input with srcPos
	 * at 19 accepts lengths from 0 to 981.
	 */
	private boolean fitsInput(int dataLength) {
		return bytes_input != null && dataLength >= 0
				&& dataLength <= bytes_input.length - srcPos;
	}

	/**
	 * Sum of request id, total length and end tag sizes: 11 + 4 + 2 = 17.
	 */
	private int getPkgSize_Min() {
		try {
			return byteSize_reqId + byteSize_dataLength_All
					+ byteSize_endTag;
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}

	private boolean parserDataLength_ScreenShot() {
		try {
			System.arraycopy(bytes_input, srcPos, buffer_dataLength_Screenshot, 0,
					buffer_dataLength_Screenshot.length);
			srcPos += buffer_dataLength_Screenshot.length;
			// The prefix has already been skipped, so fitsInput measures what follows it; a length
			// of zero gives an empty buffer and the copy step moves nothing.
			int dataLength = ByteUtil.bytes2int(buffer_dataLength_Screenshot);
			if(!fitsInput(dataLength)){
				return false;
			}
			buffer_Screenshot = new byte[dataLength];
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	private boolean parserData_ScreenShot() {
		try {
			// Copies exactly the length allocated by the previous step, which fitsInput has
			// already checked against the remaining input.
			System.arraycopy(bytes_input, srcPos, buffer_Screenshot, 0, buffer_Screenshot.length);
			srcPos += buffer_Screenshot.length;
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	//温度数据
	private boolean parserDataLength_Temperature() {
		try {
			System.arraycopy(bytes_input, srcPos, buffer_dataLength_temperature, 0,
					buffer_dataLength_temperature.length);
			srcPos += buffer_dataLength_temperature.length;
			// Same bound check as the screenshot length, measured from the cursor after this
			// prefix.
			int dataLength = ByteUtil.bytes2int(buffer_dataLength_temperature);
			if(!fitsInput(dataLength)){
				return false;
			}
			buffer_temperature = new byte[dataLength];
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	private boolean parserData_Temperature() {
		try {
			System.arraycopy(bytes_input, srcPos, buffer_temperature, 0, buffer_temperature.length);
			srcPos += buffer_temperature.length;
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	//可见光
	private boolean parserDataLength_VIS() {
		try {
			System.arraycopy(bytes_input, srcPos, buffer_dataLength_VIS, 0,
					buffer_dataLength_VIS.length);
			srcPos += buffer_dataLength_VIS.length;
			int dataLength = ByteUtil.bytes2int(buffer_dataLength_VIS);
			if(!fitsInput(dataLength)){
				return false;
			}
			buffer_VIS = new byte[dataLength];
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	private boolean parserData_VIS() {
		try {
			System.arraycopy(bytes_input, srcPos, buffer_VIS, 0, buffer_VIS.length);
			srcPos += buffer_VIS.length;
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	//Y16
	private boolean parserDataLength_Y16() {
		try {
			System.arraycopy(bytes_input, srcPos, buffer_dataLength_Y16, 0,
					buffer_dataLength_Y16.length);
			srcPos += buffer_dataLength_Y16.length;
			int dataLength = ByteUtil.bytes2int(buffer_dataLength_Y16);
			if(!fitsInput(dataLength)){
				return false;
			}
			buffer_Y16 = new byte[dataLength];
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	private boolean parserData_Y16() {
		try {
			System.arraycopy(bytes_input, srcPos, buffer_Y16, 0, buffer_Y16.length);
			srcPos += buffer_Y16.length;
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	//偏差数据
	private boolean parserDataLength_TM() {
		try {
			System.arraycopy(bytes_input, srcPos, buffer_dataLength_tmData, 0,
					buffer_dataLength_tmData.length);
			srcPos += buffer_dataLength_tmData.length;
			int dataLength = ByteUtil.bytes2int(buffer_dataLength_tmData);
			if(!fitsInput(dataLength)){
				return false;
			}
			buffer_TM = new byte[dataLength];
			// Logs the cursor after the TM prefix and the decoded length, both as an int and as
			// hex.
			Log.d(TAG, ">>>>>>>>>parserDataLength_TM>>>>>>>>" +
					"&pos:"+srcPos
					+"&Str:"+ByteUtil.bytes2int(buffer_dataLength_tmData)
					+"&HStr:"+ByteUtil.bytesToHexString(buffer_dataLength_tmData));
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	private boolean parserData_TM() {
		try {
			System.arraycopy(bytes_input, srcPos, buffer_TM, 0, buffer_TM.length);
			srcPos += buffer_TM.length;
			Log.d(TAG, ">>>>>>>>>parserDataLength_TM>>>>>>>>" +
					"&pos:"+srcPos
					+"&Str:"+ByteUtil.bytes2int(buffer_TM)
					+"&HStr:"+ByteUtil.bytesToHexString(buffer_TM));
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/****************************Y16 与温度数据转为二维数组*********************************/
	public boolean gen_BmpExtInf_plat_byte(int[][] plat_byte, float[][]buffer_bmp_temperature) {
		// Walks the raw grid row by row with one flat pixel index. Pixel n reads 2 bytes at n*2
		// from buffer_Y16 as an unsigned short, and 4 bytes at n*4 from buffer_temperature as a
		// float, with true passed to bytesToFloat. For 320x240 that is 76,800 pixels, needing at
		// least 153,600 Y16 bytes and 307,200 temperature bytes.
		try {
			int w = w_raw;
			int h = h_raw;
			int i, j, index = 0;
			Log.d(TAG, ">>>>>>>>>parserData gen_BmpExtInf_plat_byte size:>>>>>>>>"
					+ w
					+ h);
			// Only the row count of plat_byte is checked here. A short row, a short
			// buffer_bmp_temperature, a null array or a short source buffer throws inside the try,
			// and the method returns false after the cells already written.
			if (plat_byte == null || plat_byte.length != h_raw) {
				Log.e(TAG, ">>>>>>>>>parserData gen_BmpExtInf_plat_byte  plat_byte.length Error!>>>>>>>>");
				return false;
			}
			byte[] buffer_dst = buffer_Y16;
			byte[] buffer_dst_temperature = buffer_temperature;
			byte[] buff_practical = new byte[2];
			byte[] buff_practical_temperature = new byte[4];
			int charPkg;
			float floatPkg;
			for (i = 0; i < h; i++) {
				for (j = 0; j < w; j++) {
					System.arraycopy(buffer_dst, index*2, buff_practical, 0, buff_practical.length);
					//温度
					System.arraycopy(buffer_dst_temperature, index*4, buff_practical_temperature, 0, buff_practical_temperature.length);
					charPkg = ByteUtil.byte2ToUnsignedShort(buff_practical);
					floatPkg = ByteUtil_Float.bytesToFloat(buff_practical_temperature, true);
					buffer_bmp_temperature[i][j] = floatPkg;
					plat_byte[i][j] = charPkg;
					index++;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Reads bytes 0 to 3 of buffer_TM as the X offset; a null or shorter buffer_TM throws inside
	 * the try, so 0 is returned for those cases too.
	 */
	public int gen_BmpExtInf_tmOffset_X() {
		try {
			int offset_x = 0;
			byte[] buff = new byte[4];
			System.arraycopy(buffer_TM, 0, buff, 0, buff.length);
			offset_x = ByteUtil.bytes2int(buff);
			return offset_x;
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * Reads bytes 4 to 7 for Y, so buffer_TM needs at least 8 bytes; otherwise the result is 0.
	 */
	public int gen_BmpExtInf_tmOffset_Y() {
		try {
			int offset_y = 0;
			byte[] buff = new byte[4];
			System.arraycopy(buffer_TM, 4, buff, 0, buff.length);
			offset_y = ByteUtil.bytes2int(buff);
			return offset_y;
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}
}
