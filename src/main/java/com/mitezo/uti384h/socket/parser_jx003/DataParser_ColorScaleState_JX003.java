/*
 * Decodes one fixed-layout byte block describing a colour-scale state into a ColorScaleState held
 * in mColorScaleState. The caller builds the parser with the raw bytes and then calls parserData.
 * parserData runs one private step per field, in a fixed order. Each step copies its slice into
 * the matching public buffer, at an offset made by adding up the lengths of the buffers before it.
 * The steps then decode the scale-mode int, the rectangle slices and the trailing floats. The
 * first step that throws stops the run, and parserData returns false.
 */
package com.mitezo.uti384h.socket.parser_jx003;

import android.util.Log;

import com.mitezo.common.bean.imgdata.ColorScaleState;
import com.mitezo.common.util.ByteUtil;
import com.mitezo.common.util.ByteUtil_Float;
import com.mitezo.uti384h.socket.parser.DataParser_Rect_384h;

public class DataParser_ColorScaleState_JX003 {
	private static  String TAG ="DataParser_ColorScaleState_JX003";
	/**
	 * Each buffer is filled in place on every parse, so after parserData it holds the raw bytes
	 * last read for its field. Its length also feeds the offsets of the fields read after it, so
	 * resizing one shifts every later read.
	 */
	public byte[] bytes_scaleSelect=new byte[4];	
	public byte[] bytes_scaleUp=new byte[4*4];  //fRect
	public byte[] bytes_scaleUpValue=new byte[4*4];//fRect
	public byte[] bytes_ColorStatusLabelUp=new byte[4*4];//fRect
	
	public byte[] bytes_scaleDown=new byte[4*4];  //fRect
	public byte[] bytes_scaleDownValue=new byte[4*4]; //fRect
	public byte[] bytes_ColorStatusLabelDown=new byte[4*4]; //fRect
	
	public byte[] bytes_ColorStatusLabelMid=new byte[4*4]; //fRect
	public byte[] bytes_scaleUpValueText=new byte[4];;
	public byte[] bytes_scaleDownValueText=new byte[4];;
	public byte[] bytes_ColorMin=new byte[4];;
	public byte[] bytes_ColorMax=new byte[4];;
	/**
	 * Only the caller's array reference is kept, so the parse reads whatever that array holds when
	 * parserData runs.
	 */
	byte[] bytes_input;
	/**
	 * Created once in the constructor and filled field by field; a failed parse can leave it
	 * partly updated.
	 */
	public ColorScaleState mColorScaleState;
	public DataParser_ColorScaleState_JX003(byte[] data) {		
		this.bytes_input=data;
		mColorScaleState=new ColorScaleState();
	}	
	/**
	 * Returns false as soon as any step fails, so later fields keep their defaults. A null input
	 * or an array shorter than 132 bytes ends in an exception inside the first step that reads
	 * past its end, and that step's catch turns it into false.
	 */
	public boolean parserData() { 
		try {
			if (!parserscaleSelect(bytes_input)) {
				Log.e(TAG,">>>>>>>>>parserscaleSelect Error >>>>>>>>"); 
				return false;
			}
			if (!parser_scaleUp(bytes_input)) {
				Log.d(TAG,">>>>>>>>>parser_scaleUp Error >>>>>>>>");
				return false;
			}
			if (!parser_scaleUpValue(bytes_input)) {
				Log.e(TAG,">>>>>>>>>parser_scaleUpValue Error >>>>>>>>");
				return false;
			}
			if (!parser_ColorStatusLabelUp(bytes_input)) {
				Log.e(TAG,">>>>>>>>>parser_ColorStatusLabelUp Error >>>>>>>>");
				return false;
			}
			
			if (!parser_scaleDown(bytes_input)) {
				Log.e(TAG,">>>>>>>>>parser_scaleDown Error >>>>>>>>");
				return false;
			}
			if (!parser_scaleDownValue(bytes_input)) {
				Log.e(TAG,">>>>>>>>>parser_scaleDownValue Error >>>>>>>>");
				return false;
			}
			if (!parser_ColorStatusLabelDown(bytes_input)) {
				Log.e(TAG,">>>>>>>>>parser_ColorStatusLabelDown Error >>>>>>>>");
				return false;
			}
			
			if (!parser_ColorStatusLabelMid(bytes_input)) {
				Log.e(TAG,">>>>>>>>>parser_ColorStatusLabelMid Error >>>>>>>>");
				return false;
			}
			
			if (!parser_scaleUpValueText(bytes_input)) {
				Log.e(TAG,">>>>>>>>>parser_scaleUpValueText Error >>>>>>>>");
				return false;
			}
			if (!parser_scaleDownValueText(bytes_input)) {
				Log.e(TAG,">>>>>>>>>parser_scaleDownValueText Error >>>>>>>>");
				return false;
			}
			if (!parser_ColorMin(bytes_input)) {
				Log.e(TAG,">>>>>>>>>parser_ColorMin Error >>>>>>>>");
				return false;
			}if (!parser_ColorMax(bytes_input)) {
				Log.e(TAG,">>>>>>>>>parser_ColorMax Error >>>>>>>>");
				return false;
			}
			// These overwrite the floats read by parser_scaleUpValueText and
			// parser_scaleDownValueText. The up text ends up as the range maximum and the down
			// text as the range minimum, so the values read earlier only reach the log.
			mColorScaleState.scaleDownValueText=mColorScaleState.temp_range_min;
			mColorScaleState.scaleUpValueText=mColorScaleState.temp_range_max;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	private boolean parserscaleSelect(byte[] src) {
		try {			
			byte[] temp= bytes_scaleSelect;
			// The scale-mode word sits at offset 0, and no length check is made first; a short or
			// null array throws here and is caught below.
			System.arraycopy(src, 0, temp, 0, temp.length);
			int pos = 0;
			// The four bytes are read as one int by ByteUtil.bytes2int_Big, then mapped from the
			// device's remote mode code to the local menu constant.
			int  v= ByteUtil.bytes2int_Big(temp);
			Log.d(TAG,">>>>>>>>>parserscaleSelect>>>>>>>>&pos:"+pos+"&-Str:"+v+"&-HStr:"+ByteUtil.bytesToHexString(temp)); 
			// For example, a remote value of 3 becomes Type_Scale_UP, and any value outside 1 to 5
			// becomes Type_Scale_Auto.
			mColorScaleState.scaleSelect=ScaleModeHelper_JX003.changeRemoteToLocal(v);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	private boolean parser_scaleUp(byte[] src) {
		try {			
			byte[] temp= bytes_scaleUp;
			// Offset 4, directly after the scale-mode word.
			int ps=bytes_scaleSelect.length;
			System.arraycopy(src, ps, temp, 0, temp.length);
			Log.e(TAG,">>>>>>>>>parser_scaleUp>>>>>>>>"
			+"&-HStr:"+ByteUtil.bytesToHexString(temp)); 
			// The 16-byte slice is handed to DataParser_Rect_384h; nothing from it is written into
			// mColorScaleState here.
			DataParser_Rect_384h mParser=new DataParser_Rect_384h(temp);
			mParser.parserData();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	private boolean parser_scaleUpValue(byte[] src) {
		try {			
			byte[] temp= bytes_scaleUpValue;
			// Offset 4 + 16 = 20.
			int ps=bytes_scaleSelect.length+bytes_scaleUp.length;
			System.arraycopy(src, ps, temp, 0, temp.length);
			Log.e(TAG,">>>>>>>>>parser_scaleUpValue>>>>>>>>"
			+"&-HStr:"+ByteUtil.bytesToHexString(temp)); 
			DataParser_Rect_384h mParser=new DataParser_Rect_384h(temp);
			mParser.parserData();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}	
	private boolean parser_ColorStatusLabelUp(byte[] src) {
		try {			
			byte[] temp= bytes_ColorStatusLabelUp;
			// Offset 4 + 16 + 16 = 36.
			int ps=bytes_scaleSelect.length
					+bytes_scaleUp.length
					+bytes_scaleUpValue.length;
			System.arraycopy(src, ps, temp, 0, temp.length);
			Log.e(TAG,">>>>>>>>>parserColorStatusLabelUp>>>>>>>>"
			+"&-HStr:"+ByteUtil.bytesToHexString(temp)); 
			DataParser_Rect_384h mParser=new DataParser_Rect_384h(temp);
			mParser.parserData();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	private boolean parser_scaleDown(byte[] src) {
		try {			
			byte[] temp= bytes_scaleDown;
			// Offset 4 + 16 * 3 = 52.
			int ps=bytes_scaleSelect.length
					+bytes_scaleUp.length
					+bytes_scaleUpValue.length
					+bytes_ColorStatusLabelUp.length;
			System.arraycopy(src, ps, temp, 0, temp.length);
			Log.e(TAG,">>>>>>>>>parserscaleDown>>>>>>>>"
			+"&-HStr:"+ByteUtil.bytesToHexString(temp)); 
			DataParser_Rect_384h mParser=new DataParser_Rect_384h(temp);
			mParser.parserData();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	private boolean parser_scaleDownValue(byte[] src) {
		try {			
			byte[] temp= bytes_scaleDownValue;
			// Offset 4 + 16 * 4 = 68.
			int ps=bytes_scaleSelect.length
					+bytes_scaleUp.length
					+bytes_scaleUpValue.length
					+bytes_ColorStatusLabelUp.length
					+bytes_scaleDown.length;
			System.arraycopy(src, ps, temp, 0, temp.length);
			Log.e(TAG,">>>>>>>>>parserscaleDownValue>>>>>>>>"
			+"&-HStr:"+ByteUtil.bytesToHexString(temp)); 
			DataParser_Rect_384h mParser=new DataParser_Rect_384h(temp);
			mParser.parserData();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	private boolean parser_ColorStatusLabelDown(byte[] src) {
		try {			
			byte[] temp= bytes_ColorStatusLabelDown;
			// As written, this sum adds this buffer's own length, giving 4 + 16 * 5 = 84.
			int ps=bytes_scaleSelect.length
					+bytes_scaleUp.length
					+bytes_scaleUpValue.length
					+bytes_ColorStatusLabelUp.length
					+bytes_scaleDown.length
					+bytes_ColorStatusLabelDown.length;
			System.arraycopy(src, ps, temp, 0, temp.length);
			Log.e(TAG,">>>>>>>>>parserColorStatusLabelDown>>>>>>>>"
			+"&-HStr:"+ByteUtil.bytesToHexString(temp)); 
			DataParser_Rect_384h mParser=new DataParser_Rect_384h(temp);
			mParser.parserData();		
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	private boolean parser_ColorStatusLabelMid(byte[] src) {
		try {			
			byte[] temp= bytes_ColorStatusLabelMid;
			// As written, this sum adds this buffer's own length, giving 4 + 16 * 6 = 100.
			int ps=bytes_scaleSelect.length
					+bytes_scaleUp.length
					+bytes_scaleUpValue.length
					+bytes_ColorStatusLabelUp.length
					+bytes_scaleDown.length
					+bytes_ColorStatusLabelDown.length
					+bytes_ColorStatusLabelMid.length;
			System.arraycopy(src, ps, temp, 0, temp.length);
			Log.e(TAG,">>>>>>>>>parserColorStatusLabelMid>>>>>>>>"
			+"&-HStr:"+ByteUtil.bytesToHexString(temp)); 
			DataParser_Rect_384h mParser=new DataParser_Rect_384h(temp);
			mParser.parserData();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	private boolean parser_scaleUpValueText(byte[] src) {
		try {			
			byte[] temp= bytes_scaleUpValueText;
			// This sum counts bytes_ColorStatusLabelMid twice, giving 4 + 16 * 7 = 116.
			int ps=bytes_scaleSelect.length
					+bytes_scaleUp.length
					+bytes_scaleUpValue.length
					+bytes_ColorStatusLabelUp.length
					+bytes_scaleDown.length
					+bytes_ColorStatusLabelDown.length
					+bytes_ColorStatusLabelMid.length
					+bytes_ColorStatusLabelMid.length;
			System.arraycopy(src, ps, temp, 0, temp.length);
			// The four bytes are decoded by ByteUtil_Float.bytesToFloat with its flag set to true.
			// The same call is used for the three floats that follow.
			mColorScaleState.scaleUpValueText=ByteUtil_Float.bytesToFloat(temp,true);
			Log.e(TAG,">>>>>>>>>parserscaleUpValueText>>>>>>>>"+ mColorScaleState.scaleUpValueText
			+"&-HStr:"+ByteUtil.bytesToHexString(temp)); 
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	private boolean parser_scaleDownValueText(byte[] src) {
		try {			
			byte[] temp= bytes_scaleDownValueText;
			// Offset 116 + 4 = 120.
			int ps=bytes_scaleSelect.length
					+bytes_scaleUp.length
					+bytes_scaleUpValue.length
					+bytes_ColorStatusLabelUp.length
					+bytes_scaleDown.length
					+bytes_ColorStatusLabelDown.length
					+bytes_ColorStatusLabelMid.length
					+bytes_ColorStatusLabelMid.length
					+bytes_scaleUpValueText.length;
			System.arraycopy(src, ps, temp, 0, temp.length);
			mColorScaleState.scaleDownValueText=ByteUtil_Float.bytesToFloat(temp,true);
			Log.e(TAG,">>>>>>>>>parserscaleDownValueText>>>>>>>>"
			+mColorScaleState.scaleDownValueText
			+"&-HStr:"+ByteUtil.bytesToHexString(temp)); 
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	private boolean parser_ColorMin(byte[] src) {
		try {			
			byte[] temp= bytes_ColorMin;
			// Offset 120 + 4 = 124. The value becomes the range minimum, which parserData later
			// copies into scaleDownValueText.
			int ps=bytes_scaleSelect.length
					+bytes_scaleUp.length
					+bytes_scaleUpValue.length
					+bytes_ColorStatusLabelUp.length
					+bytes_scaleDown.length
					+bytes_ColorStatusLabelDown.length
					+bytes_ColorStatusLabelMid.length
					+bytes_ColorStatusLabelMid.length
					+bytes_scaleUpValueText.length
					+bytes_scaleDownValueText.length;
			System.arraycopy(src, ps, temp, 0, temp.length);
			mColorScaleState.temp_range_min=ByteUtil_Float.bytesToFloat(temp,true);
			Log.e(TAG,">>>>>>>>>parserscaleColorMin>>>>>>>>"+mColorScaleState.temp_range_min
			+"&-HStr:"+ByteUtil.bytesToHexString(temp)); 
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	private boolean parser_ColorMax(byte[] src) {
		try {			
			byte[] temp= bytes_ColorMax;
			// Offset 128, so the last byte read is at index 131, and an input must hold at least
			// 132 bytes for the whole parse to succeed.
			int ps=bytes_scaleSelect.length
					+bytes_scaleUp.length
					+bytes_scaleUpValue.length
					+bytes_ColorStatusLabelUp.length
					+bytes_scaleDown.length
					+bytes_ColorStatusLabelDown.length
					+bytes_ColorStatusLabelMid.length
					+bytes_ColorStatusLabelMid.length
					+bytes_scaleUpValueText.length
					+bytes_scaleDownValueText.length
					+bytes_ColorMin.length;
			System.arraycopy(src, ps, temp, 0, temp.length);
			mColorScaleState.temp_range_max=ByteUtil_Float.bytesToFloat(temp,true);
			Log.e(TAG,">>>>>>>>>parserscaleColorMax>>>>>>>>"+mColorScaleState.temp_range_max
			+"&-HStr:"+ByteUtil.bytesToHexString(temp)); 
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

}
