/*
 * Decodes a 16-byte rectangle into mRect as four 4-byte integers: x at offset 0, y at 4, w at 8
 * and h at 12, each converted with ByteUtil.bytes2int. parserData calls the four field parsers in
 * that order and stops at the first failure, so fields already read stay set in mRect.
 */
package com.mitezo.uti260v.socket.parser;

import android.util.Log;

import com.mitezo.common.bean.imgdata.Rect;
import com.mitezo.common.util.ByteUtil;

public class DataParser_Rect {

	/**
	 * Bytes taken by one rectangle. DataParser_ImageState sizes its PiP slice with this value, so
	 * it must match the four 4-byte fields below.
	 */
	public static int LEN_TOTAL= 16;
	
	private static String TAG = DataParser_Rect.class.getSimpleName(); 

    public Rect mRect; 

    byte[] bytes_input;

    public byte[] bytes_x=new byte[4];
    public byte[] bytes_y=new byte[4];
    public byte[] bytes_w=new byte[4];
    public byte[] bytes_h=new byte[4];

    public DataParser_Rect(byte[] bytes_input)
    {
    	this.bytes_input=bytes_input;
    	mRect=new Rect();
    }

    /**
     * Returns false when the input is null or shorter than 16 bytes, because the arraycopy that
     * runs past the end throws and its parser catches it. Bytes after offset 16 are ignored.
     */
    public boolean parserData()
    {
        try
        {
            if (parserX(bytes_input) == false)
            {
                Log.e(TAG, ">>>>>>>>>parserData parserX Error >>>>>>>>");
                return false;
            }
            if ( parserY(bytes_input) ==false)
            {
                Log.d(TAG, ">>>>>>>>>parserData parserY Error >>>>>>>>");
                return false;
            }
            if(   parserW(bytes_input) ==false)
            {
                Log.e(TAG, ">>>>>>>>>parserData parserW Error >>>>>>>>");
                return false;
            }
            if( parserH(bytes_input) ==false)
            {
                Log.e(TAG, ">>>>>>>>>parserData parserH Error >>>>>>>>");
                return false;
            }
        }
        catch (Exception e) {
        	e.printStackTrace();
        	return false;
		}
        return true;
    }

    private boolean parserX(byte[] src)
    {
        try {
			System.arraycopy(src, 0, bytes_x, 0, bytes_x.length);
			
			mRect.x=ByteUtil.bytes2int(bytes_x);
			
			Log.d(TAG, ">>>>>>>>>parserX>>>>>>>>&pos:0&-Str:"+ByteUtil.bytes2int(bytes_x)+"&-HStr:"+ByteUtil.bytesToHexString(bytes_x));
			
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
        return true;
    }

    private boolean parserY(byte[] src)
    {
        try {
			// Offsets here are fixed literals, unlike DataParser_ImageState, which sums buffer
			// lengths, so changing a field width means updating these literals too.
			System.arraycopy(src, 4, this.bytes_y, 0, bytes_y.length);
			
			mRect.y=ByteUtil.bytes2int(bytes_y);
			
			Log.d(TAG, ">>>>>>>>>parserY>>>>>>>>&pos:4&-Str:"+ByteUtil.bytes2int(bytes_y)+"&-HStr:"+ByteUtil.bytesToHexString(bytes_y));
			
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
        return true;
    }

    private boolean parserW(byte[] src)
    {
        try {
			System.arraycopy(src, 8, this.bytes_w, 0, bytes_w.length);
			
			mRect.w=ByteUtil.bytes2int(bytes_w);
			
			Log.d(TAG, ">>>>>>>>>parserW>>>>>>>>&pos:8&-Str:"+ByteUtil.bytes2int(bytes_w)+"&-HStr:"+ByteUtil.bytesToHexString(bytes_w));
			
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
        return true;
    }

    private boolean parserH(byte[] src)
    {
        try {
			System.arraycopy(src, 12, this.bytes_h, 0, bytes_h.length);
			
			mRect.h=ByteUtil.bytes2int(bytes_h);
			
			Log.d(TAG, ">>>>>>>>>parserH>>>>>>>>&pos:12&-Str:"+ByteUtil.bytes2int(bytes_h)+"&-HStr:"+ByteUtil.bytesToHexString(bytes_h));
			
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
        return true;
    }

}
