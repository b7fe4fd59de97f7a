/*
 * Parses one image file record received as a byte frame. It checks the frame trailer and the
 * declared length, strips a fixed-size file name, then splits the remaining payload into
 * fixed-width blocks located by counting backwards from the payload's end. Parsing must run in a
 * set order because later offsets depend on sizes learned earlier: first the voice data length,
 * then the resolution that sizes the per-point seek data, then the fixed metadata blocks, the seek
 * data, a length-prefixed image, and finally whatever leading bytes remain. Results stay in public
 * byte-array fields and width/height, and the gen_ accessors decode them on demand into strings,
 * numbers, drawing objects, value grids and a bitmap.
 */
package com.mitezo.uti320e.socket.parser;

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
 * Holds the parse state for one frame. The fixed-size arrays are allocated once per instance and
 * refilled in place by each parse, while the variable-size ones are replaced. Accessors called
 * before a successful parse see unset or partly filled data.
 */
public class DataParser_ImgFile  implements ImgDataParser_Base{
	private static String		TAG							= "DataParser_ImgFile";

	/**
	 * Frame header: a 4-byte request id followed by a 4-byte payload length. These fields are
	 * static and non-final, so changing them affects every instance.
	 */
	public static int			headSize_reqId				= 4;
	public static int			headSize_dataLength			= 4;
	/**
	 * Trailer that parserCheckEnd expects as the hex rendering of the last bytes. endSize is the
	 * tag length halved because each byte renders as two hex characters, which gives 2.
	 */
	public static String		endTag						= "0D0A";
	public static int			endSize						= endTag.length() / 2;	// 2;

	/**
	 * The whole received frame, kept by reference from the constructor and read only by
	 * parserData.
	 */
	byte[]						bytes_input;
	/**
	 * Payload after the header and file name, without the trailer. Every block parser indexes into
	 * this array, which is set either by parserData or by parserDataM_Out.
	 */
	public byte[]				byte_dataM;
	

	/**
	 * 16-byte rectangle unit, reused to size the menu, color-scale, image-state and custom-menu
	 * blocks below.
	 */
	public byte[]				byte_Rect					= new byte[4 * 4];		//x,y,w,h
	public byte[]				byte_Menu1Type				= new byte[4];			//左右显示模式1(或菜单):0-分割，1-调色板，2-图片
	/**
	 * Size of one seek-data point, 8 bytes. gen_BmpExtInf_plat_byte reads a float from bytes 0..3
	 * and a 16-bit value from bytes 6..7, and leaves bytes 4..5 unread.
	 */
	public byte[]				byte_SeekDataType			= new byte[2 * 4];		//伪彩图像点结构:float + short

	public byte[]				bytes_reqId					= new byte[headSize_reqId];
	public byte[]				bytes_dataLength			= new byte[headSize_dataLength];
	/**
	 * File name slot that fills the first 50 bytes of the payload, directly after the 8-byte
	 * header.
	 */
	public byte[]				bytes_fileName				= new byte[50];

	/**
	 * Scratch buffer for the trailer bytes compared by parserCheckEnd.
	 */
	public byte[]				bytes_checkEnd				= new byte[endSize];

	/**
	 * Four-byte length prefix that sits right before the seek data and gives the number of
	 * visible-image bytes in front of it.
	 */
	public byte[]				byte_uVImageLength			= new byte[4];
	public byte[]				byte_uVImage;

	public byte[]				byte_uMessageData			= new byte[476];
	public byte[]				byte_uReservedData			= new byte[1000];
	/**
	 * Block sizes in bytes: menu 12+4=16, color-scale state 16*7+20=132, image state 24+16=40, and
	 * custom menu state (24+32)*6=336, which is six 56-byte records.
	 */
	public byte[]				byte_uMenu					= new byte[4 * 3 + byte_Menu1Type.length];
	public byte[]				byte_uColorScaleState		= new byte[byte_Rect.length * 7 + 4 * 5];
	public byte[]				byte_uImageState			= new byte[4 * 6 + byte_Rect.length];
	public byte[]				byte_uCustomTempMenuState	= new byte[(4 * 6 + byte_Rect.length * 2) * 6];
	/**
	 * The QR block is 1970 bytes, the largest of the fixed metadata blocks. Each version, model,
	 * emissivity and environment text slot is 10 bytes, and the creation time is 8 bytes.
	 */
	public byte[]				byte_uQrCode				= new byte[1970];
	public byte[]				byte_uHWVersion				= new byte[10];
	public byte[]				byte_uSWVersion				= new byte[10];
	public byte[]				byte_uModelNum				= new byte[10];
	public byte[]				byte_uEmissivity			= new byte[10];
	public byte[]				byte_uGreatedTime			= new byte[8];
	
	public byte[]				byte_uManual				= new byte[10];
	public byte[]				byte_uHumidity				= new byte[10];
	public byte[]				byte_uTemperature			= new byte[10];
	public byte[]				byte_uResolution			= new byte[10];

	/**
	 * Grid size of the seek data. It is set from the resolution text and may be replaced by
	 * parserModelNum; gen_BmpExtInf_plat_byte iterates over height rows and width columns.
	 */
	public int					width;
	public int					height;
	/**
	 * Per-point data of width*height*8 bytes. Only parserResolution or parserModelNum allocate it,
	 * so it stays null until one of them has run, and getFixeSize depends on it.
	 */
	public byte[]				byte_uSeekData;

	//register voice message
	public byte[] bytes_uVoiceMark=new byte[0];
	/**
	 * The final four bytes of the payload hold the voice data length.
	 */
	public byte[] bytes_uVoiceLength=new byte[4];
	public byte[] bytes_uVoiceData;
	
	/**
	 * All payload bytes in front of the visible image, from offset 0 up to the image start.
	 */
	public byte[]				byte_uMImage;

	/**
	 * Only stores the frame; nothing is parsed until parserData is called.
	 */
	public DataParser_ImgFile(byte[] bytes_input) {
		super();
		this.bytes_input = bytes_input;
	}	

	/**
	 * Sums the sizes of every block from the seek data through the voice mark. It leaves out the
	 * voice length and voice data, which callers add themselves. Without seek data the total is
	 * 4058 bytes; a 256x192 grid adds 256*192*8 = 393216, giving 397274. It throws while
	 * byte_uSeekData is still null, so it only works after parserResolution.
	 */
	private int getFixeSize() {
		int fixSize = 0;

		fixSize += byte_uEmissivity.length;
		fixSize += byte_uResolution.length;
		fixSize += byte_uTemperature.length;
		fixSize += byte_uHumidity.length;
		fixSize += byte_uManual.length;
		fixSize += byte_uGreatedTime.length;

		fixSize += byte_uModelNum.length;
		fixSize += byte_uSWVersion.length;
		fixSize += byte_uHWVersion.length;
		fixSize += byte_uQrCode.length;
		fixSize += byte_uCustomTempMenuState.length;
		fixSize += byte_uImageState.length;
		fixSize += byte_uColorScaleState.length;
		fixSize += byte_uMenu.length;
		fixSize += byte_uReservedData.length;
		fixSize += byte_uMessageData.length;
		fixSize += byte_uSeekData.length;
		//add voice messageImg size
		fixSize += bytes_uVoiceMark.length;

		return fixSize;
	}

	/**
	 * Reads frame bytes 4..7 as the declared payload length through ByteUtil.bytes2int. A frame
	 * shorter than 8 bytes makes the copy throw, and the result is 0.
	 */
	private int getLength(byte[] bytes_input) {
		int len = 0;
		try {
			System.arraycopy(bytes_input, headSize_reqId, bytes_dataLength, 0, bytes_dataLength.length);
			len = ByteUtil.bytes2int(bytes_dataLength);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return len;
	}

	/**
	 * True only when the last endSize bytes, rendered by ByteUtil.Bytes2HexString, equal endTag
	 * exactly; String.equals is case-sensitive. A frame shorter than endSize throws inside the try
	 * and gives false.
	 */
	private boolean parserCheckEnd(byte[] bytes_input) {
		boolean isParserOK = false;

		try {
			System.arraycopy(bytes_input, (bytes_input.length - bytes_checkEnd.length), bytes_checkEnd, 0,
					bytes_checkEnd.length);
			String checkEndStr = ByteUtil.Bytes2HexString(bytes_checkEnd);
			if (endTag.equals(checkEndStr)) {
				isParserOK = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return isParserOK;
	}
	
	/**
	 * Reads the last four bytes of the payload; any copy failure leaves the result at 0.
	 */
	private int getVoiceLength(byte[] bytes_input) {
		int len = 0;
		try {
			System.arraycopy(bytes_input, (bytes_input.length - bytes_uVoiceLength.length), bytes_uVoiceLength, 0, bytes_uVoiceLength.length);
			len = ByteUtil.bytes2int(bytes_uVoiceLength);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return len;
	}
	
	/**
	 * Extracts the voice data stored just before the trailing length field. This step must run
	 * first: every later offset subtracts bytes_uVoiceData.length, and that array stays null until
	 * this step succeeds.
	 */
	private boolean parserVoiceData(byte[] bytes_input) {
		boolean isParserOK = false;
		try {
			//parser VoiceData
			int voiceLength = getVoiceLength(bytes_input);
			// Rejects negative lengths and lengths larger than the bytes in front of the length
			// field, so the copy start below can never be negative; for example, a 100-byte
			// payload allows at most 96.
			if (voiceLength < 0 || voiceLength > bytes_input.length - bytes_uVoiceLength.length) {
				throw new IllegalArgumentException("voice length out of range: " + voiceLength);
			}
			bytes_uVoiceData = new byte[voiceLength];
			System.arraycopy(bytes_input, bytes_input.length - bytes_uVoiceData.length - bytes_uVoiceLength.length
					, bytes_uVoiceData, 0, bytes_uVoiceData.length);
			isParserOK = true;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return isParserOK;
	}
	
	
	/**
	 * Copies zero bytes while bytes_uVoiceMark is empty. It still needs bytes_uVoiceData to be
	 * set, or it throws and the step fails.
	 */
	private boolean parserVoiceMark(byte[] bytes_input) {
		boolean isParserOK = false;
		try {
			//parser VoiceMark
			System.arraycopy(bytes_input, bytes_input.length-bytes_uVoiceMark.length-
					bytes_uVoiceData.length-bytes_uVoiceLength.length, bytes_uVoiceMark, 0, bytes_uVoiceMark.length);	
			isParserOK = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isParserOK;
	}
	
	/**
	 * Reads the 10-byte resolution block that sits just before the voice section, and derives
	 * width, height and the seek buffer from it.
	 */
	private boolean parserResolution(byte[] bytes_input) {
		boolean isParserOK = false;

		try {
			// parserResolution
			int	pos	= (bytes_input.length - byte_uResolution.length
					- (bytes_uVoiceData.length + bytes_uVoiceLength.length + bytes_uVoiceMark.length));
			// The start is the payload length minus 10 minus the voice section. With a 100-byte
			// voice clip, the 4-byte length field and no mark, the block starts 114 bytes before
			// the end.
			System.arraycopy(bytes_input, pos, byte_uResolution, 0, byte_uResolution.length);
			Log.e(TAG, ">>>>>>>>>parserResolution>>>>>>>>" + "&pos:" + pos + "&Str:"
					+ ByteUtil.bytes2String(byte_uResolution) + "&HStr:" + ByteUtil.bytesToHexString(byte_uResolution)+"_offset:"+
					(bytes_uVoiceData.length + bytes_uVoiceLength.length + bytes_uVoiceMark.length));
			
			String strRes=ByteUtil.bytes2String(byte_uResolution);
			// The text must be two decimal integers separated by 'x'; for example, '256x192' gives
			// width 256 and height 192. A missing part or non-numeric text throws, and the step
			// returns false.
			width=Integer.valueOf(strRes.split("x")[0]);
			height=Integer.valueOf(strRes.split("x")[1]);
			// Computed as a long so that large dimensions cannot overflow int. For 256x192 this is
			// 393216 bytes, and the check below rejects any value larger than the whole payload,
			// as well as negative dimensions.
			long seekSize = (long) width * height * byte_SeekDataType.length;
			if (width < 0 || height < 0 || seekSize > bytes_input.length) {
				throw new IllegalArgumentException("resolution out of range: " + strRes);
			}
			byte_uSeekData= new byte[(int) seekSize];

			isParserOK = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isParserOK;
	}

	/**
	 * Each of the following parsers copies one block. Its start is the payload length minus its
	 * own size, minus the sizes of all blocks after it, minus the voice section. The temperature
	 * block sits directly before the resolution.
	 */
	private boolean parserTemperature(byte[] bytes_input) {
		boolean isParserOK = false;

		try {
			// parserTemperature
			int pos = (bytes_input.length - byte_uTemperature.length - byte_uResolution.length
					- (bytes_uVoiceData.length + bytes_uVoiceLength.length + bytes_uVoiceMark.length));
			System.arraycopy(bytes_input, pos, byte_uTemperature, 0, byte_uTemperature.length);

			isParserOK = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isParserOK;
	}

	/**
	 * Humidity comes before temperature; a wrong size in any later block would shift this start,
	 * because offsets are cumulative.
	 */
	private boolean parserHumidity(byte[] bytes_input) {
		boolean isParserOK = false;

		try {
			// parserHumidity
			System.arraycopy(bytes_input, (bytes_input.length - byte_uHumidity.length - byte_uTemperature.length -
					byte_uResolution.length-(bytes_uVoiceData.length+bytes_uVoiceLength.length+bytes_uVoiceMark.length) 
					), byte_uHumidity, 0,
					byte_uHumidity.length);
			isParserOK = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isParserOK;
	}

	/**
	 * The manual block sits in front of humidity, 30 bytes plus the voice section away from the
	 * end.
	 */
	private boolean parserManual(byte[] bytes_input) {
		boolean isParserOK = false;

		try {
			// parserManual
			System.arraycopy(bytes_input, (bytes_input.length - byte_uManual.length - byte_uHumidity.length
					- byte_uTemperature.length - byte_uResolution.length
					-(bytes_uVoiceData.length+bytes_uVoiceLength.length+bytes_uVoiceMark.length)
					), byte_uManual, 0,
					byte_uManual.length);
			isParserOK = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isParserOK;
	}

	/**
	 * The 8-byte creation time lies before the manual, humidity, temperature and resolution
	 * blocks; gen_BmpExtInf_CreateTime decodes it.
	 */
	private boolean parserCreateTime(byte[] bytes_input) {
		boolean isParserOK = false;

		try {
			// parserCreateTime									
			System.arraycopy(bytes_input,
					(bytes_input.length - byte_uGreatedTime.length - byte_uManual.length
							- byte_uHumidity.length - byte_uTemperature.length - byte_uResolution.length
							-(bytes_uVoiceData.length+bytes_uVoiceLength.length+bytes_uVoiceMark.length)
							),
					byte_uGreatedTime, 0, byte_uGreatedTime.length);
			isParserOK = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isParserOK;
	}
	
	/**
	 * The emissivity block lies directly in front of the creation time, as the order of
	 * subtraction here shows.
	 */
	private boolean parserEmissivity(byte[] bytes_input) {
		boolean isParserOK = false;

		try {
			// parserEmissivity
			System.arraycopy(bytes_input,
					(bytes_input.length - byte_uGreatedTime.length - byte_uEmissivity.length - byte_uManual.length
							- byte_uHumidity.length - byte_uTemperature.length - byte_uResolution.length
							-(bytes_uVoiceData.length+bytes_uVoiceLength.length+bytes_uVoiceMark.length)
							),
					byte_uEmissivity, 0, byte_uEmissivity.length);
			isParserOK = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isParserOK;
	}
	
	/**
	 * Reads the model text. If it matches one specific model string, the resolution-derived grid
	 * is replaced with 256x192 and the seek buffer is reallocated to 393216 bytes. So this must
	 * run after parserResolution and before parserSeekData.
	 */
	private boolean parserModelNum(byte[] bytes_input) {
		boolean isParserOK = false;

		try {
			// parserModelNum
			System.arraycopy(bytes_input,
					(bytes_input.length - byte_uModelNum.length - byte_uEmissivity.length - byte_uGreatedTime.length
							- byte_uManual.length - byte_uHumidity.length - byte_uTemperature.length
							- byte_uResolution.length
							-(bytes_uVoiceData.length+bytes_uVoiceLength.length+bytes_uVoiceMark.length)
							),
					byte_uModelNum, 0,
					byte_uModelNum.length);
			String strModelNum=ByteUtil.bytes2String(byte_uModelNum);
			
			if("UTi260E".equals(strModelNum)){
				width=256;
				height=192;				
				byte_uSeekData= new byte[width * height * byte_SeekDataType.length];
			}
			isParserOK = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isParserOK;
	}
	
	/**
	 * The software version lies in front of the model number, and the hardware version in front of
	 * that.
	 */
	private boolean parserSWVersion(byte[] bytes_input) {
		boolean isParserOK = false;

		try {
			// parserSWVersion
			System.arraycopy(bytes_input,
					(bytes_input.length - byte_uSWVersion.length - byte_uModelNum.length - byte_uEmissivity.length
							- byte_uGreatedTime.length - byte_uManual.length - byte_uHumidity.length
							- byte_uTemperature.length - byte_uResolution.length
							-(bytes_uVoiceData.length+bytes_uVoiceLength.length+bytes_uVoiceMark.length)
							),
					byte_uSWVersion, 0,
					byte_uSWVersion.length);
			isParserOK = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isParserOK;
	}
	
	private boolean parserHWVersion(byte[] bytes_input) {
		boolean isParserOK = false;

		try {
			// parserHWVersion
			System.arraycopy(bytes_input,
					(bytes_input.length - byte_uHWVersion.length - byte_uSWVersion.length - byte_uModelNum.length
							- byte_uEmissivity.length - byte_uGreatedTime.length - byte_uManual.length
							- byte_uHumidity.length - byte_uTemperature.length - byte_uResolution.length
							-(bytes_uVoiceData.length+bytes_uVoiceLength.length+bytes_uVoiceMark.length)
							),
					byte_uHWVersion, 0,
					byte_uHWVersion.length);
			isParserOK = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isParserOK;
	}
	
	/**
	 * The QR block lies in front of the hardware version; gen_BmpExtInf_uQrCode returns it as
	 * text.
	 */
	private boolean parserQrCode(byte[] bytes_input) {
		boolean isParserOK = false;

		try {
			// parserQrCode
			System.arraycopy(bytes_input,
					(bytes_input.length - byte_uQrCode.length - byte_uHWVersion.length - byte_uSWVersion.length
							- byte_uModelNum.length - byte_uEmissivity.length - byte_uGreatedTime.length
							- byte_uManual.length - byte_uHumidity.length - byte_uTemperature.length
							- byte_uResolution.length
							-(bytes_uVoiceData.length+bytes_uVoiceLength.length+bytes_uVoiceMark.length)
							),
					byte_uQrCode, 0,
					byte_uQrCode.length);
			isParserOK = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isParserOK;
	}
	
	/**
	 * The custom menu state lies in front of the QR block; gen_BmpExtInf_dataObjList later splits
	 * it into six 56-byte records.
	 */
	private boolean parserCustomTempMenuState(byte[] bytes_input) {
		boolean isParserOK = false;

		try {
			// parserCustomTempMenuState
			System.arraycopy(bytes_input,
					(bytes_input.length - byte_uCustomTempMenuState.length - byte_uQrCode.length - byte_uHWVersion.length
							- byte_uSWVersion.length - byte_uModelNum.length - byte_uEmissivity.length
							- byte_uGreatedTime.length - byte_uManual.length - byte_uHumidity.length
							- byte_uTemperature.length - byte_uResolution.length
							-(bytes_uVoiceData.length+bytes_uVoiceLength.length+bytes_uVoiceMark.length)
							),
					byte_uCustomTempMenuState, 0, byte_uCustomTempMenuState.length);
			isParserOK = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isParserOK;
	}
	
	/**
	 * The image state lies in front of the custom menu state and is decoded later by
	 * DataParser_ImageState.
	 */
	private boolean parserImageState(byte[] bytes_input) {
		boolean isParserOK = false;

		try {
			// parserImageState
			System.arraycopy(bytes_input,
					(bytes_input.length - byte_uImageState.length - byte_uCustomTempMenuState.length- byte_uQrCode.length - byte_uHWVersion.length
						- byte_uSWVersion.length - byte_uModelNum.length - byte_uEmissivity.length
						- byte_uGreatedTime.length - byte_uManual.length - byte_uHumidity.length
						- byte_uTemperature.length - byte_uResolution.length
						-(bytes_uVoiceData.length+bytes_uVoiceLength.length+bytes_uVoiceMark.length)
						),
					byte_uImageState, 0, byte_uImageState.length);
			isParserOK = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isParserOK;
	}
	
	/**
	 * The color-scale state lies in front of the image state and is decoded later by
	 * DataParser_ColorScaleState.
	 */
	private boolean parserColorScaleState(byte[] bytes_input) {
		boolean isParserOK = false;

		try {
			// parserColorScaleState
			System.arraycopy(bytes_input,
					(bytes_input.length - byte_uColorScaleState.length - byte_uImageState.length - byte_uCustomTempMenuState.length 
							- byte_uQrCode.length - byte_uHWVersion.length - byte_uSWVersion.length - byte_uModelNum.length
							- byte_uEmissivity.length - byte_uGreatedTime.length - byte_uManual.length
							- byte_uHumidity.length - byte_uTemperature.length - byte_uResolution.length
							-(bytes_uVoiceData.length+bytes_uVoiceLength.length+bytes_uVoiceMark.length)
							),
					byte_uColorScaleState, 0, byte_uColorScaleState.length);
			isParserOK = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isParserOK;
	}
	
	/**
	 * The 16-byte menu block holds four 4-byte values, read by the markMode, viewMode, colorIndex
	 * and colorScale accessors.
	 */
	private boolean parserMenu(byte[] bytes_input) {
		boolean isParserOK = false;

		try {
			// parserMenu
			System.arraycopy(bytes_input,
					(bytes_input.length - byte_uMenu.length - byte_uColorScaleState.length- byte_uImageState.length 
							- byte_uCustomTempMenuState.length - byte_uQrCode.length - byte_uHWVersion.length 
							- byte_uSWVersion.length - byte_uModelNum.length
							- byte_uEmissivity.length - byte_uGreatedTime.length - byte_uManual.length
							- byte_uHumidity.length - byte_uTemperature.length - byte_uResolution.length
							-(bytes_uVoiceData.length+bytes_uVoiceLength.length+bytes_uVoiceMark.length)
							),
					byte_uMenu, 0, byte_uMenu.length);
			isParserOK = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isParserOK;
	}
	
	/**
	 * The reserved block is 1000 bytes; the tmOffset accessors read bytes 12..19 of it.
	 */
	private boolean parserReservedData(byte[] bytes_input) {
		boolean isParserOK = false;

		try {
			// parserReservedData
			System.arraycopy(bytes_input,
					(bytes_input.length - byte_uReservedData.length - byte_uMenu.length - byte_uColorScaleState.length - byte_uImageState.length
							- byte_uCustomTempMenuState.length - byte_uQrCode.length - byte_uHWVersion.length - byte_uSWVersion.length - byte_uModelNum.length
							- byte_uEmissivity.length - byte_uGreatedTime.length - byte_uManual.length - byte_uHumidity.length
							- byte_uTemperature.length - byte_uResolution.length
							-(bytes_uVoiceData.length+bytes_uVoiceLength.length+bytes_uVoiceMark.length)
							),
					byte_uReservedData, 0, byte_uReservedData.length);
			isParserOK = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isParserOK;
	}
	
	
	/**
	 * Message data is the last fixed-size block before the variable-size seek data.
	 */
	private boolean parserMessageData(byte[] bytes_input) {
		boolean isParserOK = false;

		try {
			// parserMessageData
			System.arraycopy(bytes_input,
					(bytes_input.length - byte_uMessageData.length - byte_uReservedData.length - byte_uMenu.length
							- byte_uColorScaleState.length - byte_uImageState.length - byte_uCustomTempMenuState.length
							- byte_uQrCode.length - byte_uHWVersion.length - byte_uSWVersion.length
							- byte_uModelNum.length - byte_uEmissivity.length - byte_uGreatedTime.length
							- byte_uManual.length - byte_uHumidity.length - byte_uTemperature.length
							- byte_uResolution.length
							- (bytes_uVoiceData.length+bytes_uVoiceLength.length+bytes_uVoiceMark.length)
							),
					byte_uMessageData, 0, byte_uMessageData.length);
			isParserOK = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isParserOK;
	}
	
	/**
	 * Copies width*height*8 bytes that end where the message data begins. The buffer size comes
	 * from parserResolution or parserModelNum, so a wrong resolution shifts this start and every
	 * offset before it.
	 */
	private boolean parserSeekData(byte[] bytes_input) {
		boolean isParserOK = false;

		try {
			
			//parser seek
			
			System.arraycopy(bytes_input, 																	//源
					(bytes_input.length - byte_uSeekData.length - byte_uMessageData.length - byte_uReservedData.length
									- byte_uMenu.length - byte_uColorScaleState.length - byte_uImageState.length
									- byte_uCustomTempMenuState.length - byte_uQrCode.length - byte_uHWVersion.length
									- byte_uSWVersion.length - byte_uModelNum.length - byte_uEmissivity.length
									- byte_uGreatedTime.length - byte_uManual.length - byte_uHumidity.length
									- byte_uTemperature.length - byte_uResolution.length
									- (bytes_uVoiceData.length+bytes_uVoiceLength.length+bytes_uVoiceMark.length)
									), 				//截取源的起始位置
					byte_uSeekData, 																			//目标
					0, //目标的起始位置
					byte_uSeekData.length);				//复制的数据大小;
			
			isParserOK = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isParserOK;
	}
	
	/**
	 * Reads the 4-byte image length just before the seek data, at the payload length minus 4,
	 * minus the voice length field, the voice data and getFixeSize. Example: a 500000-byte payload
	 * with no voice data and a 256x192 grid gives 500000-4-(4+0+397274) = 102718.
	 */
	private int getVImageLength(byte[] bytes_input) {
		int len = 0;
		try {
			int pos= (bytes_input.length - byte_uVImageLength.length
					- (bytes_uVoiceLength.length+bytes_uVoiceData.length
							+getFixeSize()));
			System.arraycopy(bytes_input,pos , byte_uVImageLength, 0, byte_uVImageLength.length);
			len = ByteUtil.bytes2int(byte_uVImageLength);
			Log.d(TAG, ">>>>>>>>>getVImageLength>>>>>>>>" +len+"&pos:"+pos
					+"&HStr:"+ByteUtil.Bytes2HexString(byte_uVImageLength)
					);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return len;
	}

	private boolean parserVImageData(byte[] bytes_input) {
		boolean isParserOK = false;
		try {
			//parser velImg
			int vImageLength = getVImageLength(bytes_input);
			// Limits the length to the payload size. A value that still puts the start before
			// offset 0 makes the copy throw, and the step fails.
			if (vImageLength < 0 || vImageLength > bytes_input.length) {
				throw new IllegalArgumentException("image length out of range: " + vImageLength);
			}
			// The image bytes end exactly where their length prefix begins.
			byte_uVImage = new byte[vImageLength];
			System.arraycopy(bytes_input,
					(bytes_input.length - byte_uVImage.length - byte_uVImageLength.length
					- (bytes_uVoiceLength.length+bytes_uVoiceData.length+ getFixeSize())),
					byte_uVImage, 0, byte_uVImage.length);
			isParserOK = true;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return isParserOK;
	}

	/**
	 * Returns the start offset of the visible image, which equals the number of leading bytes in
	 * front of it. It needs byte_uVImage to have been set by parserVImageData.
	 */
	private int getMImageLength(byte[] bytes_input){
		int len = 0;
		try {
			int start= (bytes_input.length - byte_uVImage.length - byte_uVImageLength.length
					- (bytes_uVoiceLength.length+bytes_uVoiceData.length+getFixeSize()));
			len=start;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return len;
	}
	/**
	 * Takes every byte from offset 0 up to the visible image. A negative computed size throws
	 * NegativeArraySizeException, and the step fails.
	 */
	private boolean parserMImageData(byte[] bytes_input) {
		boolean isParserOK = false;
		try {
			//parser MImg
			byte_uMImage = new byte[getMImageLength(bytes_input)];
			
			System.arraycopy(bytes_input,0,byte_uMImage, 0, byte_uMImage.length);
			
			isParserOK = true;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return isParserOK;
	}
	
	
	/**
	 * Entry point for a full frame. It checks the trailer, then requires the total length to equal
	 * 4 + 4 + declared length + 2. For example, a 5000-byte frame needs a declared length of 4990;
	 * the payload then holds a 50-byte file name and 4940 data bytes starting at offset 58.
	 */
	@Override
	public boolean parserData() {
		boolean isParserOK = false;
		try {
			int len = 0;
			if (!parserCheckEnd(bytes_input)) {
				Log.e(TAG, ">>>>>>>>>parserData parserCheckEnd Error >>>>>>>>");
				return isParserOK;
			}
			
			len = getLength(bytes_input);
			// The length test is exact, so a frame with extra or missing bytes fails here, after
			// both sizes are logged.
			if (bytes_input.length == (headSize_reqId + headSize_dataLength + len + endSize)) {
				// A declared length below 50 gives a negative array size here, which throws and is
				// caught, so the method returns false.
				byte_dataM = new byte[len - bytes_fileName.length];
				System.arraycopy(bytes_input, (headSize_reqId + headSize_dataLength + bytes_fileName.length),
						byte_dataM, 0, byte_dataM.length);
				// bytes_fileName saved in bytes_input
				System.arraycopy(bytes_input, (headSize_reqId + headSize_dataLength),
						bytes_fileName, 0, bytes_fileName.length);
				Log.d(TAG, ">>>>>>>>>parserData bytes_fileName OK>>>>>>>>"+ByteUtil.bytes2String(bytes_fileName));
				// Returns the payload parse result directly; byte_dataM and bytes_fileName stay
				// set even if that parse fails.
				return parserDataM(byte_dataM);
			} else {
				Log.e(TAG,
						">>>>>>>>>parserData dataLength Error >>>>>>>>--" + len + "&" + bytes_input.length + "!=" + (headSize_reqId + headSize_dataLength + len + endSize));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return isParserOK;
	}

	/**
	 * These accessors return the internal arrays themselves, which stay null until the matching
	 * parse step has succeeded.
	 */
	@Override
	public byte[] getDataM(){
		return byte_dataM;
	}
	
	@Override
	public byte[] getMImage(){
		return byte_uMImage;
	}

	@Override
	public byte[] getImgData_VS(){
		return byte_uVImage;
	}	
	/**
	 * Width and height as last set by parserResolution or parserModelNum; both are 0 before any
	 * parse.
	 */
	@Override
	public int get_width_raw() {
		return width;
	}
	@Override
	public int get_height_raw() {
		return height;
	}
	
	/**
	 * Parses an already extracted payload and skips the trailer, length and file name steps, so
	 * bytes_fileName keeps whatever it held before.
	 */
	@Override
	public boolean parserDataM_Out(byte[] byte_dataM){
		this.byte_dataM=byte_dataM;
		return parserDataM(byte_dataM);	 
	}		
	
	/**
	 * Runs the block parsers in a fixed order and stops at the first failure, leaving earlier
	 * fields filled. The order matters: voice data sizes the tail offsets, resolution and model
	 * number size the seek data, and the seek data size locates the image length, which in turn
	 * sets the size of the leading image.
	 */
	private boolean parserDataM(byte[] byte_dataM) {
		boolean isParserOK = false;

		try {
			// parserVoiceData
			if (!parserVoiceData(byte_dataM)) {
				Log.e(TAG, ">>>>>>>>>parserData parserVoiceData Error >>>>>>>>");
				return isParserOK;
			}

			// parserVoiceMark
			if (!parserVoiceMark(byte_dataM)) {
				Log.e(TAG, ">>>>>>>>>parserData parserVoiceMark Error >>>>>>>>");
				return isParserOK;
			}

			// parserResolution
			if (!parserResolution(byte_dataM)) {
				Log.e(TAG, ">>>>>>>>>parserData parserResolution Error >>>>>>>>");
				return isParserOK;
			}
			// parserTemperature
			if (!parserTemperature(byte_dataM)) {
				Log.e(TAG, ">>>>>>>>>parserData parserTemperature Error >>>>>>>>");
				return isParserOK;
			}
			// parserHumidity
			if (!parserHumidity(byte_dataM)) {
				Log.e(TAG, ">>>>>>>>>parserData parserHumidity Error >>>>>>>>");
				return isParserOK;
			}
			// parserManual
			if (!parserManual(byte_dataM)) {
				Log.e(TAG, ">>>>>>>>>parserData parserManual Error >>>>>>>>");
				return isParserOK;
			}
			// parserCreateTime
			if (!parserCreateTime(byte_dataM)) {
				Log.e(TAG, ">>>>>>>>>parserData parserCreateTime Error >>>>>>>>");
				return isParserOK;
			}
			// parserEmissivity
			if (!parserEmissivity(byte_dataM)) {
				Log.e(TAG, ">>>>>>>>>parserData parserCreateTime Error >>>>>>>>");
				return isParserOK;
			}
			// parserModelNum
			if (!parserModelNum(byte_dataM)) {
				Log.e(TAG, ">>>>>>>>>parserData parserModelNum Error >>>>>>>>");
				return isParserOK;
			}
			// parserSWVersion
			if (!parserSWVersion(byte_dataM)) {
				Log.e(TAG, ">>>>>>>>>parserData parserSWVersion Error >>>>>>>>");
				return isParserOK;
			}
			// parserHWVersion
			if (!parserHWVersion(byte_dataM)) {
				Log.e(TAG, ">>>>>>>>>parserData parserHWVersion Error >>>>>>>>");
				return isParserOK;
			}
			// parserQrCode
			if (!parserQrCode(byte_dataM)) {
				Log.e(TAG, ">>>>>>>>>parserData parserQrCode Error >>>>>>>>");
				return isParserOK;
			}
			// parserCustomTempMenuState
			if (!parserCustomTempMenuState(byte_dataM)) {
				Log.e(TAG, ">>>>>>>>>parserData parserCustomTempMenuState Error >>>>>>>>");
				return isParserOK;
			}
			// parserImageState
			if (!parserImageState(byte_dataM)) {
				Log.e(TAG, ">>>>>>>>>parserData parserImageState Error >>>>>>>>");
				return isParserOK;
			}
			// parserColorScaleState
			if (!parserColorScaleState(byte_dataM)) {
				Log.e(TAG, ">>>>>>>>>parserData parserColorScaleState Error >>>>>>>>");
				return isParserOK;
			}
			// parserMenu
			if (!parserMenu(byte_dataM)) {
				Log.e(TAG, ">>>>>>>>>parserData parserMenu Error >>>>>>>>");
				return isParserOK;
			}
			// parserReservedData
			if (!parserReservedData(byte_dataM)) {
				Log.e(TAG, ">>>>>>>>>parserData parserReservedData Error >>>>>>>>");
				return isParserOK;
			}

			// parserMessageData
			if (!parserMessageData(byte_dataM)) {
				Log.e(TAG, ">>>>>>>>>parserData parserMessageData Error >>>>>>>>");
				return isParserOK;
			}


			//parser seek
			if (!parserSeekData(byte_dataM)) {
				Log.e(TAG, ">>>>>>>>>parserData parserSeekData Error >>>>>>>>");
				return isParserOK;
			}

			//parser velImg
			if (!parserVImageData(byte_dataM)) {
				Log.e(TAG, ">>>>>>>>>parserData parserVImageData Error >>>>>>>>");
				return isParserOK;
			}


			//parser MImg
			if (!parserMImageData(byte_dataM)) {
				Log.e(TAG, ">>>>>>>>>parserData parserMImageData Error >>>>>>>>");
				return isParserOK;
			}

			
			isParserOK = true;

		} catch (Exception e) {
			e.printStackTrace();
		}

		return isParserOK;
	}

	@Override
	public String gen_BmpExtInf_uReservedData() {
		String strR = "";
		try {
			strR = ByteUtil.bytes2String(byte_uReservedData);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strR;
	}

	@Override
	public String gen_BmpExtInf_uMessageData() {
		String strM = "";
		try {
			strM = ByteUtil.bytes2String(byte_uMessageData);
			Log.d("value",">>>>>>>>>>>gen_BmpExtInf_uMessageData:"+strM);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strM;
	}

	@Override
	public String gen_BmpExtInf_uQrCode() {
		String strQR = "";
		try {
			strQR = ByteUtil.bytes2String(byte_uQrCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strQR;
	}
	
	@Override
	public String gen_BmpExtInf_uHWVersion() {
		String strV = "";
		try {
			strV = ByteUtil.bytes2String(byte_uHWVersion);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strV;
	}
	
	@Override
	public String gen_BmpExtInf_uSWVersion() {
		String strV = "";
		try {
			strV = ByteUtil.bytes2String(byte_uSWVersion);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strV;
	}
	
	@Override
	public String gen_BmpExtInf_uManual() {
		String strM = "";
		try {
			strM = ByteUtil.bytes2String(byte_uManual);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strM;
	}
	
	@Override
	public String gen_BmpExtInf_uHumidity() {
		String strM = "";
		try {
			strM = ByteUtil.bytes2String(byte_uHumidity);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strM;
	}
	
	@Override
	public String gen_BmpExtInf_uTemperature() {
		String strM = "";
		try {

			// Also logs the raw block as hex and as UTF-8 text before converting it.
			Log.e(TAG, ">>>>>>>>>>>>>>gen_BmpExtInf_uTemperature>>>>>>>>"
					+ ByteUtil.bytesToHexString(byte_uTemperature)
					+ "&:" + new String(byte_uTemperature, "UTF-8")
					);
			strM = ByteUtil.bytes2String(byte_uTemperature);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return strM;
	}

	@Override
	public String gen_BmpExtInf_uModelNum() {
		String strM = "";
		try {
			strM = ByteUtil.bytes2String(byte_uModelNum);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strM;
	}
	
	@Override
	public String gen_BmpExtInf_uResolution() {
		String strM = "";
		try {
			strM = ByteUtil.bytes2String(byte_uResolution);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strM;
	}	

	/**
	 * Splits the custom menu state into 56-byte records and appends a DataObj to list for each
	 * record that parses and has a non-empty name. It returns true once all records are visited,
	 * even if none were added. An exception midway leaves the objects already added in list.
	 */
	@Override
	public boolean gen_BmpExtInf_dataObjList(List<DataObj> list) {
		
		
		boolean isParserOK = false;
		try {

			//1...parser byte_uCustomTempMenuState
			int byte_uCustomTempMenuState_Length = (4 * 6 + byte_Rect.length * 2);
			byte[] bytes = byte_uCustomTempMenuState;
			int pos1 = 0;
			int reget_size = byte_uCustomTempMenuState_Length;
			byte[] bytes_temp = new byte[reget_size];
			int count = 0;

			// With 336 bytes and 56-byte records, the bound is 281, so k takes 0, 56, ..., 280:
			// six iterations. The bound stops before any partial record.
			for (int k = 0; k < (bytes.length - bytes_temp.length + 1); k += reget_size) {
				Log.w(TAG, ">>>>>>>>>parserCustomTempMenuState count>>>>>>>>" + count);
				System.arraycopy(bytes, k + pos1, bytes_temp,
						0, bytes_temp.length);
				DataParser_CustomTempMenuState mDataParser_CustomTempMenuState = new DataParser_CustomTempMenuState(bytes_temp);
				if (mDataParser_CustomTempMenuState.parserData()) {
					String name = mDataParser_CustomTempMenuState.getName();
					String diff = mDataParser_CustomTempMenuState.getDiff();
					int x = mDataParser_CustomTempMenuState.getX();
					int y = mDataParser_CustomTempMenuState.getY();
					int w = mDataParser_CustomTempMenuState.getW();
					int h = mDataParser_CustomTempMenuState.getH();

					// Records with an empty name are skipped, although count still increases.
					if (!TextUtils.isEmpty(name)){
						DataObj mDataObj = new DataObj();	
						mDataObj.genUUID();
						mDataObj.name=name;
						mDataObj.diff=diff;
						mDataObj.checkNameType();		
						
						// type is read after checkNameType. Type 1 and every type other than 2
						// become a rectangle from (x, y) to (x+w, y+h).
						if (mDataObj.type ==1){//桥
							mDataObj.left=x;
							mDataObj.top=y;
							mDataObj.right=x+w;
							mDataObj.bottom=y+h;	
						}else if (mDataObj.type ==2){//线		
							DataObj mDataObj_p1 = new DataObj();
							mDataObj_p1.type=6;
							mDataObj_p1.isParent=false;
							mDataObj_p1.isFixedSize=true;
							mDataObj_p1.whitebg=false;
							mDataObj_p1.name="";
							mDataObj_p1.left=x;
							mDataObj_p1.top=y;
							mDataObj_p1.right=x;
							mDataObj_p1.bottom=y;
							
							DataObj mDataObj_p2 = new DataObj();
							mDataObj_p2.type=6;
							mDataObj_p2.isParent=false;
							mDataObj_p2.isFixedSize=true;
							mDataObj_p2.whitebg=false;
							mDataObj_p2.name="";
							mDataObj_p2.left=w;
							mDataObj_p2.top=h;
							mDataObj_p2.right=w;
							mDataObj_p2.bottom=h;						
							
							mDataObj.childList.add(mDataObj_p1);
							mDataObj.childList.add(mDataObj_p2);
						}else {//其他点
							mDataObj.left=x;
							mDataObj.top=y;
							mDataObj.right=x+w;
							mDataObj.bottom=y+h;								
							
						}							

						list.add(mDataObj);
						
						
					}
				}
				count++;
			}
			
			isParserOK=true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		 return isParserOK;
	}	

	
	@Override
	public boolean gen_BmpExtInf_plat_byte(int[][] plat_int, float[][] plat_byte) {

		boolean isParserOK = false;

		try {

			int w = this.width;
			int h = this.height;

			if (plat_int == null || (plat_int.length != h)) {
				Log.e(TAG, ">>>>>>>>>parserData gen_BmpExtInf_plat_byte  plat_byte.length Error!>>>>>>>>");
				return isParserOK;
			}

			byte[] bytes = byte_uSeekData;

			int pos1 = 0;

			int offset = 0;
			byte[] bytes_temp = new byte[byte_SeekDataType.length];
			byte[] bytes_xy = new byte[2];
			byte[] bytes_f = new byte[byte_SeekDataType.length / 2];

			for (int i = 0; i < h; i++) {
				for (int j = 0; j < w; j++) {
					// offset equals i*width + j; with width 256, cell (1, 2) is point 258,
					// starting at byte 2064.
					System.arraycopy(bytes, offset * bytes_temp.length + pos1,
							bytes_temp, 0, bytes_temp.length);
					System.arraycopy(bytes_temp, 0,
							bytes_f, 0, bytes_f.length);

					// Point bytes 6..7 give the integer value, read through
					// byte2ToUnsignedShort_Big.
					System.arraycopy(bytes_temp, 6,
							bytes_xy, 0, bytes_xy.length);
					int index_int = ByteUtil.byte2ToUnsignedShort_Big(bytes_xy);
					// The first four point bytes are decoded by ByteUtil_Float.bytesToFloat with
					// the flag false.
					float index_f = ByteUtil_Float.bytesToFloat(bytes_f, false);
					plat_byte[i][j] = index_f;
					plat_int[i][j] = index_int;
					BigDecimal b = new BigDecimal(index_f);
					b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

					offset++;
				}
			}
			isParserOK = true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return isParserOK;
	}
		
	/**
	 * Decodes the 8-byte creation time through longFrom8Bytes with the flag false, then subtracts
	 * 8*60*60*1000 = 28800000 ms, which is eight hours. There is no try block here, so a failure
	 * in the helper reaches the caller.
	 */
	@Override
	public long gen_BmpExtInf_CreateTime() {
		long gen_BmpExtInf_CreateTimeLong=0;

		byte[] bytes=byte_uGreatedTime;
		
		gen_BmpExtInf_CreateTimeLong=ByteUtil.longFrom8Bytes(bytes,0,false);
		gen_BmpExtInf_CreateTimeLong-=(8*60*60*1000);
		return gen_BmpExtInf_CreateTimeLong; 
	}
	
	/**
	 * Unlike the other string accessors, this one has no try/catch, so an exception from
	 * bytes2String reaches the caller.
	 */
	@Override
	public String gen_BmpExtInf_Emissivity() {
		String strEm = ByteUtil.bytes2String(byte_uEmissivity);
		return strEm;
	}
	
	
	
	/**
	 * The menu accessors read successive 4-byte slots of byte_uMenu through ByteUtil.bytes2int:
	 * markMode at offset 0, viewMode at 4, colorIndex at 8, and colorScale at 12, the
	 * byte_Menu1Type-sized slot. Each logs its value and hex bytes.
	 */
	@Override
	public int gen_BmpExtInf_markMode() {
		int mMarkMode=0;
		
		byte[] bytes=new byte[4];
		System.arraycopy(byte_uMenu, 0, bytes, 0, bytes.length);
		mMarkMode = ByteUtil.bytes2int(bytes);
		Log.w(TAG, ">>>>>>>>>>>>>gen_BmpExtInf_markMode>>>>>>>>>>>>>>"+mMarkMode+"----"
				+ByteUtil.bytesToHexString(bytes));
		return mMarkMode;
	}
	
	@Override
	public int gen_BmpExtInf_viewMode() {
		int mViewMode=0;
		
		byte[] bytes=new byte[4];
		System.arraycopy(byte_uMenu, 4, bytes, 0, bytes.length);
		mViewMode = ByteUtil.bytes2int(bytes);
		Log.w(TAG, ">>>>>>>>>>>>>gen_BmpExtInf_viewMode>>>>>>>>>>>>>>"+mViewMode+"----"
				+ByteUtil.bytesToHexString(bytes));
		return mViewMode;
	}
	
	@Override
	public int gen_BmpExtInf_colorIndex() {
		int mColorIndex=0;

		byte[] bytes=new byte[4];
		System.arraycopy(byte_uMenu, 8, bytes, 0, bytes.length);
		mColorIndex = ByteUtil.bytes2int(bytes);
		Log.w(TAG, ">>>>>>>>>>>>>gen_colorIndex>>>>>>>>>>>>>>"+mColorIndex+"----"
				+ByteUtil.bytesToHexString(bytes));
		return mColorIndex;
	}	
	
	@Override
	public int gen_BmpExtInf_colorScale() {
		int mColorScale=0;
		
		byte[] bytes=new byte[4];
		System.arraycopy(byte_uMenu, 12, bytes, 0, bytes.length);
		mColorScale = ByteUtil.bytes2int(bytes);
		Log.w(TAG, ">>>>>>>>>>>>>gen_BmpExtInf_colorScale>>>>>>>>>>>>>>"+mColorScale+"----"
				+ByteUtil.bytesToHexString(bytes));
		return mColorScale;
	}

	/**
	 * Parses the 40-byte image state with DataParser_ImageState and then applies calScaleRate(640,
	 * 480). Any exception gives null instead of a partial object.
	 */
	@Override
	public ImageModeState gen_BmpExtInf_uImageState() {
		ImageModeState mImageModeState=null;
		try {
			mImageModeState=new ImageModeState();
			byte[] byte_uImageState_temp=byte_uImageState;
			Log.d(TAG, ">>>>>>>>>parserData gen_BmpExtInf_uImageState"
					+ "  >>>>>>>>:"
					+ "&dataHexStr:" + ByteUtil.bytesToHexString(byte_uImageState_temp)
					);

			DataParser_ImageState mDataParser_ImageState = new DataParser_ImageState(byte_uImageState_temp);
			mDataParser_ImageState.parserData();
			mImageModeState=mDataParser_ImageState.mImageModeState;
			mImageModeState.calScaleRate(640, 480);
			
			
		} catch (Exception e) {
			e.printStackTrace();
			mImageModeState=null;
		}
		
		return mImageModeState;
	}	
	
	/**
	 * Parses the 132-byte color-scale state with DataParser_ColorScaleState; any exception gives
	 * null.
	 */
	@Override
	public ColorScaleState gen_BmpExtInf_uColorScaleState() {
		ColorScaleState mColorScaleState=null;
		try {
			mColorScaleState=new ColorScaleState();
			byte[] byte_uColorScaleState_temp=byte_uColorScaleState;
			Log.d(TAG, ">>>>>>>>>parserData gen_BmpExtInf_uColorScaleState"
					+ "  >>>>>>>>:"
					+ "&dataHexStr:" + ByteUtil.bytesToHexString(byte_uColorScaleState_temp)
					);

			DataParser_ColorScaleState mDataParser_ColorScaleState = new DataParser_ColorScaleState(byte_uColorScaleState_temp);
			mDataParser_ColorScaleState.parserData();
			mColorScaleState=mDataParser_ColorScaleState.mColorScaleState;
			
		} catch (Exception e) {
			e.printStackTrace();
			mColorScaleState=null;
		}
		
		return mColorScaleState;
	}
	
	/**
	 * 获取图片.
	 */
	@Override
	public BmpInfo gen_BmpExtInf_BmpInfo_VS(){
		BmpInfo info=null;
		
		try {		
			//load bitmap_VI
			Bitmap bitmap_VI = null;					
			bitmap_VI = BitmapFactory.decodeByteArray(byte_uVImage, 0, byte_uVImage.length);
			if (bitmap_VI != null){
				info= new BmpInfo();
				info.width=bitmap_VI.getWidth();
				info.height=bitmap_VI.getHeight();			
				Log.d("parserData", ">>>>>>>>>parserData bitmap_VI>>>>>>>>"
						+info.width+"*"+info.height);	
				
				int[] pix_VI=new int[info.width*info.height];
				// The stride equals the width, so pixels are packed row after row with no gaps.
				bitmap_VI.getPixels(pix_VI, 0, info.width, 0, 0, info.width, info.height);
				info.pixes_rgb= pix_VI;
			}	
		} catch (Exception e) {
			e.printStackTrace();
			info=null;
		}		
		
		return info;
		
	}
	
	/**
	 * 获取偏移量.
	 * @return
	 */
	@Override
	public int gen_BmpExtInf_tmOffset_X(){
		int X = 0;
		
		byte[] bytes=new byte[4];
		
		try {		
			System.arraycopy(byte_uReservedData, 12, bytes, 0, bytes.length);
			X=ByteUtil.bytes2int_Big(bytes);
		} catch (Exception e) {
			e.printStackTrace();
		}		
		return X;
	}
   /**
    * 获取偏移量
    * @return
    */
	@Override
	public int gen_BmpExtInf_tmOffset_Y(){
		int Y=0;

		byte[] bytes=new byte[4];
		
		try {		
			System.arraycopy(byte_uReservedData, 16, bytes, 0, bytes.length);
			Y=ByteUtil.bytes2int_Big(bytes);
		} catch (Exception e) {
			e.printStackTrace();
		}		
		
		return Y;
	}	

}
