/*
 * Decodes a 16-byte block into a Rect of four ints: x, y, w and h at offsets 0, 4, 8 and 12.
 * parserData runs the four field parsers in order. Each copies its 4 bytes into a public array and
 * stores the ByteUtil.bytes2int result on mRect. It returns false at the first failure, leaving
 * mRect partly filled.
 */
package com.mitezo.uti260t.socket.parser;

import android.util.Log;

import com.mitezo.common.bean.imgdata.Rect;
import com.mitezo.common.util.ByteUtil;

public class DataParser_Rect {
	
	/**
	 * DataParser_ImageState sizes its rect slice with this value, so it must equal the sum of the
	 * four field lengths.
	 */
	public static int LEN_TOTAL = 16;

	public byte[] bytes_x 	= new byte[4]; 
	public byte[] bytes_y 	= new byte[4]; 
	public byte[] bytes_w 	= new byte[4]; 
	public byte[] bytes_h 	= new byte[4]; 

	byte[] bytes_input;

	private static String TAG = "DataParser_Rect";
	
	/**
	 * Created in the constructor, so it is never null; callers read it after parserData.
	 */
	public Rect mRect ;
	
	public DataParser_Rect(byte[] bytes_input)
	{
		this.bytes_input 	= bytes_input;	
		mRect = new Rect();
	}	
	/**
	 * 解析数据
	 */
	public boolean parserData()
	{
		try {	
			boolean rsp = parserX(bytes_input); 
			if(!rsp)
			{
				Log.e(TAG, ">>>>>>>>>parserData parserX Error >>>>>>>>");	
				return false;
			}
			
			rsp = parserY(bytes_input); 
			if(!rsp)
			{
				Log.d(TAG, ">>>>>>>>>parserData parserY Error >>>>>>>>");
				return false;
			}
			
			rsp = parserW(bytes_input); 
			if(!rsp)
			{
				Log.e(TAG, ">>>>>>>>>parserData parserW Error >>>>>>>>");
				return false;
			}
			
			rsp = parserH(bytes_input); 
			if(!rsp)
			{
				Log.e(TAG, ">>>>>>>>>parserData parserH Error >>>>>>>>");
				return false;
			}

			return true;	
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}		
	}	
	
	//[int] x
	private boolean parserX(byte[] bytes_input)
	{
		try {					
			int pos = 0;
			byte[] bytes = bytes_x;
			// An input shorter than the field's end offset makes arraycopy throw, and the parser
			// returns false.
			System.arraycopy(bytes_input, pos, bytes, 0, bytes.length);
			Log.d(TAG, ">>>>>>>>>parserX>>>>>>>>&pos:"+pos+"&-Str:"+ByteUtil.bytes2int(bytes)+"&-HStr:"+ByteUtil.bytesToHexString(bytes));

			mRect.x = ByteUtil.bytes2int(bytes);
			return true;	
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}	
	}	
	//[int] y
	private boolean parserY(byte[] bytes_input)
	{
		try {
			// Offsets here are fixed constants rather than sums of field lengths. Changing a field
			// width means updating each later offset and LEN_TOTAL together.
			int pos =  4;

			byte[] bytes = bytes_y;		
			System.arraycopy(bytes_input, pos, bytes, 0, bytes.length);
	    	mRect.y = ByteUtil.bytes2int(bytes);    	
			Log.d(TAG, ">>>>>>>>>parserY>>>>>>>>&pos:"+pos+"&-Str:"+ByteUtil.bytes2int(bytes)+"&-HStr:"+ByteUtil.bytesToHexString(bytes));
			
			return true;	
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}	
	}	
	
	//[int] w
	private boolean parserW(byte[] bytes_input)
	{
		try {
			int pos = 8;

			byte[] bytes = bytes_w;		
			System.arraycopy(bytes_input, pos, bytes, 0, bytes.length);
	    	
			mRect.w = ByteUtil.bytes2int(bytes);
	    	
			Log.d(TAG, ">>>>>>>>>parserW>>>>>>>>&pos:"+pos+"&-Str:"+ByteUtil.bytes2int(bytes)+"&-HStr:"+ByteUtil.bytesToHexString(bytes));

			return true;	
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}	
	}	
	
	//[int] h
	private boolean parserH(byte[] bytes_input)
	{
		try {					
			int pos = 12;

			byte[] bytes = bytes_h;		
			System.arraycopy(bytes_input, pos, bytes, 0, bytes.length);
			
	    	mRect.h = ByteUtil.bytes2int(bytes);

			Log.d(TAG, ">>>>>>>>>parserH>>>>>>>>&pos:"+pos+"&-Str:"+ByteUtil.bytes2int(bytes)+"&-HStr:"+ByteUtil.bytesToHexString(bytes));

			return true;	
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}	
	}	

}
