/*
 * Parses one image-file frame into its parts: a header, a file name, two leading images, a
 * per-pixel temperature/gray table, several fixed-size metadata blocks and an optional voice clip.
 * parserData checks the end tag and the length header, then cuts out the payload (dataM) and hands
 * it to parserDataM. parserDataM reads the fields backwards from the payload tail, in a fixed
 * order, because each field's position is the payload length minus the sizes of every field after
 * it. The parse results are stored in instance fields, and the gen_ and get methods decode them
 * into strings, numbers, DataObj lists, state objects or bitmaps after a successful parse.
 */
package com.mitezo.uti260t.socket.parser;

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
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * One instance holds one frame; calling parserData or parserDataM_Out again overwrites the fields
 * in place, and the getters return these same arrays rather than copies.
 */
public class DataParser_ImgFile implements ImgDataParser_Base {
	
	private static String TAG = "DataParser_ImgFile";
	
	/**
	 * Raw frame as given to the constructor; the constructor only keeps the reference and does not
	 * parse or copy it.
	 */
	byte[] bytes_input;


	//==============原始数据=============
	public static int headSize_reqId =4;//请求ID 4
	/**
	 * The length header starts right after the 4-byte request id, at offset 4, and counts the file
	 * name plus the payload but not the end tag.
	 */
	public static int headSize_dataLength =4;//数据部分长度 4
	public static int endSize =2;//结束符 2
	/**
	 * Compared with the hex text of the last two frame bytes, so the match depends on the exact
	 * string ByteUtil.Bytes2HexString produces.
	 */
	public static String endTag = "0D0A";//结束标签
	
	/**
	 * Scratch buffers reused on every parse; their lengths also serve as the header and end-tag
	 * sizes used in offset sums.
	 */
	public byte[] bytes_reqId = new byte[headSize_reqId];
	public byte[] bytes_dataLength = new byte[headSize_dataLength];
	public byte[] bytes_checkEnd = new byte[endSize];

	
	//==============格式1=============
	public byte[] byte_Rect = new byte[16];
	public byte[] byte_Menu1Type = new byte[4];//菜单标记
	/**
	 * Only the length (8) is used: it is the byte size of one per-pixel record in byte_uSeekData.
	 */
	public byte[] byte_SeekDataType = new byte[8];//seek数据单点字节大小
	/**
	 * Filled from the resolution text and possibly overridden by parserModelNum; the seek buffer
	 * size and the pixel loops depend on them.
	 */
	public int width;
	public int height;
	/**
	 * Null until parserResolution allocates it as width*height*8 bytes, so getFixeSize and every
	 * offset that includes it need that step to run first.
	 */
	public byte[] byte_uSeekData;//全局使用
	/**
	 * The 50 file-name bytes sit between the 8-byte header and the payload, and they are not part
	 * of byte_dataM.
	 */
	public byte[] bytes_fileName = new byte[50];//文件名称
	/**
	 * Length field that sits immediately before the seek data, giving the byte size of the
	 * visible-light image stored just before it.
	 */
	public byte[] byte_uVImageLength = new byte[4];//可见光图片大小
	public byte[] byte_uVImage;
	public byte[] bytes_uVoiceData;//录音文件
	/**
	 * Whatever remains at the start of the payload, in front of the visible-light image; its size
	 * is derived, not read from a field.
	 */
	public byte[] byte_uMImage;
	public byte[] byte_uMessageData = new byte[476];//消息数据
	public byte[] byte_uReservedData = new byte[1000];//保留字段数据
	public byte[] byte_uMenu = new byte[16];//菜单相关
	public byte[] byte_uColorScaleState = new byte[132];//色阶相关
	public byte[] byte_uImageState = new byte[40];//图像模式相关
	/**
	 * Holds six 56-byte custom measurement blocks (6*56 = 336), which gen_BmpExtInf_dataObjList
	 * decodes.
	 */
	public byte[] byte_uCustomTempMenuState = new byte[336];//自定义测温相关
	public byte[] byte_uQrCode = new byte[1970];//二维码规则
	public byte[] byte_uHWVersion = new byte[10];//硬件版本
	public byte[] byte_uSWVersion = new byte[10];//软件版本
	public byte[] byte_uModelNum = new byte[10];//机型号
	public byte[] byte_uEmissivity = new byte[10];//发射率
	public byte[] byte_uGreatedTime = new byte[8];//创建时间
	public byte[] byte_uManual = new byte[10];//手册下载地址
	public byte[] byte_uHumidity = new byte[10];//湿度
	public byte[] byte_uTemperature = new byte[10];//温度
	/**
	 * Text of the form width "x" height, for example "256x192", which parserResolution splits on
	 * "x".
	 */
	public byte[] byte_uResolution = new byte[10];//分辨率相关
	public byte[] bytes_uVoiceMark = new byte[4];//录音标记
	/**
	 * Zero-length, so the voice length field takes no bytes at the payload tail, and every offset
	 * sum that adds its length adds 0.
	 */
	public byte[] bytes_uVoiceLength = new byte[0];//录音文件大小
	/**
	 * Payload between the file name and the end tag; every field below is cut out of this array.
	 */
	public byte[] byte_dataM;
	
	/**
	 * Only stores the frame; nothing is parsed until parserData is called.
	 */
	public DataParser_ImgFile(byte[] input) {
		super();
		this.bytes_input = input;
	}

	/**
	 * 获取固定大小(不包含图片数据部分)
	 * @return
	 */
	private int getFixeSize() {
		// Sums the fixed blocks plus the seek data and voice mark, which comes to 4062 +
		// width*height*8; with 256x192 that is 4062 + 393216 = 397278. Throws if byte_uSeekData
		// has not been allocated yet.
		int mapLength = 0;
		mapLength = byte_uEmissivity.length//发射率
		+byte_uResolution.length//分辨率相关
		+byte_uTemperature.length//环境温度
		+byte_uHumidity.length//环境湿度
		+byte_uManual.length//手册下载地址
		+byte_uGreatedTime.length//创建时间
		+byte_uModelNum.length//型号
		+byte_uSWVersion.length//软件版本
		+byte_uHWVersion.length//硬件版本
		+byte_uQrCode.length//二维码
		+byte_uCustomTempMenuState.length //自定义测温相关信息
		+byte_uImageState.length //图像模式相关信息
		+byte_uColorScaleState.length //色阶相关信息
		+byte_uMenu.length //菜单相关信息
		+byte_uReservedData.length //保留字段数据
		+byte_uMessageData.length //消息数据
		+byte_uSeekData.length //seek数据
		+bytes_uVoiceMark.length;//录音标记
		
		return mapLength;
	}
	
	/**
	 * 获取数据长度
	 * @param input
	 * @return
	 */
	private int getLength(byte[] input){
		int length = 0;
		try {
			// Copies frame bytes 4..7; a frame shorter than 8 bytes throws here, and the method
			// then returns 0.
			System.arraycopy(input, headSize_reqId, bytes_dataLength, 0, bytes_dataLength.length);
			length = ByteUtil.bytes2int(bytes_dataLength);
			return length;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return length;
	}

	
	private boolean parserCheckEnd(byte[] input){
		try {
			// Reads the last two bytes; an input shorter than two bytes makes arraycopy throw,
			// which is caught and reported as false.
			System.arraycopy(input, input.length-bytes_checkEnd.length, bytes_checkEnd, 0, bytes_checkEnd.length);
			String hexStr = ByteUtil.Bytes2HexString(bytes_checkEnd);
			if (endTag.equals(hexStr)) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	private int getVoiceLength(byte[] input){
		int voice_length = 0;
		try {
			// With a zero-length field this copies nothing, so the clip size is whatever
			// ByteUtil.bytes2int gives for an empty array; an exception leaves 0.
			System.arraycopy(input, input.length-bytes_uVoiceLength.length, bytes_uVoiceLength, 0, bytes_uVoiceLength.length);
			voice_length = ByteUtil.bytes2int(bytes_uVoiceLength);
			return voice_length;
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return voice_length;
	}
	
	private boolean parserVoiceData(byte[] input) {
		try {
			// A negative length throws NegativeArraySizeException, and a length larger than the
			// input makes the copy throw; both are caught and give false.
			bytes_uVoiceData = new byte[getVoiceLength(input)];
			// The clip ends right before the length field, so it starts at input.length minus both
			// sizes.
			System.arraycopy(input, (input.length-bytes_uVoiceLength.length-bytes_uVoiceData.length), bytes_uVoiceData, 0, bytes_uVoiceData.length);
			return true;
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	private boolean parserVoiceMark(byte[] input) {
		try {
			// The 4-byte mark sits directly in front of the voice clip, so this needs
			// parserVoiceData to have already set bytes_uVoiceData.
			System.arraycopy(input, (input.length-bytes_uVoiceMark.length-bytes_uVoiceData.length-bytes_uVoiceLength.length), bytes_uVoiceMark, 0, bytes_uVoiceMark.length);
			return true;
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * 解析分辨率数据
	 * @param input
	 */
	private boolean parserResolution(byte[] input) {
		try {
			// Everything after the resolution field: the voice clip, its length field and the
			// 4-byte mark.
			int offset = bytes_uVoiceData.length+bytes_uVoiceLength.length+bytes_uVoiceMark.length;
			int pos= input.length-byte_uResolution.length-offset;
			System.arraycopy(input, pos, byte_uResolution, 0, byte_uResolution.length);
			Log.e(TAG, ">>>>>>>>>parserResolution>>>>>>>>&pos:"+pos+"&Str:"+ByteUtil.bytes2String(byte_uResolution)+"&HStr:"+ByteUtil.bytesToHexString(byte_uResolution)+"_offset:"+offset);
			String resolution = ByteUtil.bytes2String(byte_uResolution);
			// For "256x192", part 0 gives width 256 and part 1 gives height 192; a missing "x" or
			// non-numeric text throws and the method returns false.
			width = Integer.valueOf(resolution.split("x")[0]);
			height = Integer.valueOf(resolution.split("x")[1]);
			// Multiplied as long so that large dimensions cannot overflow int before the check.
			// The size is rejected when it is not positive or is larger than the whole payload,
			// for example 256*192*8 = 393216 needs a payload of at least that many bytes.
			long seekSize = (long) width * height * byte_SeekDataType.length;
			if (width <= 0 || height <= 0 || seekSize > input.length) {
				Log.e(TAG, ">>>>>>>>>parserResolution size Error>>>>>>>>"+width+"x"+height+"&"+input.length);
				return false;
			}
			byte_uSeekData = new byte[(int) seekSize];
			
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	private boolean parserTemperature(byte[] input) {
		try {
			
			// Each of the following parsers uses the same pattern: the field ends where the next
			// field begins, so its offset from the tail is its own size plus the sizes of all
			// fields parsed before it.
			int offset = byte_uTemperature.length+byte_uResolution.length+bytes_uVoiceData.length+bytes_uVoiceLength.length+bytes_uVoiceMark.length;
			int pos= input.length-offset;
			System.arraycopy(input, pos, byte_uTemperature, 0, byte_uTemperature.length);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	private boolean parserHumidity(byte[] input) {
		try {
			int offset = byte_uHumidity.length+byte_uTemperature.length+byte_uResolution.length+bytes_uVoiceData.length+bytes_uVoiceLength.length+bytes_uVoiceMark.length;
			int pos= input.length-offset;
			System.arraycopy(input, pos, byte_uHumidity, 0, byte_uHumidity.length);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	private boolean parserManual(byte[] input) {
		try {
			int offset = byte_uManual.length+byte_uHumidity.length+byte_uTemperature.length+byte_uResolution.length+bytes_uVoiceData.length+bytes_uVoiceLength.length+bytes_uVoiceMark.length;
			int pos= input.length-offset;
			System.arraycopy(input, pos, byte_uManual, 0, byte_uManual.length);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	private boolean parserCreateTime(byte[] input) {
		try {
			int offset = byte_uGreatedTime.length+byte_uManual.length+byte_uHumidity.length+byte_uTemperature.length+byte_uResolution.length+bytes_uVoiceData.length+bytes_uVoiceLength.length+bytes_uVoiceMark.length;
			int pos= input.length-offset;
			System.arraycopy(input, pos, byte_uGreatedTime, 0, byte_uGreatedTime.length);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	private boolean parserEmissivity(byte[] input) {
		try {
			int offset = byte_uEmissivity.length+byte_uGreatedTime.length+byte_uManual.length+byte_uHumidity.length+byte_uTemperature.length+byte_uResolution.length+bytes_uVoiceData.length+bytes_uVoiceLength.length+bytes_uVoiceMark.length;
			int pos= input.length-offset;
			System.arraycopy(input, pos, byte_uEmissivity, 0, byte_uEmissivity.length);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	private boolean parserModelNum(byte[] input) {
		try {
			int offset = byte_uModelNum.length+byte_uEmissivity.length+byte_uGreatedTime.length+byte_uManual.length+byte_uHumidity.length+byte_uTemperature.length+byte_uResolution.length+bytes_uVoiceData.length+bytes_uVoiceLength.length+bytes_uVoiceMark.length;
			int pos= input.length-offset;
			System.arraycopy(input, pos, byte_uModelNum, 0, byte_uModelNum.length);
			// A match with this model string replaces the resolution read earlier, so it must run
			// after parserResolution and before parserSeekData.
			if ("UTi260E".equals(ByteUtil.bytes2String(byte_uModelNum))) {
				width = 256;
				height = 192;
				// 256*192*8 = 393216 bytes; unlike parserResolution, no check against the input
				// size is made, so an undersized payload fails later in parserSeekData's copy.
				byte_uSeekData = new byte[width*height*byte_SeekDataType.length];
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	private boolean parserSWVersion(byte[] input) {
		try {
			int offset = byte_uSWVersion.length+byte_uModelNum.length+byte_uEmissivity.length+byte_uGreatedTime.length+byte_uManual.length+byte_uHumidity.length+byte_uTemperature.length+byte_uResolution.length+bytes_uVoiceData.length+bytes_uVoiceLength.length+bytes_uVoiceMark.length;
			int pos= input.length-offset;
			System.arraycopy(input, pos, byte_uSWVersion, 0, byte_uSWVersion.length);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	private boolean parserHWVersion(byte[] input) {
		try {
			int offset = byte_uHWVersion.length+byte_uSWVersion.length+byte_uModelNum.length+byte_uEmissivity.length+byte_uGreatedTime.length+byte_uManual.length+byte_uHumidity.length+byte_uTemperature.length+byte_uResolution.length+bytes_uVoiceData.length+bytes_uVoiceLength.length+bytes_uVoiceMark.length;
			int pos= input.length-offset;
			System.arraycopy(input, pos, byte_uHWVersion, 0, byte_uHWVersion.length);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	private boolean parserQrCode(byte[] input) {
		try {
			int offset = byte_uQrCode.length+byte_uHWVersion.length+byte_uSWVersion.length+byte_uModelNum.length+byte_uEmissivity.length+byte_uGreatedTime.length+byte_uManual.length+byte_uHumidity.length+byte_uTemperature.length+byte_uResolution.length+bytes_uVoiceData.length+bytes_uVoiceLength.length+bytes_uVoiceMark.length;
			int pos= input.length-offset;
			System.arraycopy(input, pos, byte_uQrCode, 0, byte_uQrCode.length);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	private boolean parserCustomTempMenuState(byte[] input) {
		try {
			int offset = byte_uCustomTempMenuState.length+byte_uQrCode.length+byte_uHWVersion.length+byte_uSWVersion.length+byte_uModelNum.length+byte_uEmissivity.length+byte_uGreatedTime.length+byte_uManual.length+byte_uHumidity.length+byte_uTemperature.length+byte_uResolution.length+bytes_uVoiceData.length+bytes_uVoiceLength.length+bytes_uVoiceMark.length;
			int pos= input.length-offset;
			System.arraycopy(input, pos, byte_uCustomTempMenuState, 0, byte_uCustomTempMenuState.length);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	private boolean parserImageState(byte[] input) {
		try {
			int offset = byte_uImageState.length+byte_uCustomTempMenuState.length+byte_uQrCode.length+byte_uHWVersion.length+byte_uSWVersion.length+byte_uModelNum.length+byte_uEmissivity.length+byte_uGreatedTime.length+byte_uManual.length+byte_uHumidity.length+byte_uTemperature.length+byte_uResolution.length+bytes_uVoiceData.length+bytes_uVoiceLength.length+bytes_uVoiceMark.length;
			int pos= input.length-offset;
			System.arraycopy(input, pos, byte_uImageState, 0, byte_uImageState.length);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	private boolean parserColorScaleState(byte[] input) {
		try {
			int offset = byte_uColorScaleState.length+byte_uImageState.length+byte_uCustomTempMenuState.length+byte_uQrCode.length+byte_uHWVersion.length+byte_uSWVersion.length+byte_uModelNum.length+byte_uEmissivity.length+byte_uGreatedTime.length+byte_uManual.length+byte_uHumidity.length+byte_uTemperature.length+byte_uResolution.length+bytes_uVoiceData.length+bytes_uVoiceLength.length+bytes_uVoiceMark.length;
			int pos= input.length-offset;
			System.arraycopy(input, pos, byte_uColorScaleState, 0, byte_uColorScaleState.length);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	private boolean parserMenu(byte[] input) {
		try {
			int offset = byte_uMenu.length+byte_uColorScaleState.length+byte_uImageState.length+byte_uCustomTempMenuState.length+byte_uQrCode.length+byte_uHWVersion.length+byte_uSWVersion.length+byte_uModelNum.length+byte_uEmissivity.length+byte_uGreatedTime.length+byte_uManual.length+byte_uHumidity.length+byte_uTemperature.length+byte_uResolution.length+bytes_uVoiceData.length+bytes_uVoiceLength.length+bytes_uVoiceMark.length;
			int pos= input.length-offset;
			System.arraycopy(input, pos, byte_uMenu, 0, byte_uMenu.length);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	private boolean parserReservedData(byte[] input) {
		try {
			int offset = byte_uReservedData.length+byte_uMenu.length+byte_uColorScaleState.length+byte_uImageState.length+byte_uCustomTempMenuState.length+byte_uQrCode.length+byte_uHWVersion.length+byte_uSWVersion.length+byte_uModelNum.length+byte_uEmissivity.length+byte_uGreatedTime.length+byte_uManual.length+byte_uHumidity.length+byte_uTemperature.length+byte_uResolution.length+bytes_uVoiceData.length+bytes_uVoiceLength.length+bytes_uVoiceMark.length;
			int pos= input.length-offset;
			System.arraycopy(input,pos, byte_uReservedData, 0, byte_uReservedData.length);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	private boolean parserMessageData(byte[] input) {
		try {
			int offset = byte_uMessageData.length+byte_uReservedData.length+byte_uMenu.length+byte_uColorScaleState.length+byte_uImageState.length+byte_uCustomTempMenuState.length+byte_uQrCode.length+byte_uHWVersion.length+byte_uSWVersion.length+byte_uModelNum.length+byte_uEmissivity.length+byte_uGreatedTime.length+byte_uManual.length+byte_uHumidity.length+byte_uTemperature.length+byte_uResolution.length+bytes_uVoiceData.length+bytes_uVoiceLength.length+bytes_uVoiceMark.length;
			int pos= input.length-offset;
			System.arraycopy(input,pos, byte_uMessageData, 0, byte_uMessageData.length);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	private boolean parserSeekData(byte[] input) {
		try {
			// The seek table is the first field whose size varies with the image size, so its
			// position depends on the width and height chosen above.
			int offset = byte_uSeekData.length+byte_uMessageData.length+byte_uReservedData.length+byte_uMenu.length+byte_uColorScaleState.length+byte_uImageState.length+byte_uCustomTempMenuState.length+byte_uQrCode.length+byte_uHWVersion.length+byte_uSWVersion.length+byte_uModelNum.length+byte_uEmissivity.length+byte_uGreatedTime.length+byte_uManual.length+byte_uHumidity.length+byte_uTemperature.length+byte_uResolution.length+bytes_uVoiceData.length+bytes_uVoiceLength.length+bytes_uVoiceMark.length;
			int pos= input.length-offset;
			System.arraycopy(input, pos, byte_uSeekData, 0, byte_uSeekData.length);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	private int getVImageLength(byte[] input) {
		int lenth = 0;
		try {
			// The length field sits right in front of getFixeSize's region, which already includes
			// the seek data and the voice mark, with the voice clip behind it.
			int offset = byte_uVImageLength.length+bytes_uVoiceLength.length+bytes_uVoiceData.length+getFixeSize();
			int pos= input.length-offset;
			System.arraycopy(input, pos, byte_uVImageLength, 0, byte_uVImageLength.length);
			lenth =  ByteUtil.bytes2int(byte_uVImageLength);
			Log.d(TAG, ">>>>>>>>>getVImageLength>>>>>>>>"+lenth+"&pos:"+pos+"&HStr:"+ByteUtil.Bytes2HexString(byte_uVImageLength));
			return lenth;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return lenth;	
	}
	
	private boolean parserVImageData(byte[] input) {
		try {
			int vImageLength = getVImageLength(input);
			// Lengths below 0 or larger than the payload are rejected before allocation, so a
			// corrupt field gives false instead of an oversized array.
			if (vImageLength < 0 || vImageLength > input.length) {
				Log.e(TAG, ">>>>>>>>>parserVImageData length Error>>>>>>>>"+vImageLength+"&"+input.length);
				return false;
			}
			byte_uVImage = new byte[vImageLength];
			// The image ends where its length field begins, so the image length is added to the
			// same offset used in getVImageLength.
			int offset = byte_uVImage.length+byte_uVImageLength.length+bytes_uVoiceLength.length+bytes_uVoiceData.length+getFixeSize();
			int pos= input.length-offset;
			System.arraycopy(input, pos, byte_uVImage, 0, byte_uVImage.length);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	private int getMImageLength(byte[] input) {
		int lenth = 0;
		try {
			int offset = byte_uVImage.length+byte_uVImageLength.length+bytes_uVoiceLength.length+bytes_uVoiceData.length+getFixeSize();
			int pos= input.length-offset;
			// The start position of the visible image is the number of payload bytes in front of
			// it, so it doubles as the size of the leading image.
			lenth = pos;
			return lenth;	
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
	
	
	private boolean parserMImageData(byte[] input) {
		try {
			// When the tail fields add up to more than the payload, the length is negative, the
			// allocation throws, and the exception is caught and reported as false.
			byte_uMImage = new byte[(getMImageLength(input))];
			System.arraycopy(input, 0, byte_uMImage, 0, byte_uMImage.length);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Checks the end tag and the length header, then cuts out the payload and the file name and
	 * parses the payload. Any check or parse failure returns false and leaves the fields parsed up
	 * to that point.
	 */
	@Override
	public boolean parserData() {
		try {
			////=============校验结束符=============
			if (!parserCheckEnd(bytes_input)) {
				Log.e(TAG, ">>>>>>>>>parserData parserCheckEnd Error >>>>>>>>");
				return false;
			}
			////=============解析数据长度=============
			int dataLength = getLength(bytes_input);
			// The frame must be exactly the header (4+4) plus dataLength plus the 2-byte tag; for
			// example, dataLength 400000 needs a frame of 400010 bytes.
			if (bytes_input.length != dataLength+headSize_reqId+headSize_dataLength+endSize) {
				Log.e(TAG, ">>>>>>>>>parserData dataLength Error >>>>>>>>--"+dataLength+"&"+bytes_input.length+"!="+(dataLength+headSize_reqId+headSize_dataLength+endSize));
				return false;
			}
			
			// dataLength includes the 50 name bytes, so the payload is 50 bytes shorter; a
			// dataLength below 50 throws here and is caught.
			byte_dataM = new byte[dataLength-bytes_fileName.length];
			// The payload starts after the header and the name, at offset 4+4+50 = 58.
			System.arraycopy(bytes_input, headSize_reqId+headSize_dataLength+bytes_fileName.length, byte_dataM, 0, byte_dataM.length);
			
			//==============解析文件名称=============
			System.arraycopy(bytes_input, headSize_reqId+headSize_dataLength, bytes_fileName, 0, bytes_fileName.length);
			Log.d(TAG, ">>>>>>>>>parserData bytes_fileName OK>>>>>>>>"+ByteUtil.bytes2String(bytes_fileName));
			
			// The result of parserData is the result of the payload parse.
			return parserDataM(byte_dataM);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	@Override
	public byte[] getDataM(){
		return byte_dataM;
	}

	@Override
	public byte[] getMImage() {
		return byte_uMImage;
	}

	@Override
	public byte[] getImgData_VS() {
		return byte_uVImage;
	}

	@Override
	public int get_width_raw() {
		return width;
	}

	@Override
	public int get_height_raw() {
		return height;
	}

	/**
	 * Parses a payload supplied by the caller, skipping the end-tag, length and file-name steps,
	 * and keeps the array as byte_dataM.
	 */
	@Override
	public boolean parserDataM_Out(byte[] input) {
		this.byte_dataM = input;
		return parserDataM(byte_dataM);
	}
	
	private boolean parserDataM(byte[] input) {
		// The order of the steps below is required: every field's position is computed from the
		// sizes of those already parsed, the voice clip size is known only after the first step,
		// and the seek buffer exists only after the resolution step.
		try {
			
			//==============解析录音数据=============
			if (!parserVoiceData(input)) {
				Log.e(TAG, ">>>>>>>>>parserData parserVoiceData Error >>>>>>>>");
				return false;
			}
			//==============解析录音标记=============
			if (!parserVoiceMark(input)) {
				Log.e(TAG, ">>>>>>>>>parserData parserVoiceMark Error >>>>>>>>");
				return false;
			}
			
			//==============解析分辨率数据=============
			if (!parserResolution(input)) {
				Log.e(TAG, ">>>>>>>>>parserData parserResolution Error >>>>>>>>");
				return false;
			}

			//==============解析环境温度=============
			if (!parserTemperature(input)) {
				Log.e(TAG, ">>>>>>>>>parserData parserTemperature Error >>>>>>>>");
				return false;
			}

			//==============解析湿度=============
			if (!parserHumidity(input)) {
				Log.e(TAG, ">>>>>>>>>parserData parserHumidity Error >>>>>>>>");
				return false;
			}

			//==============解析下载地址=============
			if (!parserManual(input)) {
				Log.e(TAG, ">>>>>>>>>parserData parserManual Error >>>>>>>>");
				return false;
			}

			//==============解析创建时间=============
			if (!parserCreateTime(input)) {
				Log.e(TAG, ">>>>>>>>>parserData parserCreateTime Error >>>>>>>>");
				return false;
			}

			//==============解析发射率=============
			if (!parserEmissivity(input)) {
				Log.e(TAG, ">>>>>>>>>parserData parserEmissivity Error >>>>>>>>");
				return false;
			}

			//==============解析机型号=============
			if (!parserModelNum(input)) {
				Log.e(TAG, ">>>>>>>>>parserData parserModelNum Error >>>>>>>>");
				return false;
			}
			
			//==============解析软件版本号=============
			if (!parserSWVersion(input)) {
				Log.e(TAG, ">>>>>>>>>parserData parserSWVersion Error >>>>>>>>");
				return false;
			}

			//==============解析硬件版本号=============
			if (!parserHWVersion(input)) {
				Log.e(TAG, ">>>>>>>>>parserData parserHWVersion Error >>>>>>>>");
				return false;
			}

			//==============解析二维码=============
			if (!parserQrCode(input)) {
				Log.e(TAG, ">>>>>>>>>parserData parserQrCode Error >>>>>>>>");
				return false;
			}
			
			//==============解析自定义测温相关=============
			if (!parserCustomTempMenuState(input)) {
				Log.e(TAG, ">>>>>>>>>parserData parserCustomTempMenuState Error >>>>>>>>");
				return false;
			}
			
			//==============解析图像模式相关=============
			if (!parserImageState(input)) {
				Log.e(TAG, ">>>>>>>>>parserData parserImageState Error >>>>>>>>");
				return false;
			}
			
			//==============解析色阶相关=============
			if (!parserColorScaleState(input)) {
				Log.e(TAG, ">>>>>>>>>parserData parserColorScaleState Error >>>>>>>>");
				return false;
			}
			
			//=============解析菜单位置相关=============
			if (!parserMenu(input)) {
				Log.e(TAG, ">>>>>>>>>parserData parserMenu Error >>>>>>>>");
				return false;
			}
			
			//=============解析保留字段数据=============
			if (!parserReservedData(input)) {
				Log.e(TAG, ">>>>>>>>>parserData parserReservedData Error >>>>>>>>");
				return false;
			}

			//=============解析消息数据=============
			if (!parserMessageData(input)) {
				Log.e(TAG, ">>>>>>>>>parserData parserMessageData Error >>>>>>>>");
				return false;
			}
			
			//=============解析seek数据=============
			if (!parserSeekData(input)) {
				Log.e(TAG, ">>>>>>>>>parserData parserSeekData Error >>>>>>>>");
				return false;
			}
			
			//=============解析可见光数据=============
			if (!parserVImageData(input)) {
				Log.e(TAG, ">>>>>>>>>parserData parserVImageData Error >>>>>>>>");
				return false;
			}
			
			//=============解析开头的M图像数据=============
			if (!parserMImageData(input)) {
				Log.e(TAG, ">>>>>>>>>parserData parserMImageData Error >>>>>>>>");
				return false;
			}
			
			return true;
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	
	/**
	 * The text getters below decode a whole fixed block with ByteUtil.bytes2String; an exception
	 * is caught and gives an empty string.
	 */
	@Override
	public String gen_BmpExtInf_uReservedData(){
		try {
			return ByteUtil.bytes2String(byte_uReservedData);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	
	@Override
	public String gen_BmpExtInf_uMessageData(){
		try {
			String mess = ByteUtil.bytes2String(byte_uMessageData);
			Log.d("value", ">>>>>>>>>>>gen_BmpExtInf_uMessageData:"+mess);
			return mess;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	
	@Override
	public String gen_BmpExtInf_uQrCode() {
		try {
			return ByteUtil.bytes2String(byte_uQrCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	
	@Override
	public String gen_BmpExtInf_uHWVersion(){
		try {
			return ByteUtil.bytes2String(byte_uHWVersion);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	@Override
	public String gen_BmpExtInf_uSWVersion(){
		try {
			return ByteUtil.bytes2String(byte_uSWVersion);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	@Override
	public String gen_BmpExtInf_uManual(){
		try {
			return ByteUtil.bytes2String(byte_uManual);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	
	@Override
	public String gen_BmpExtInf_uHumidity(){
		try {
			return ByteUtil.bytes2String(byte_uHumidity);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	
	@Override
	public String gen_BmpExtInf_uTemperature(){
		try {
			// Logs the field both as hex and as UTF-8 text before returning the ByteUtil decoding.
			Log.e(TAG, ">>>>>>>>>>>>>>gen_BmpExtInf_uTemperature>>>>>>>>"+ByteUtil.bytesToHexString(byte_uTemperature)+"&:"+new String(byte_uTemperature,"UTF-8"));
			return ByteUtil.bytes2String(byte_uTemperature);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	
	@Override
	public String gen_BmpExtInf_uModelNum(){
		try {
			return ByteUtil.bytes2String(byte_uModelNum);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	
	@Override
	public String gen_BmpExtInf_uResolution(){
		try {
			return ByteUtil.bytes2String(byte_uResolution);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	
	@Override
	public boolean gen_BmpExtInf_dataObjList(List<DataObj> dataObjList){
		try {
			// Walks the custom measurement block in fixed-size records and adds one DataObj for
			// each record that decodes and has a non-empty name; returns false only if an
			// exception escapes.
			byte[] data = byte_uCustomTempMenuState;
			// 16*2 + 24 = 56 bytes for each record.
			int ctmLength = byte_Rect.length*2+24;//单个自定义测温块的字节大小
			byte[] tmp = new byte[ctmLength];
			int count = 0;
			// With 336 bytes the loop runs while i < 281, so i takes the values 0, 56, 112, 168,
			// 224 and 280: six records in total.
			for (int i = 0; i < data.length-ctmLength+1; i += ctmLength) {
				Log.w(TAG, ">>>>>>>>>parserCustomTempMenuState count>>>>>>>>"+count);
				System.arraycopy(data, i, tmp, 0, tmp.length);
				DataParser_CustomTempMenuState customTempMenuState = new DataParser_CustomTempMenuState(tmp);
				if (customTempMenuState.parserData()) {
					String name = customTempMenuState.getName();
					String diff = customTempMenuState.getDiff();
					int x = customTempMenuState.getX();
					int y = customTempMenuState.getY();
					int w = customTempMenuState.getW();
					int h = customTempMenuState.getH();
					if (!TextUtils.isEmpty(name)) {
						DataObj dataObj = new DataObj();
						dataObj.genUUID();
						dataObj.name = name;
						dataObj.diff = diff;
						dataObj.checkNameType();
					
						// Type 1 is read as a box: (x, y) is the top-left corner and w, h are the
						// size, so x=10, y=20, w=30, h=40 gives right 40 and bottom 60.
						if (dataObj.type == 1) {
							dataObj.left = x;
							dataObj.top = y;
							dataObj.right = x+w;
							dataObj.bottom = y+h;
							
						}else if (dataObj.type == 2) {
							//两点温线
							DataObj temObjHPoint = new DataObj();
							// For type 2 the parent has no bounds of its own; two child points of
							// type 6 carry the end points of the line.
							temObjHPoint.type = 6;
							temObjHPoint.isParent = false;
							temObjHPoint.isFixedSize = true;
							temObjHPoint.whitebg = false;
							temObjHPoint.name = "";
							temObjHPoint.left = x;
							temObjHPoint.top = y;
							temObjHPoint.right = x;
							temObjHPoint.bottom = y;
							
							DataObj temObjVPoint = new DataObj();
							temObjVPoint.type = 6;
							temObjVPoint.isParent = false;
							temObjVPoint.isFixedSize = true;
							temObjVPoint.whitebg = false;
							temObjVPoint.name = "";
							// Here w and h are used as the second point's coordinates, not as a
							// size.
							temObjVPoint.left = w;
							temObjVPoint.top = h;
							temObjVPoint.right = w;
							temObjVPoint.bottom = h;
							dataObj.childList.add(temObjHPoint);
							dataObj.childList.add(temObjVPoint);
						}else {
							// Any other type gets the same box bounds as type 1.
							dataObj.left = x;
							dataObj.top = y;
							dataObj.right = x+w;
							dataObj.bottom = y+h;
						}
						dataObjList.add(dataObj);
					}
				}
				count++;
			}
			
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	
	/**
	 * Fills the gray and temperature grids from the seek table, one 8-byte record per pixel in
	 * row-major order. It needs a successful parse and grids with at least width columns.
	 */
	@Override
	public boolean gen_BmpExtInf_plat_byte(int[][] pix_gray_plat, float[][] pix_temp_plat){
		try {
			
			int plat_Width = width;
			int plat_height = height;
			// The only size check made is that the gray grid is non-null and has exactly height
			// rows; on failure the method returns false.
			if (pix_gray_plat != null && pix_gray_plat.length == plat_height) {
			}else {
				Log.e(TAG, ">>>>>>>>>parserData gen_BmpExtInf_plat_byte  plat_byte.length Error!>>>>>>>>");
				return false;
			}
			
			byte[] byte_plat = byte_uSeekData;
			int offset = 0;
			byte[] byte_type_plat = new byte[byte_SeekDataType.length];
			byte[] byte_temp_plat = new byte[4];
			byte[] byte_gray_plat = new byte[2];
			for (int i = 0; i < plat_height; i++) {
				for (int j = 0; j < plat_Width; j++) {
					// For the pixel in row 1, column 2 of a 256-wide image, the offset is
					// 8*(1*256+2) = 2064.
					offset = byte_type_plat.length*(i*plat_Width+j);
					System.arraycopy(byte_plat, offset, byte_type_plat, 0, byte_type_plat.length);
					// The first four bytes of each record hold the temperature as a float.
					System.arraycopy(byte_type_plat, 0, byte_temp_plat, 0, byte_temp_plat.length);
					// Bytes 6 and 7 hold the gray value, read as an unsigned big-endian short in
					// the range 0..65535.
					System.arraycopy(byte_type_plat, 6, byte_gray_plat, 0, byte_gray_plat.length);
					
					int pix_gray = ByteUtil.byte2ToUnsignedShort_Big(byte_gray_plat);
					float pix_temp = ByteUtil_Float.bytesToFloat(byte_temp_plat, false);
					pix_temp_plat[i][j] = pix_temp;
					pix_gray_plat[i][j] = pix_gray;
					double data = new BigDecimal(pix_temp).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
				}
				
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	@Override
	public long gen_BmpExtInf_CreateTime(){
		// Reads the 8-byte value and subtracts 28,800,000 ms, which is 8 hours.
		return ByteUtil.longFrom8Bytes(byte_uGreatedTime, 0, false)-28800000;
	}
	
	@Override
	public String gen_BmpExtInf_Emissivity(){
		return ByteUtil.bytes2String(byte_uEmissivity);
	}
	
	@Override
	public int gen_BmpExtInf_markMode(){
		byte[] byte_markMode =new byte[4];
		// The 16-byte menu block is four 4-byte ints at offsets 0, 4, 8 and 12, read here and by
		// the next three methods as mark mode, view mode, color index and color scale.
		System.arraycopy(byte_uMenu, 0, byte_markMode, 0, 4);
		int markMode = ByteUtil.bytes2int(byte_markMode);
		Log.w(TAG, ">>>>>>>>>>>>>gen_BmpExtInf_markMode>>>>>>>>>>>>>>"+markMode+"----"+ByteUtil.bytesToHexString(byte_markMode));
		return markMode;
	}
	
	@Override
	public int gen_BmpExtInf_viewMode(){
		byte[] byte_viewMode =new byte[4];
		System.arraycopy(byte_uMenu, 4, byte_viewMode, 0, 4);
		int viewMode = ByteUtil.bytes2int(byte_viewMode);
		Log.w(TAG, ">>>>>>>>>>>>>gen_BmpExtInf_viewMode>>>>>>>>>>>>>>"+viewMode+"----"+ByteUtil.bytesToHexString(byte_viewMode));
		return viewMode;
	}
	
	@Override
	public int gen_BmpExtInf_colorIndex(){
		byte[] byte_colorIndex =new byte[4];
		System.arraycopy(byte_uMenu, 8, byte_colorIndex, 0, 4);
		int colorIndex = ByteUtil.bytes2int(byte_colorIndex);
		Log.w(TAG, ">>>>>>>>>>>>>gen_colorIndex>>>>>>>>>>>>>>"+colorIndex+"----"+ByteUtil.bytesToHexString(byte_colorIndex));
		return colorIndex;
	}
	
	@Override
	public int gen_BmpExtInf_colorScale(){
		byte[] byte_colorScale =new byte[4];
		System.arraycopy(byte_uMenu, 12, byte_colorScale, 0, 4);
		int colorScale = ByteUtil.bytes2int(byte_colorScale);
		Log.w(TAG, ">>>>>>>>>>>>>gen_BmpExtInf_colorScale>>>>>>>>>>>>>>"+colorScale+"----"+ByteUtil.bytesToHexString(byte_colorScale));
		return colorScale;
	}
	
	@Override
	public ImageModeState gen_BmpExtInf_uImageState(){
		try {
			ImageModeState mImageModeState = new ImageModeState();
			byte[] data = byte_uImageState;
			Log.d(TAG, ">>>>>>>>>parserData gen_BmpExtInf_uImageState  >>>>>>>>:"+"&dataHexStr:"+ByteUtil.bytesToHexString(data));
			DataParser_ImageState dataParserImageState = new DataParser_ImageState(data);
			dataParserImageState.parserData();
			mImageModeState = dataParserImageState.mImageModeState;
			
			// The scale rate is always calculated for a fixed 640x480 window, whatever the image
			// size.
			int winWidth = 640;
			int winHeight = 480;
			mImageModeState.calScaleRate(winWidth, winHeight);
			
			return mImageModeState;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	@Override
	public ColorScaleState gen_BmpExtInf_uColorScaleState(){
		try {
			ColorScaleState mColorScaleState = new ColorScaleState();
			byte[] data = byte_uColorScaleState;
			Log.d(TAG, ">>>>>>>>>parserData gen_BmpExtInf_uColorScaleState  >>>>>>>>:"+"&dataHexStr:"+ByteUtil.bytesToHexString(data));
			DataParser_ColorScaleState dataParserColorScaleState = new DataParser_ColorScaleState(data);
			dataParserColorScaleState.parserData();
			mColorScaleState = dataParserColorScaleState.mColorScaleState;
			return mColorScaleState;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	@Override
	public BmpInfo gen_BmpExtInf_BmpInfo_VS(){
		try {
			//=============可见光=============
			Bitmap bitmap_VI = null;
			// decodeByteArray returns null for bytes it cannot decode, and the method then returns
			// null; if no image has been parsed, the null array throws, which is caught and also
			// gives null.
			bitmap_VI = BitmapFactory.decodeByteArray(byte_uVImage, 0, byte_uVImage.length);
			if (bitmap_VI != null) {
				BmpInfo bmpInfo = new BmpInfo();
				bmpInfo.width = bitmap_VI.getWidth();
				bmpInfo.height = bitmap_VI.getHeight();
				Log.d("parserData", ">>>>>>>>>parserData bitmap_VI>>>>>>>>"+bmpInfo.width+"*"+bmpInfo.height);
				
				int pixels[] = new int [bmpInfo.width * bmpInfo.height ];
				//=============根据图片尺寸把图片的像素放入pixels数组中=============
				bitmap_VI.getPixels(pixels, 0, bmpInfo.width, 0, 0, bmpInfo.width, bmpInfo.height);
				bmpInfo.pixes_rgb = pixels;
				
				return bmpInfo;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	@Override
	public int gen_BmpExtInf_tmOffset_X() {
		try {
			byte[] tmOffset_X =new byte[4];
			// Bytes 12..15 of the reserved block hold the X offset as a big-endian int; the Y
			// offset below uses bytes 16..19.
			System.arraycopy(byte_uReservedData, 12, tmOffset_X, 0, 4);
			int width = ByteUtil.bytes2int_Big(tmOffset_X);
			return width;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
	
	@Override
	public int gen_BmpExtInf_tmOffset_Y() {
		try {
			byte[] tmOffset_Y =new byte[4];
			System.arraycopy(byte_uReservedData, 16, tmOffset_Y, 0, 4);
			int height = ByteUtil.bytes2int_Big(tmOffset_Y);
			return height;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
	
	@Override
	public String gen_smartMeterInfo() {
		try {
			String smartfInfo =null;
			byte[] smartMeterInfo =new byte[80];
			// Bytes 24..103 of the reserved block hold the information text.
			System.arraycopy(byte_uReservedData, 24, smartMeterInfo, 0, 80);
			// UTF-8 decoding keeps any zero padding, so trailing padding bytes appear in the
			// returned string as NUL characters.
			smartfInfo = new String(smartMeterInfo, StandardCharsets.UTF_8);
			return smartfInfo;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
		
	}
	
}
