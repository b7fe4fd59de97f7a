/*
 * Splits a framed file message into its parts: a 4-byte request id, a 4-byte length, a 50-byte
 * file name, a payload, then the 0D0A end tag. It then decodes the payload's fields by reading
 * backwards from its last byte. parserData, or parserDataM_Out for a bare payload, runs the
 * parser* steps in a fixed order. Each step copies one field into its instance array, and finds
 * its offset by subtracting the lengths of every field after it, so later steps depend on arrays
 * sized by earlier ones: voice data first, then resolution, which sizes the per-point seek data,
 * and only then the images. The gen_BmpExtInf_* and getter methods read the filled arrays
 * afterwards; called before a successful parse, they see zero-filled or null arrays.
 */
package com.mitezo.uti320v.socket.parser;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.mitezo.common.bean.BmpInfo;
import com.mitezo.common.bean.DataObj;
import com.mitezo.common.bean.imgdata.ColorScaleState;
import com.mitezo.common.bean.imgdata.ImageModeState;
import com.mitezo.common.util.ByteUtil;
import com.mitezo.common.util.ByteUtil_Float;

import java.math.BigDecimal;
import java.util.List;

/**
 * Holds one parse's results in public arrays. A second parse overwrites the variable-length arrays
 * (voice, seek data, images, payload) and copies fresh bytes into the fixed-size ones.
 */
public class DataParser_ImgFile implements ImgDataParser_Base {
	private static String TAG="DataParser_ImgFile";
	
	/**
	 * The whole received frame, kept by reference from the constructor and read only by
	 * parserData.
	 */
	byte[] bytes_input;
	/**
	 * These sizes are static but not final, so changing one shifts the header offsets for every
	 * instance.
	 */
	public static int headSize_reqId=4;
	public byte[] bytes_reqId=new byte[headSize_reqId];
	public static int headSize_dataLength=4;
	/**
	 * Scratch buffer for the declared length at offset 4; getLength overwrites it on each call.
	 */
	public byte[] bytes_dataLength=new byte[headSize_dataLength];
	/**
	 * Either the payload cut out of the frame or the array passed to parserDataM_Out. Every
	 * backward offset in the parser* steps is measured from its end.
	 */
	public byte[] byte_dataM;
	/**
	 * Set from the resolution text, or forced to 256x192 by parserModelNum. The seek data is
	 * always width*height*8 bytes.
	 */
	public int width;
	public int height;
	
	
	/**
	 * Only its length (16) is used here, to size the state fields below.
	 */
	public byte[] byte_Rect=new byte[16];
	
	public byte[] byte_Menu1Type=new byte[4];
	
	/**
	 * Only its length is used: each point takes 8 bytes of seek data.
	 */
	public byte[] byte_SeekDataType=new byte[8];
	
	/**
	 * Filled from frame bytes 8..57. The declared length counts these 50 bytes together with the
	 * payload.
	 */
	public byte[] bytes_fileName=new byte[50];
	public static int endSize=2;
	/**
	 * Compared with the hex string of the frame's last two bytes.
	 */
	public static String endTag="0D0A";
	public byte[] bytes_checkEnd=new byte[endSize];
	
	/**
	 * Holds the 4-byte length of the encoded image, which sits directly in front of the seek data.
	 */
	public byte[] byte_uVImageLength=new byte[4];
	//图片时间
	public byte[] byte_uGreatedTime;
	
	public byte[] byte_uMessageData=new byte[468+8];
	
	public byte[] byte_uReservedData=new byte[1000];
	
	/**
	 * 4*3 + 4 = 16 bytes, read as four 4-byte integers at offsets 0, 4, 8 and 12 by the markMode,
	 * viewMode, colorIndex and colorScale methods.
	 */
	public byte[] byte_uMenu=new byte[4*3+byte_Menu1Type.length];
	
	/**
	 * 20 + 16*7 = 132 bytes.
	 */
	public byte[] byte_uColorScaleState=new byte[20+byte_Rect.length*7];
	
	/**
	 * 24 + 16 = 40 bytes.
	 */
	public byte[] byte_uImageState=new byte[24+byte_Rect.length];
	
	/**
	 * Six 56-byte records, (24+16*2)*6 = 336 bytes, later split by gen_BmpExtInf_dataObjList.
	 */
	public byte[] byte_uCustomTempMenuState=new byte[(24+16*2)*6];
	
	public byte[] byte_uQrCode=new byte[1970];
	
	public byte[] byte_uHWVersion=new byte[10];
	
	public byte[] byte_uSWVersion=new byte[10];
	
	public byte[] byte_uModelNum=new byte[10];
	
	public byte[] byte_uEmissivity=new byte[10];
	
	public byte[]  byte_uManual=new byte[10];
	
	public byte[]  byte_uHumidity=new byte[10];
	
	public byte[]  byte_uTemperature=new byte[10];
	
	public byte[]  byte_uResolution=new byte[10];
	
	public byte[] byte_uVImage;
	
	public byte[] byte_uMImage;
	
	/**
	 * Allocated in parserResolution or parserModelNum. It must exist before getFixeSize runs,
	 * because that sum reads its length.
	 */
	public byte[] byte_uSeekData;
	
	//voice data
	public byte[] bytes_uVoiceMark=new byte[4];
	/**
	 * Zero length, so subtracting it moves no offset, and the voice data ends at the payload's
	 * last byte.
	 */
	public byte[] bytes_uVoiceLength=new byte[0];
	public byte[] bytes_uVoiceData;
	
	/***************************************
	 * Funcion:    构造函数
	 * Input:	byte[] bytes_input
	 */
	public DataParser_ImgFile(byte[] bytes_input)
	{
		// Only stores the input; nothing is parsed until parserData runs.
		byte_uGreatedTime=new byte[8];
		this.bytes_input=bytes_input;
	}
	
	/**
	 * Totals every field between the encoded-image length field and the voice data, including seek
	 * data and voice mark but not voice length or voice data, which callers add. The fixed fields
	 * come to 80 + 8 + 1970 + 336 + 40 + 132 + 16 + 1000 + 476 + 4 = 4062. With 256x192 seek data
	 * the total is 4062 + 393216 = 397278.
	 */
	private int getFixeSize()
	{
		int fixeSize=0;
		fixeSize=byte_uEmissivity.length
				+byte_uResolution.length
				+byte_uTemperature.length
				+byte_uHumidity.length
				+byte_uManual.length
				+byte_uGreatedTime.length
				+byte_uModelNum.length
				+byte_uSWVersion.length
				+byte_uHWVersion.length
				+byte_uQrCode.length
				+byte_uCustomTempMenuState.length
				+byte_uImageState.length
				+byte_uColorScaleState.length
				+byte_uMenu.length
				+byte_uReservedData.length
				+byte_uMessageData.length
				+byte_uSeekData.length
				+bytes_uVoiceMark.length;			
				return fixeSize;
	}
	/**
	 * Reads the 4 bytes after the request id as the declared length, returning 0 if the copy or
	 * conversion throws. parserData then rejects the frame, either through the size check or
	 * through the negative payload allocation.
	 */
	private int getLength(byte[] data)
	{
		try{
			System.arraycopy(data, headSize_reqId, bytes_dataLength, 0, bytes_dataLength.length);
			
			return ByteUtil.bytes2int(bytes_dataLength);
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		return 0;
	}
	
	/**
	 * A frame shorter than 2 bytes makes arraycopy throw, so this returns false instead of failing
	 * the caller.
	 */
	private boolean parserCheckEnd(byte[] data) {
		try{
			System.arraycopy(data, data.length-bytes_checkEnd.length, bytes_checkEnd, 0, bytes_checkEnd.length);			
			String st=ByteUtil.Bytes2HexString(bytes_checkEnd);
			if(endTag.equals(st))
			{
				return true;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return false;
		
	}
	/**
	 * Reads the voice length from the last bytes_uVoiceLength.length bytes of data, and returns 0
	 * if that throws.
	 */
	private int getVoiceLength(byte[] data)
	{
		
		try{
			System.arraycopy(data, data.length-bytes_uVoiceLength.length, bytes_uVoiceLength, 0, bytes_uVoiceLength.length);
			
			return ByteUtil.bytes2int(bytes_uVoiceLength);
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		return 0;
	}
	/**
	 * Allocates the voice array from getVoiceLength and copies that many bytes ending just before
	 * the length field. A length beyond the payload makes arraycopy throw, and a negative one
	 * throws at allocation; both return false.
	 */
	private boolean parserVoiceData(byte[] data) {
		
		try{
			bytes_uVoiceData=new byte[getVoiceLength(data)];
		      System.arraycopy(data,data.length-bytes_uVoiceData.length-bytes_uVoiceLength.length,bytes_uVoiceData,0,bytes_uVoiceData.length);			
			return true;
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Takes the 4 bytes in front of the voice data. It needs bytes_uVoiceData from
	 * parserVoiceData, so it must run after it.
	 */
	private boolean parserVoiceMark(byte[] data) {
		
		try{
			System.arraycopy(data,data.length-bytes_uVoiceMark.length-bytes_uVoiceData.length-bytes_uVoiceLength.length,bytes_uVoiceMark,0,bytes_uVoiceMark.length);			
			return true;
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		return false;
	}
	
	
	/**
	 * Reads the 10-byte text in front of the voice mark, expected as WIDTHxHEIGHT, and sizes the
	 * seek data at 8 bytes per point; for 256x192 that is 256*192*8 = 393216 bytes. Text that does
	 * not split on 'x' into two integers throws, and the step returns false.
	 */
	private boolean parserResolution(byte[] data) {
		try{
			// Only logged, alongside pos.
			int offset=bytes_uVoiceData.length+bytes_uVoiceLength.length+bytes_uVoiceMark.length;
			int pos=data.length-byte_uResolution.length-bytes_uVoiceData.length-bytes_uVoiceLength.length-bytes_uVoiceMark.length;
			 System.arraycopy(data,pos,byte_uResolution,0,byte_uResolution.length);
			 Log.e(TAG, ">>>>>>>>>parserResolution>>>>>>>>&pos:"+pos+"&Str:"+ByteUtil.bytes2String(byte_uResolution)+"&HStr:"+ByteUtil.bytesToHexString(byte_uResolution)+
					 "_offset:"+offset);
			 String s=ByteUtil.bytes2String(byte_uResolution);
			 width=Integer.valueOf(s.split("x")[0]);
			 height=Integer.valueOf(s.split("x")[1]);
			 // The product is computed as long, so a huge resolution cannot wrap around int before
			 // the comparison. Seek data larger than the whole payload is rejected, which also
			 // keeps the int allocation below in range.
			 if(width<0||height<0||(long)width*height*byte_SeekDataType.length>data.length)
			 {
				 Log.e(TAG, ">>>>>>>>>parserResolution size Error >>>>>>>>"+width+"x"+height);
				 return false;
			 }
			 
			byte_uSeekData=new byte[width*height*byte_SeekDataType.length];
			return true;
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * From here each step reads the field directly in front of the previous one. Until
	 * parserSeekData, the only length that varies is bytes_uVoiceData, so these steps need just
	 * the voice step to have run.
	 */
	private boolean parserTemperature(byte[] data) {
		try{
			System.arraycopy(data,data.length-byte_uTemperature.length-byte_uResolution.length-bytes_uVoiceData.length-bytes_uVoiceLength.length-bytes_uVoiceMark.length, byte_uTemperature, 0, byte_uTemperature.length);
			return true;
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		return false;
	}
	
	private boolean parserHumidity(byte[] data) {
		try{
			System.arraycopy(data,data.length-byte_uHumidity.length-byte_uTemperature.length-byte_uResolution.length-bytes_uVoiceData.length-bytes_uVoiceLength.length-bytes_uVoiceMark.length, byte_uHumidity, 0, byte_uHumidity.length);
			return true;
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		return false;
	}
	
	private boolean parserManual(byte[] data) {
		try{
			System.arraycopy(data,data.length-byte_uManual.length-byte_uHumidity.length-byte_uTemperature.length-byte_uResolution.length-bytes_uVoiceData.length-bytes_uVoiceLength.length-bytes_uVoiceMark.length, byte_uManual, 0, byte_uManual.length);
			return true;
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Only 8 bytes, unlike the 10-byte text fields around it, and it lies in front of the manual
	 * field.
	 */
	private boolean parserCreateTime(byte[] data) {
		try{
			System.arraycopy(data,data.length-byte_uGreatedTime.length-byte_uManual.length-byte_uHumidity.length-byte_uTemperature.length-byte_uResolution.length-bytes_uVoiceData.length-bytes_uVoiceLength.length-bytes_uVoiceMark.length,
					byte_uGreatedTime, 0, byte_uGreatedTime.length);
			return true;
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		return false;
	}
	
	
	/**
	 * Lies in front of the time field, so its offset subtracts byte_uGreatedTime too.
	 */
	private boolean parserEmissivity(byte[] data) {
		try{
			System.arraycopy(data,data.length-byte_uGreatedTime.length-byte_uEmissivity.length-byte_uManual.length-byte_uHumidity.length-byte_uTemperature.length-byte_uResolution.length-bytes_uVoiceData.length-bytes_uVoiceLength.length-bytes_uVoiceMark.length,
					byte_uEmissivity, 0, byte_uEmissivity.length);
			return true;
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		return false;
	}
	private boolean parserModelNum(byte[] data) {
		try{
			System.arraycopy(data,data.length-byte_uModelNum.length-byte_uEmissivity.length-byte_uGreatedTime.length-byte_uManual.length-byte_uHumidity.length-byte_uTemperature.length-byte_uResolution.length-bytes_uVoiceData.length-bytes_uVoiceLength.length-bytes_uVoiceMark.length,
					byte_uModelNum, 0, byte_uModelNum.length);
			// this model always uses a fixed 256x192 resolution
			if("UTi260E".equals(ByteUtil.bytes2String(byte_uModelNum)))
			{
				// Overrides the width and height from parserResolution and reallocates the seek
				// data to 256*192*8 = 393216 bytes. This must happen before parserSeekData and
				// getFixeSize use that length.
				width=256;
				height=192;
				byte_uSeekData=new byte[width*height*byte_SeekDataType.length];
			}
			return true;
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		return false;
	}
	
	private boolean parserSWVersion(byte[] data) {
		try{
			System.arraycopy(data,data.length-byte_uSWVersion.length-byte_uModelNum.length-byte_uEmissivity.length-byte_uGreatedTime.length-byte_uManual.length-byte_uHumidity.length-byte_uTemperature.length-byte_uResolution.length-bytes_uVoiceData.length-bytes_uVoiceLength.length-bytes_uVoiceMark.length,
					byte_uSWVersion, 0, byte_uSWVersion.length);
			return true;
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		return false;
	}
	
	private boolean parserHWVersion(byte[] data) {
		try{
			System.arraycopy(data,data.length-byte_uHWVersion.length-byte_uSWVersion.length-byte_uModelNum.length-byte_uEmissivity.length-byte_uGreatedTime.length-byte_uManual.length-byte_uHumidity.length-byte_uTemperature.length-byte_uResolution.length-bytes_uVoiceData.length-bytes_uVoiceLength.length-bytes_uVoiceMark.length,
					byte_uHWVersion, 0, byte_uHWVersion.length);
			return true;
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * 1970 bytes, returned as text by gen_BmpExtInf_uQrCode.
	 */
	private boolean parserQrCode(byte[] data) {
		try{
			System.arraycopy(data,data.length-byte_uQrCode.length-byte_uHWVersion.length-byte_uSWVersion.length-byte_uModelNum.length-byte_uEmissivity.length-byte_uGreatedTime.length-byte_uManual.length-byte_uHumidity.length-byte_uTemperature.length-byte_uResolution.length-bytes_uVoiceData.length-bytes_uVoiceLength.length-bytes_uVoiceMark.length,
					byte_uQrCode, 0, byte_uQrCode.length);
			return true;
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		return false;
	}
	
	private boolean parserCustomTempMenuState(byte[] data) {
		try{
			System.arraycopy(data,data.length-byte_uCustomTempMenuState.length-byte_uQrCode.length-byte_uHWVersion.length-byte_uSWVersion.length-byte_uModelNum.length-byte_uEmissivity.length-byte_uGreatedTime.length-byte_uManual.length-byte_uHumidity.length-byte_uTemperature.length-byte_uResolution.length-bytes_uVoiceData.length-bytes_uVoiceLength.length-bytes_uVoiceMark.length,
					byte_uCustomTempMenuState, 0, byte_uCustomTempMenuState.length);
			return true;
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		return false;
	}
	
	private boolean parserImageState(byte[] data) {
		try{
			System.arraycopy(data,data.length-byte_uImageState.length-byte_uCustomTempMenuState.length-byte_uQrCode.length-byte_uHWVersion.length-byte_uSWVersion.length-byte_uModelNum.length-byte_uEmissivity.length-byte_uGreatedTime.length-byte_uManual.length-byte_uHumidity.length-byte_uTemperature.length-byte_uResolution.length-bytes_uVoiceData.length-bytes_uVoiceLength.length-bytes_uVoiceMark.length,
					byte_uImageState, 0, byte_uImageState.length);
			return true;
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		return false;
	}
	
	private boolean parserColorScaleState(byte[] data) {
		try{
			System.arraycopy(data,data.length-byte_uColorScaleState.length-byte_uImageState.length-byte_uCustomTempMenuState.length-byte_uQrCode.length-byte_uHWVersion.length-byte_uSWVersion.length-byte_uModelNum.length-byte_uEmissivity.length-byte_uGreatedTime.length-byte_uManual.length-byte_uHumidity.length-byte_uTemperature.length-byte_uResolution.length-bytes_uVoiceData.length-bytes_uVoiceLength.length-bytes_uVoiceMark.length,
					byte_uColorScaleState, 0, byte_uColorScaleState.length);
			return true;
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		return false;
	}
	
	private boolean parserMenu(byte[] data) {
		try{
			System.arraycopy(data,data.length-byte_uMenu.length-byte_uColorScaleState.length-byte_uImageState.length-byte_uCustomTempMenuState.length-byte_uQrCode.length-byte_uHWVersion.length-byte_uSWVersion.length-byte_uModelNum.length-byte_uEmissivity.length-byte_uGreatedTime.length-byte_uManual.length-byte_uHumidity.length-byte_uTemperature.length-byte_uResolution.length-bytes_uVoiceData.length-bytes_uVoiceLength.length-bytes_uVoiceMark.length,
					byte_uMenu, 0, byte_uMenu.length);
			return true;
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		return false;
	}

	private boolean parserReservedData(byte[] data) {
		try{
			System.arraycopy(data,data.length-byte_uReservedData.length-byte_uMenu.length-byte_uColorScaleState.length-byte_uImageState.length-byte_uCustomTempMenuState.length-byte_uQrCode.length-byte_uHWVersion.length-byte_uSWVersion.length-byte_uModelNum.length-byte_uEmissivity.length-byte_uGreatedTime.length-byte_uManual.length-byte_uHumidity.length-byte_uTemperature.length-byte_uResolution.length-bytes_uVoiceData.length-bytes_uVoiceLength.length-bytes_uVoiceMark.length,
					byte_uReservedData, 0, byte_uReservedData.length);
			return true;
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		return false;
	}

	
	private boolean parserMessageData(byte[] data) {
		try{
			System.arraycopy(data,data.length-byte_uMessageData.length-byte_uReservedData.length-byte_uMenu.length-byte_uColorScaleState.length-byte_uImageState.length-byte_uCustomTempMenuState.length-byte_uQrCode.length-byte_uHWVersion.length-byte_uSWVersion.length-byte_uModelNum.length-byte_uEmissivity.length-byte_uGreatedTime.length-byte_uManual.length-byte_uHumidity.length-byte_uTemperature.length-byte_uResolution.length-bytes_uVoiceData.length-bytes_uVoiceLength.length-bytes_uVoiceMark.length,
					byte_uMessageData, 0, byte_uMessageData.length);
			return true;
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		return false;
	}
	
	
	/**
	 * The first offset that depends on the resolution. The seek block ends just before the message
	 * data, so its start moves with width*height*8.
	 */
	private boolean parserSeekData(byte[] data) {
		try{
			System.arraycopy(data,data.length-byte_uSeekData.length-byte_uMessageData.length-byte_uReservedData.length-byte_uMenu.length-byte_uColorScaleState.length-byte_uImageState.length-byte_uCustomTempMenuState.length-byte_uQrCode.length-byte_uHWVersion.length-byte_uSWVersion.length-byte_uModelNum.length-byte_uEmissivity.length-byte_uGreatedTime.length-byte_uManual.length-byte_uHumidity.length-byte_uTemperature.length-byte_uResolution.length-bytes_uVoiceData.length-bytes_uVoiceLength.length-bytes_uVoiceMark.length,
					byte_uSeekData, 0, byte_uSeekData.length);
			return true;
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * The length field lies directly in front of the seek data. For a payload of P bytes at
	 * 256x192 with an empty voice part, pos = P - 4 - 397278 = P - 397282.
	 */
	private int getVImageLength(byte[] data)
	{
		try{
			int pos=data.length-byte_uVImageLength.length-(getFixeSize()+bytes_uVoiceLength.length+bytes_uVoiceData.length);
			System.arraycopy(data, pos, byte_uVImageLength, 0, byte_uVImageLength.length);
			int i= ByteUtil.bytes2int(byte_uVImageLength);
			Log.d(TAG, ">>>>>>>>>getVImageLength>>>>>>>>"+i+"&pos:"+pos+"&HStr:"+ByteUtil.Bytes2HexString(byte_uVImageLength));
			return i;
			
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		return 0;
	}
	
	/**
	 * Copies the encoded image that ends at its length field. The check only bounds the length by
	 * the payload size: if the image plus the fields after it still exceed the payload, pos goes
	 * negative, arraycopy throws, and the step returns false.
	 */
	private boolean parserVImageData(byte[] data) {
		try{
			int vImageLength=getVImageLength(data);
			if(vImageLength<0||vImageLength>data.length)
			{
				Log.e(TAG, ">>>>>>>>>parserVImageData length Error >>>>>>>>"+vImageLength);
				return false;
			}
			byte_uVImage=new byte[vImageLength];
		
			// Same base as getVImageLength, moved back by the image length.
			int pos=data.length-byte_uVImage.length-byte_uVImageLength.length-(getFixeSize()+bytes_uVoiceLength.length+bytes_uVoiceData.length);
			System.arraycopy(data,pos, byte_uVImage, 0, byte_uVImage.length);
			return true;
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Returns the encoded image's start position, which equals the number of bytes in front of it.
	 */
	private int getMImageLength(byte[] data)
	{
		int pos=0;
		
		try{			
			pos=data.length-byte_uVImage.length-byte_uVImageLength.length-(getFixeSize()+bytes_uVoiceLength.length+bytes_uVoiceData.length);
			return pos;
			
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		return 0;
	}
	
	/**
	 * Copies the payload from its first byte up to the encoded image. This runs after
	 * parserVImageData has succeeded, so the length is not negative.
	 */
	private boolean parserMImageData(byte[] data) {
		try{
			byte_uMImage=new byte[getMImageLength(data)];
		
			int pos=0;
			System.arraycopy(data,pos, byte_uMImage, 0, byte_uMImage.length);
			return true;
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Checks the end tag, then the declared length against the real frame size, before splitting
	 * off the file name and parsing the payload.
	 */
	@Override
	public boolean parserData()
	{
		try{
			if(parserCheckEnd(bytes_input)==false)
			{
				Log.e(TAG, ">>>>>>>>>parserData parserCheckEnd Error >>>>>>>>");
				return false;
			}
			
			int length=getLength(bytes_input);
			// Example: a 1000-byte frame must declare 990 (4 + 4 + 990 + 2). The payload is then
			// 990 - 50 = 940 bytes from offset 58, ending just before the end tag at 998.
			int dataLength=headSize_reqId+headSize_dataLength+length+endSize;
			if(bytes_input.length==dataLength)
			{
				
				byte_dataM=new byte[length-bytes_fileName.length];
			
				System.arraycopy(bytes_input, headSize_reqId+headSize_dataLength+bytes_fileName.length, byte_dataM, 0, byte_dataM.length);
				
				// Both copies only read bytes_input, so their order does not matter.
				System.arraycopy(bytes_input, headSize_reqId+headSize_dataLength, bytes_fileName, 0, bytes_fileName.length);
				Log.d(TAG, ">>>>>>>>>parserData bytes_fileName OK>>>>>>>>"+ByteUtil.bytes2String(bytes_fileName));
				return parserDataM(byte_dataM);
			}else
			{
				Log.e(TAG, ">>>>>>>>>parserData dataLength Error >>>>>>>>--"+length+"&"+bytes_input.length+"!="+dataLength);
			}
				
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		return false;
	}
	
	@Override
	public byte[] getDataM()
	{
		return byte_dataM;
	}
	@Override
	public byte[] getMImage()
	{
		return byte_uMImage;
	}
	
	@Override
	public byte[] getImgData_VS()
	{
		return byte_uVImage;
	}
	
	/**
	 * Stays 0 until a resolution step succeeds.
	 */
	@Override
	public int get_width_raw()
	{
		return width;
	}
	
	@Override
	public int get_height_raw()
	{
		return height;
	}

	/**
	 * Parses a bare payload with no header, file name or end tag, and keeps it as byte_dataM for
	 * getDataM.
	 */
	@Override
	public boolean parserDataM_Out(byte[] byte_dataM_out)
	{
		byte_dataM=byte_dataM_out;
		return parserDataM(byte_dataM);
	}
	/**
	 * Runs the steps in dependency order and stops at the first failure. Voice data comes before
	 * every offset that subtracts it, resolution and model before the seek data, and the seek data
	 * before the image length, whose position uses getFixeSize.
	 */
	private boolean parserDataM(byte[] byte_dataM) {

		try{
			if(parserVoiceData(byte_dataM)==false)
			{
				Log.e(TAG, ">>>>>>>>>parserData parserVoiceData Error >>>>>>>>");
				return false;
			}
			if(parserVoiceMark(byte_dataM)==false)
			{
				Log.e(TAG, ">>>>>>>>>parserData parserVoiceMark Error >>>>>>>>");
				return false;
			}
			
			if(parserResolution(byte_dataM)==false)
			{
				Log.e(TAG, ">>>>>>>>>parserData parserResolution Error >>>>>>>>");
				return false;
			}
			
			if(parserTemperature(byte_dataM)==false)
			{
				Log.e(TAG, ">>>>>>>>>parserData parserTemperature Error >>>>>>>>");
				return false;
			}
			
			if(parserHumidity(byte_dataM)==false)
			{
				Log.e(TAG, ">>>>>>>>>parserData parserHumidity Error >>>>>>>>");
				return false;
			}
			
			if(parserManual(byte_dataM)==false)
			{
				Log.e(TAG, ">>>>>>>>>parserData parserManual Error >>>>>>>>");
				return false;
			}
			
			if(parserCreateTime(byte_dataM)==false)
			{
				Log.e(TAG, ">>>>>>>>>parserData parserCreateTime Error >>>>>>>>");
				return false;
			}
			
			if(parserEmissivity(byte_dataM)==false)
			{
				Log.e(TAG, ">>>>>>>>>parserData parserCreateTime Error >>>>>>>>");
				return false;
			}
			
			if(parserModelNum(byte_dataM)==false)
			{
				Log.e(TAG, ">>>>>>>>>parserData parserModelNum Error >>>>>>>>");
				return false;
			}
			
			if(parserSWVersion(byte_dataM)==false)
			{
				Log.e(TAG, ">>>>>>>>>parserData parserSWVersion Error >>>>>>>>");
				return false;
			}
			
			if(parserHWVersion(byte_dataM)==false)
			{
				Log.e(TAG, ">>>>>>>>>parserData parserHWVersion Error >>>>>>>>");
				return false;
			}
			
			if(parserQrCode(byte_dataM)==false)
			{
				Log.e(TAG, ">>>>>>>>>parserData parserQrCode Error >>>>>>>>");
				return false;
			}
			
			if(parserCustomTempMenuState(byte_dataM)==false)
			{
				Log.e(TAG, ">>>>>>>>>parserData parserCustomTempMenuState Error >>>>>>>>");
				return false;
			}
			
			if(parserImageState(byte_dataM)==false)
			{
				Log.e(TAG, ">>>>>>>>>parserData parserImageState Error >>>>>>>>");
				return false;
			}
			
			if(parserColorScaleState(byte_dataM)==false)
			{
				Log.e(TAG, ">>>>>>>>>parserData parserColorScaleState Error >>>>>>>>");
				return false;
			}

			if(parserMenu(byte_dataM)==false)
			{
				Log.e(TAG, ">>>>>>>>>parserData parserMenu Error >>>>>>>>");
				return false;
			}
			
			if(parserReservedData(byte_dataM)==false)
			{
				Log.e(TAG, ">>>>>>>>>parserData parserReservedData Error >>>>>>>>");
				return false;
			}
			
			if(parserMessageData(byte_dataM)==false)
			{
				Log.e(TAG, ">>>>>>>>>parserData parserMessageData Error >>>>>>>>");
				return false;
			}
			
			if(parserSeekData(byte_dataM)==false)
			{
				Log.e(TAG, ">>>>>>>>>parserData parserSeekData Error >>>>>>>>");
				return false;
			}
		
			if(parserVImageData(byte_dataM)==false)
			{
				Log.e(TAG, ">>>>>>>>>parserData parserVImageData Error >>>>>>>>");
				return false;
			}
			if(parserMImageData(byte_dataM)==false)
			{
				Log.e(TAG, ">>>>>>>>>parserData parserMImageData Error >>>>>>>>");
				return false;
			}
			
			return true;
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		
		
		return false;
	}

	/**
	 * The text methods each convert one stored field with ByteUtil.bytes2String and return an
	 * empty string if that throws.
	 */
	@Override
	public String gen_BmpExtInf_uReservedData() {
		try{
			return ByteUtil.bytes2String(byte_uReservedData);
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		
		return "";
	}




	@Override
	public String gen_BmpExtInf_uMessageData() {
		try{
			String s= ByteUtil.bytes2String(byte_uMessageData);
			Log.d("value", ">>>>>>>>>>>gen_BmpExtInf_uMessageData:"+s);
			return s;
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		return "";
	}





	@Override
	public String gen_BmpExtInf_uQrCode() {
		try{
			return ByteUtil.bytes2String(byte_uQrCode);
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		
		return "";
	}









	@Override
	public String gen_BmpExtInf_uHWVersion() {
		try{
			return ByteUtil.bytes2String(byte_uHWVersion);
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		return "";
	}





	@Override
	public String gen_BmpExtInf_uSWVersion() {
		try{
			return ByteUtil.bytes2String(byte_uSWVersion);
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		return "";
	}






	@Override
	public String gen_BmpExtInf_uManual() {
		try{
			return ByteUtil.bytes2String(byte_uManual);
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		return "";
	}






	@Override
	public String gen_BmpExtInf_uHumidity() {
		try{
			return ByteUtil.bytes2String(byte_uHumidity);
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		return "";
	}







	/**
	 * Logs the field as hex and as UTF-8 before returning the ByteUtil conversion.
	 */
	@Override
	public String gen_BmpExtInf_uTemperature() {
		try{
			Log.e(TAG, ">>>>>>>>>>>>>>gen_BmpExtInf_uTemperature>>>>>>>>"+ByteUtil.bytesToHexString(byte_uTemperature)+"&:"+new String(byte_uTemperature,"UTF-8"));
			return ByteUtil.bytes2String(byte_uTemperature);
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		return "";
	}

	




	@Override
	public String gen_BmpExtInf_uModelNum() {
		try{
			return ByteUtil.bytes2String(byte_uModelNum);
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		return "";
	}





	@Override
	public String gen_BmpExtInf_uResolution() {
		try{
			return ByteUtil.bytes2String(byte_uResolution);
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		return "";
	}





	/**
	 * Splits byte_uCustomTempMenuState into 56-byte records and appends one DataObj per record
	 * that parses with a non-empty name. Failed or unnamed records are skipped, and the method
	 * returns true even when nothing is added.
	 */
	@Override
	public boolean gen_BmpExtInf_dataObjList(List<DataObj> list) {
		try{
			int offset=0;
			byte[]  bs_tmp;
			int count=0;
			
			int size_once=(24+byte_Rect.length*2);
			bs_tmp=byte_uCustomTempMenuState;
			offset=0;
	  		count=0;
			// With 336 bytes the loop runs at offsets 0, 56, …, 280, giving six records; a
			// trailing partial record would be ignored.
			while(offset<bs_tmp.length-size_once+1)
			{
				Log.w(TAG, ">>>>>>>>>parserCustomTempMenuState count>>>>>>>>"+count);

			  	byte[] bytes_tmp=new byte[size_once];
				  System.arraycopy(bs_tmp, offset, bytes_tmp, 0, bytes_tmp.length);
				  DataParser_CustomTempMenuState mDataParser_CustomTempMenuState=new DataParser_CustomTempMenuState(bytes_tmp);
				  
				  if(mDataParser_CustomTempMenuState.parserData())
				  {
					  String name_raw=mDataParser_CustomTempMenuState.getName();
					  String diff_raw=mDataParser_CustomTempMenuState.getDiff();
					  int left_raw=mDataParser_CustomTempMenuState.getX();
					  int top_raw=mDataParser_CustomTempMenuState.getY();
					  int right_raw=mDataParser_CustomTempMenuState.getW();
					  int bottom_raw=mDataParser_CustomTempMenuState.getH();
					  
					  if(TextUtils.isEmpty(name_raw)==false)
					  {
						  // type is tested only after checkNameType runs with name and diff
						  // already set, so these assignments must stay before it.
						  DataObj m=new DataObj();
						  m.genUUID();
						  m.name=name_raw;
						  m.diff=diff_raw;
						  m.checkNameType();
						  if(m.type==1)
						  {
							  // In this branch and in the fallback, W and H are sizes added to X
							  // and Y. For example, X=10, Y=20, W=30, H=40 gives the box 10,20 to
							  // 40,60.
							  m.left=left_raw;
							  m.top=top_raw;							  
							  m.right=left_raw+right_raw;
							  m.bottom=top_raw+bottom_raw;
						  }else if(m.type==2)
						  {
							  // a line is stored as its two end points
							  DataObj left_=new DataObj();
							  // Here W and H act as the second point's coordinates, not as sizes,
							  // and each end point is a zero-size child.
							  left_.type=6;
							  left_.isParent=false;
							  left_.isFixedSize=true;
							  left_.whitebg=false;
							  left_.name="";
							  left_.left=left_raw;
							  left_.top=top_raw;
							  left_.right=left_raw;
							  left_.bottom=top_raw;
							  DataObj right_=new DataObj();
							  right_.type=6;
							  right_.isParent=false;
							  right_.isFixedSize=true;
							  right_.whitebg=false;
							  right_.name="";
							  right_.left=right_raw;
							  right_.top=bottom_raw;
							  right_.right=right_raw;
							  right_.bottom=bottom_raw;
							  m.childList.add(left_);
							  m.childList.add(right_);
						  }else{
							  m.left=left_raw;
							  m.top=top_raw;
							  
							  m.right=left_raw+right_raw;
							  m.bottom=top_raw+bottom_raw;
						  }
						  list.add(m);
						  				  
					  }
					  
					  
				  }
			  offset+=size_once;
			  count++;
			}
			
			
			
			
			return true;
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		return false;
	}






	/**
	 * Fills both caller-supplied grids row by row from the seek data. Only the row count of
	 * plat_data_raw_16 is checked, so every row of both arrays needs at least width entries, or
	 * arraycopy or indexing throws and the method returns false.
	 */
	@Override
	public boolean gen_BmpExtInf_plat_byte(int[][] plat_data_raw_16,float[][] plat_data_temp) {
		try{
			int width_raw=this.width;
			int height_raw=this.height;
			if(plat_data_raw_16==null||plat_data_raw_16.length!=height_raw)
			{
				Log.e(TAG, ">>>>>>>>>parserData gen_BmpExtInf_plat_byte  plat_byte.length Error!>>>>>>>>");
				return false;
			}
			
			
			
			
			
			byte[]  bs_tmp=byte_uSeekData;
			int offset=0;
			byte[]  bs_rgra=new byte[8];
			byte[]  bs_b_16=new byte[2];
			byte[]  bs_b_f=new byte[4];
			int index=0;
			int point_raw=0;
			float point_float=0.0f;
			// index counts points in row-major order, so point (i,j) starts at byte (i*width+j)*8.
			// With width 256, point (1,2) starts at byte 2064.
			for(int i=0;i<height_raw;i++)
			{		
				for(int j=0;j<width_raw;j++)
				{
						// each point: 4-byte float temperature, raw 16-bit value at bytes 6..7
						System.arraycopy(bs_tmp, index*8+offset, bs_rgra, 0, bs_rgra.length);
												
						System.arraycopy(bs_rgra, 0, bs_b_f, 0, bs_b_f.length);
						System.arraycopy(bs_rgra, 6, bs_b_16, 0, bs_b_16.length);
						
						// The raw value is an unsigned 16-bit number, so it fits an int without a
						// sign.
						point_raw=ByteUtil.byte2ToUnsignedShort_Big(bs_b_16);
						point_float=ByteUtil_Float.bytesToFloat(bs_b_f,false);
										
						plat_data_temp[i][j]=point_float;
						plat_data_raw_16[i][j]=point_raw;
						
						BigDecimal b= new BigDecimal(point_float);
						double  f1=b.setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
						
						index+=1;
								
				}
			}
			
			
			return true;
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		return false;
	}




	@Override
	public long gen_BmpExtInf_CreateTime() {
		// stored time is shifted back by 8 hours
		long time=ByteUtil.longFrom8Bytes(byte_uGreatedTime, 0, false)-8*60*60*1000;
		// 8*60*60*1000 = 28,800,000 ms.
		return time;
	}






	/**
	 * Unlike the other text methods there is no catch here, so a conversion error reaches the
	 * caller.
	 */
	@Override
	public String gen_BmpExtInf_Emissivity() {
		return ByteUtil.bytes2String(byte_uEmissivity);
	}






	/**
	 * No try/catch is needed: byte_uMenu always has 16 bytes, so the 4-byte copies at offsets 0 to
	 * 12 stay in bounds.
	 */
	@Override
	public int gen_BmpExtInf_markMode() {
		
		byte mByte[]=byte_uMenu;
		byte[]  d=new byte[4];
		int offset=0;
		System.arraycopy(mByte, offset, d, 0, d.length);
		
		int markMode=ByteUtil.bytes2int(d);
		
		Log.w(TAG, ">>>>>>>>>>>>>"+"gen_BmpExtInf_markMode"+">>>>>>>>>>>>>>"+markMode+"----"+ByteUtil.bytesToHexString(d));
		return markMode;
	}






	@Override
	public int gen_BmpExtInf_viewMode() {
		
		byte mByte[]=byte_uMenu;
		byte[]  d=new byte[4];
		int offset=4;
		System.arraycopy(mByte, offset, d, 0, d.length);
		int viewMode=ByteUtil.bytes2int(d);
		
		Log.w(TAG, ">>>>>>>>>>>>>"+"gen_BmpExtInf_viewMode"+">>>>>>>>>>>>>>"+viewMode+"----"+ByteUtil.bytesToHexString(d));
		return viewMode;
	}






	@Override
	public int gen_BmpExtInf_colorIndex() {
		byte mByte[]=byte_uMenu;
		byte[]  d=new byte[4];
		int offset=8;
		System.arraycopy(mByte, offset, d, 0, d.length);
		int colorIndex=ByteUtil.bytes2int(d);
		
		Log.w(TAG, ">>>>>>>>>>>>>"+"gen_colorIndex"+">>>>>>>>>>>>>>"+colorIndex+"----"+ByteUtil.bytesToHexString(d));
		return colorIndex;
	}






	@Override
	public int gen_BmpExtInf_colorScale() {
		
		byte mByte[]=byte_uMenu;
		byte[]  d=new byte[4];
		int offset=12;
		System.arraycopy(mByte, offset, d, 0, d.length);
		int colorScale=ByteUtil.bytes2int(d);
		
		Log.w(TAG, ">>>>>>>>>>>>>"+"gen_BmpExtInf_colorScale"+">>>>>>>>>>>>>>"+colorScale+"----"+ByteUtil.bytesToHexString(d));
		return colorScale;

	}






	/**
	 * Delegates decoding of the 40-byte state to DataParser_ImageState, then calls calScaleRate
	 * with 640 and 480. It returns null if either throws.
	 */
	@Override
	public ImageModeState gen_BmpExtInf_uImageState() {
		try{
			ImageModeState iss=new ImageModeState();
			
			
			String dataHexStr=ByteUtil.bytesToHexString(byte_uImageState);
			Log.d(TAG, ">>>>>>>>>parserData gen_BmpExtInf_uImageState  >>>>>>>>:&dataHexStr:"+dataHexStr);
			
			DataParser_ImageState pcss=new DataParser_ImageState(byte_uImageState);
			pcss.parserData();
			iss=pcss.mImageModeState;
			
			iss.calScaleRate(640,480);
			
			return iss;
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		
		return null;
	}
	

	/**
	 * The result of the delegate's parserData is not checked, so whatever mColorScaleState holds
	 * afterwards is returned. It returns null only when an exception is thrown.
	 */
	@Override
	public ColorScaleState gen_BmpExtInf_uColorScaleState() {
		
		try{
			ColorScaleState iss=new ColorScaleState();
			
			
			String dataHexStr=ByteUtil.bytesToHexString(byte_uColorScaleState);
			Log.d(TAG, ">>>>>>>>>parserData gen_BmpExtInf_uColorScaleState  >>>>>>>>:&dataHexStr:"+dataHexStr);
			
			DataParser_ColorScaleState pcss=new DataParser_ColorScaleState(byte_uColorScaleState);
			pcss.parserData();
			iss=pcss.mColorScaleState;
			

			
			return iss;
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		
		return null;
	}

	

	/**
	 * Decodes the stored image bytes with BitmapFactory and copies its width*height pixels, row by
	 * row, as packed ARGB ints. It returns null when decoding fails or when byte_uVImage is null,
	 * because the length read then throws.
	 */
	@Override
	public BmpInfo gen_BmpExtInf_BmpInfo_VS() {

		try{
			Bitmap bitmap_VS=BitmapFactory.decodeByteArray(byte_uVImage, 0, byte_uVImage.length);
			if(bitmap_VS!=null)
			{
				BmpInfo bmpInfo=new BmpInfo();
				
				bmpInfo.width=bitmap_VS.getWidth();
				bmpInfo.height=bitmap_VS.getHeight();
				Log.d("parserData", ">>>>>>>>>parserData bitmap_VI>>>>>>>>"+bmpInfo.width+"*"+bmpInfo.height);
				
				
				int wh=bmpInfo.width*bmpInfo.height;
				int[]  rgb=new int[wh];
				bitmap_VS.getPixels(rgb, 0, bmpInfo.width, 0, 0, bmpInfo.width, bmpInfo.height);
				
				bmpInfo.pixes_rgb=rgb;
				
				return bmpInfo;
			}
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		

		return null;
	}






	/**
	 * Reads reserved bytes 12..15 with bytes2int_Big, a different conversion from the menu
	 * integers, and returns 0 on failure.
	 */
	@Override
	public int gen_BmpExtInf_tmOffset_X() {
		
		try{
			byte[] byte_offsetX=new byte[4];
			System.arraycopy(byte_uReservedData, 12, byte_offsetX, 0, byte_offsetX.length);
			return ByteUtil.bytes2int_Big(byte_offsetX);
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		return 0;
	}






	/**
	 * Same as the X offset, but from reserved bytes 16..19.
	 */
	@Override
	public int gen_BmpExtInf_tmOffset_Y() {
		try{
			byte[] byte_offsetY=new byte[4];
			System.arraycopy(byte_uReservedData, 12+4, byte_offsetY, 0, byte_offsetY.length);
			return ByteUtil.bytes2int_Big(byte_offsetY);
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		return 0;
	}



	
}
