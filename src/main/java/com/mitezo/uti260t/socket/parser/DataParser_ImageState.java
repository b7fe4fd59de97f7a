/*
 * Decodes a fixed-layout 40-byte block into an ImageModeState. The block holds an int image
 * selector, a 16-byte rect, a float distance, a float fuse value, int X and Y offsets and a float
 * zoom factor, packed back to back (4+16+4+4+4+4+4 = 40). parserData runs the seven field parsers
 * in order and returns false at the first one that fails. Each parser copies its slice into a
 * public byte array field, then stores the decoded value on mImageModeState. Each field's offset
 * is the sum of the lengths of the earlier slice arrays, so those arrays define the layout.
 */
package com.mitezo.uti260t.socket.parser;

import android.util.Log;

import com.mitezo.common.bean.imgdata.ImageModeState;
import com.mitezo.common.bean.imgdata.Rect;
import com.mitezo.common.util.ByteUtil;
import com.mitezo.common.util.ByteUtil_Float;

public class DataParser_ImageState {
	
	/**
	 * These arrays hold the raw bytes of each field after parsing. Their lengths also fix where
	 * every later field starts, so resizing one shifts all following offsets.
	 */
	public byte[] bytes_imageSelect 	= new byte[4]; 	
	public byte[] bytes_pipGeo 			= new byte[DataParser_Rect.LEN_TOTAL]; 	
	public byte[] bytes_distanceValue 	= new byte[4]; 	
	public byte[] bytes_fuseValue 		= new byte[4]; 	
	public byte[] bytes_fuseX 			= new byte[4]; 	
	public byte[] bytes_fuseY 			= new byte[4]; 	
	public byte[] bytes_irZoom 			= new byte[4]; 	

	/**
	 * Input is kept by reference and only read; every field parser copies out of it.
	 */
	byte[] bytes_input;	
	
	/**
	 * Filled one field at a time. If a step fails, the earlier fields stay set and the later ones
	 * keep their defaults.
	 */
	ImageModeState mImageModeState;
	private static String TAG = "DataParser_ImageState";
	
	public DataParser_ImageState(byte[] bytes_input)
	{
		this.bytes_input 	= bytes_input;	
		mImageModeState = new ImageModeState();
	}	
	/**
	 * 解析数据
	 */
	public boolean parserData()
	{
		try {	
			// Steps must run in this order only for logging clarity; each computes its own
			// absolute offset, so none depends on another having run.
			boolean rsp = parserImageSelect(bytes_input); 
			if(!rsp)
			{
				Log.e(TAG, ">>>>>>>>>parserImageSelect Error >>>>>>>>");	
				return false;
			}
			
			rsp = parserPipGeo(bytes_input); 
			if(!rsp)
			{
				Log.d(TAG, ">>>>>>>>>parserPipGeo Error >>>>>>>>");
				return false;
			}
			
			rsp = parserDistanceValue(bytes_input); 
			if(!rsp)
			{
				Log.e(TAG, ">>>>>>>>>parserDistanceValue Error >>>>>>>>");
				return false;
			}
			
			rsp = parserFuseValue(bytes_input); 
			if(!rsp)
			{
				Log.e(TAG, ">>>>>>>>>parserFuseValue Error >>>>>>>>");
				return false;
			}
			rsp = parserFuseX(bytes_input); 
			if(!rsp)
			{
				Log.e(TAG, ">>>>>>>>>parserFuseX Error >>>>>>>>");
				return false;
			}
			
			rsp = parserFuseY(bytes_input); 
			if(!rsp)
			{
				Log.e(TAG, ">>>>>>>>>parserFuseY Error >>>>>>>>");
				return false;
			}
			
			rsp = parserIrZoom(bytes_input); 
			if(!rsp)
			{
				Log.e(TAG, ">>>>>>>>>parserIrZoom Error >>>>>>>>");
				return false;
			}

			return true;	
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}		
	}	
	
	//[int] imageSelect: 子图片的标号
	private boolean parserImageSelect(byte[] bytes_input)
	{
		try {					
			int pos = 0;
			byte[] bytes = bytes_imageSelect;
			// A null input or one shorter than 4 bytes makes arraycopy throw; the catch turns that
			// into false.
			System.arraycopy(bytes_input, pos, bytes, 0, bytes.length);
	    	Log.e(TAG, ">>>>>>>>>parserImageSelect>>>>>>>>&pos:"+pos+"&-Str:"+ByteUtil.bytes2int(bytes)+"&-HStr:"+ByteUtil.bytesToHexString(bytes));
			
	    	mImageModeState.imageSelect = ByteUtil.bytes2int(bytes);

			return true;	
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}	
	}	
	//[Rect] pipGeo: 子图片的位置和大小
	private boolean parserPipGeo(byte[] bytes_input)
	{
		try {
			// Rect starts at offset 4 and spans DataParser_Rect.LEN_TOTAL (16) bytes, ending at
			// 20.
			int pos =  bytes_imageSelect.length;

			byte[] bytes = bytes_pipGeo;		
			System.arraycopy(bytes_input, pos, bytes, 0, bytes.length);
			Log.e(TAG, ">>>>>>>>>parserPipGeo>>>>>>>>&-HStr:"+ByteUtil.bytesToHexString(bytes));
			
			// The 16-byte slice is decoded by DataParser_Rect. Its x, y, w and h are then copied
			// into a fresh Rect, so the result does not share the parser's Rect object.
			DataParser_Rect mDataParser_Rect = new DataParser_Rect(bytes);
			mDataParser_Rect.parserData();

			mImageModeState.pipGeo = new Rect();
			mImageModeState.pipGeo.x = mDataParser_Rect.mRect.x;
			mImageModeState.pipGeo.y = mDataParser_Rect.mRect.y;
			mImageModeState.pipGeo.w = mDataParser_Rect.mRect.w;
			mImageModeState.pipGeo.h = mDataParser_Rect.mRect.h;

			return true;	
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}	
	}	
	
	//[float] distanceValue: 距离值
	private boolean parserDistanceValue(byte[] bytes_input)
	{
		try {
			// Offset 4 + 16 = 20.
			int pos = bytes_imageSelect.length + bytes_pipGeo.length;

			byte[] bytes = bytes_distanceValue;		
			System.arraycopy(bytes_input, pos, bytes, 0, bytes.length);
			
			// Decoded with flag false, the same flag used for fuseValue and irZoom in this class.
			mImageModeState.distanceValue = ByteUtil_Float.bytesToFloat(bytes, false);
	    	Log.e(TAG, ">>>>>>>>>ImageState parserDistanceValue>>>>>>>>"+"value:"+mImageModeState.distanceValue+"&-HStr:"+ByteUtil.bytesToHexString(bytes));

			return true;	
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}	
	}	
	
	//[float] fuseValue: 融合值
	private boolean parserFuseValue(byte[] bytes_input)
	{
		try {					
			// Offset 20 + 4 = 24.
			int pos = bytes_imageSelect.length + bytes_pipGeo.length + bytes_distanceValue.length;

			byte[] bytes = bytes_fuseValue;		
			System.arraycopy(bytes_input, pos, bytes, 0, bytes.length);
			
	    	mImageModeState.fuseValue = ByteUtil_Float.bytesToFloat(bytes, false);
	    	Log.e(TAG, ">>>>>>>>>ImageState parserfuseValue>>>>>>>>"+"value:"+mImageModeState.fuseValue+"&-HStr:"+ByteUtil.bytesToHexString(bytes));
			
			return true;	
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}	
	}	
	
	//[int] fuseX: 偏移量X
	private boolean parserFuseX(byte[] bytes_input)
	{
		try {					
			// Offset 24 + 4 = 28.
			int pos = bytes_imageSelect.length + bytes_pipGeo.length + bytes_distanceValue.length + bytes_fuseValue.length;

			byte[] bytes = bytes_fuseX;		
			System.arraycopy(bytes_input, pos, bytes, 0, bytes.length);
			
	    	Log.e(TAG, ">>>>>>>>>ImageState parserfuseX>>>>>>>>&pos:"+pos+"&-Str:"+ByteUtil.bytes2int(bytes)+"&-HStr:"+ByteUtil.bytesToHexString(bytes));

			mImageModeState.fuseX = ByteUtil.bytes2int(bytes);
			
			return true;	
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}	
	}	
	
	//[int] fuseY: 偏移量Y
	private boolean parserFuseY(byte[] bytes_input)
	{
		try {					
			// Offset 28 + 4 = 32.
			int pos = bytes_imageSelect.length + bytes_pipGeo.length + bytes_distanceValue.length + bytes_fuseValue.length + bytes_fuseX.length;

			byte[] bytes = bytes_fuseY;		
			System.arraycopy(bytes_input, pos, bytes, 0, bytes.length);
			
			mImageModeState.fuseY = ByteUtil.bytes2int(bytes);
	    	Log.e(TAG, ">>>>>>>>>ImageState parserfuseY>>>>>>>>&pos:"+pos+"&-Str:"+ByteUtil.bytes2int(bytes)+"&-HStr:"+ByteUtil.bytesToHexString(bytes));
			
			return true;	
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}	
	}	
	
	//[float] irZoom: ir图像的放大率倍数
	private boolean parserIrZoom(byte[] bytes_input)
	{
		try {					
			// Offset 32 + 4 = 36; this last field ends at byte 40, the minimum input length for a
			// full parse.
			int pos = bytes_imageSelect.length + bytes_pipGeo.length + bytes_distanceValue.length + bytes_fuseValue.length + bytes_fuseX.length + bytes_fuseY.length;

			byte[] bytes = bytes_irZoom;		
			System.arraycopy(bytes_input, pos, bytes, 0, bytes.length);
			
	    	mImageModeState.irZoom = ByteUtil_Float.bytesToFloat(bytes, false);
	    	Log.e(TAG, ">>>>>>>>>ImageState parserirZoom>>>>>>>>"+"value:"+mImageModeState.irZoom+"&-HStr:"+ByteUtil.bytesToHexString(bytes));

			return true;	
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}	
	}	
}
