/*
 * Parses one binary image-file message into its parts: a thermal capture with embedded camera,
 * measurement and menu state, plus a visible-light image and a leading image block. parserData
 * checks the two-byte end tag and the declared length, cuts out the 50-byte file name, and passes
 * the rest to parserDataM. Fixed-size fields are read in a chain from the end of that payload
 * towards its start, and each field's offset is the payload length minus the sizes of every field
 * after it. Once the visible image length is found, everything before the visible image is taken
 * as the leading image. The results stay in public byte-array fields, which the gen_ getters
 * decode on demand, so those getters are meaningful only after a successful parse.
 */
package com.mitezo.uti165bj.socket.parser;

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
 * Instances hold the state of one parse; every parse overwrites the field buffers, width and
 * height, so one instance should not be parsed from two threads at once.
 */
public class DataParser_ImgFile implements ImgDataParser_Base {
	private static String TAG = "DataParser_ImgFile";

	/**
	 * The complete message handed to the constructor: request id, data length, payload and end
	 * tag; only parserData reads it.
	 */
	byte[] bytes_input;
	/**
	 * Header layout: a 4-byte request id, then a 4-byte payload length; a 2-byte end tag follows
	 * the payload.
	 */
	public static int headSize_reqId = 4;
	public static int headSize_dataLength = 4;  //长度
	public static int endSize = 2;

	/**
	 * Compared against the hex text that ByteUtil.Bytes2HexString makes from the last two bytes of
	 * the message.
	 */
	public static String endTag = "0D0A";

	/**
	 * Thermal grid size in points; it is set while parsing, from the resolution step and then
	 * possibly overridden by the model-number step, and drives the size of byte_uSeekData.
	 */
	public int width;
	public int height;

	/**
	 * Used only as a 16-byte unit in the sizes of the state blocks below.
	 */
	public byte[] byte_Rect = new byte[16];
	public byte[] byte_Menu1Type = new byte[4];
	/**
	 * Each thermal point in byte_uSeekData takes 8 bytes: a 4-byte float, 2 unused bytes and a
	 * 2-byte value.
	 */
	public byte[] byte_SeekDataType = new byte[8];

	public byte[] bytes_reqId = new byte[headSize_reqId];
	public byte[] bytes_dataLength = new byte[headSize_dataLength];
	/**
	 * The file name sits right after the 8 header bytes; it is excluded from byte_dataM.
	 */
	public byte[] bytes_fileName = new byte[50];
	public byte[] bytes_checkEnd = new byte[endSize];
	public byte[] byte_uVImageLength = new byte [4];
	public byte[] byte_uMessageData = new byte [476];
	public byte[] byte_uReservedData = new byte [1000];
	/**
	 * 12 + 4 = 16 bytes, holding four 4-byte ints at offsets 0, 4, 8 and 12 that the markMode,
	 * viewMode, colorIndex and colorScale getters read.
	 */
	public byte[] byte_uMenu = new byte [12 + byte_Menu1Type.length];
	/**
	 * 20 + 16 * 7 = 132 bytes for the colour scale block; the image state block below is 24 + 16 =
	 * 40 bytes.
	 */
	public byte[] byte_uColorScaleState =  new byte [20+byte_Rect.length*7];
	public byte[] byte_uImageState =  new byte [24+byte_Rect.length];
	/**
	 * Six records of 24 + 16 * 2 = 56 bytes each, 336 bytes in all, split up again by
	 * gen_BmpExtInf_dataObjList.
	 */
	public byte[] byte_uCustomTempMenuState =  new byte [(24+byte_Rect.length*2) * 6];
	public byte[] byte_uQrCode = new byte [1970];
	public byte[] byte_uHWVersion = new byte [10];
	public byte[] byte_uSWVersion = new byte [10];
	public byte[] byte_uModelNum = new byte [10];
	public byte[] byte_uEmissivity = new byte [10];
	public byte[] byte_uGreatedTime = new byte [8];
	public byte[] byte_uManual = new byte [10];
	public byte[] byte_uHumidity = new byte [10];
	public byte[] byte_uTemperature = new byte [10];
	public byte[] byte_uResolution = new byte [10];
	/**
	 * Stays null until parserResolution allocates it, so getFixeSize and parserSeekData throw if
	 * called first.
	 */
	public byte[] byte_uSeekData;
	public byte[] byte_uVImage;
	public byte[] byte_uMImage;
	public byte[] byte_dataM;
	public byte[] byte_uSRMark = new byte [1];   //只有一个标志位

	//语音标志 ，长度，数据
	public byte[] bytes_uVoiceMark = new byte[4];
	/**
	 * Zero length, so the voice length field occupies no bytes in any of the offset sums below.
	 */
	public byte[] bytes_uVoiceLength = new byte[0];  //长度
	public byte[] bytes_uVoiceData;

	public DataParser_ImgFile(byte[] data_bytes) {
		bytes_input = data_bytes;
	}

	/**
	 * Sums every fixed field from byte_uMessageData to the end, including the seek data. For a 120
	 * by 160 grid this is 4063 bytes of small blocks plus 153600 bytes of seek data, 157663 in
	 * total. Voice data and voice length are added separately by the callers.
	 */
	private int getFixeSize() {
		int length = byte_uEmissivity.length + byte_uResolution.length + byte_uTemperature.length + byte_uHumidity.length +
				byte_uManual.length + byte_uGreatedTime.length + byte_uModelNum.length + byte_uSWVersion.length
				+ byte_uHWVersion.length + byte_uQrCode.length + byte_uCustomTempMenuState.length
				+ byte_uImageState.length + byte_uColorScaleState.length + byte_uMenu.length + byte_uReservedData.length
				+ byte_uMessageData.length + byte_uSeekData.length + byte_uSRMark.length + bytes_uVoiceMark.length;
		return length;
	}

	/**
	 * Reads the big payload length from bytes 4 to 7, right after the request id. It returns 0 if
	 * the array is shorter than 8 bytes, and that 0 then fails the total-length check in
	 * parserData.
	 */
	private int getLength(byte[] data_bytes) {
		int result = 0;
		try {
			System.arraycopy(data_bytes,headSize_reqId,bytes_dataLength,0,bytes_dataLength.length);
			result = ByteUtil.bytes2int(bytes_dataLength);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Compares the last two bytes, as hex text, with endTag. An array shorter than two bytes
	 * throws inside the try, and the method returns false.
	 */
	private  boolean parserCheckEnd(byte[] data_bytes) {

		try {
			System.arraycopy(data_bytes,data_bytes.length - bytes_checkEnd.length,bytes_checkEnd,0,bytes_checkEnd.length);
			String endStr = ByteUtil.Bytes2HexString(bytes_checkEnd);
			if (endTag.equals(endStr)) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Reads the voice length from the very end of the payload. With the zero-length field, the
	 * value depends only on how ByteUtil.bytes2int treats an empty array.
	 */
	private int getVoiceLength(byte[] data_bytes) {
		int result = 0;
		try {
			System.arraycopy(data_bytes,data_bytes.length - bytes_uVoiceLength.length,bytes_uVoiceLength,0,bytes_uVoiceLength.length);
			result = ByteUtil.bytes2int(bytes_uVoiceLength);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Must run first, because every later offset subtracts bytes_uVoiceData.length. A negative
	 * decoded length makes the array allocation throw, and the method returns false.
	 */
	private  boolean parserVoiceData(byte[] data_bytes) {

		try {
			int voiceDataLength = getVoiceLength(data_bytes);
			bytes_uVoiceData = new byte [voiceDataLength];
			System.arraycopy(data_bytes,data_bytes.length -  bytes_uVoiceData.length -  bytes_uVoiceLength.length, bytes_uVoiceData ,0, bytes_uVoiceData.length);
			return true;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	/**
	 * The 4-byte voice mark lies directly before the voice data.
	 */
	private  boolean parserVoiceMark(byte[] data_bytes) {

		try {
			System.arraycopy(data_bytes,data_bytes.length -  bytes_uVoiceMark.length - bytes_uVoiceData.length -  bytes_uVoiceLength.length, bytes_uVoiceMark ,0, bytes_uVoiceMark.length);
			return true;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * One flag byte directly before the voice mark.
	 */
	private  boolean parserSRMark(byte[] data_bytes) {

		try {
			System.arraycopy(data_bytes,data_bytes.length -  byte_uSRMark.length - bytes_uVoiceMark.length - bytes_uVoiceData.length -  bytes_uVoiceLength.length, byte_uSRMark ,0, byte_uSRMark.length);
			return true;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	/**
	 * Allocates byte_uSeekData, so it must run before parserModelNum, parserSeekData and any call
	 * to getFixeSize.
	 */
	private  boolean parserResolution(byte[] data_bytes) {

		try {
			System.arraycopy(data_bytes,data_bytes.length -  byte_uResolution.length  - bytes_uVoiceData.length -  bytes_uVoiceLength.length - bytes_uVoiceMark.length  - byte_uSRMark.length, byte_uResolution ,0, byte_uResolution.length);
			String resoluStr = ByteUtil.bytes2String(byte_uResolution);
			// The grid is set to 120 by 160 whatever the resolution bytes hold, which makes seek
			// data 120 * 160 * 8 = 153600 bytes.
			width  = 120;
			height = 160;
			byte_uSeekData = new byte [width * height * byte_SeekDataType.length];
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}


	private  boolean parserTemperature(byte[] data_bytes) {

		try {
			System.arraycopy(data_bytes,data_bytes.length -  byte_uTemperature.length - byte_uResolution.length  - bytes_uVoiceData.length -  bytes_uVoiceLength.length - bytes_uVoiceMark.length  - byte_uSRMark.length, byte_uTemperature ,0, byte_uTemperature.length);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	private  boolean parserHumidity(byte[] data_bytes) {

		try {
			System.arraycopy(data_bytes,data_bytes.length -  byte_uHumidity.length - byte_uTemperature.length - byte_uResolution.length  - bytes_uVoiceData.length -  bytes_uVoiceLength.length - bytes_uVoiceMark.length  - byte_uSRMark.length, byte_uHumidity ,0, byte_uHumidity.length);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	private  boolean parserManual(byte[] data_bytes) {

		try {
			System.arraycopy(data_bytes,data_bytes.length -  byte_uManual.length - byte_uHumidity.length - byte_uTemperature.length - byte_uResolution.length  - bytes_uVoiceData.length -  bytes_uVoiceLength.length - bytes_uVoiceMark.length  - byte_uSRMark.length, byte_uManual ,0, byte_uManual.length);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * The creation time lies after the emissivity and before the manual field, so its offset
	 * subtracts manual, humidity, temperature, resolution and the trailing voice/flag fields.
	 */
	private  boolean parserCreateTime(byte[] data_bytes) {

		try {
			System.arraycopy(data_bytes,data_bytes.length -  byte_uGreatedTime.length - byte_uManual.length - byte_uHumidity.length - byte_uTemperature.length - byte_uResolution.length  - bytes_uVoiceData.length -  bytes_uVoiceLength.length - bytes_uVoiceMark.length  - byte_uSRMark.length, byte_uGreatedTime ,0, byte_uGreatedTime.length);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}


	/**
	 * The offset includes the 8-byte creation time because the emissivity sits in front of it.
	 */
	private  boolean parserEmissivity(byte[] data_bytes) {

		try {
			System.arraycopy(data_bytes,data_bytes.length -  byte_uGreatedTime.length - byte_uEmissivity.length - byte_uManual.length - byte_uHumidity.length - byte_uTemperature.length - byte_uResolution.length  - bytes_uVoiceData.length -  bytes_uVoiceLength.length - bytes_uVoiceMark.length  - byte_uSRMark.length, byte_uEmissivity ,0, byte_uEmissivity.length);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}


	/**
	 * The model number sits in front of the emissivity. A match here can resize the grid set by
	 * parserResolution, so it must run after that step and before parserSeekData.
	 */
	private  boolean parserModelNum(byte[] data_bytes) {

		try {
			System.arraycopy(data_bytes,data_bytes.length -  byte_uModelNum.length - byte_uEmissivity.length - byte_uGreatedTime.length - byte_uManual.length - byte_uHumidity.length - byte_uTemperature.length - byte_uResolution.length  - bytes_uVoiceData.length -  bytes_uVoiceLength.length - bytes_uVoiceMark.length  - byte_uSRMark.length, byte_uModelNum ,0, byte_uModelNum.length);

			String modelNum = ByteUtil.bytes2String(byte_uModelNum);
			 // Only this one model string changes the grid: 256 by 192 points gives 256 * 192 * 8
			 // = 393216 bytes of seek data. A shift in the seek data length also moves every
			 // offset computed through getFixeSize.
			 if ("UTi260E".equals(modelNum)) {
			 	 width  = 256;
				 height = 192;
				 byte_uSeekData = new byte [width * height * byte_SeekDataType.length];
			 }

			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	private  boolean parserSWVersion(byte[] data_bytes) {

		try {
			System.arraycopy(data_bytes,data_bytes.length -  byte_uSWVersion.length  - byte_uModelNum.length - byte_uEmissivity.length - byte_uGreatedTime.length - byte_uManual.length - byte_uHumidity.length - byte_uTemperature.length - byte_uResolution.length  - bytes_uVoiceData.length -  bytes_uVoiceLength.length - bytes_uVoiceMark.length  - byte_uSRMark.length, byte_uSWVersion ,0, byte_uSWVersion.length);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	private  boolean parserHWVersion(byte[] data_bytes) {

		try {
			System.arraycopy(data_bytes,data_bytes.length -  byte_uHWVersion.length - byte_uSWVersion.length  - byte_uModelNum.length - byte_uEmissivity.length - byte_uGreatedTime.length - byte_uManual.length - byte_uHumidity.length - byte_uTemperature.length - byte_uResolution.length  - bytes_uVoiceData.length -  bytes_uVoiceLength.length - bytes_uVoiceMark.length  - byte_uSRMark.length, byte_uHWVersion ,0, byte_uHWVersion.length);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 1970 bytes of QR text lie before the hardware version; gen_BmpExtInf_uQrCode turns them into
	 * a string.
	 */
	private  boolean parserQrCode(byte[] data_bytes) {

		try {
			System.arraycopy(data_bytes,data_bytes.length -  byte_uQrCode.length - byte_uHWVersion.length - byte_uSWVersion.length  - byte_uModelNum.length - byte_uEmissivity.length - byte_uGreatedTime.length - byte_uManual.length - byte_uHumidity.length - byte_uTemperature.length - byte_uResolution.length  - bytes_uVoiceData.length -  bytes_uVoiceLength.length - bytes_uVoiceMark.length  - byte_uSRMark.length, byte_uQrCode ,0, byte_uQrCode.length);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Copies the 336-byte block of six 56-byte records; gen_BmpExtInf_dataObjList parses them
	 * later.
	 */
	private  boolean parserCustomTempMenuState(byte[] data_bytes) {

		try {
			System.arraycopy(data_bytes,data_bytes.length -  byte_uCustomTempMenuState.length - byte_uQrCode.length - byte_uHWVersion.length - byte_uSWVersion.length  - byte_uModelNum.length - byte_uEmissivity.length - byte_uGreatedTime.length - byte_uManual.length - byte_uHumidity.length - byte_uTemperature.length - byte_uResolution.length  - bytes_uVoiceData.length -  bytes_uVoiceLength.length - bytes_uVoiceMark.length  - byte_uSRMark.length, byte_uCustomTempMenuState ,0, byte_uCustomTempMenuState.length);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	private  boolean parserImageState(byte[] data_bytes) {

		try {
			System.arraycopy(data_bytes,data_bytes.length -  byte_uImageState.length - byte_uCustomTempMenuState.length - byte_uQrCode.length - byte_uHWVersion.length - byte_uSWVersion.length  - byte_uModelNum.length - byte_uEmissivity.length - byte_uGreatedTime.length - byte_uManual.length - byte_uHumidity.length - byte_uTemperature.length - byte_uResolution.length  - bytes_uVoiceData.length -  bytes_uVoiceLength.length - bytes_uVoiceMark.length  - byte_uSRMark.length, byte_uImageState ,0, byte_uImageState.length);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	private  boolean parserColorScaleState(byte[] data_bytes) {

		try {
			System.arraycopy(data_bytes,data_bytes.length -  byte_uColorScaleState.length - byte_uImageState.length - byte_uCustomTempMenuState.length - byte_uQrCode.length - byte_uHWVersion.length - byte_uSWVersion.length  - byte_uModelNum.length - byte_uEmissivity.length - byte_uGreatedTime.length - byte_uManual.length - byte_uHumidity.length - byte_uTemperature.length - byte_uResolution.length  - bytes_uVoiceData.length -  bytes_uVoiceLength.length - bytes_uVoiceMark.length  - byte_uSRMark.length, byte_uColorScaleState ,0, byte_uColorScaleState.length);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	private  boolean parserMenu(byte[] data_bytes) {

		try {
			System.arraycopy(data_bytes,data_bytes.length -  byte_uMenu.length - byte_uColorScaleState.length - byte_uImageState.length - byte_uCustomTempMenuState.length - byte_uQrCode.length - byte_uHWVersion.length - byte_uSWVersion.length  - byte_uModelNum.length - byte_uEmissivity.length - byte_uGreatedTime.length - byte_uManual.length - byte_uHumidity.length - byte_uTemperature.length - byte_uResolution.length  - bytes_uVoiceData.length -  bytes_uVoiceLength.length - bytes_uVoiceMark.length  - byte_uSRMark.length, byte_uMenu ,0, byte_uMenu.length);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	private  boolean parserReservedData(byte[] data_bytes) {

		try {
			System.arraycopy(data_bytes,data_bytes.length -  byte_uReservedData.length - byte_uMenu.length - byte_uColorScaleState.length - byte_uImageState.length - byte_uCustomTempMenuState.length - byte_uQrCode.length - byte_uHWVersion.length - byte_uSWVersion.length  - byte_uModelNum.length - byte_uEmissivity.length - byte_uGreatedTime.length - byte_uManual.length - byte_uHumidity.length - byte_uTemperature.length - byte_uResolution.length  - bytes_uVoiceData.length -  bytes_uVoiceLength.length - bytes_uVoiceMark.length  - byte_uSRMark.length, byte_uReservedData ,0, byte_uReservedData.length);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	private  boolean parserMessageData(byte[] data_bytes) {

		try {
			System.arraycopy(data_bytes,data_bytes.length -  byte_uMessageData.length - byte_uReservedData.length - byte_uMenu.length - byte_uColorScaleState.length - byte_uImageState.length - byte_uCustomTempMenuState.length - byte_uQrCode.length - byte_uHWVersion.length - byte_uSWVersion.length  - byte_uModelNum.length - byte_uEmissivity.length - byte_uGreatedTime.length - byte_uManual.length - byte_uHumidity.length - byte_uTemperature.length - byte_uResolution.length  - bytes_uVoiceData.length -  bytes_uVoiceLength.length - bytes_uVoiceMark.length  - byte_uSRMark.length, byte_uMessageData ,0, byte_uMessageData.length);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Seek data is the frontmost fixed field; its length comes from the grid chosen earlier, so
	 * the offsets of the visible image and the leading image depend on it.
	 */
	private  boolean parserSeekData(byte[] data_bytes) {

		try {
			System.arraycopy(data_bytes,data_bytes.length -  byte_uSeekData.length - byte_uMessageData.length - byte_uReservedData.length - byte_uMenu.length - byte_uColorScaleState.length - byte_uImageState.length - byte_uCustomTempMenuState.length - byte_uQrCode.length - byte_uHWVersion.length - byte_uSWVersion.length  - byte_uModelNum.length - byte_uEmissivity.length - byte_uGreatedTime.length - byte_uManual.length - byte_uHumidity.length - byte_uTemperature.length - byte_uResolution.length  - bytes_uVoiceData.length -  bytes_uVoiceLength.length - bytes_uVoiceMark.length  - byte_uSRMark.length, byte_uSeekData ,0, byte_uSeekData.length);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * The 4-byte visible image length sits just before the seek data, at payload length - 4 -
	 * (voice length field + voice data + getFixeSize()). For a 200000-byte payload with no voice
	 * data and a 120 by 160 grid, that is 200000 - 4 - 157663 = 42333.
	 */
	private int getVImageLength(byte[] data_bytes) {
		try {
			int start = data_bytes.length - byte_uVImageLength.length - (bytes_uVoiceLength.length + bytes_uVoiceData.length + getFixeSize());
			System.arraycopy(data_bytes,start,byte_uVImageLength,0,byte_uVImageLength.length);
			int vLen = ByteUtil.bytes2int(byte_uVImageLength);
			Log.d(TAG, ">>>>>>>>>getVImageLength>>>>>>>>" + vLen + "&pos:" + start + "&HStr:" + ByteUtil.Bytes2HexString(byte_uVImageLength));
			return vLen;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * The visible image ends where its length field begins. Continuing the example, a length of
	 * 30000 puts its start at 42333 - 30000 = 12333; a length larger than the room in front of it
	 * gives a negative start, and arraycopy throws.
	 */
	private  boolean parserVImageData(byte[] data_bytes) {

		try {
			byte_uVImage = new byte [getVImageLength(data_bytes)];
			int start = data_bytes.length - byte_uVImage.length - byte_uVImageLength.length - (bytes_uVoiceLength.length + bytes_uVoiceData.length + getFixeSize());

			System.arraycopy(data_bytes, start, byte_uVImage, 0, byte_uVImage.length);

			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Returns the start index of the visible image, which is also the number of bytes in front of
	 * it; 12333 in the example. It needs byte_uVImage, so parserVImageData must run first.
	 */
	private int getMImageLength(byte[] data_bytes) {
		try {
			int start = data_bytes.length - byte_uVImage.length - byte_uVImageLength.length - (bytes_uVoiceLength.length + bytes_uVoiceData.length + getFixeSize());
			return start;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * The leading image is everything from payload offset 0 up to the visible image.
	 */
	private  boolean parserMImageData(byte[] data_bytes) {

		try {
			byte_uMImage = new byte [getMImageLength(data_bytes)];
			System.arraycopy(data_bytes, 0, byte_uMImage, 0, byte_uMImage.length);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public boolean parserData() {
		try {
			// Checked before the length, so a message without the end tag is rejected without
			// reading its header.
			if (!parserCheckEnd(bytes_input)) {
				Log.e(TAG, ">>>>>>>>>parserData parserCheckEnd Error >>>>>>>>");
				return false;
			}

			int length = getLength(bytes_input);
			int totalLength = length + headSize_reqId + headSize_dataLength + endSize;
			// Any mismatch, whether the message is short, has trailing bytes or has a corrupt
			// length, is logged and rejected.
			if (bytes_input.length == totalLength) {

				byte_dataM = new byte[length - bytes_fileName.length];
				System.arraycopy(bytes_input, headSize_reqId + headSize_dataLength + bytes_fileName.length, byte_dataM, 0,byte_dataM.length);

				System.arraycopy(bytes_input, headSize_reqId + headSize_dataLength, bytes_fileName, 0,bytes_fileName.length);
				Log.d(TAG, ">>>>>>>>>parserData bytes_fileName OK>>>>>>>>" + ByteUtil.bytes2String(bytes_fileName));

				return   parserDataM(byte_dataM);
			} else {
				Log.e(TAG, ">>>>>>>>>parserData dataLength Error >>>>>>>>--"+ length + "&" + bytes_input.length + "!=" + totalLength);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public byte[] getDataM() {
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

	@Override
	public boolean parserDataM_Out(byte[] byte_data) {
		byte_dataM = byte_data;
		return parserDataM(byte_dataM);
	}

	/**
	 * Returns false at the first step that fails, and fields of later steps keep whatever an
	 * earlier parse left in them. The order is required: each step's offset uses lengths set by
	 * the steps before it, and the image steps depend on the voice data and seek data sizes.
	 */
	private  boolean parserDataM(byte[] data_bytes) {
		try {
			// fields are read from the end of the buffer towards its start
			if (!parserVoiceData(data_bytes)) {
				Log.e(TAG, ">>>>>>>>>parserData parserVoiceData Error >>>>>>>>");
				return false;
			}
			if (!parserVoiceMark(data_bytes)) {
				Log.e(TAG, ">>>>>>>>>parserData parserVoiceMark Error >>>>>>>>");
				return false;
			}
			if (!parserSRMark(data_bytes)) {
				Log.e(TAG, ">>>>>>>>>parserData parserSRMark Error >>>>>>>>");
				return false;
			}
			// Resolution first, then model number, is what leaves the grid size final before
			// parserSeekData and getFixeSize read it.
			if (!parserResolution(data_bytes)) {
				Log.e(TAG, ">>>>>>>>>parserData parserResolution Error >>>>>>>>");
				return false;
			}
			if (!parserTemperature(data_bytes)) {
				Log.e(TAG, ">>>>>>>>>parserData parserTemperature Error >>>>>>>>");
				return false;
			}
			if (!parserHumidity(data_bytes)) {
				Log.e(TAG, ">>>>>>>>>parserData parserHumidity Error >>>>>>>>");
				return false;
			}
			if (!parserManual(data_bytes)) {
				Log.e(TAG, ">>>>>>>>>parserData parserManual Error >>>>>>>>");
				return false;
			}
			if (!parserCreateTime(data_bytes)) {
				Log.e(TAG, ">>>>>>>>>parserData parserCreateTime Error >>>>>>>>");
				return false;
			}
			if (!parserEmissivity(data_bytes)) {
				// The message text names parserCreateTime, but this branch is reached when
				// parserEmissivity fails.
				Log.e(TAG, ">>>>>>>>>parserData parserCreateTime Error >>>>>>>>");
				return false;
			}
			if (!parserModelNum(data_bytes)) {
				Log.e(TAG, ">>>>>>>>>parserData parserModelNum Error >>>>>>>>");
				return false;
			}
			if (!parserSWVersion(data_bytes)) {
				Log.e(TAG, ">>>>>>>>>parserData parserSWVersion Error >>>>>>>>");
				return false;
			}
			if (!parserHWVersion(data_bytes)) {
				Log.e(TAG, ">>>>>>>>>parserData parserHWVersion Error >>>>>>>>");
				return false;
			}
			if (!parserQrCode(data_bytes)) {
				Log.e(TAG, ">>>>>>>>>parserData parserQrCode Error >>>>>>>>");
				return false;
			}
			if (!parserCustomTempMenuState(data_bytes)) {
				Log.e(TAG, ">>>>>>>>>parserData parserCustomTempMenuState Error >>>>>>>>");
				return false;
			}
			if (!parserImageState(data_bytes)) {
				Log.e(TAG, ">>>>>>>>>parserData parserImageState Error >>>>>>>>");
				return false;
			}
			if (!parserColorScaleState(data_bytes)) {
				Log.e(TAG, ">>>>>>>>>parserData parserColorScaleState Error >>>>>>>>");
				return false;
			}
			if (!parserMenu(data_bytes)) {
				Log.e(TAG, ">>>>>>>>>parserData parserMenu Error >>>>>>>>");
				return false;
			}
			if (!parserReservedData(data_bytes)) {
				Log.e(TAG, ">>>>>>>>>parserData parserReservedData Error >>>>>>>>");
				return false;
			}
			if (!parserMessageData(data_bytes)) {
				Log.e(TAG, ">>>>>>>>>parserData parserMessageData Error >>>>>>>>");
				return false;
			}
			if (!parserSeekData(data_bytes)) {
				Log.e(TAG, ">>>>>>>>>parserData parserSeekData Error >>>>>>>>");
				return false;
			}
			// Must follow parserSeekData; the visible image offset is computed from getFixeSize,
			// which includes the seek data length.
			if (!parserVImageData(data_bytes)) {
				Log.e(TAG, ">>>>>>>>>parserData parserVImageData Error >>>>>>>>");
				return false;
			}
			if (!parserMImageData(data_bytes)) {
				Log.e(TAG, ">>>>>>>>>parserData parserMImageData Error >>>>>>>>");
				return false;
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public String gen_BmpExtInf_uReservedData() {
		String uReservedData_str = "";
		try {
			uReservedData_str = ByteUtil.bytes2String(byte_uReservedData);
			Log.d("value", ">>>>>>>>>>>gen_BmpExtInf_uReservedData:" + uReservedData_str);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return uReservedData_str;
	}

	@Override
	public String gen_BmpExtInf_uMessageData() {
		String uMessageData_str = "";
		try {
			uMessageData_str = ByteUtil.bytes2String(byte_uMessageData);
			Log.d("value", ">>>>>>>>>>>gen_BmpExtInf_uMessageData:" + uMessageData_str);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return uMessageData_str;
	}

	@Override
	public String gen_BmpExtInf_uQrCode() {
		String uQrCode_str = "";
		try {
			uQrCode_str = ByteUtil.bytes2String(byte_uQrCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return uQrCode_str;
	}

	@Override
	public String gen_BmpExtInf_uHWVersion() {
		String uHWVersion_str = "";
		try {
			uHWVersion_str = ByteUtil.bytes2String(byte_uHWVersion);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return uHWVersion_str;
	}

	@Override
	public String gen_BmpExtInf_uSWVersion() {
		String uSWVersion_str = "";
		try {
			uSWVersion_str = ByteUtil.bytes2String(byte_uSWVersion);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return uSWVersion_str;
	}

	@Override
	public String gen_BmpExtInf_uManual() {
		String uManual_str = "";
		try {
			uManual_str = ByteUtil.bytes2String(byte_uManual);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return uManual_str;
	}

	@Override
	public String gen_BmpExtInf_uHumidity() {
		String uHumidity_str = "";
		try {
			uHumidity_str = ByteUtil.bytes2String(byte_uHumidity);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return uHumidity_str;
	}

	@Override
	public String gen_BmpExtInf_uTemperature() {
		String uTemperature_str = "";
		try {
			// Logs the raw hex and a UTF-8 reading before converting; the return value comes only
			// from ByteUtil.bytes2String.
			Log.e(TAG, ">>>>>>>>>>>>>>gen_BmpExtInf_uTemperature>>>>>>>>"  + ByteUtil.bytesToHexString(byte_uTemperature) + "&:" + new String(byte_uTemperature,"UTF-8"));
			uTemperature_str = ByteUtil.bytes2String(byte_uTemperature);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return uTemperature_str;
	}

	@Override
	public String gen_BmpExtInf_uModelNum() {
		String uModelNum_str = "";
		try {
			uModelNum_str = ByteUtil.bytes2String(byte_uModelNum);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return uModelNum_str;
	}

	@Override
	public String gen_BmpExtInf_uResolution() {
		String uResolution_str = "";
		try {
			uResolution_str= ByteUtil.bytes2String(byte_uResolution);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return uResolution_str;
	}

	@Override
	public boolean gen_BmpExtInf_dataObjList(List<DataObj> dataObjList) {
		boolean isOK = false;
		try {

			byte[] data = byte_uCustomTempMenuState;
			int itemLength = 24+byte_Rect.length*2;
			byte[] items = new byte [itemLength];

			int count = 0;

			for (int i = 0; i < data.length - itemLength+1; i += itemLength) {
				Log.w(TAG, ">>>>>>>>>parserCustomTempMenuState count>>>>>>>>" + count);
				count ++;
				// The same items buffer is refilled for each record and handed to a new
				// DataParser_CustomTempMenuState.
				System.arraycopy(data,i, items ,0, items.length);

				DataParser_CustomTempMenuState dataParser = new DataParser_CustomTempMenuState(items);

				if(dataParser.parserData()) {

					String name = dataParser.getName();
					String diff = dataParser.getDiff();
					int x = dataParser.getX();
					int y = dataParser.getY();
					int width = dataParser.getW();
					int height = dataParser.getH();

					if (!TextUtils.isEmpty(name)) {
						DataObj dataObj = new DataObj();
						dataObj.genUUID();
						dataObj.name = name;
						dataObj.diff = diff;

						// checkNameType sets dataObj.type from the name; the branches below depend
						// on that type.
						dataObj.checkNameType();

						// Type 1 and the fallback branch both turn x, y, w and h into a rectangle;
						// for example, x=10, y=20, w=30, h=40 gives left 10, top 20, right 40,
						// bottom 60.
						if (dataObj.type == 1) {
							dataObj.left = x;
							dataObj.top = y;
							dataObj.right = x + width;
							dataObj.bottom = y + height;
						} else if (dataObj.type == 2) {

							// a line is stored as its two end points
							DataObj data_point1 = new DataObj();
							data_point1.type = 6;
							data_point1.isParent = false;
							data_point1.isFixedSize = true;
							data_point1.whitebg = false;
							data_point1.name = "";

							data_point1.left = x;
							data_point1.top = y;
							data_point1.right = x;
							data_point1.bottom = y;

							DataObj data_point2 = new DataObj();
							data_point2.type = 6;
							data_point2.isParent = false;
							data_point2.isFixedSize = true;
							data_point2.whitebg = false;
							data_point2.name = "";

							// The second end point takes the record's w and h values as its
							// coordinates directly, not x + w and y + h.
							data_point2.left = width;
							data_point2.top = height;
							data_point2.right = width;
							data_point2.bottom = height;

							dataObj.childList.add(data_point1);
							dataObj.childList.add(data_point2);

						} else {
							dataObj.left = x;
							dataObj.top = y;
							dataObj.right = x + width;
							dataObj.bottom = y + height;
						}

						dataObjList.add(dataObj);
					}
				}
			}

			isOK = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isOK;
	}


	@Override
	public boolean gen_BmpExtInf_plat_byte(int[][] splat_data, float[][] plat_data_float) {
		boolean isOK = false;
		try {
			int markWidth = width;
			int markHeight = height;

			// The grid dimensions come from the last parse, so this must be called after
			// parserData or parserDataM_Out succeeds.
			if (splat_data == null || splat_data.length != markHeight) {

				Log.e(TAG, ">>>>>>>>>parserData gen_BmpExtInf_plat_byte  plat_byte.length Error!>>>>>>>>");
				return false;
			}
			byte[] byte_uSeekData = this.byte_uSeekData;
			byte[] byteData = new byte[8];
			byte[] shortData = new byte[2];
			byte [] plat_floatData = new byte [4];
			// each point: 4 bytes float temperature, 2 skipped bytes, 2 bytes unsigned short
			for (int i = 0, n = 0; i < markHeight; i ++) {
				for(int j = 0; j < markWidth;j++) {
					// Copies the whole 8-byte point first; the float is its bytes 0 to 3 and the
					// short is its bytes 6 and 7.
					System.arraycopy(byte_uSeekData, n * 8, byteData, 0, byteData.length);
					System.arraycopy(byteData,0,plat_floatData, 0,plat_floatData.length);
					System.arraycopy(byteData,6,shortData,0, shortData.length);

					// The unsigned short goes to splat_data, and the float goes to
					// plat_data_float.
					int shortFlag = ByteUtil.byte2ToUnsignedShort_Big(shortData);

					float tempFloat = ByteUtil_Float.bytesToFloat(plat_floatData, false);
					plat_data_float[i][j] = tempFloat;
					splat_data[i][j] =  shortFlag;
					BigDecimal b   =   new BigDecimal(tempFloat);
					double f1   =   b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

					n ++;
				}
			}

			isOK = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isOK;
	}

	@Override
	public long gen_BmpExtInf_CreateTime() {
		// shifted back by 8 hours
		long result = ByteUtil.longFrom8Bytes(byte_uGreatedTime, 0, false) - 28800000;
		return result;
	}

	@Override
	public String gen_BmpExtInf_Emissivity() {
		return ByteUtil.bytes2String(byte_uEmissivity);

	}

	@Override
	public int gen_BmpExtInf_markMode() {
		byte[] temp_data = byte_uMenu;
		byte[] temp = new byte[4];
		System.arraycopy(temp_data, 0,temp, 0, temp.length);
		int result = ByteUtil.bytes2int(temp);
		Log.w(TAG,">>>>>>>>>>>>>gen_BmpExtInf_markMode>>>>>>>>>>>>>>" + result + "----" + ByteUtil.bytesToHexString(temp));
		return result;
	}

	@Override
	public int gen_BmpExtInf_viewMode() {
		byte[] temp_data = byte_uMenu;
		byte[] temp = new byte[4];
		System.arraycopy(temp_data, 4,temp, 0, temp.length);
		int result = ByteUtil.bytes2int(temp);
		Log.w(TAG,">>>>>>>>>>>>>gen_BmpExtInf_viewMode>>>>>>>>>>>>>>" + result + "----" + ByteUtil.bytesToHexString(temp));
		return result;
	}

	@Override
	public int gen_BmpExtInf_colorIndex() {
		byte[] temp_data = byte_uMenu;
		byte[] temp = new byte[4];
		System.arraycopy(temp_data, 8,temp, 0, temp.length);
		int result = ByteUtil.bytes2int(temp);
		Log.w(TAG,">>>>>>>>>>>>>gen_colorIndex>>>>>>>>>>>>>>" + result + "----" + ByteUtil.bytesToHexString(temp));
		return result;
	}

	@Override
	public int gen_BmpExtInf_colorScale() {
		byte[] temp_data = byte_uMenu;
		byte[] temp = new byte[4];
		System.arraycopy(temp_data, 12,temp, 0, temp.length);
		int result = ByteUtil.bytes2int(temp);
		Log.w(TAG,">>>>>>>>>>>>>gen_BmpExtInf_colorScale>>>>>>>>>>>>>>" + result + "----" + ByteUtil.bytesToHexString(temp));
		return result;
	}

	@Override
	public ImageModeState gen_BmpExtInf_uImageState() {
		ImageModeState result = null;
		try {
			new ImageModeState();

			byte[] uImageState_temp = byte_uImageState;
			String dataHexStr = ByteUtil.bytesToHexString(uImageState_temp);

			Log.d(TAG, ">>>>>>>>>parserData gen_BmpExtInf_uImageState  >>>>>>>>" + ":&dataHexStr:" + dataHexStr);

			DataParser_ImageState dataParser = new DataParser_ImageState(uImageState_temp);
			dataParser.parserData();

			// Scale rates are calculated against a fixed 640 by 480 target, whatever the thermal
			// grid size is.
			dataParser.mImageModeState.calScaleRate(640,480);

			result = dataParser.mImageModeState;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public ColorScaleState gen_BmpExtInf_uColorScaleState() {
		ColorScaleState result = null;
		try {
			new ColorScaleState();
			byte[] uColorScaleState_temp = byte_uColorScaleState;
			String dataHexStr = ByteUtil.bytesToHexString(uColorScaleState_temp);
			Log.d(TAG, ">>>>>>>>>parserData gen_BmpExtInf_uColorScaleState  >>>>>>>>" +  ":&dataHexStr:" + dataHexStr);
			DataParser_ColorScaleState dataParser = new DataParser_ColorScaleState(uColorScaleState_temp);
			dataParser.parserData();
			result = dataParser.mColorScaleState;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public BmpInfo gen_BmpExtInf_BmpInfo_VS() {
		try {
			Bitmap bitmap_VS = BitmapFactory.decodeByteArray(byte_uVImage, 0, byte_uVImage.length);
			if (bitmap_VS != null) {
				BmpInfo bmpInfo = new BmpInfo();
				bmpInfo.width = bitmap_VS.getWidth();
				bmpInfo.height = bitmap_VS.getHeight();
				Log.d("parserData", ">>>>>>>>>parserData bitmap_VI>>>>>>>>" + bmpInfo.width + "*" + bmpInfo.height);
				bmpInfo.pixes_rgb = new int[bmpInfo.width * bmpInfo.height];
				bitmap_VS.getPixels(bmpInfo.pixes_rgb , 0 , bmpInfo.width , 0 , 0 , bmpInfo.width , bmpInfo.height);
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
			byte[] temp = new byte[4];
			System.arraycopy(byte_uReservedData,12,temp, 0, temp.length);
			ByteUtil.bytes2int_Big(temp);
			int result = ByteUtil.bytes2int_Big(temp);
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	@Override
	public int gen_BmpExtInf_tmOffset_Y() {
		try {
			byte[] temp = new byte[4];
			System.arraycopy(byte_uReservedData,16,temp, 0, temp.length);
			int result = ByteUtil.bytes2int_Big(temp);
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Reads reserved bytes 20 and 21 as text and parses them as a decimal int; non-numeric text
	 * makes Integer.valueOf throw, and the method returns 0.
	 */
	public int gen_getHourlyType() {
		try {
			byte[] temp = new byte[2];
			System.arraycopy(byte_uReservedData,20,temp, 0, temp.length);
			String result = ByteUtil.bytes2String(temp);
			Log.d(">>>", ">>>>>>gen_getHourlyType:" + (temp[0] & 0xff) + "&" +  result);
			return Integer.valueOf(result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
}
