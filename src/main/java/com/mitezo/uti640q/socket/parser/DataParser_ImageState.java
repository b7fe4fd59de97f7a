/*
 * Decodes an image-state message into an ImageModeState by reading fixed-size fields from
 * consecutive positions in a byte array. The constructor stores the array and creates an empty
 * result. parserData then runs seven field parsers in a fixed order. Each parser copies its slice
 * into a public buffer field and converts it with ByteUtil, ByteUtil_Float or DataParser_Rect.
 * Each parser's start offset is the sum of the lengths of the buffers before it, so the buffer
 * sizes define the layout, which is 40 bytes in total.
 */
package com.mitezo.uti640q.socket.parser;

import android.util.Log;

import com.mitezo.common.bean.imgdata.ImageModeState;
import com.mitezo.common.bean.imgdata.Rect;
import com.mitezo.common.util.ByteUtil;
import com.mitezo.common.util.ByteUtil_Float;

public class DataParser_ImageState {
	/**
	 * Keeps the array given to the constructor. Every parser step reads it from its own offset,
	 * and none of them write to it.
	 */
	byte[] bytes_input;
	/**
	 * Filled one field at a time as the steps succeed. If parserData returns false, the fields set
	 * by earlier steps stay set and the later ones keep their initial values.
	 */
	ImageModeState	mImageModeState;						//解析结果数据对象

	public  DataParser_ImageState(byte[] bytes_Input){
		//-----set input bytes----//
		bytes_input=bytes_Input;
		
		//-----Init Value----//
		mImageModeState=new ImageModeState();
	}
	
	/**
	 * 解析ImageState指令
	 */
	public boolean parserData() {
		// The steps must run in this order only for readability, because each offset is computed
		// from the buffer lengths rather than from a running position. The first failing step ends
		// the sequence.
		try {
			//--Image Select--//
			if (!parserImageSelect(bytes_input)) {
				Log.e(TAG, ">>>>>>>>>parserImageSelect Error >>>>>>>>");
				return false;
			}
	
			//--Pip Geo--//
			if (!parserPipGeo(bytes_input)) {
				Log.d(TAG, ">>>>>>>>>parserPipGeo Error >>>>>>>>");
				return false;
			}
	
			//--DistanceValue--//
			if (!parserDistanceValue(bytes_input)) {
				Log.e(TAG, ">>>>>>>>>parserDistanceValue Error >>>>>>>>");
				return false;
			}
	
			//--fuseValue--//
			if (!parserFuseValue(bytes_input)) {
				Log.e(TAG, ">>>>>>>>>parserFuseValue Error >>>>>>>>");
				return false;
			}
	
			//--fuseX--//
			if (!parserFuseX(bytes_input)) {
				Log.e(TAG, ">>>>>>>>>parserFuseX Error >>>>>>>>");
				return false;
			}
	
			//--fuseY--//
			if (!parserFuseY(bytes_input)) {
				Log.e(TAG, ">>>>>>>>>parserFuseY Error >>>>>>>>");
				return false;
			}
	
			//--irZoom--//
			if (!parserIrZoom(bytes_input)) {
				Log.e(TAG, ">>>>>>>>>parserIrZoom Error >>>>>>>>");
				return false;
			}
	
			return true;
		} catch (Exception e) {
			// Reaching this point means an exception escaped the steps. Every step catches its own
			// exceptions, so this is only a backstop.
			e.printStackTrace();
		}
		return false;
	}
	
	/**解析成像数据*/
	public byte[] bytes_imageSelect = new byte[4];
	private boolean parserImageSelect(byte[] bytes_resource) {
		try {
			//--->解析指令数据,截取并转别指令数据到相应指令中<---//
			int pos = 0;												//数组起始位置偏移量
			// If the input is null, arraycopy throws NullPointerException. If the input is shorter
			// than 4 bytes, it throws IndexOutOfBoundsException. Both are caught below and turned
			// into a false result.
			System.arraycopy(bytes_resource, pos, bytes_imageSelect, 0, bytes_imageSelect.length);//拷贝数组
			Log.e(TAG, ">>>>>>>>>parserImageSelect>>>>>>>>" + "&pos:" + pos + "&-Str:" + ByteUtil.bytes2int(bytes_imageSelect) + "&-HStr:" + ByteUtil.bytesToHexString(bytes_imageSelect));
			mImageModeState.imageSelect=ByteUtil.bytes2int(bytes_imageSelect);
		}catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**PipGeo数据*/
	public byte[] bytes_pipGeo = new byte[16];						//Rect->4个int（每个int类型4个字节）
	private boolean parserPipGeo(byte[] bytes_resource) {
		try {
			//--->解析指令数据,截取并转别指令数据到相应指令中<---//
			int pos = 0 + bytes_imageSelect.length;								//数组起始位置偏移量
			System.arraycopy(bytes_resource, pos, bytes_pipGeo, 0, bytes_pipGeo.length);//拷贝数组
			Log.e(TAG, ">>>>>>>>>parserPipGeo>>>>>>>>" + "&-HStr:" + ByteUtil.bytesToHexString(bytes_pipGeo));

			// The 16-byte slice is handed to DataParser_Rect for decoding as four 4-byte integers.
			// Its parserData result is not checked here.
			DataParser_Rect mDataParser_Rect = new DataParser_Rect(bytes_pipGeo);
			mDataParser_Rect.parserData();
			//--赋值--//
			mImageModeState.pipGeo=new Rect();
			mImageModeState.pipGeo.x=mDataParser_Rect.mRect.x;
			mImageModeState.pipGeo.y=mDataParser_Rect.mRect.y;
			mImageModeState.pipGeo.w=mDataParser_Rect.mRect.w;
			mImageModeState.pipGeo.h=mDataParser_Rect.mRect.h;
		}catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	/**解析指令数据*/
	public byte[] bytes_distanceValue = new byte[4];
	private boolean parserDistanceValue(byte[] bytes_resource) {
		try {
			//--->解析指令数据,截取并转别指令数据到相应指令中<---//
			int pos = 0+ bytes_imageSelect.length+bytes_pipGeo.length;								//数组起始位置偏移量
			System.arraycopy(bytes_resource, pos, bytes_distanceValue, 0, bytes_distanceValue.length);//拷贝数组
			
			// Decoded as a float, unlike the integer fields around it. The false flag is passed
			// unchanged to ByteUtil_Float.
			mImageModeState.distanceValue=ByteUtil_Float.bytesToFloat(bytes_distanceValue, false);
			Log.e(TAG, ">>>>>>>>>ImageState parserDistanceValue>>>>>>>>"+ "value:" + mImageModeState.distanceValue + "&-HStr:" + ByteUtil.bytesToHexString(bytes_distanceValue));
		}catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	/**解析指令数据*/
	public byte[] bytes_fuseValue = new byte[4];
	private boolean parserFuseValue(byte[] bytes_resource) {
		try {
			//--->解析指令数据,截取并转别指令数据到相应指令中<---//
			int pos = 0+ bytes_imageSelect.length+bytes_pipGeo.length+bytes_distanceValue.length;								//数组起始位置偏移量
			System.arraycopy(bytes_resource, pos, bytes_fuseValue, 0, bytes_fuseValue.length);//拷贝数组
			mImageModeState.fuseValue=ByteUtil_Float.bytesToFloat(bytes_fuseValue, false);
			Log.e(TAG, ">>>>>>>>>ImageState parserfuseValue>>>>>>>>"+ "value:" + mImageModeState.fuseValue + "&-HStr:" + ByteUtil.bytesToHexString(bytes_fuseValue));
		}catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	/**解析指令数据*/
	public byte[] bytes_fuseX = new byte[4];
	private boolean parserFuseX(byte[] bytes_resource) {
		try {
			//--->解析指令数据,截取并转别指令数据到相应指令中<---//
			int pos=0+ bytes_imageSelect.length+bytes_pipGeo.length+bytes_distanceValue.length+bytes_fuseValue.length;
			System.arraycopy(bytes_resource,pos, bytes_fuseX, 0, bytes_fuseX.length);//拷贝数组
			Log.e(TAG, ">>>>>>>>>ImageState parserfuseX>>>>>>>>"+ "&pos:" + pos + "&-Str:" + ByteUtil.bytes2int(bytes_fuseX) + "&-HStr:" + ByteUtil.bytesToHexString(bytes_fuseX));

			mImageModeState.fuseX=ByteUtil.bytes2int(bytes_fuseX);
		}catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	/**解析指令数据*/
	public byte[] bytes_fuseY = new byte[4];
	private boolean parserFuseY(byte[] bytes_resource) {
		try {
			//--->解析指令数据,截取并转别指令数据到相应指令中<---//
			int pos=0+ bytes_imageSelect.length+bytes_pipGeo.length+bytes_distanceValue.length+bytes_fuseValue.length+bytes_fuseX.length;
			System.arraycopy(bytes_resource, pos, bytes_fuseY, 0, bytes_fuseY.length);//拷贝数组
			mImageModeState.fuseY=ByteUtil.bytes2int(bytes_fuseY);
			Log.e(TAG, ">>>>>>>>>ImageState parserfuseY>>>>>>>>"+ "&pos:" + pos + "&-Str:" + ByteUtil.bytes2int(bytes_fuseY) + "&-HStr:" + ByteUtil.bytesToHexString(bytes_fuseY));

		}catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	/**解析指令数据*/
	public byte[] bytes_irZoom = new byte[4];
	private boolean parserIrZoom(byte[] bytes_resource) {
		try {
			//--->解析指令数据,截取并转别指令数据到相应指令中<---//
			int pos=0+ bytes_imageSelect.length+bytes_pipGeo.length+bytes_distanceValue.length+bytes_fuseValue.length+bytes_fuseX.length+bytes_fuseY.length;
			System.arraycopy(bytes_resource, pos, bytes_irZoom, 0, bytes_irZoom.length);//拷贝数组
			
			mImageModeState.irZoom=ByteUtil_Float.bytesToFloat(bytes_irZoom, false);
			Log.e(TAG, ">>>>>>>>>ImageState parserirZoom>>>>>>>>"+ "value:" + mImageModeState.irZoom + "&-HStr:" + ByteUtil.bytesToHexString(bytes_irZoom));
		}catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	/**
	 * Static, so the log calls above can use it even though it is declared last.
	 */
	private static String TAG="DataParser_ImageState";
}
