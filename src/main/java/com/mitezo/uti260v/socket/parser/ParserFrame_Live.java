/*
 * Parses one live frame by walking bytes_input with the srcPos cursor. The frame is a 9-byte
 * request id, a 4-byte declared length, display RGB pixels of w_display×h_display×3 bytes and 12
 * bytes of key temperatures. When the declared length reaches getPkgSize_Max, a raw grid of
 * w_raw×h_raw 4-byte floats follows. setSize must be called before parsing, since every pixel and
 * grid size comes from these fields. Through run the parse can go on another thread, with the
 * outcome stored in success, and the getters and genTempArray then decode the copied buffers.
 */
package com.mitezo.uti260v.socket.parser;

import android.graphics.Color;
import android.util.Log;

import com.mitezo.common.util.ByteUtil;
import com.mitezo.common.util.ByteUtil_Float;

public class ParserFrame_Live implements Runnable {
	private static String TAG = ParserFrame_Live.class.getSimpleName(); 

	public int w_display=640;
	public int h_display=480;

	public int w_raw=320;
	public int h_raw=240; 

	public byte[] buffer_pixes;        //显示数据
	public byte[] buffer_TemperatureData; //temperature 数据

	public static int byteSize_reqId = 9;
	public byte[] buffer_reqId;    

	public static int byteSize_dataLength =4;
	public byte[] buffer_dataLength ;  //网络数据中截取的 有效数据长度

	public static int byteSize_endTag =2;

	public static int byteSize_KeyTemperature=12;
	public byte[] buffer_KeyTemperature ;

	public int[] temp_result;
	public int centTemp;
	public int minTemp;
	public int maxTemp;

	/**
	 * Written only by run; stays false while run has not finished or if parsing failed.
	 */
	public boolean success=false;

	public boolean hasTempData=false;

	private byte[] bytes_input;

	public ParserFrame_Live(byte[] bytes_input) {
		this.bytes_input=bytes_input;

		buffer_reqId=new byte[byteSize_reqId];
		buffer_dataLength =new byte[byteSize_dataLength];
		buffer_KeyTemperature =new byte[byteSize_KeyTemperature];
	}

	public void setSize(int w_display, int h_display,int w_raw,int h_raw){
		this.h_display=h_display;
		this.w_display=w_display;

		this.w_raw=w_raw;
		this.h_raw=h_raw;
	}


	@Override
	public void run() {
		try {
			success=parserData();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public boolean parserData(){


		try {

			if(parserReqId()==false){
				Log.e(TAG, ">>>>>>>>> parserReqId Error >>>>>>>>");
				return false;
			}

			if(parserDataLength()==false){
				Log.e(TAG, ">>>>>>>>> parserDataLength Error >>>>>>>>");
				return false;
			}
			if(parserPixes()==false){
				Log.e(TAG, ">>>>>>>>> parserPixes Error >>>>>>>>");
				return false;
			}
			if(parserKeyTemp()==false){
				Log.e(TAG, ">>>>>>>>> parserKeyTemp Error >>>>>>>>");
				return false;
			}

			if(hasTempData)
				if(parserTemperatureData()==false){  
					Log.e(TAG, ">>>>>>>>> parserTemperatureData Error >>>>>>>>");
					return false;
				}

		} catch (Exception e){
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Read position shared by the parser steps and never reset, so a second parserData call on the
	 * same instance starts where the previous one stopped.
	 */
	int srcPos=0;

	private boolean parserReqId()
	{  
		try {
			//请求ID
			System.arraycopy(bytes_input, srcPos, buffer_reqId, 0, buffer_reqId.length);
			srcPos+=buffer_reqId.length;
		}
		catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	private boolean parserDataLength(){

		try {
			System.arraycopy(bytes_input, srcPos, buffer_dataLength, 0, buffer_dataLength.length);
			srcPos+=buffer_dataLength.length;
			//有效数据 是否是键温数据模式
			if(ByteUtil.bytes2int(buffer_dataLength)>=getPkgSize_Max())
				hasTempData=true;
		}
		catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}

	private boolean parserPixes(){

		try {

			// Allocated on each call from the current display size. An input shorter than srcPos
			// plus this length makes the copy throw, and the step returns false.
			buffer_pixes=new byte[w_display*h_display*3];; //视光波段的数量为 RGB,即：3 
			System.arraycopy(bytes_input, srcPos, buffer_pixes, 0, buffer_pixes.length);
			srcPos+=buffer_pixes.length;
		}
		catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	private boolean parserKeyTemp(){

		try {
			System.arraycopy(bytes_input, srcPos, buffer_KeyTemperature, 0, buffer_KeyTemperature.length);
			srcPos+=buffer_KeyTemperature.length;
		}
		catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}

	//温度数据，float类型的数组
	private boolean parserTemperatureData(){

		try {

			buffer_TemperatureData=new byte[w_raw*h_raw*4];
			System.arraycopy(bytes_input, srcPos, buffer_TemperatureData, 0, buffer_TemperatureData.length);
			srcPos+=buffer_TemperatureData.length;
		}
		catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}

	/**
	 * Size of a frame that carries the temperature grid, counting header and end tag. With the
	 * default sizes this is 9 + 4 + 2 + 12 + 640×480×3 + 320×240×4 = 1228827 bytes, and a declared
	 * length below it skips parserTemperatureData.
	 */
	private int getPkgSize_Max(){
		//有键温数据的最大长度
		try {

			return  byteSize_reqId
					+byteSize_dataLength
					+byteSize_endTag
					+byteSize_KeyTemperature
					+w_display*h_display*3
					+w_raw*h_raw*4
					;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	public static int[] rgb888ToPix(byte[] dataPix)
	{
		try {
			int rgb[]=new int[dataPix.length/3];
			int j=0;
			for (int i = 0; i < dataPix.length-2; i+=3) {
				rgb[j]= Color.rgb(dataPix[i] & 0xFF, dataPix[i+1] & 0xFF, dataPix[i+2] & 0xFF);
				j++;
			}
			return rgb;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Turns each 4 bytes into one float using the true flag of bytesToFloat, while the
	 * key-temperature getters pass false. Bytes past the last multiple of 4 are dropped.
	 */
	public static float[] genTempArray(byte[] imgData_base){

		try {

			float ret[]=new float[ imgData_base.length/4];
			float temp;
			int j=0;
			byte[] bytes_temp; 

			for (int i = 0; i < imgData_base.length-3; i+=4) {

				bytes_temp=new byte[4];
				System.arraycopy(imgData_base, i, bytes_temp, 0, 4);

				temp= ByteUtil_Float.bytesToFloat(bytes_temp,true);

				ret[j]=  temp;

				j++;
			}
			return ret;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * The key-temperature block holds three floats: max at offset 0, min at 4 and center at 8.
	 */
	public float getMaxTemp(){
		try {
			byte bytes[]=new byte[4];
			System.arraycopy(buffer_KeyTemperature, 0, bytes, 0, 4);
			return ByteUtil_Float.bytesToFloat(bytes, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	public float getMinTemp(){
		try {
			byte bytes[]=new byte[4];
			System.arraycopy(buffer_KeyTemperature, 4, bytes, 0, 4);
			return ByteUtil_Float.bytesToFloat(bytes, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	public float getCenterTemp(){
		try {
			byte bytes[]=new byte[4];
			System.arraycopy(buffer_KeyTemperature, 8, bytes, 0, 4);
			return ByteUtil_Float.bytesToFloat(bytes, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
}
