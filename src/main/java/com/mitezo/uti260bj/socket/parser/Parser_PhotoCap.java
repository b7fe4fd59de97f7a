/*
 * Parses one response frame held in a byte array: an 11-byte request id, a 4-byte total length,
 * then five sections (screenshot, temperature, VIS, Y16, TM), each a 4-byte length followed by
 * that many bytes. One cursor, srcPos, is shared by every step and moves forward after each copy,
 * so parserData must call the steps in frame order and stops at the first one that fails. After a
 * successful parse, gen_BmpExtInf_plat_byte turns the Y16 and temperature sections into per-pixel
 * grids, and the two offset methods read integers from the start of the TM section.
 */
package com.mitezo.uti260bj.socket.parser;

import android.util.Log;

import com.mitezo.common.util.ByteUtil;
import com.mitezo.common.util.ByteUtil_Float;

public class Parser_PhotoCap implements Runnable{
	private static String TAG = "Parser_PhotoCap";
	private byte[] bytes_input;

	//Head.
	public static int byteSize_reqId = 11;					//11byte: reqId.
	/**
	 * The total length only decides whether hasTempData is set; it is never compared with the
	 * section lengths that follow.
	 */
	public static int byteSize_dataLength_All = 4;			//4byte: parserDataLength.
	public static int byteSize_dataLength_Screenshot = 4;	//4byte: parserDataLength.

	//----------------------------------------
	public static int byteSize_dataLength_Temperature = 4;	//4byte: parserDataLength.
	public static int byteSize_dataLength_VIS = 4;			//4byte: parserDataLength.
	public static int byteSize_dataLength_Y16 = 4;			//4byte: parserDataLength.
	public static int byteSize_dataLength_TM= 4;			//4byte: parserDataLength.
	//----------------------------------------

	public static int byteSize_endTag = 2; 					//2byte: end tag.

	//size.
	public int w_display = 640;
	public int h_display = 480;
	/**
	 * w_raw and h_raw set the pixel grid that gen_BmpExtInf_plat_byte walks, so the Y16 section
	 * must hold at least w_raw*h_raw*2 bytes and the temperature section w_raw*h_raw*4.
	 */
	public int w_raw = 320;
	public int h_raw = 240;

	/**
	 * Cleared at the start of every parse and set only when the total length reaches
	 * getPkgSize_Min; while it is false, parserData returns before reading any section.
	 */
	public boolean hasTempData;

	public int[] temp_result ;
	public int maxTemp;
	public int minTemp;
	public int centTemp;

	//raw data
	public boolean success;
	/**
	 * The header buffers are allocated once and overwritten on each parse, so after a later call
	 * they hold only that call's values.
	 */
	public byte[] buffer_reqId = new byte[byteSize_reqId];

	public byte[] buffer_dataLength = new byte[byteSize_dataLength_All];
	public byte[] buffer_dataLength_Screenshot = new byte[byteSize_dataLength_Screenshot];

	public byte[] buffer_dataLength_temperature = new byte[byteSize_dataLength_Temperature];
	public byte[] buffer_dataLength_VIS = new byte[byteSize_dataLength_VIS];
	public byte[] buffer_dataLength_Y16 = new byte[byteSize_dataLength_Y16];
	public byte[] buffer_dataLength_tmData = new byte[byteSize_dataLength_TM];

	//Parser Success Data.
	public byte[] buffer_Screenshot;
	/**
	 * Each section buffer is replaced by a new array sized from its length field, so a failed
	 * parse can leave some sections from the new frame and others from an earlier one.
	 */
	public byte[] buffer_temperature;
	public byte[] buffer_VIS;
	public byte[] buffer_Y16;
	public byte[] buffer_TM;

	//Tools
	int srcPos = 0;


	/**
	 * Only stores the array; nothing is parsed until run or parserData is called.
	 */
	public Parser_PhotoCap(byte[] b){
		this.bytes_input = b;
	}

	/**
	 * Arguments map as src to w_display, dst to h_display, ww to w_raw and wh to h_raw.
	 */
	public void setSize(int src,int dst,int ww,int wh){
		this.h_display = dst;
		this.w_display = src;
		this.w_raw = ww;
		this.h_raw = wh;
	}

	@Override
	public void run(){
		// Lets the parse run on another thread; the result is left in success, which stays false
		// if parsing fails or throws.
		try{
			success = parserData(bytes_input);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/********************************************************************************/
	/** <br> function:parserData
	 /** <br> description: Parser Data
	 */
	public boolean parserData(byte[] b) {
		try{
			this.bytes_input = b;
			// Resetting the cursor lets the same instance parse a new array; without it, reads
			// would start where the last frame ended.
			srcPos = 0;
			hasTempData = false;
			if(!parserReqId()){
				Log.e(TAG, ">>>>>>>>> parserReqId Error >>>>>>>>");
				return false;
			}
			if(!parserDataLength_All()){//parserDataLength.
				Log.e(TAG,">>>>>>>>> parserDataLength Error >>>>>>>>");
				return false;
			}
			// A total length below 17 (11 + 4 + 2) means the frame carries no sections, and the
			// parse reports failure.
			if(!hasTempData)return false;
			// Each section is read as a length step and then a data step, because the data step
			// copies exactly the buffer that the length step allocated.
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

			return true;
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}
	}

	/********************************************************************************/
	/** <br> function:parserReqId
	 /** <br> description: REQ_ID
	 */
	private boolean parserReqId(){
		try{
			// If the input is shorter than the request id, arraycopy throws and the step returns
			// false without moving the cursor.
			System.arraycopy(bytes_input, srcPos, buffer_reqId, 0, buffer_reqId.length);
			srcPos = srcPos + buffer_reqId.length;
			return true;
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}
	}

	/********************************************************************************/
	/** <br> function:parserDataLength_All
	 /** <br> description: parser total data length
	 */
	private boolean parserDataLength_All(){
		try{//parserDataLength.
			System.arraycopy(bytes_input, srcPos, buffer_dataLength, 0, buffer_dataLength.length);
			srcPos = srcPos + buffer_dataLength.length;
			// For example, a value of 17 or more sets hasTempData, and 16 leaves it false; in both
			// cases the step itself returns true.
			int framelen = ByteUtil.bytes2int(buffer_dataLength);
			if(framelen >= getPkgSize_Min()){
				hasTempData = true;
			}
			return true;
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}
	}

	/********************************************************************************/
	/** <br> function:parserDataLength_ScreenShot
	 /** <br> description:parser len
	 */
	private boolean parserDataLength_ScreenShot(){
		try{
			System.arraycopy(bytes_input, srcPos, buffer_dataLength_Screenshot, 0, buffer_dataLength_Screenshot.length);
			srcPos = srcPos + buffer_dataLength_Screenshot.length;
			int len = ByteUtil.bytes2int(buffer_dataLength_Screenshot);
			// The length is checked against the bytes left after its own 4-byte field, so a
			// negative or oversized value fails before any array is allocated.
			if(!fitsRemaining(len)){
				return false;
			}
			buffer_Screenshot = new byte[len];
			return true;
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}
	}

	private boolean parserData_ScreenShot(){
		try{
			// Copies exactly the allocated length, which fitsRemaining has already confirmed is
			// available, then moves the cursor past the section.
			System.arraycopy(bytes_input, srcPos, buffer_Screenshot, 0, buffer_Screenshot.length);
			srcPos = srcPos + buffer_Screenshot.length;
			return true;
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}
	}

	/********************************************************************************/
	/** <br> function:parserDataLength_Temperature
	 /** <br> description:parser len
	 */
	private boolean parserDataLength_Temperature(){
		try{
			System.arraycopy(bytes_input, srcPos, buffer_dataLength_temperature, 0, buffer_dataLength_temperature.length);
			srcPos = srcPos + buffer_dataLength_temperature.length;
			int len = ByteUtil.bytes2int(buffer_dataLength_temperature);
			if(!fitsRemaining(len)){
				return false;
			}
			buffer_temperature = new byte[len];
			return true;
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}
	}

	private boolean parserData_Temperature(){
		try{
			System.arraycopy(bytes_input, srcPos, buffer_temperature, 0, buffer_temperature.length);
			srcPos = srcPos + buffer_temperature.length;
			return true;
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}
	}

	/********************************************************************************/
	/** <br> function:parserDataLength_VIS
	 /** <br> description:parser len
	 */
	private boolean parserDataLength_VIS(){
		try{
			System.arraycopy(bytes_input, srcPos, buffer_dataLength_VIS, 0, buffer_dataLength_VIS.length);
			srcPos = srcPos + buffer_dataLength_VIS.length;
			int len = ByteUtil.bytes2int(buffer_dataLength_VIS);
			if(!fitsRemaining(len)){
				return false;
			}
			buffer_VIS = new byte[len];
			return true;
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}
	}

	private boolean parserData_VIS(){
		try{
			System.arraycopy(bytes_input, srcPos, buffer_VIS, 0, buffer_VIS.length);
			srcPos = srcPos + buffer_VIS.length;
			return true;
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}
	}

	/********************************************************************************/
	/** <br> function:parserDataLength_Y16
	 /** <br> description:parser len
	 */
	private boolean parserDataLength_Y16(){
		try{
			System.arraycopy(bytes_input, srcPos, buffer_dataLength_Y16, 0, buffer_dataLength_Y16.length);
			srcPos = srcPos + buffer_dataLength_Y16.length;
			int len = ByteUtil.bytes2int(buffer_dataLength_Y16);
			if(!fitsRemaining(len)){
				return false;
			}
			buffer_Y16 = new byte[len];
			return true;
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}
	}

	private boolean parserData_Y16(){
		try{
			System.arraycopy(bytes_input, srcPos, buffer_Y16, 0, buffer_Y16.length);
			srcPos = srcPos + buffer_Y16.length;
			return true;
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}
	}

	/********************************************************************************/
	/** <br> function:parserDataLength_TM
	 /** <br> description:parser len
	 */
	private boolean parserDataLength_TM(){
		try{
			System.arraycopy(bytes_input, srcPos, buffer_dataLength_tmData, 0, buffer_dataLength_tmData.length);
			srcPos = srcPos + buffer_dataLength_tmData.length;
			int len = ByteUtil.bytes2int(buffer_dataLength_tmData);
			if(!fitsRemaining(len)){
				return false;
			}
			buffer_TM = new byte[len];
			// The logged position is the cursor just after the 4-byte TM length, where the TM data
			// begins.
			Log.d(TAG, ">>>>>>>>>parserDataLength_TM>>>>>>>>&pos:"+srcPos+"&Str:"+ByteUtil.bytes2int(buffer_dataLength_tmData)+"&HStr:"+ByteUtil.bytesToHexString(buffer_dataLength_tmData));
			return true;
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}
	}

	private boolean parserData_TM(){
		try{
			System.arraycopy(bytes_input, srcPos, buffer_TM, 0, buffer_TM.length);
			srcPos = srcPos + buffer_TM.length;
			Log.d(TAG, ">>>>>>>>>parserDataLength_TM>>>>>>>>&pos:"+srcPos+"&Str:"+ByteUtil.bytes2int(buffer_TM)+"&HStr:"+ByteUtil.bytesToHexString(buffer_TM));
			return true;
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}
	}
	/**
	 * For example, with a 100-byte input and srcPos at 19, a length of 81 passes and 82 fails; a
	 * null input or a negative length always fails.
	 */
	private boolean fitsRemaining(int len){
		return bytes_input != null && len >= 0 && len <= bytes_input.length - srcPos;
	}

	/********************************************************************************/
	/** <br> function:getPkgSize_Min
	 /** <br> description:minimum package size: reqId + dataLength + endTag.
	 */
	private int getPkgSize_Min(){
		try{
			// 11 + 4 + 2 = 17 bytes, the smallest frame counted as carrying data.
			int framelen = byteSize_reqId+byteSize_dataLength_All+byteSize_endTag;
			return framelen;
		}catch(Exception e){
			e.printStackTrace();
			return 0;
		}
	}


	/********************************************************************************/
	/** <br> function:gen_BmpExtInf_plat_byte
	 /** <br> description:Y16+temperature
	 */
	public boolean gen_BmpExtInf_plat_byte(int[][] plat_byte,float[][] temperature){
		boolean ret = false;
		try{
			int w = w_raw;
			int h = h_raw;
			// Only the row count of plat_byte is checked against h_raw; row widths and the
			// temperature array are not checked here, so a short row makes the assignment throw
			// and the method return false.
			if (plat_byte == null || plat_byte.length != h){
				Log.e(TAG, ">>>>>>>>>parserData gen_BmpExtInf_plat_byte  plat_byte.length Error!>>>>>>>>");
				return ret;
			}
			// count is the pixel index i*w + j, so it steps 2 bytes into the Y16 section and 4
			// bytes into the temperature section; with w = 320, row 1 column 2 gives count 322,
			// Y16 bytes 644–645 and temperature bytes 1288–1291.
			int count = 0;

			byte[] bytes_Y16 = buffer_Y16;
			byte[] bytes_temp_data = buffer_temperature;
			byte[] by = new byte[2];
			byte[] b_temp = new byte[4];
			for(int i=0;i<h;i++){
				for(int j=0;j<w;j++){
					// If either section is too short for the grid, arraycopy throws partway
					// through; the rows already filled keep their new values and the method
					// returns false.
					System.arraycopy(bytes_Y16,count*2,by,0,by.length);
					System.arraycopy(bytes_temp_data, count*4, b_temp, 0, b_temp.length);
					int by_c = ByteUtil.byte2ToUnsignedShort(by);
					float tem_c = ByteUtil_Float.bytesToFloat(b_temp, true);
					temperature[i][j] = tem_c;
					plat_byte[i][j] = by_c;
					count++;
				}
			}
			ret = true;
		}catch(Exception e){
			e.printStackTrace();
		}
		return ret;
	}

	/********************************************************************************/
	/** <br> function:gen_BmpExtInf_tmOffset_X
	 /** <br> description:offset X, first 4 bytes of the TM data
	 */
	public int gen_BmpExtInf_tmOffset_X(){
		int tmOffset_X = 0;
		try{
			byte[] bytes_tmProp = new byte[4];
			// Reads bytes 0–3 of the TM section; if TM is null or shorter than 4 bytes, the
			// exception is caught and 0 is returned.
			System.arraycopy(buffer_TM, 0, bytes_tmProp, 0, bytes_tmProp.length);
			tmOffset_X = ByteUtil.bytes2int(bytes_tmProp);
		}catch(Exception e){
			e.printStackTrace();
		}
		return tmOffset_X;
	}

	/********************************************************************************/
	/** <br> function:gen_BmpExtInf_tmOffset_Y
	 /** <br> description:offset Y, second 4 bytes of the TM data
	 */
	public int gen_BmpExtInf_tmOffset_Y(){
		int tmOffset_Y = 0;
		try{
			byte[] bytes_tmProp = new byte[4];
			// Reads bytes 4–7 of the TM section, just after the X value; a missing or short TM
			// section gives 0.
			System.arraycopy(buffer_TM, 0+bytes_tmProp.length,bytes_tmProp,0,bytes_tmProp.length);
			tmOffset_Y = ByteUtil.bytes2int(bytes_tmProp);
		}catch(Exception e){
			e.printStackTrace();
		}
		return tmOffset_Y;
	}
}
