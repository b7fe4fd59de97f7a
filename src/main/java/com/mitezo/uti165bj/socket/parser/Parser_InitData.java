/*
 * Decodes one fixed-layout byte frame of at least 160 bytes into mark flags, image-mode geometry,
 * color-scale settings and measurement parameters. parserData calls the block readers in wire
 * order. Each reader copies its fixed-size block from the input at the shared cursor into its own
 * public buffer and moves the cursor on; some then decode fields into TempMarkBean,
 * ImageModeState, ColorScaleState or the float and int fields near the end of the class. The first
 * reader that fails ends the chain with false, and fields set by earlier readers keep their new
 * values. The gen_BmpExtInf methods turn the last decoded parameter values into strings.
 */
package com.mitezo.uti165bj.socket.parser;

import android.util.Log;

import com.mitezo.common.bean.TempMarkBean;
import com.mitezo.common.bean.imgdata.ColorScaleState;
import com.mitezo.common.bean.imgdata.ImageModeState;
import com.mitezo.common.util.BitUtil;
import com.mitezo.common.util.ByteUtil;
import com.mitezo.common.util.ByteUtil_Float;
import com.mitezo.uti165bj.bean.MenuID;

public class Parser_InitData implements Runnable {
	private static String TAG="ParserFrame_Live";
	
	/**
	 * The block sizes add up to 160 bytes per frame: 6 request id, 4 length, 4 mark menu, 28 image
	 * mode, 24 color scale, 20 params, 12 alert, 4 unit, 8 camera, 8 other, 4 laser, 12 fuse XY,
	 * 24 version and 2 end.
	 */
	public static int byteSize_reqId = 6;//Byte 
	public static  int byteSize_dataLength =4;//Byte
	public static  int byteSize_endTag =2;//Byte

	
	
	/**
	 * Holds the frame passed to the latest parserData call, so every block reader can read from it
	 * without taking a parameter.
	 */
	byte[] bytes_input ;	
	/**
	 * Each buffer is reused by every parse and keeps only the bytes of the latest frame; block
	 * offsets in the frame run 0, 6, 10, 14, 42, 66, 86, 98, 102, 110, 118, 122, 134 and 158.
	 */
	public byte[] buffer_reqId = new byte[byteSize_reqId];
	public byte[] buffer_dataLength = new byte[byteSize_dataLength];
	public byte[] buffer_MarkMenuInfo = new byte[4];
	public byte[] buffer_ImageModelInfo = new byte[28];
	public byte[] buffer_ColorScaleInfo = new byte[24];
	public byte[] buffer_ParamInfo = new byte[20];
	public byte[] buffer_TempAlertInfo = new byte[12];
	public byte[] buffer_UnitInfo = new byte[4];
	public byte[] buffer_CameraInfo = new byte[8];
	public byte[] buffer_OtherInfo = new byte[8];
	public byte[] buffer_LaserInfo = new byte[4];
	public byte[] buffer_FuseXY = new byte[12];
	public byte[] buffer_VersionInfo = new byte[24];
	
	public byte[] buffer_End = new byte[byteSize_endTag];
	
	/**
	 * Read cursor shared by every step. parserData sets it to 0 before the first step, and each
	 * step then moves it past its block.
	 */
	int srcPos =0;
	/**
	 * Color index decoded from the color-scale block; it is forced into 0..6 and becomes 0 when
	 * out of range.
	 */
	public int index_colorPlane = 0;
	
	/**
	 * These state objects are allocated once and updated in place, so a caller holding a reference
	 * sees each new parse.
	 */
	public TempMarkBean mTempMarkBean = new TempMarkBean();
	public ImageModeState mImageModeState = new ImageModeState();
	public ColorScaleState mColorScaleState = new ColorScaleState();
	
	
	/**
	 * Returns true only when all fourteen readers succeed. A null input makes the first arraycopy
	 * throw, and each reader catches that itself and returns false. A short input fails at the
	 * first block that runs past its end. For example, with 100 bytes the alert block ends at 98
	 * and passes, but the unit block needs bytes 98..101 and fails. Bytes after offset 160 are
	 * ignored.
	 */
	public boolean parserData(byte[] inputVideoData) {
		
		bytes_input = inputVideoData;
		// Resetting the cursor lets the same instance parse frame after frame; without it the
		// second call would start reading at offset 160.
		srcPos = 0;
		boolean excuteResult = false;
		try {
			
			if(!parserReqId()){
				Log.e(TAG,">>>>>>>>> parserReqId Error >>>>>>>>");
				excuteResult = false;
				return excuteResult;
			}
			
			if(!parserDataLength()){
				Log.e(TAG,">>>>>>>>> parserDataLength Error >>>>>>>>");
				excuteResult = false;
				return excuteResult;
			}

			if(!parserMarkMenuInfo()){
				Log.e(TAG,">>>>>>>>> parserPixes Error >>>>>>>>");
				excuteResult = false;
				return excuteResult;
			}
			
			if(!parserImageModelInfo()){
				Log.e(TAG,">>>>>>>>> parserImageModelInfo Error >>>>>>>>");
				excuteResult = false;
				return excuteResult;
			}
			
			if(!parserColorScaleInfo()){
				Log.e(TAG,">>>>>>>>> parserColorScaleInfo Error >>>>>>>>");
				excuteResult = false;
				return excuteResult;
			}
			
			if(!parserParamInfo()){
				Log.e(TAG,">>>>>>>>> parserParamInfo Error >>>>>>>>");
				excuteResult = false;
				return excuteResult;
			}
			
			if(!parserTempAlertInfo()){
				Log.e(TAG,">>>>>>>>> parserTempAlertInfo Error >>>>>>>>");
				excuteResult = false;
				return excuteResult;
			}
			
			if(!parserUnitInfo()){
				Log.e(TAG,">>>>>>>>> parserUnitInfo Error >>>>>>>>");
				excuteResult = false;
				return excuteResult;
			}
			
			if(!parserCameraInfo()){
				Log.e(TAG,">>>>>>>>> parserCameraInfo Error >>>>>>>>");
				excuteResult = false;
				return excuteResult;
			}
			
			if(!parserOtherInfo()){
				Log.e(TAG,">>>>>>>>> parserOtherInfo Error >>>>>>>>");
				excuteResult = false;
				return excuteResult;
			}
			
			if(!parserLaserInfo()){
				Log.e(TAG,">>>>>>>>> parserLaserInfo Error >>>>>>>>");
				excuteResult = false;
				return excuteResult;
			}
			
			if(!parserFuseXY()){
				Log.e(TAG,">>>>>>>>> parserFuseXY Error >>>>>>>>");
				excuteResult = false;
				return excuteResult;
			}
			
			if(!parserVersionInfo()){
				Log.e(TAG,">>>>>>>>> parserVersionInfo Error >>>>>>>>");
				excuteResult = false;
				return excuteResult;
			}
			
			if(!parserEnd()){
				Log.e(TAG,">>>>>>>>> parserEnd Error >>>>>>>>");
				excuteResult = false;
				return excuteResult;
			}
			
			// The request id, length, alert, camera, other, laser, fuse XY, version and end blocks
			// are copied into buffers without being compared against anything, so they never
			// decide the result unless the input is too short.
			excuteResult = true;
			
		} catch (Exception e) {
			// Backstop for any exception a reader does not catch; each reader already catches its
			// own.
			excuteResult = false;
			e.printStackTrace();
		}
		
		return excuteResult;

	}

	
	
	/**
	 * Copies the first 6 bytes; only the copy can fail.
	 */
	private boolean parserReqId(){
		boolean excuteResult = false;
		try {
			int  dataLength = buffer_reqId.length;
			// System.arraycopy throws when srcPos plus the block size passes the input length, and
			// the catch turns that into false.
			System.arraycopy(bytes_input, srcPos, buffer_reqId, 0, dataLength);
			srcPos +=dataLength;
			excuteResult = true;
		} catch (Exception e) {
			excuteResult = false;
			e.printStackTrace();
		}
		
		return excuteResult;
	}
	
	
	/**
	 * Copies the 4 bytes at offset 6; the value is stored raw and not used to size or check the
	 * frame.
	 */
	private boolean parserDataLength(){
		boolean excuteResult = false;
		try {
			int  dataLength = buffer_dataLength.length;
			System.arraycopy(bytes_input, srcPos, buffer_dataLength, 0, dataLength);
			srcPos +=dataLength;
			excuteResult = true;
		} catch (Exception e) {
			excuteResult = false;
			e.printStackTrace();
		}
		
		return excuteResult;
	}
	
	
	/**
	 * Reads the 4-byte mark block at offset 10 and decodes only its first byte into four on/off
	 * flags.
	 */
	private boolean parserMarkMenuInfo(){
		boolean excuteResult = false;
		try {
			int  dataLength = buffer_MarkMenuInfo.length;
			System.arraycopy(bytes_input, srcPos, buffer_MarkMenuInfo, 0, dataLength);
			srcPos +=dataLength;
			
			// Only byte 0 of the block matters; the other three bytes are copied but not read.
			byte flag = buffer_MarkMenuInfo[0];
			String bitString = BitUtil.byteToBit(flag);			
			Log.e(TAG,">>>>>>>>>parserMarkMenuInfo>>>>>>>>"+bitString);

			char[] bitArray = bitString.toCharArray();
			// When BitUtil returns fewer than 8 characters, the flags keep their values from the
			// previous parse.
			if(bitArray.length>=8){
				// Characters 7, 6, 5 and 4 of the bit string set the center, max, min and data
				// flags in that order; a character that maps to 1 sets the flag to true, and any
				// other value sets it to false.
				int point = BitUtil.charToInt(bitArray[7]);
				if(point == 1){
					mTempMarkBean.markAble_Cent = true;
				}else{
					mTempMarkBean.markAble_Cent = false;
				}
				point = BitUtil.charToInt(bitArray[6]);
				if(point == 1){
					mTempMarkBean.markAble_Max = true;
				}else{
					mTempMarkBean.markAble_Max = false;
				}
				
				
				point = BitUtil.charToInt(bitArray[5]);
				if(point == 1){
					mTempMarkBean.markAble_Min = true;
				}else{
					mTempMarkBean.markAble_Min = false;
				}
				
				point = BitUtil.charToInt(bitArray[4]);
				if(point == 1){
					mTempMarkBean.markAble_Data = true;
				}else{
					mTempMarkBean.markAble_Data = false;
				}
			}
			
			excuteResult = true;
		} catch (Exception e) {
			excuteResult = false;
			e.printStackTrace();
		}
		
		return excuteResult;
	}
	
	
	/**
	 * Decodes the 28-byte block at offset 14 as seven 4-byte words: five ints and then two floats.
	 */
	private boolean parserImageModelInfo(){
		boolean excuteResult = false;
		try {
			int  dataLength = buffer_ImageModelInfo.length;
			System.arraycopy(bytes_input, srcPos, buffer_ImageModelInfo, 0, dataLength);
			srcPos +=dataLength;
			
			byte[] imageSelect = new byte[4]; 			
			System.arraycopy(buffer_ImageModelInfo, 0, imageSelect, 0, imageSelect.length);
			// Words at block offsets 0, 4, 8, 12 and 16 go through ByteUtil.bytes2int_Big as the
			// image selection and the x, y, w and h of pipGeo.
			mImageModeState.imageSelect = ByteUtil.bytes2int_Big(imageSelect);
			
			byte[] pip_X = new byte[4]; 
			byte[] pip_Y = new byte[4]; 
			byte[] pip_W = new byte[4]; 
			byte[] pip_H = new byte[4]; 
			
			System.arraycopy(buffer_ImageModelInfo, 4, pip_X, 0, pip_X.length);
			mImageModeState.pipGeo.x = ByteUtil.bytes2int_Big(pip_X);
			
			System.arraycopy(buffer_ImageModelInfo, 8, pip_Y, 0, pip_Y.length);
			mImageModeState.pipGeo.y = ByteUtil.bytes2int_Big(pip_Y);
			
			System.arraycopy(buffer_ImageModelInfo, 12, pip_W, 0, pip_W.length);
			mImageModeState.pipGeo.w = ByteUtil.bytes2int_Big(pip_W);
			
			System.arraycopy(buffer_ImageModelInfo, 16, pip_H, 0, pip_H.length);
			mImageModeState.pipGeo.h = ByteUtil.bytes2int_Big(pip_H);
			
			
			
			byte[] distanceValue = new byte[4]; 
			byte[] fuseValue = new byte[4]; 
			
			// Offsets 20 and 24 are read as floats through ByteUtil_Float with the same flag as
			// the other float fields in this class.
			System.arraycopy(buffer_ImageModelInfo, 20, distanceValue, 0, distanceValue.length);
			mImageModeState.distanceValue = ByteUtil_Float.bytesToFloat(distanceValue, true);
			
			System.arraycopy(buffer_ImageModelInfo, 24, fuseValue, 0, fuseValue.length);
			mImageModeState.fuseValue = ByteUtil_Float.bytesToFloat(fuseValue, true);
			
			
			Log.e(TAG,">>>>>>>>>parserImageModelInfo>>>>>>>>"+mImageModeState.imageSelect+"_"+mImageModeState.pipGeo.x+"_"+mImageModeState.pipGeo.y+"_"+mImageModeState.pipGeo.w+"_"+mImageModeState.pipGeo.h);
			Log.e(TAG,">>>>>>>>>parserImageModelInfo>>>>>>>>"+mImageModeState.imageSelect+"_"+mImageModeState.distanceValue+"_"+mImageModeState.fuseValue);

			
			excuteResult = true;
		} catch (Exception e) {
			excuteResult = false;
			e.printStackTrace();
		}
		
		return excuteResult;
	}
	
	
	/**
	 * Decodes the 24-byte block at offset 42: two ints at 0 and 4, then four floats at 8, 12, 16
	 * and 20. The floats at 8 and 12 are the fallbacks for the upper and lower values at 16 and
	 * 20.
	 */
	private boolean parserColorScaleInfo(){
		boolean excuteResult = false;
		try {
			int  dataLength = buffer_ColorScaleInfo.length;
			System.arraycopy(bytes_input, srcPos, buffer_ColorScaleInfo, 0, dataLength);
			srcPos +=dataLength;
			
			byte[] color = new byte[4]; 
			byte[] scaleSelect = new byte[4]; 
			byte[] scaleUp_TypeText = new byte[4]; 
			byte[] scaleDown_TypeText = new byte[4]; 
			byte[] scaleUp_ValueText = new byte[4]; 
			byte[] scaleDown_ValueText = new byte[4]; 
			
			
			// The color word is stored in index_colorPlane, not in mColorScaleState.
			System.arraycopy(buffer_ColorScaleInfo, 0, color, 0, color.length);
			System.arraycopy(buffer_ColorScaleInfo, 4, scaleSelect, 0, scaleSelect.length);
			index_colorPlane =  ByteUtil.bytes2int_Big(color);
			mColorScaleState.scaleSelect =  ByteUtil.bytes2int_Big(scaleSelect);
			
			Log.e(TAG,">>>>>>>>>parserColorScaleInfo>>>>>>>>"+mColorScaleState.scaleSelect+"_"+index_colorPlane);
			// The range check runs before the branches below, so an out-of-range raw value such as
			// 9 first becomes Type_Scale_Auto and then takes the Auto branch, which replaces both
			// value texts with the floats at 8 and 12.
			if(mColorScaleState.scaleSelect>5 
					||mColorScaleState.scaleSelect<0){
				Log.e(TAG,">>>>>>>>>parserColorScaleInfo 数值越界 帮填坑1>>>>>>>>scaleSelect:"+mColorScaleState.scaleSelect);
				mColorScaleState.scaleSelect = MenuID.ColorScaleMode.Type_Scale_Auto;
			}


			// For example, a raw color of 7 or -1 is logged and replaced with 0.
			if(index_colorPlane>6
					||index_colorPlane<0){
				Log.e(TAG,">>>>>>>>>parserColorScaleInfo 数值越界 帮填坑2>>>>>>>>index_colorPlane:"+index_colorPlane);
				index_colorPlane=0;
			}
			
			
			// These two floats are never stored directly; they only overwrite the value texts in
			// the cases below.
			System.arraycopy(buffer_ColorScaleInfo, 8, scaleUp_TypeText, 0, scaleUp_TypeText.length);
			float scaleUp_TypeTextFloat = ByteUtil_Float.bytesToFloat(scaleUp_TypeText, true);
			System.arraycopy(buffer_ColorScaleInfo, 12, scaleDown_TypeText, 0, scaleDown_TypeText.length);
			float scaleDown_TypeTextFloat = ByteUtil_Float.bytesToFloat(scaleDown_TypeText, true);
			
			
			
			System.arraycopy(buffer_ColorScaleInfo, 16, scaleUp_ValueText, 0, scaleUp_ValueText.length);
			float scaleUp_ValueTextFloat = ByteUtil_Float.bytesToFloat(scaleUp_ValueText, true);

			System.arraycopy(buffer_ColorScaleInfo, 20, scaleDown_ValueText, 0, scaleDown_ValueText.length);
			float scaleDown_ValueTextFloat = ByteUtil_Float.bytesToFloat(scaleDown_ValueText, true);
			
			
			// The values at offsets 16 and 20 are the defaults; the mode branches and the NaN
			// check below may replace them.
			mColorScaleState.scaleUpValueText = scaleUp_ValueTextFloat;
			mColorScaleState.scaleDownValueText = scaleDown_ValueTextFloat;
			
			
			// Auto and Ratio modes take both bounds from the floats at 8 and 12 and discard the
			// values at 16 and 20.
			if(mColorScaleState.scaleSelect==MenuID.ColorScaleMode.Type_Scale_Auto
					||mColorScaleState.scaleSelect==MenuID.ColorScaleMode.Type_Scale_Ratio){
				Log.e(TAG,">>>>>>>>>parserColorScaleInfo  帮填坑3, 自动等温，滑块上下线的值是空，要重置。>>>>>>>>:"
						+scaleUp_TypeTextFloat
						+"_"+scaleDown_TypeTextFloat
						+"_"+scaleUp_ValueTextFloat
						+"_"+scaleDown_ValueTextFloat);
				
				mColorScaleState.scaleUpValueText =scaleUp_TypeTextFloat;
				mColorScaleState.scaleDownValueText =scaleDown_TypeTextFloat;
			}else if(mColorScaleState.scaleSelect ==MenuID.ColorScaleMode.Type_Scale_UP){
				Log.e("xx",">>>>>>>>>parserColorScaleInfo  帮填坑3-1, up等温，滑块上线的值是空，要重置。>>>>>>>>:"
						+scaleUp_TypeTextFloat
						+"_"+scaleDown_TypeTextFloat
						+"_"+scaleUp_ValueTextFloat
						+"_"+scaleDown_ValueTextFloat);
				
				mColorScaleState.scaleUpValueText =scaleUp_TypeTextFloat;
			}else if(mColorScaleState.scaleSelect ==MenuID.ColorScaleMode.Type_Scale_Down){
				Log.e("xx",">>>>>>>>>parserColorScaleInfo  帮填坑3-2, down等温，滑块上线的值是空，要重置。>>>>>>>>:"
						+scaleUp_TypeTextFloat
						+"_"+scaleDown_TypeTextFloat
						+"_"+scaleUp_ValueTextFloat
						+"_"+scaleDown_ValueTextFloat);
								
				// Down mode replaces only the lower bound, so the upper bound keeps the value read
				// at offset 16.
				mColorScaleState.scaleDownValueText =scaleDown_TypeTextFloat;
			}
			
			
			// Runs after the mode branches, so a NaN in either value at 16 or 20 makes both bounds
			// fall back to the floats at 8 and 12, whatever the mode.
			if(Float.isNaN(scaleUp_ValueTextFloat)||Float.isNaN(scaleDown_ValueTextFloat)){
				Log.e(TAG,">>>>>>>>>parserColorScaleInfo  帮填坑4, 其它等温，滑块上下线的值是空，要重置。>>>>>>>>:"
						+scaleUp_TypeTextFloat
						+"_"+scaleDown_TypeTextFloat
						+"_"+scaleUp_ValueTextFloat
						+"_"+scaleDown_ValueTextFloat);
				
				mColorScaleState.scaleUpValueText =scaleUp_TypeTextFloat;
				mColorScaleState.scaleDownValueText =scaleDown_TypeTextFloat;
			}
			
			
			if(Double.isNaN(scaleUp_ValueTextFloat)||Double.isNaN(scaleDown_ValueTextFloat)){
				Log.e(TAG,">>>>>>>>>parserColorScaleInfo  帮填坑5, 其它等温，滑块上下线的值是空，要重置。>>>>>>>>:"
						+scaleUp_TypeTextFloat
						+"_"+scaleDown_TypeTextFloat
						+"_"+scaleUp_ValueTextFloat
						+"_"+scaleDown_ValueTextFloat);
				
				mColorScaleState.scaleUpValueText =scaleUp_TypeTextFloat;
				mColorScaleState.scaleDownValueText =scaleDown_TypeTextFloat;
			}
			
			
			Log.e(TAG,">>>>>>>>>parserColorScaleInfo>>>>>>>>"+scaleUp_TypeTextFloat
																		+"_"+scaleDown_TypeTextFloat
																		+"_"+scaleUp_ValueTextFloat
																		+"_"+scaleDown_ValueTextFloat);
			
			excuteResult = true;
		} catch (Exception e) {
			excuteResult = false;
			e.printStackTrace();
		}
		
		return excuteResult;
	}
	
	
	/**
	 * Decodes the 20-byte block at offset 66 into the fields declared at the end of the class; the
	 * gen_BmpExtInf methods read these fields.
	 */
	private boolean parserParamInfo(){
		boolean excuteResult = false;
		try {
			int  dataLength = buffer_ParamInfo.length;
			System.arraycopy(bytes_input, srcPos, buffer_ParamInfo, 0, dataLength);
			srcPos +=dataLength;
			
			byte[] emsBuffer = new byte[4]; 
			byte[] envTempBuffer = new byte[4]; 
			byte[] reflectTempBuffer = new byte[4]; 
			byte[] humidityBuffer = new byte[4]; 
			byte[] targetDistanceBuffer = new byte[4]; 
			
			
			// The first three words are floats and the last two are ints, so changing a field's
			// type means changing the converter used for it.
			System.arraycopy(buffer_ParamInfo, 0, emsBuffer, 0, emsBuffer.length);
			ems =  ByteUtil_Float.bytesToFloat(emsBuffer, true);
			
			System.arraycopy(buffer_ParamInfo, 4, envTempBuffer, 0, envTempBuffer.length);
			envTemp =  ByteUtil_Float.bytesToFloat(envTempBuffer, true);

			System.arraycopy(buffer_ParamInfo, 8, reflectTempBuffer, 0, reflectTempBuffer.length);
			reflectTemp =  ByteUtil_Float.bytesToFloat(reflectTempBuffer, true);
			
			System.arraycopy(buffer_ParamInfo, 12, humidityBuffer, 0, humidityBuffer.length);
			// Humidity and target distance are decoded as ints; gen_BmpExtInf_uHumidity prints the
			// int unchanged.
			humidity =  ByteUtil.bytes2int_Big(humidityBuffer);
			
			System.arraycopy(buffer_ParamInfo, 16, targetDistanceBuffer, 0, targetDistanceBuffer.length);
			targetDistance =  ByteUtil.bytes2int_Big(targetDistanceBuffer);
			
			
			Log.d(TAG,">>>>>>>>>parserParamInfo>>>>>>>>"+ems+"-"+envTemp+"-"+reflectTemp+"-"+humidity+"--"+targetDistance);
			excuteResult = true;
		} catch (Exception e) {
			excuteResult = false;
			e.printStackTrace();
		}
		
		return excuteResult;
	}
	
	
	/**
	 * Copies the 12 bytes at offset 86 without decoding them.
	 */
	private boolean parserTempAlertInfo(){
		boolean excuteResult = false;
		try {
			int  dataLength = buffer_TempAlertInfo.length;
			System.arraycopy(bytes_input, srcPos, buffer_TempAlertInfo, 0, dataLength);
			srcPos +=dataLength;
			excuteResult = true;
		} catch (Exception e) {
			excuteResult = false;
			e.printStackTrace();
		}
		
		return excuteResult;
	}
	
	
	/**
	 * Decodes the single int of the 4-byte block at offset 98 into tempType.
	 */
	private boolean parserUnitInfo(){
		boolean excuteResult = false;
		try {
			int  dataLength = buffer_UnitInfo.length;
			System.arraycopy(bytes_input, srcPos, buffer_UnitInfo, 0, dataLength);
			srcPos +=dataLength;
			
			
			byte[] tempType_ = new byte[4]; 


			System.arraycopy(buffer_UnitInfo, 0, tempType_, 0, tempType_.length);
			tempType = ByteUtil.bytes2int_Big(tempType_);
			
			excuteResult = true;
		} catch (Exception e) {
			excuteResult = false;
			e.printStackTrace();
		}
		
		return excuteResult;
	}
	
	
	/**
	 * Copies the 8 bytes at offset 102 without decoding them.
	 */
	private boolean parserCameraInfo(){
		boolean excuteResult = false;
		try {
			int  dataLength = buffer_CameraInfo.length;
			System.arraycopy(bytes_input, srcPos, buffer_CameraInfo, 0, dataLength);
			srcPos +=dataLength;
			excuteResult = true;
		} catch (Exception e) {
			excuteResult = false;
			e.printStackTrace();
		}
		
		return excuteResult;
	}
	
	
	private boolean parserOtherInfo(){
		boolean excuteResult = false;
		try {
			int  dataLength = buffer_OtherInfo.length;
			System.arraycopy(bytes_input, srcPos, buffer_OtherInfo, 0, dataLength);
			srcPos +=dataLength;
			excuteResult = true;
		} catch (Exception e) {
			excuteResult = false;
			e.printStackTrace();
		}
		
		return excuteResult;
	}
	
	
	private boolean parserLaserInfo(){
		boolean excuteResult = false;
		try {
			int  dataLength = buffer_LaserInfo.length;
			System.arraycopy(bytes_input, srcPos, buffer_LaserInfo, 0, dataLength);
			srcPos +=dataLength;
			excuteResult = true;
		} catch (Exception e) {
			excuteResult = false;
			e.printStackTrace();
		}
		
		return excuteResult;
	}
	
	
	private boolean parserFuseXY(){
		boolean excuteResult = false;
		try {
			int  dataLength = buffer_FuseXY.length;
			System.arraycopy(bytes_input, srcPos, buffer_FuseXY, 0, dataLength);
			srcPos +=dataLength;
			excuteResult = true;
		} catch (Exception e) {
			excuteResult = false;
			e.printStackTrace();
		}
		
		return excuteResult;
	}
	
	
	/**
	 * Copies the 24 bytes at offset 134 without decoding them; they are kept only in
	 * buffer_VersionInfo.
	 */
	private boolean parserVersionInfo(){
		boolean excuteResult = false;
		try {
			int  dataLength = buffer_VersionInfo.length;
			System.arraycopy(bytes_input, srcPos, buffer_VersionInfo, 0, dataLength);
			srcPos +=dataLength;
			excuteResult = true;
		} catch (Exception e) {
			excuteResult = false;
			e.printStackTrace();
		}
		
		return excuteResult;
	}
	
	/**
	 * Copies the last 2 bytes at offset 158; after this step srcPos is 160.
	 */
	private boolean parserEnd(){
		boolean excuteResult = false;
		try {
			int  dataLength = buffer_End.length;
			System.arraycopy(bytes_input, srcPos, buffer_End, 0, dataLength);
			srcPos +=dataLength;
			excuteResult = true;
		} catch (Exception e) {
			excuteResult = false;
			e.printStackTrace();
		}
		
		return excuteResult;
	}
	
	
	
	@Override
	public void run() {
		
	}



/**
 * Written only by parserParamInfo and parserUnitInfo; until the first successful parse they keep
 * Java's zero defaults.
 */
public	float ems ;
float envTemp ;
float reflectTemp ;
int humidity ;
int targetDistance;
public int tempType;


 
	
	
	
	
	/** ambient temperature of bmp */
	public String gen_BmpExtInf_uTemperature() {
		// Adds a fixed "_0_0" suffix to the ambient temperature, e.g. 25.5 gives "25.5_0_0" and an
		// unparsed instance gives "0.0_0_0".
		return envTemp + "_0_0";
	}

	/** emiss of bmp */
	public String gen_BmpExtInf_Emissivity() {
		return ems + "";
	}

	/** humidity of bmp */
	public String gen_BmpExtInf_uHumidity() {
		// Adds "%RH" to the integer humidity, so a decoded 45 gives "45%RH".
		return humidity + "%RH";
	}
	
	
	/** reflected temperature of bmp */
	public String gen_BmpExtInf_reflectTemp() {

		return reflectTemp + "";
	}
	
}
