/*
 * Splits a message into SmallImg objects. The message is a 4-byte request id, a 4-byte body length
 * and a body of back-to-back records, each a 50-byte name followed by 160×120 RGB888 pixels.
 * parserData reads the length with getLength, checks it against the bytes present, then walks
 * whole records and converts each pixel block with rgb888ToPix.
 */
package com.mitezo.uti260v.socket.parser;

import android.graphics.Color;
import android.util.Log;

import com.mitezo.common.util.ByteUtil;

import java.util.ArrayList;
import java.util.List;

public class DataParser_Page {

	public static int headSize_reqId=4;
	public static int headSize_length=4;
	public static int endSize=2;

	public static int width=160;
	public static int height=120;
	public static int nameLength=50;

	byte byte_data[];

	byte[] bytes_reqId =new byte[headSize_reqId];
	byte[] bytes_dataLength =new byte[headSize_length];
	byte[] bytes_checkEnd =new byte[endSize];

	/**
	 * Reads the body length from bytes 4 to 7. Returns 0 when data is null or too short, which
	 * parserData treats as an empty body.
	 */
	public static int getLength(byte[] data){

		try {
			byte[] bytes=new byte[4];
			System.arraycopy(data, headSize_reqId, bytes, 0, bytes.length);

			return ByteUtil.bytes2int(bytes);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	public DataParser_Page(byte[] data){
	}

	public static List<SmallImg> parserData(byte[] bytes){
		
		byte byte_reqId[]=new byte[headSize_reqId];
		
		byte byte_name[]=new byte[nameLength];
		
		int byteLength_pix=width*height*3;
		byte byte_pix[]=new byte[byteLength_pix];
		// each record: name followed by RGB888 pixels
		int secSize=byte_name.length+byte_pix.length;

		List<SmallImg> list=new ArrayList<>();
		
		try {
			int length=getLength(bytes);
			// A negative length, or one longer than what follows the 8-byte header, yields an
			// empty list.
			if (length < 0 || length > bytes.length - headSize_reqId - headSize_length) {
				return list;
			}
			
			byte datas_body[]=new byte[length];

			System.arraycopy(bytes,headSize_reqId+headSize_length,datas_body, 0, datas_body.length);
			Log.d("onFinish", ">>>>>>>>>secSize>>>>>>>>"+secSize+"-byte_data.length："+datas_body.length);
			// Only whole records are read. With secSize 57650, a length of 115300 yields two
			// images, while 115299 yields one and the remaining bytes are ignored.
			for (int i = 0; i <datas_body.length-secSize+1 ; i+=secSize) {
				
				System.arraycopy(datas_body,i,byte_name,0,byte_name.length);
				System.arraycopy(datas_body,i+byte_name.length,byte_pix,0,byte_pix.length);

				SmallImg smallImg=new SmallImg(); 
				smallImg.name=ByteUtil.bytes2String(byte_name).trim();
				smallImg.pixes=rgb888ToPix(byte_pix);
				list.add(smallImg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return list;
	}
	
	public static class SmallImg
	{
		public String name;
		public int[] pixes;
	}

	public static int[] rgb888ToPix(byte[] dataPix)
	{
		try {
			int rgb[]=new int[dataPix.length/3];
			int j=0;
			for (int i = 0; i < dataPix.length-2; i+=3) {
				// Masking with 0xFF keeps bytes above 127 from turning negative, and Color.rgb
				// packs the three values with full alpha. One or two trailing bytes that do not
				// form a pixel are dropped.
				rgb[j]= Color.rgb(dataPix[i] & 0xFF, dataPix[i+1] & 0xFF, dataPix[i+2] & 0xFF);
				j++;
			}
			return rgb;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
}
