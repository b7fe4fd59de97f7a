/*
 * Decodes a fixed-layout color-scale record from a byte array into a ColorScaleState. The
 * constructor stores the input and creates the target object. parserData then runs twelve steps in
 * a fixed order, and each step copies a slice at a precomputed offset into its own public buffer.
 * Integer and float slices are converted and written to mColorScaleState, while the seven 16-byte
 * rectangle slices are copied, logged and handed to DataParser_Rect. Fields lie back to back from
 * offset 0 to 132, so an input must hold at least 132 bytes for parserData to return true.
 */
package com.mitezo.uti320e.socket.parser;

import android.util.Log;

import com.mitezo.common.bean.imgdata.ColorScaleState;
import com.mitezo.common.util.ByteUtil;
import com.mitezo.common.util.ByteUtil_Float;

public class DataParser_ColorScaleState {
	private static String TAG = DataParser_ColorScaleState.class.getSimpleName();
	
	/**
	 * Created once per parser. parserData fills scaleSelect, scaleUpValueText, scaleDownValueText,
	 * temp_range_min and temp_range_max on it, and after a failed run it keeps whatever the
	 * earlier steps already set.
	 */
	public ColorScaleState mColorScaleState;
	
	/**
	 * Each buffer's length doubles as its field width, because the step methods add these lengths
	 * to compute offsets; resizing one buffer moves every later field. The steps copy straight
	 * into these public arrays, so they hold the raw slices after parsing.
	 */
	public byte[] bytes_scaleSelect = new byte[4]; // int32
     public byte[] bytes_scaleUp = new byte[16]; // Rect
     public byte[] bytes_scaleUpValue = new byte[16]; // Rect
     public byte[] bytes_ColorStatusLabelUp = new byte[16]; // Rect
     public byte[] bytes_scaleDown = new byte[16]; // Rect
     public byte[] bytes_scaleDownValue = new byte[16]; // Rect
     public byte[] bytes_ColorStatusLabelDown = new byte[16]; // Rect
     public byte[] bytes_ColorStatusLabelMid = new byte[16]; // Rect
     public byte[] bytes_scaleUpValueText = new byte[4];	// Float
     public byte[] bytes_scaleDownValueText = new byte[4];	// Float
     public byte[] bytes_ColorMin = new byte[4];	// Float
     public byte[] bytes_ColorMax = new byte[4];	// Float
 
	/**
	 * Kept by reference as given to the constructor, so changes the caller makes to the array
	 * before parserData runs show up in the result.
	 */
	byte[] bytes_input;
	
	public DataParser_ColorScaleState(byte[] bytes){
		this.bytes_input = bytes;
		this.mColorScaleState = new ColorScaleState();
	}
	
	/**
	 * Runs the steps in layout order and stops at the first one that returns false, so a short
	 * input fails at the first field that crosses its end. For example, a 120-byte array parses
	 * through scaleUpValueText (bytes 116 to 119) and then fails at scaleDownValueText, which
	 * needs bytes 120 to 123. Each step catches its own exceptions, so the outer catch only covers
	 * failures outside them.
	 */
	public boolean parserData(){
		try {
			if(!parserscaleSelect(bytes_input)){
				Log.e(TAG,">>>>>>>>>parserscaleSelect Error >>>>>>>>");
				return false;
			}
			
			if(!parser_scaleUp(bytes_input)){
				Log.d(TAG,">>>>>>>>>parser_scaleUp Error >>>>>>>>");
				return false;
			}
			
			if(!parser_scaleUpValue(bytes_input)){
				Log.e(TAG,">>>>>>>>>parser_scaleUpValue Error >>>>>>>>");
				return false;
			}
			
			if(!parser_ColorStatusLabelUp(bytes_input)){
				Log.e(TAG,">>>>>>>>>parser_ColorStatusLabelUp Error >>>>>>>>");
				return false;
			}

			if(!parser_scaleDown(bytes_input)){
				Log.e(TAG,">>>>>>>>>parser_scaleDown Error >>>>>>>>");
				return false;
			}
			
			if(!parser_scaleDownValue(bytes_input)){
				Log.e(TAG,">>>>>>>>>parser_scaleDownValue Error >>>>>>>>");
				return false;
			}
			
			if(!parser_ColorStatusLabelDown(bytes_input)){
				Log.e(TAG,">>>>>>>>>parser_ColorStatusLabelDown Error >>>>>>>>");
				return false;
			}
			
			if(!parser_ColorStatusLabelMid(bytes_input)){
				Log.e(TAG,">>>>>>>>>parser_ColorStatusLabelMid Error >>>>>>>>");
				return false;
			}
			
			if(!parser_scaleUpValueText(bytes_input)){
				Log.e(TAG,">>>>>>>>>parser_scaleUpValueText Error >>>>>>>>");
				return false;
			}
			
			if(!parser_scaleDownValueText(bytes_input)){
				Log.e(TAG,">>>>>>>>>parser_scaleDownValueText Error >>>>>>>>");
				return false;
			}
			
			if(!parser_ColorMin(bytes_input)){
				Log.e(TAG,">>>>>>>>>parser_ColorMin Error >>>>>>>>");
				return false;
			}
			
			if(!parser_ColorMax(bytes_input)){
				Log.e(TAG,">>>>>>>>>parser_ColorMax Error >>>>>>>>");
				return false;
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		
	}
	
	/**
	 * Reads the 4-byte int at offset 0. If bytes is null or shorter than 4, System.arraycopy
	 * throws, the catch prints the trace and the method returns false.
	 */
	private boolean parserscaleSelect(byte[] bytes){
		try {
			int sizet = 0;
			int pos = sizet;
			int sized = this.bytes_scaleSelect.length;
			
			byte[] bytest = bytes_scaleSelect;
			System.arraycopy(bytes, pos, bytest, 0, sized);
			
			// The whole 4-byte buffer is passed, so ByteUtil.bytes2int decodes exactly these bytes
			// in whatever byte order it uses.
			mColorScaleState.scaleSelect = ByteUtil.bytes2int(bytest);
			
			Log.e(TAG,">>>>>>>>>parserscaleSelect>>>>>>>>"+
			"&pos:"+pos+
			"&-Str:"+mColorScaleState.scaleSelect+
			"&-HStr:"+ByteUtil.bytesToHexString(bytest)
			);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Copies the 16-byte rectangle at offset 4, just after scaleSelect, and runs DataParser_Rect
	 * over it.
	 */
	private boolean parser_scaleUp(byte[] bytes){
		try {
			int pos = this.bytes_scaleSelect.length;
			
			int sized = this.bytes_scaleUp.length;
			
			// bytest is the field itself, so arraycopy fills bytes_scaleUp in place; the other
			// rectangle steps follow the same pattern.
			byte[] bytest = this.bytes_scaleUp;
			System.arraycopy(bytes, pos, bytest, 0, sized);
			
			Log.e(TAG,">>>>>>>>>parser_scaleUp>>>>>>>>"+
			"&-HStr:"+ByteUtil.bytesToHexString(bytest)
			);
			
			DataParser_Rect mDataParser_Rect = new DataParser_Rect(bytest);
			mDataParser_Rect.parserData();

			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Rectangle at offset 20 (4 + 16).
	 */
	private boolean parser_scaleUpValue(byte[] bytes){
		try {
			int pos = this.bytes_scaleSelect.length +
					this.bytes_scaleUp.length
					;
			
			int sized = this.bytes_scaleUpValue.length;
			
			byte[] bytest = this.bytes_scaleUpValue;
			System.arraycopy(bytes, pos, bytest, 0, sized);
			
			Log.e(TAG,">>>>>>>>>parser_scaleUpValue>>>>>>>>"+
			"&-HStr:"+ByteUtil.bytesToHexString(bytest)
			);
			
			DataParser_Rect mDataParser_Rect = new DataParser_Rect(bytest);
			mDataParser_Rect.parserData();

			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Rectangle at offset 36 (4 + 16 + 16).
	 */
	private boolean parser_ColorStatusLabelUp(byte[] bytes){
		try {
			int pos = this.bytes_scaleSelect.length +
					this.bytes_scaleUp.length +
					this.bytes_scaleUpValue.length
					;
			
			int sized = this.bytes_ColorStatusLabelUp.length;
			
			byte[] bytest = this.bytes_ColorStatusLabelUp;
			System.arraycopy(bytes, pos, bytest, 0, sized);
			
			Log.e(TAG,">>>>>>>>>parserColorStatusLabelUp>>>>>>>>"+
			"&-HStr:"+ByteUtil.bytesToHexString(bytest)
			);
			
			DataParser_Rect mDataParser_Rect = new DataParser_Rect(bytest);
			mDataParser_Rect.parserData();

			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	
	/**
	 * Rectangle at offset 52, the sum of the four preceding field widths.
	 */
	private boolean parser_scaleDown(byte[] bytes){
		try {
			int pos = this.bytes_scaleSelect.length +
					this.bytes_scaleUp.length +
					this.bytes_scaleUpValue.length +
					this.bytes_ColorStatusLabelUp.length
					;
			
			int sized = this.bytes_scaleDown.length;
			
			byte[] bytest = this.bytes_scaleDown;
			System.arraycopy(bytes, pos, bytest, 0, sized);
			
			Log.e(TAG,">>>>>>>>>parserscaleDown>>>>>>>>"+
			"&-HStr:"+ByteUtil.bytesToHexString(bytest)
			);
			
			DataParser_Rect mDataParser_Rect = new DataParser_Rect(bytest);
			mDataParser_Rect.parserData();

			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Rectangle at offset 68 (52 + 16); it ends at 84.
	 */
	private boolean parser_scaleDownValue(byte[] bytes){
		try {
			int pos = this.bytes_scaleSelect.length +
					this.bytes_scaleUp.length +
					this.bytes_scaleUpValue.length +
					this.bytes_ColorStatusLabelUp.length +
					this.bytes_scaleDown.length
					;
			
			int sized = this.bytes_scaleDownValue.length;
			
			byte[] bytest = this.bytes_scaleDownValue;
			System.arraycopy(bytes, pos, bytest, 0, sized);
			
			Log.e(TAG,">>>>>>>>>parserscaleDownValue>>>>>>>>"+
			"&-HStr:"+ByteUtil.bytesToHexString(bytest)
			);
			
			DataParser_Rect mDataParser_Rect = new DataParser_Rect(bytest);
			mDataParser_Rect.parserData();

			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	private boolean parser_ColorStatusLabelDown(byte[] bytes){
		try {
			// The sum adds scaleDown and ColorStatusLabelDown but not scaleDownValue, giving 4 + 5
			// × 16 = 84, where scaleDownValue ends. This holds only while those buffers are all 16
			// bytes.
			int pos = this.bytes_scaleSelect.length +
					this.bytes_scaleUp.length +
					this.bytes_scaleUpValue.length +
					this.bytes_ColorStatusLabelUp.length +
					this.bytes_scaleDown.length +
					this.bytes_ColorStatusLabelDown.length
					;
			
			int sized = this.bytes_ColorStatusLabelDown.length;
			
			byte[] bytest = this.bytes_ColorStatusLabelDown;
			System.arraycopy(bytes, pos, bytest, 0, sized);
			
			Log.e(TAG,">>>>>>>>>parserColorStatusLabelDown>>>>>>>>"+
			"&-HStr:"+ByteUtil.bytesToHexString(bytest)
			);
			
			DataParser_Rect mDataParser_Rect = new DataParser_Rect(bytest);
			mDataParser_Rect.parserData();

			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}


	private boolean parser_ColorStatusLabelMid(byte[] bytes){
		try {
			// Offset 4 + 6 × 16 = 100, right after ColorStatusLabelDown (84 to 99). It lines up
			// only because every rectangle buffer is the same 16 bytes.
			int pos = this.bytes_scaleSelect.length +
					this.bytes_scaleUp.length +
					this.bytes_scaleUpValue.length +
					this.bytes_ColorStatusLabelUp.length +
					this.bytes_scaleDown.length +
					this.bytes_ColorStatusLabelDown.length +
					this.bytes_ColorStatusLabelMid.length
					;
			
			int sized = this.bytes_ColorStatusLabelMid.length;
			
			byte[] bytest = this.bytes_ColorStatusLabelMid;
			System.arraycopy(bytes, pos, bytest, 0, sized);
			
			Log.e(TAG,">>>>>>>>>parserColorStatusLabelMid>>>>>>>>"+
			"&-HStr:"+ByteUtil.bytesToHexString(bytest)
			);
			
			DataParser_Rect mDataParser_Rect = new DataParser_Rect(bytest);
			mDataParser_Rect.parserData();

			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}


	
	private boolean parser_scaleUpValueText(byte[] bytes){
		try {
			// ColorStatusLabelMid's length appears twice, so the sum counts seven 16-byte
			// rectangles: 4 + 7 × 16 = 116.
			int pos = this.bytes_scaleSelect.length +
					this.bytes_scaleUp.length +
					this.bytes_scaleUpValue.length +
					this.bytes_ColorStatusLabelUp.length +
					this.bytes_scaleDown.length +
					this.bytes_ColorStatusLabelDown.length +
					this.bytes_ColorStatusLabelMid.length +
					this.bytes_ColorStatusLabelMid.length
					;
			
			int sized = this.bytes_scaleUpValueText.length;
			
			byte[] bytest = this.bytes_scaleUpValueText;
			System.arraycopy(bytes, pos, bytest, 0, sized);
			
			// ByteUtil_Float.bytesToFloat turns the 4 bytes into a float; all four float fields
			// pass the same false flag.
			mColorScaleState.scaleUpValueText =  ByteUtil_Float.bytesToFloat(bytest, false);
			
			Log.e(TAG,">>>>>>>>>parserscaleUpValueText>>>>>>>>"+mColorScaleState.scaleUpValueText+
			"&-HStr:"+ByteUtil.bytesToHexString(bytest)
			);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	private boolean parser_scaleDownValueText(byte[] bytes){
		try {
			// Offset 116 + 4 = 120, right after scaleUpValueText.
			int pos = this.bytes_scaleSelect.length +
					this.bytes_scaleUp.length +
					this.bytes_scaleUpValue.length +
					this.bytes_ColorStatusLabelUp.length +
					this.bytes_scaleDown.length +
					this.bytes_ColorStatusLabelDown.length +
					this.bytes_ColorStatusLabelMid.length +
					this.bytes_ColorStatusLabelMid.length +
					this.bytes_scaleUpValueText.length
					;
			int sized = this.bytes_scaleDownValueText.length;
			
			byte[] bytest = this.bytes_scaleDownValueText;
			System.arraycopy(bytes, pos, bytest, 0, sized);
			
			mColorScaleState.scaleDownValueText =  ByteUtil_Float.bytesToFloat(bytest, false);
			
			Log.e(TAG,">>>>>>>>>parserscaleDownValueText>>>>>>>>"+mColorScaleState.scaleDownValueText+
			"&-HStr:"+ByteUtil.bytesToHexString(bytest)
			);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	private boolean parser_ColorMin(byte[] bytes){
		try {
			// Offset 124, after the two value-text floats.
			int pos = this.bytes_scaleSelect.length +
					this.bytes_scaleUp.length +
					this.bytes_scaleUpValue.length +
					this.bytes_ColorStatusLabelUp.length +
					this.bytes_scaleDown.length +
					this.bytes_ColorStatusLabelDown.length +
					this.bytes_ColorStatusLabelMid.length +
					this.bytes_ColorStatusLabelMid.length +
					this.bytes_scaleUpValueText.length +
					this.bytes_scaleDownValueText.length
					;
			int sized = this.bytes_ColorMin.length;
			
			byte[] bytest = this.bytes_ColorMin;
			System.arraycopy(bytes, pos, bytest, 0, sized);
			
			// The ColorMin slice is stored under the state's temp_range_min name.
			mColorScaleState.temp_range_min =  ByteUtil_Float.bytesToFloat(bytest, false);
			
			Log.e(TAG,">>>>>>>>>parserscaleColorMin>>>>>>>>"+mColorScaleState.temp_range_min+
			"&-HStr:"+ByteUtil.bytesToHexString(bytest)
			);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	private boolean parser_ColorMax(byte[] bytes){
		try {
			// Offset 128. The field ends at 132, the smallest input length that lets parserData
			// return true.
			int pos = this.bytes_scaleSelect.length +
					this.bytes_scaleUp.length +
					this.bytes_scaleUpValue.length +
					this.bytes_ColorStatusLabelUp.length +
					this.bytes_scaleDown.length +
					this.bytes_ColorStatusLabelDown.length +
					this.bytes_ColorStatusLabelMid.length +
					this.bytes_ColorStatusLabelMid.length +
					this.bytes_scaleUpValueText.length +
					this.bytes_scaleDownValueText.length + 
					this.bytes_ColorMin.length
					;
			int sized = this.bytes_ColorMax.length;
			
			byte[] bytest = this.bytes_ColorMax;
			System.arraycopy(bytes, pos, bytest, 0, sized);
			
			mColorScaleState.temp_range_max =  ByteUtil_Float.bytesToFloat(bytest, false);
			
			Log.e(TAG,">>>>>>>>>parserscaleColorMax>>>>>>>>"+mColorScaleState.temp_range_max+
			"&-HStr:"+ByteUtil.bytesToHexString(bytest)
			);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	
}
