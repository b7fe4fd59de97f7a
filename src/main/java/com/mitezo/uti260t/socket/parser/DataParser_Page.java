/*
 * Splits a framed message into a list of named small RGB images. The frame is a 4-byte request id,
 * a 4-byte payload length, then a payload of back-to-back records. Each record is a 50-byte name
 * followed by a 160x120 RGB888 matrix. The static parserData does the whole job: it validates the
 * length, slices out the payload, and converts each record with rgb888ToPix.
 */
package com.mitezo.uti260t.socket.parser;

import android.graphics.Color;
import android.util.Log;

import com.mitezo.common.util.ByteUtil;

import java.util.ArrayList;
import java.util.List;

public class DataParser_Page {
	public static int headSize_reqId 	= 4;
	public static int headSize_length 	= 4;
	public static int endSize 			= 2;
	
	public static int nameLength 	= 50; 
	/**
	 * One record is 50 + 160*120*3 = 57,650 bytes.
	 */
	public static int height 		= 30 * 4; 
	public static int width 		= 40 * 4; 
	
	byte[] bytes_reqId 		= new byte[headSize_reqId]; 
	byte[] bytes_dataLength = new byte[headSize_length]; 

	byte[] byte_data ;	

	byte[] bytes_checkEnd 		= new byte[endSize]; 
	
	/**
	 * 静止函数:数据总大小
	 */
	public static int getLength(byte[] byte_data_raw)
	{
		try {	
			byte[] bytes_dataLength = new byte[4];		
			// Reads bytes 4 to 7 as the payload length; a null or too-short input makes this
			// return 0.
			System.arraycopy(byte_data_raw, headSize_reqId, bytes_dataLength, 0, 4);
			int length = ByteUtil.bytes2int(bytes_dataLength);
			return length;
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}		
	}
	public DataParser_Page(byte[] byte_data_raw)
	{
	}	
	
	/**
	 * 解析数据
	 */
	public static List<SmallImg> parserData(byte[] byte_data_raw)
	{
		byte[] bytes_reqId 		= new byte[headSize_reqId];
		
		byte[] bytes_name 		= new byte[nameLength];
		byte[] bytes_rgbMatrix 	= new byte[width * height * 3];
		int secSize = bytes_name.length + bytes_rgbMatrix.length;
		
	    List<SmallImg> mSmallImgs = new ArrayList<SmallImg>(); 

		try {	
			int dataLength = getLength(byte_data_raw);
			int available = byte_data_raw.length - headSize_reqId - headSize_length;
			// A negative length, or one claiming more bytes than follow the 8-byte header, yields
			// an empty list.
			if(dataLength < 0 || dataLength > available)
			{
				Log.e("onFinish", ">>>>>>>>>invalid dataLength>>>>>>>>"+dataLength+"-available："+available);
				return mSmallImgs;
			}
			byte[] byte_data = new byte[dataLength];
			System.arraycopy(byte_data_raw, headSize_reqId + headSize_length, byte_data, 0, dataLength);
			
	    	Log.d("onFinish", ">>>>>>>>>secSize>>>>>>>>"+secSize+"-byte_data.length："+dataLength);
			
			// Only whole records are taken. For example, a length of 115,300 gives two records and
			// 115,299 gives one; any trailing partial bytes are ignored.
			for(int pos = 0; pos < dataLength - secSize + 1; pos += secSize)
			{
				// The name and RGB buffers are reused each pass; rgb888ToPix returns a new int
				// array each time.
				System.arraycopy(byte_data, pos, bytes_name, 0, bytes_name.length);
		    	
				System.arraycopy(byte_data, pos + bytes_name.length, bytes_rgbMatrix, 0, bytes_rgbMatrix.length);
				
				SmallImg mSmallImg 	= new SmallImg();				
				mSmallImg.name 		= ByteUtil.bytes2String(bytes_name).trim();

				int[] pixes = rgb888ToPix(bytes_rgbMatrix);

				mSmallImg.pixes = pixes;

		    	mSmallImgs.add(mSmallImg);
			} 		
		} catch (Exception e) {
			// On an exception the records parsed so far are still returned.
			e.printStackTrace();
		}	
	    return mSmallImgs;
	}	
	public static class SmallImg
	{
		public String 	name;		
		public int[] 	pixes;
	}
    public static int[] rgb888ToPix(byte[] img2) {
    	try {
    		int length = img2.length;
    		int[] pixes = new int[length/3];
    		
    	    int m,r,g,b;
    	    int pos_new = 0;
    	    // Every 3 bytes become one opaque colour via Color.rgb; 1 or 2 leftover bytes are
    	    // skipped.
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
}
