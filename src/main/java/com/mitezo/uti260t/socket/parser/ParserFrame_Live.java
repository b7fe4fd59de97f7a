/*
 * Parses one live camera frame held in a byte array. The frame holds a 9-byte request id, a 4-byte
 * length, a w_display x h_display RGB888 image and 12 bytes of three key temperatures. When the
 * length says the frame is full size, a w_raw x h_raw block of 4-byte temperatures follows. The
 * field srcPos is a cursor advanced by each step, so the steps must run once and in order, and an
 * instance serves one parse. setSize must be called before parsing if the sizes differ from
 * 640x480 and 320x240. run lets the parse happen on another thread and records the outcome in
 * success.
 */
package com.mitezo.uti260t.socket.parser;

import android.graphics.Color;
import android.util.Log;

import com.mitezo.common.util.ByteUtil;
import com.mitezo.common.util.ByteUtil_Float;

public class ParserFrame_Live implements Runnable{
	private static String TAG = "ParserFrame_Live";
	
	public int w_display = 640;		
	public int h_display = 480; 	

	public int w_raw = 320;		
	public int h_raw = 240; 

	public byte [] buffer_pixes;
	public byte [] buffer_TemperatureData;

	public int[] temp_result;
	public int minTemp;
	public int maxTemp;
	public int centTemp;
	
	/**
	 * These array sizes come from static fields declared further down. Static initialisation
	 * finishes before any instance is built, so the arrays get 9, 4 and 12 bytes.
	 */
	public byte [] buffer_reqId 		= new byte[byteSize_reqId];;
	public byte [] buffer_dataLength 	= new byte[byteSize_dataLength];;
	public byte [] buffer_KeyTemperature= new byte[byteSize_KeyTemperature];
	
	/**
	 * byte sizes of the frame parts
	 */
	public static int byteSize_reqId 		= 9;
	public static int byteSize_dataLength 	= 4;
	public static int byteSize_KeyTemperature 	= 12; //3*4
	public static int byteSize_endTag 	= 2;
	
	/**
	 * Written only by run; it stays false if the parse fails or run has not been called.
	 */
	public boolean success ;
	public boolean hasTempData;

	/**
	 * Read cursor into bytes_input, shared by every step and never reset.
	 */
	int srcPos 				= 0;
	
	private byte[] bytes_input;

	public ParserFrame_Live(byte[] bytes_input) {
		this.bytes_input = bytes_input;
	}
	
	public void setSize(int w_display,int h_display,int w_raw,int h_raw) {
		this.h_display 	= h_display;
		this.w_display 	= w_display;		
		
		this.w_raw 	= w_raw;
		this.h_raw 	= h_raw;
	}
	
	@Override
	public void run() {
		try {
			success = parserData();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean parserData()
	{
		try {			
			boolean rsp = parserReqId(); 
			if(!rsp)
			{
				Log.e(TAG, ">>>>>>>>> parserReqId Error >>>>>>>>");
				return false;
			}
			
			rsp = parserDataLength(); 
			if(!rsp)
			{
				Log.e(TAG, ">>>>>>>>> parserDataLength Error >>>>>>>>");
				return false;
			}
			
			rsp = parserPixes(); 
			if(!rsp)
			{
				Log.e(TAG, ">>>>>>>>> parserPixes Error >>>>>>>>");
				return false;
			}
			
			rsp = parserKeyTemp(); 
			if(!rsp)
			{
				Log.e(TAG, ">>>>>>>>> parserKeyTemp Error >>>>>>>>");
				return false;
			}
			
			// The temperature block is read only when parserDataLength found the declared length
			// at least as large as a full frame.
			if(hasTempData)
			{
				rsp = parserTemperatureData(); 
				if(!rsp)
				{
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
		
	private boolean parserReqId()
	{
		try {
			int len = 0;
			
			len = buffer_reqId.length;
			System.arraycopy(bytes_input, srcPos, buffer_reqId, 0, len);
			srcPos += len;

			return true;	
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}		
	}
	
	private boolean parserDataLength()
	{
		try {
			int len = 0;
			
			len = buffer_dataLength.length;
			System.arraycopy(bytes_input, srcPos, buffer_dataLength, 0, len);
			srcPos += len;
			
			// With default sizes, the threshold is 9+4+2+12+640*480*3+320*240*4 = 1,228,827. A
			// declared length at or above that sets hasTempData.
			if(ByteUtil.bytes2int(buffer_dataLength) >= getPkgSize_Max())
			{
				hasTempData = true;
			}

			return true;	
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}		
	}

	private boolean parserPixes()
	{
		try {
			int len = 0;
			
			len = w_display * h_display * 3;
			buffer_pixes = new byte[len];
			
			// If the input is shorter than the cursor plus the image size, arraycopy throws and
			// the step returns false.
			System.arraycopy(bytes_input, srcPos, buffer_pixes, 0, len);
			srcPos += len;
			
			return true;	
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}		
	}
	
	private boolean parserKeyTemp()
	{
		try {
			int len = 0;
			
			len = buffer_KeyTemperature.length;
			System.arraycopy(bytes_input, srcPos, buffer_KeyTemperature, 0, len);
			srcPos += len;

			return true;	
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}		
	}

	private boolean parserTemperatureData()
	{
		try {
			int len = 0;
			
			len = w_raw * h_raw * 4;
			buffer_TemperatureData= new byte[len];
			// Needs w_raw*h_raw*4 bytes after the key temperatures: 307,200 with default sizes.
			System.arraycopy(bytes_input, srcPos, buffer_TemperatureData, 0, len);
			srcPos += len;

			return true;	
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}		
	}

	private int getPkgSize_Max()
	{
		try {
			// Sums the header, end tag, key temperatures, image and temperature block using the
			// current sizes, so it follows setSize.
			return byteSize_reqId + byteSize_dataLength + byteSize_endTag + byteSize_KeyTemperature + w_display * h_display * 3 + w_raw * h_raw *4;
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}		
	}	
	
	
	/**
	 * 3 bytes.=>(int)
	 */
    public static int[] rgb888ToPix(byte[] img2) {
    	try {
    		int length = img2.length;
    		int[] pixes = new int[length/3];
    		
    	    int m,r,g,b;
    	    int pos_new = 0;
    	    // Every 3 bytes become one opaque colour; 1 or 2 trailing bytes are dropped.
    	    for(int pos = 0;pos < length - 2; pos+=3)
    	    {
    	        r = img2[pos]&0xff;  
    	        g = img2[pos + 1]&0xff;
    	        b = img2[pos + 2]&0xff; 

    	        m = Color.rgb(r,g,b);
    	        
    	        pixes[pos_new] = m;
    	        pos_new++;
    	    }
    	    return pixes;	
		} catch (Exception e) {
			e.printStackTrace();
		}  
		return null;		
	}	
    
	/**
	 * byte[] to float[]
	 * 
	 */
	public static float[] genTempArray(byte[] bytes_temp){
		try {
			int length = bytes_temp.length;
			float [] temp_result = new float[length/4];			
			int pos = 0;
			int pos_new = 0;
			// Reads 4 bytes per value with flag true, unlike the key temperatures, which use
			// false. Trailing 1 to 3 bytes are dropped, and a fresh 4-byte buffer is allocated per
			// value.
			while(pos < length - 3)
			{
				byte[] buffer = new byte[4];
				System.arraycopy(bytes_temp, pos, buffer, 0, buffer.length);
				
				temp_result[pos_new] = ByteUtil_Float.bytesToFloat(buffer, true);
				
				pos_new++;
				pos = pos + buffer.length;
			}			
			return temp_result;	
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}			
	}
	////////////////////////////////////////
	//about the key temperatures
	////////////////////////////////////////	
	/**
	 * get max temp
	 */
	public float getMaxTemp()
	{
		try {		
			// Key temperatures are max at offset 0, min at 4 and centre at 8. They are read from
			// the buffer filled by parserKeyTemp, and 0 is returned if decoding throws.
			int index = 0;
			byte[] position = new byte[4];		
			System.arraycopy(buffer_KeyTemperature, index, position, 0, position.length);
			return ByteUtil_Float.bytesToFloat(position,false);
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}
	
	/**
	 * get min temp
	 */
	public float getMinTemp()
	{
		try {		
			int index = 4;
			byte[] position = new byte[4];		
			System.arraycopy(buffer_KeyTemperature, index, position, 0, position.length);
			return ByteUtil_Float.bytesToFloat(position,false);
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}
	
	/**
	 * get central temp
	 */
	public float getCenterTemp()
	{
		try {		
			int index = 8;
			byte[] position = new byte[4];		
			System.arraycopy(buffer_KeyTemperature, index, position, 0, position.length);
			return ByteUtil_Float.bytesToFloat(position,false);
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}

}
