/*
 * Decodes a 16-byte block into a Rect made of four 4-byte integers: x at offset 0, y at 4, w at 8
 * and h at 12. parserData runs the four field readers in that order and stops at the first
 * failure, so later fields of mRect keep whatever value the Rect constructor gave them. Each
 * reader copies its slice into its own public scratch array, converts it with ByteUtil.bytes2int
 * and logs the value with its hex form.
 */
package com.mitezo.uti640q.socket.parser;

import android.util.Log;

import com.mitezo.common.bean.imgdata.Rect;
import com.mitezo.common.util.ByteUtil;

public class DataParser_Rect {

	/**
	 * Four fields of four bytes each; bytes after the first 16 of the input are never read.
	 */
	public static int LEN_TOTAL=16;
	private static String TAG=DataParser_Rect.class.getSimpleName();

	// 底层发来的原始数据
	byte[] bytes_input;
	
	
	
	/**
	 * Each array's length of 4 is also the copy length its reader uses, and after a parse the
	 * arrays hold the last raw bytes read.
	 */
	public byte[] bytes_x=new byte[4];
	public byte[] bytes_y=new byte[4];
	public byte[] bytes_w=new byte[4];
	public byte[] bytes_h=new byte[4];
	
	public Rect mRect;
	
	
	public DataParser_Rect(byte[] bytes_input) {
		super();
		this.bytes_input = bytes_input;
		mRect=new Rect();
	}


	// ***********************************
	// **********     Parser     *********
	// ***********************************
	
	
	public boolean parserData() {
		try 
		{
			// Offsets are fixed per reader rather than carried forward, so this order only decides
			// which failure is reported first.
			if (!parserX(bytes_input)) {
				Log.e(TAG, ">>>>>>>>>parserData parserX Error >>>>>>>>");
				return false;
			}
			if (!parserY(bytes_input)) {
				Log.d(TAG, ">>>>>>>>>parserData parserY Error >>>>>>>>");
				return false;
			}
			if (!parserW(bytes_input)) {
				Log.e(TAG, ">>>>>>>>>parserData parserW Error >>>>>>>>");
				return false;
			}
			if (!parserH(bytes_input)) {
				Log.e(TAG, ">>>>>>>>>parserData parserH Error >>>>>>>>");
				return false;
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} 
	}
	
	
	
	private boolean parserX(byte[] bytes_input) {
		try {
			int pos=0;
			byte[] btemp=this.bytes_x;
			// Input shorter than the end of the slice throws here and the reader returns false;
			// e.g. a 10-byte input passes x and y but fails w, which needs bytes 8 to 11.
			System.arraycopy(bytes_input,pos, btemp, 0,btemp.length);

			mRect.x=ByteUtil.bytes2int(btemp);
			Log.d(TAG, ">>>>>>>>>parserX>>>>>>>>&pos:"+0
					+"&-Str:"+ByteUtil.bytes2int(btemp)
					+"&-HStr:"+ByteUtil.bytesToHexString(btemp));

			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	private boolean parserY(byte[] bytes_input) {
		try {
			int pos=4;
			byte[] btemp=this.bytes_y;
			System.arraycopy(bytes_input,pos, btemp, 0,btemp.length);

			mRect.y=ByteUtil.bytes2int(btemp);
			Log.d(TAG, ">>>>>>>>>parserY>>>>>>>>&pos:"+pos
					+"&-Str:"+ByteUtil.bytes2int(btemp)
					+"&-HStr:"+ByteUtil.bytesToHexString(btemp));

			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	private boolean parserW(byte[] bytes_input) {
		try {
			int pos=8;
			byte[] btemp=this.bytes_w;
			System.arraycopy(bytes_input,pos, btemp, 0,btemp.length);

			mRect.w=ByteUtil.bytes2int(btemp);
			Log.d(TAG, ">>>>>>>>>parserW>>>>>>>>&pos:"+pos
					+"&-Str:"+ByteUtil.bytes2int(btemp)
					+"&-HStr:"+ByteUtil.bytesToHexString(btemp));

			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	private boolean parserH(byte[] bytes_input) {
		try {
			int pos=12;
			byte[] btemp=this.bytes_h;
			System.arraycopy(bytes_input,pos, btemp, 0,btemp.length);

			mRect.h=ByteUtil.bytes2int(btemp);
			Log.d(TAG, ">>>>>>>>>parserH>>>>>>>>&pos:"+pos
					+"&-Str:"+ByteUtil.bytes2int(btemp)
					+"&-HStr:"+ByteUtil.bytesToHexString(btemp));

			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	
	
	
}
