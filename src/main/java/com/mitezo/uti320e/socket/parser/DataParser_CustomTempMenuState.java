/*
 * Decodes a custom temperature menu record laid out as a 12-byte name, two rectangle blocks of
 * DataParser_Rect.LEN_TOTAL bytes each, then a 12-byte diff text. parserData copies the four
 * slices in order, wraps each rectangle block in a DataParser_Rect kept in geoType and geoName,
 * and stops at the first failing step. The getters decode the stored buffers afterwards, and getX
 * to getH read only the geoType rectangle.
 */
package com.mitezo.uti320e.socket.parser;

import android.util.Log;

import com.mitezo.common.util.ByteUtil;

public class DataParser_CustomTempMenuState {
	private static String TAG = DataParser_CustomTempMenuState.class.getSimpleName();
	
	/**
	 * Field initializers run before this body even though they are declared at the end of the
	 * class, so every buffer exists by the time parserData runs. The input array is kept by
	 * reference.
	 */
	public DataParser_CustomTempMenuState(byte[] bytes) {
		this.bytes_input = bytes;
	}
	
	/**
	 * A failing step leaves fields set by earlier steps in place. An input shorter than 24 + 2 ×
	 * LEN_TOTAL bytes fails at the step whose slice crosses its end.
	 */
	public boolean parserData(){
		try {
			if(!parserName()){
				Log.e(TAG,">>>>>>>>>parserData parserName Error >>>>>>>>");
				return false;
			}
			
			if(!parserGeoType()){
				Log.e(TAG,">>>>>>>>>parserData parserGeoType Error >>>>>>>>");
				return false;
			}
			
			if(!parserGeoName()){
				Log.e(TAG,">>>>>>>>>parserData parserGeoName Error >>>>>>>>");
				return false;
			}
			
			if(!parserDiff()){
				Log.e(TAG,">>>>>>>>>parserData parserGeoName Error >>>>>>>>");
				return false;
			}
			
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	private boolean parserName(){
		try {
			int pos = 0;
			int sized = bytes_name.length;
			
			System.arraycopy(bytes_input, pos, bytes_name, 0, sized);
			
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		
	}
	
	private boolean parserGeoType(){
		try {
			// geoType starts right after the 12-byte name.
			int pos = bytes_name.length;
			int sized = this.bytes_geoType.length;
			
			byte[] bytest = bytes_geoType;
			
			System.arraycopy(bytes_input, pos, bytest, 0, sized);
			
			DataParser_Rect mDataParser_Rect = new DataParser_Rect(bytest);
			// geoType is assigned before the inner parse runs, so it stays non-null even if that
			// parse throws and this step returns false.
			geoType = mDataParser_Rect;
			
			mDataParser_Rect.parserData();
			
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	private boolean parserGeoName(){
		try {
			int pos = bytes_name.length +
					bytes_geoType.length;
			int sized = this.bytes_geoName.length;
			
			byte[] bytest = bytes_geoName;
			
			System.arraycopy(bytes_input, pos, bytest, 0, sized);
			
			DataParser_Rect mDataParser_Rect = new DataParser_Rect(bytest);
			geoName= mDataParser_Rect;
			
			mDataParser_Rect.parserData();

			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	
	private boolean parserDiff(){
		try {
			// Diff starts at 12 + 2 × LEN_TOTAL, after both rectangle blocks.
			int pos = bytes_name.length +
					bytes_geoType.length +
					bytes_geoName.length;
			
			int sized = bytes_diff.length;
			
			System.arraycopy(bytes_input, pos, bytes_diff, 0, sized);
			
			Log.e(TAG,">>>>>>>>>parserDiff>>>>>>>>&pos:"+pos+"&-Str:"+ByteUtil.bytes2String(bytes_diff)+"&-HStr:"+ByteUtil.bytesToHexString(bytes_diff));
			
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Decodes the stored 12 bytes on each call and returns an empty string if decoding throws.
	 */
	public String getDiff(){
		try {
			return ByteUtil.bytes2String(bytes_diff);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
	
	public String getName(){
		try {
			return ByteUtil.bytes2String(bytes_name);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
	
	/**
	 * Reads x from geoType's raw bytes. Before parserData sets geoType it is null, so the
	 * NullPointerException is caught and 0 is returned; getY, getW and getH behave the same way.
	 */
	public int getX(){
		try {
			return ByteUtil.bytes2int(this.geoType.bytes_x);
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}
	
	public int getY(){
		try {
			return ByteUtil.bytes2int(this.geoType.bytes_y);
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}
	
	public int getW(){
		try {
			return ByteUtil.bytes2int(this.geoType.bytes_w);
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}
	
	public int getH(){
		try {
			return ByteUtil.bytes2int(this.geoType.bytes_h);
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}
	
	
	
	
	//声明
	public DataParser_Rect geoName;
	/**
	 * Set by parserGeoType. The x, y, w and h getters read only this rectangle, never geoName.
	 */
	public DataParser_Rect geoType;
	
    public byte[] bytes_name = new byte[12]; // String 	
    public byte[] bytes_geoType = new byte[DataParser_Rect.LEN_TOTAL]; 
    public byte[] bytes_geoName = new byte[DataParser_Rect.LEN_TOTAL]; 
    public byte[] bytes_diff = new byte[12]; // String
	
	byte[] bytes_input;
}
