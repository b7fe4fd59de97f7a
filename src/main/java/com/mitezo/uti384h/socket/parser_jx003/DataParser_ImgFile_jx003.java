/*
 * Splits one binary frame from a thermal camera into its sections and decodes them. parserData
 * checks the 2-byte trailer and the 4-byte length header, then cuts out the payload. parserDataM
 * slices that payload with fixed-size fields located backwards from the end, then the fixed-size
 * visible image, and treats whatever is left at the front as the thermal image. The gen_* and get*
 * methods only read the byte arrays that a parse filled, so parserData or parserDataM_Out must run
 * first. Otherwise those arrays still hold the zeros from the constructor, and byte_uMImage is
 * null.
 */
package com.mitezo.uti384h.socket.parser_jx003;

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
import com.mitezo.uti384h.socket.parser.DataParser_CustomTempMenuState_384h;
import com.mitezo.uti384h.socket.parser.DataParser_ImageState_384h;
import com.mitezo.uti384h.socket.parser.ImgDataParser_Base;

import java.io.ByteArrayOutputStream;
import java.util.List;

/**
 * Each instance parses the frame given to its constructor. Results are kept in the public byte
 * arrays below and are written again on every parse, so a second parse replaces the first one's
 * data in place.
 */
public class DataParser_ImgFile_jx003 implements ImgDataParser_Base {
	private static String TAG="DataParser_ImgFile_jx003";


	/**
	 * Whole frame as received: 4-byte request id, 4-byte length, payload, 2-byte trailer; only
	 * parserData reads it.
	 */
	byte[] bytes_input;
	
	/**
	 * Payload without head and trailer. It holds the caller's array itself when set through
	 * parserDataM_Out.
	 */
	byte[] byte_dataM;//完整包
	/**
	 * Stays null until parserMImageData runs; its length depends on the payload size.
	 */
	public byte[] byte_uMImage;//热图像数据BMP
	/**
	 * Fixed at 640*480*4 = 1,228,800 bytes. A parse fills all of it, but gen_BmpExtInf_BmpInfo_VS
	 * uses only the first 921,600.
	 */
	public byte[] byte_uVImage;//可见光图像数据BMP
	/**
	 * Null until parserVoiceData runs, then an empty array, because getVoiceLength returns 0.
	 */
	public byte[] bytes_uVoiceData;//语音数据
	
	/**
	 * A frame's total size is payload length + 4 + 4 + 2, as checked in parserData.
	 */
	public static int headSize_reqId=4;//请求ID
	public static int headSize_dataLength=4;//数据长度
	public static int endSize=2;//结尾标识
	/**
	 * Compared as text with the hex string of the frame's last two bytes.
	 */
	public static String endTag="0D0A";//数据结尾标志

	//解析临时的局部变量
	public byte[] bytes_reqId;//请求ID
	public byte[] bytes_dataLength;//数据长度
	public byte[] bytes_fileName;//文件名称
	public byte[] bytes_checkEnd;//结尾标识
	public byte[] byte_uVImageLength;//可见光图像数据长度
	public byte[] byte_uSeekData;//每帧温度数据+颜色
	public byte[] byte_thermography;//温度数据
	public byte[] byte_uMessageData;//结构化消息
	public byte[] byte_uReservedData;//私有化解析数据
	public byte[] byte_IRYuv;//HLDN数据
	public byte[] byte_IRRgb;//红外伪彩色图
	public byte[] byte_uMenu;//主Menu选择状态
	public byte[] byte_uColorScaleState;//色标状态信息
	public byte[] byte_uImageState;//图像状态信息
	public byte[] byte_uCustomTempMenuState;//自定义状态信息
	public byte[] byte_uQrCode;//二维码信息
	public byte[] byte_uHWVersion;//硬件版本号
	public byte[] byte_uSWVersion;//软件版本号
	public byte[] byte_uModelNum;//型号
	public byte[] byte_uEmissivity;//发射率
	public byte[] byte_uGreatedTime;//创建日期日期
	public byte[] byte_uManual;//测量距离
	public byte[] byte_uHumidity;//湿度
	public byte[] byte_uTemperature;//环境温度
	public byte[] byte_uResolution;//分辨率
	public byte[] bytes_uVoiceLength;//语音长度
	/**
	 * These size the seek, IRYuv and IRRgb buffers in the constructor and set the grid filled by
	 * gen_BmpExtInf_plat_byte. Field initializers run before the constructor body, so the
	 * constructor sees 384 and 288.
	 */
	public int width = 384;
	public int height = 288;

	/**
	 * These three arrays are used only for their lengths, which set the sizes of the state
	 * records, the menu block and each seek entry.
	 */
	public byte[] byte_Rect = new byte[16];//自定义区矩阵
	public byte[] byte_Menu1Type = new byte[4];//主Menu点击的类型：0表示自定义区域的线，1表示点，2表示框，3表示打点，4表示自动;
	/**
	 * Each seek entry is 8 bytes: a 4-byte temperature followed by 4 bytes that
	 * gen_BmpExtInf_plat_byte copies into the colour stream.
	 */
	public byte[] byte_SeekDataType = new byte[8];//每帧数据结构体：float型温度+char color[3];


	/**
	 * The buffer sizes allocated here are the payload layout. Changing one moves the computed
	 * offset of every field in front of it, so getFixeSize and the parser* offset sums must stay
	 * in step with these lengths.
	 */
	public DataParser_ImgFile_jx003(byte[] bytes_input) {
		this.bytes_reqId = new byte[headSize_reqId];
		this.bytes_dataLength = new byte[headSize_dataLength];
		this.bytes_fileName = new byte[50];
		this.bytes_checkEnd = new byte[endSize];
		this.byte_uVImage = new byte[640*480*4];
		this.byte_uVImageLength = new byte[4];
		// 384 * (288 + 4) * 8 = 897,024 bytes. gen_BmpExtInf_plat_byte reads 384*288 + 10 entries,
		// which is 884,816 bytes, so the read stays inside this buffer.
		this.byte_uSeekData = new byte[width * (height + 4) * byte_SeekDataType.length];
		// Zero length, so this adds nothing to any offset and parserTemperatureData copies
		// nothing.
		this.byte_thermography = new byte[0];
		this.byte_uMessageData =  new byte[476];
		this.byte_uReservedData = new byte[1000];
		this.byte_IRYuv = new byte[width*height*2];
		this.byte_IRRgb = new byte[width*height*4];
		// 4 + 12 = 16 bytes. The gen_BmpExtInf_ mode, colour and scale methods read 4-byte words
		// from it at offsets 0, 4 and 12.
		this.byte_uMenu = new byte[byte_Menu1Type.length+4*3];
		this.byte_uColorScaleState = new byte[4*5+byte_Rect.length*7];
		this.byte_uImageState = new byte[4*6+byte_Rect.length];
		// Six 40-byte region records, 240 bytes in all, which gen_BmpExtInf_dataObjList splits
		// apart again.
		this.byte_uCustomTempMenuState = new byte[(4*6+byte_Rect.length)*6];
		this.byte_uQrCode = new byte[1970];
		this.byte_uHWVersion = new byte[10];
		this.byte_uSWVersion = new byte[10];
		this.byte_uModelNum = new byte[10];
		this.byte_uEmissivity = new byte[10];
		this.byte_uGreatedTime = new byte[8];
		this.byte_uManual = new byte[10];
		this.byte_uHumidity = new byte[10];
		this.byte_uTemperature = new byte[10];
		this.byte_uResolution = new byte[10];
		this.bytes_uVoiceLength = new byte[4];
		this.bytes_input = bytes_input;
		Log.d("xx",">>>>>>>>>>>>>>>>>"+TAG+" new");
	}

	/**
	 * Adds up the sizes of every field between the visible-image length word and the voice
	 * section. With the constructor sizes this gives 1,564,538 bytes. The visible image, its
	 * length word and the voice bytes are added separately by the callers.
	 */
	private int getFixeSize(){
		int size=0;
		size+=byte_uEmissivity.length;
		size+=byte_uResolution.length;
		size+=byte_uTemperature.length;
		size+=byte_uHumidity.length;
		size+=byte_uManual.length;
		size+=byte_uGreatedTime.length;
		size+=byte_uModelNum.length;
		size+=byte_uSWVersion.length;
		size+=byte_uHWVersion.length;
		size+=byte_uQrCode.length;
		size+=byte_uCustomTempMenuState.length;
		size+=byte_uImageState.length;
		size+=byte_uColorScaleState.length;
		size+=byte_uMenu.length;
		size+=byte_IRYuv.length;
		size+=byte_IRRgb.length;
		size+=byte_uReservedData.length;
		size+=byte_uMessageData.length;
		size+=byte_uSeekData.length;
		size+=byte_thermography.length;

		return size;
	}
	//获取数据长度
	private int getLength(byte[]bb){
		// Reads the 4 bytes that follow the request id. Returns 0 if the copy throws, which
		// parserData then checks against the real input size.
		int dataLength=0;
		try {
			System.arraycopy(bb, headSize_reqId, bytes_dataLength, 0, bytes_dataLength.length);
			dataLength= ByteUtil.bytes2int(bytes_dataLength);
		}catch (Exception e){
			e.printStackTrace();
		}
		return dataLength;
	}

	//解析结束标识
	private boolean parserCheckEnd(byte[]bb){
		// Takes the last two bytes of the array. An input shorter than 2 bytes throws here and
		// gives false.
		try {
			System.arraycopy(bb, bb.length-bytes_checkEnd.length, bytes_checkEnd, 0, bytes_checkEnd.length);
			String checEndTag = ByteUtil.Bytes2HexString(bytes_checkEnd);
			
			if(endTag.equals(checEndTag)){
				return true;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return false;
	}
	
	//获取语音数据长度(读取的长度只用于日志，语音数据长度按0处理)
	private int getVoiceLength(byte[]bb){
		// Reads the last 4 bytes of the payload. Because 0 is returned, the voice section is
		// always empty, and every tail offset below only steps back over these 4 length bytes.
		int dataLength=0;
		try {
			System.arraycopy(bb, bb.length-bytes_uVoiceLength.length, bytes_uVoiceLength, 0, bytes_uVoiceLength.length);
			 dataLength= ByteUtil.bytes2int(bytes_uVoiceLength);
			Log.d(TAG, ">>>>>>>>>bytes_uVoiceLength>>>>>>>>"+dataLength+"+"+ByteUtil.bytesToHexString(bytes_uVoiceLength));
			
		}catch (Exception e){
			e.printStackTrace();
		}

		return 0;
	}
	
	//提取语音数据
	private boolean parserVoiceData(byte[]bb){
		// Must run before every other field parser. It is what creates bytes_uVoiceData, whose
		// length is part of every later offset; without it those reads hit a null array, throw,
		// and return false.
		try {
			int dataLength= getVoiceLength(bb);
			bytes_uVoiceData = new byte[dataLength];
			// With a length of 0 the copy moves nothing, though it still throws if the payload is
			// shorter than 4 bytes.
			System.arraycopy(bb, bb.length-bytes_uVoiceData.length-bytes_uVoiceLength.length, bytes_uVoiceData, 0, bytes_uVoiceData.length);
			
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}
		
		return true;
	}
	
	
	//解析分辨率
	private boolean parserResolution(byte[]bb){
		try {
			// Fields are found from the end: each offset is the payload length minus this field
			// and everything after it. For a payload of length L this field starts at L-14 (10
			// resolution bytes + 4 voice-length bytes).
			int pos=bb.length-byte_uResolution.length-bytes_uVoiceData.length-bytes_uVoiceLength.length;
			System.arraycopy(bb, pos, byte_uResolution, 0, byte_uResolution.length);
			Log.d(TAG, ">>>>>>>>>parserResolution>>>>>>>>"+ "&pos:"+pos+"&Str:"+ByteUtil.bytes2String(byte_uResolution)+"&HStr:"+ ByteUtil.bytesToHexString(byte_uResolution));
			String uResolutionStr=ByteUtil.bytes2String(byte_uResolution);
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}
		
		return true;
	}
	
	//解析温度
	private boolean parserTemperature(byte[]bb){
		try {

			// Starts at L-24.
			int pos=bb.length-byte_uTemperature.length-byte_uResolution.length-bytes_uVoiceData.length-bytes_uVoiceLength.length;
			System.arraycopy(bb, pos, byte_uTemperature, 0, byte_uTemperature.length);
			Log.e(TAG, ">>>>>>>>>parserTemperature>>>>>>>>"+ "&pos:"+pos+"&Str:"+ByteUtil.bytes2String(byte_uTemperature)+"&HStr:"+ ByteUtil.bytesToHexString(byte_uTemperature));

		}catch (Exception e){
			e.printStackTrace();
			return false;
		}
		
		return true;
	}
	
	//解析湿度
	private boolean parserHumidity(byte[]bb){
		try {
			// Starts at L-34.
			int pos=bb.length-byte_uHumidity.length-byte_uTemperature.length-byte_uResolution.length-bytes_uVoiceData.length-bytes_uVoiceLength.length;
			System.arraycopy(bb, pos, byte_uHumidity, 0, byte_uHumidity.length);
			Log.e(TAG, ">>>>>>>>>parserHumidity>>>>>>>>"+ "&pos:"+pos+"&Str:"+ByteUtil.bytes2String(byte_uHumidity)+"&HStr:"+ ByteUtil.bytesToHexString(byte_uHumidity));
		}catch (Exception e){
			e.printStackTrace();
			return false;
		}

		return true;
	}

	//测量距离
	private boolean parserManual(byte[]bb){
		try {
			// Starts at L-44.
			int pos=bb.length-byte_uManual.length-byte_uHumidity.length-byte_uTemperature.length-byte_uResolution.length-bytes_uVoiceData.length-bytes_uVoiceLength.length;
			System.arraycopy(bb, pos, byte_uManual, 0, byte_uManual.length);
			Log.e(TAG, ">>>>>>>>>parserManual>>>>>>>>"+ "&pos:"+pos+"&Str:"+ByteUtil.bytes2String(byte_uManual)+"&HStr:"+ ByteUtil.bytesToHexString(byte_uManual));

		}catch (Exception e){
			e.printStackTrace();
			return false;
		}

		return true;
	}

	//创建日期日期(如果需要直接解析成日期，时间戳转换一下就可以了)
	private boolean parserCreateTime(byte[]bb){
		try {
			// The 8-byte time field starts at L-52.
			int pos=bb.length-byte_uGreatedTime.length-byte_uManual.length-byte_uHumidity.length-byte_uTemperature.length-byte_uResolution.length-bytes_uVoiceData.length-bytes_uVoiceLength.length;
			System.arraycopy(bb, pos, byte_uGreatedTime, 0, byte_uGreatedTime.length);
			Log.e(TAG, ">>>>>>>>>parserCreateTime>>>>>>>>"+ "&pos:"+pos+"&Str:"+ByteUtil.bytes2String(byte_uGreatedTime)+"&HStr:"+ ByteUtil.longFrom8Bytes(byte_uGreatedTime,0,false));

		}catch (Exception e){
			e.printStackTrace();
			return false;
		}

		return true;
	}

	//发射率
	private boolean parserEmissivity(byte[]bb){
		try {
			// The emissivity field comes just before the time field, so it starts at L-62.
			int pos=bb.length-byte_uGreatedTime.length-byte_uEmissivity.length-byte_uManual.length-byte_uHumidity.length-byte_uTemperature.length-byte_uResolution.length-bytes_uVoiceData.length-bytes_uVoiceLength.length;
			System.arraycopy(bb, pos, byte_uEmissivity, 0, byte_uEmissivity.length);
			Log.e(TAG, ">>>>>>>>>parserCreateTime>>>>>>>>"+ "&pos:"+pos+"&Str:"+ByteUtil.bytes2String(byte_uEmissivity)+"&HStr:"+ ByteUtil.longFrom8Bytes(byte_uEmissivity,0,false));

		}catch (Exception e){
			e.printStackTrace();
			return false;
		}

		return true;
	}

	//获取型号
	private boolean parserModelNum(byte[]bb){
		try {
			// Starts at L-72.
			int pos=bb.length-byte_uModelNum.length-byte_uEmissivity.length-byte_uGreatedTime.length-byte_uManual.length-byte_uHumidity.length-byte_uTemperature.length-byte_uResolution.length-bytes_uVoiceData.length-bytes_uVoiceLength.length;
			System.arraycopy(bb, pos, byte_uModelNum, 0, byte_uModelNum.length);
			Log.e(TAG, ">>>>>>>>>parserModelNum>>>>>>>>"+ "&pos:"+pos+"&Str:"+ByteUtil.bytes2String(byte_uModelNum)+"&Str:"+ByteUtil.bytes2String(byte_uModelNum)+"&HStr:"+ ByteUtil.bytesToHexString(byte_uModelNum));

		}catch (Exception e){
			e.printStackTrace();
			return false;
		}

		return true;
	}

	//软件版本号
	private boolean parserSWVersion(byte[]bb){
		try {
			// Starts at L-82.
			int pos=bb.length-byte_uSWVersion.length-byte_uModelNum.length-byte_uEmissivity.length-byte_uGreatedTime.length-byte_uManual.length-byte_uHumidity.length-byte_uTemperature.length-byte_uResolution.length-bytes_uVoiceData.length-bytes_uVoiceLength.length;
			System.arraycopy(bb, pos, byte_uSWVersion, 0, byte_uSWVersion.length);
			Log.e(TAG, ">>>>>>>>>parserSWVersion>>>>>>>>"+ "&pos:"+pos+"&Str:"+ByteUtil.bytes2String(byte_uSWVersion)+"&HStr:"+ ByteUtil.bytesToHexString(byte_uSWVersion));

		}catch (Exception e){
			e.printStackTrace();
			return false;
		}

		return true;
	}

	//硬件版本号
	private boolean parserHWVersion(byte[]bb){
		try {
			// Starts at L-92.
			int pos=bb.length-byte_uHWVersion.length-byte_uSWVersion.length-byte_uModelNum.length-byte_uEmissivity.length-byte_uGreatedTime.length-byte_uManual.length-byte_uHumidity.length-byte_uTemperature.length-byte_uResolution.length-bytes_uVoiceData.length-bytes_uVoiceLength.length;
			System.arraycopy(bb, pos, byte_uHWVersion, 0, byte_uHWVersion.length);
			Log.e(TAG, ">>>>>>>>>parserHWVersion>>>>>>>>"+ "&pos:"+pos+"&Str:"+ByteUtil.bytes2String(byte_uHWVersion)+"&HStr:"+ ByteUtil.bytesToHexString(byte_uHWVersion));

		}catch (Exception e){
			e.printStackTrace();
			return false;
		}

		return true;
	}

	//二维码信息
	private boolean parserQrCode(byte[]bb){
		try {
			// The 1970-byte block starts at L-2062.
			int pos=bb.length-byte_uQrCode.length-byte_uHWVersion.length-byte_uSWVersion.length-byte_uModelNum.length-byte_uEmissivity.length-byte_uGreatedTime.length-byte_uManual.length-byte_uHumidity.length-byte_uTemperature.length-byte_uResolution.length-bytes_uVoiceData.length-bytes_uVoiceLength.length;
			System.arraycopy(bb, pos, byte_uQrCode, 0, byte_uQrCode.length);
		}catch (Exception e){
			e.printStackTrace();
			return false;
		}

		return true;
	}

	//自定义区矩阵状态
	private boolean parserCustomTempMenuState(byte[]bb){
		try {
			// The 240-byte block starts at L-2302.
			int pos=bb.length-byte_uCustomTempMenuState.length-byte_uQrCode.length-byte_uHWVersion.length-byte_uSWVersion.length-byte_uModelNum.length-byte_uEmissivity.length-byte_uGreatedTime.length-byte_uManual.length-byte_uHumidity.length-byte_uTemperature.length-byte_uResolution.length-bytes_uVoiceData.length-bytes_uVoiceLength.length;
			System.arraycopy(bb, pos, byte_uCustomTempMenuState, 0, byte_uCustomTempMenuState.length);
		}catch (Exception e){
			e.printStackTrace();
			return false;
		}

		return true;
	}

	//ImageState
	private boolean parserImageState(byte[]bb){
		try {
			// The 40-byte block starts at L-2342.
			int pos=bb.length-byte_uImageState.length-byte_uCustomTempMenuState.length-byte_uQrCode.length-byte_uHWVersion.length-byte_uSWVersion.length-byte_uModelNum.length-byte_uEmissivity.length-byte_uGreatedTime.length-byte_uManual.length-byte_uHumidity.length-byte_uTemperature.length-byte_uResolution.length-bytes_uVoiceData.length-bytes_uVoiceLength.length;
			System.arraycopy(bb, pos, byte_uImageState, 0, byte_uImageState.length);

		}catch (Exception e){
			e.printStackTrace();
			return false;
		}

		return true;
	}

	//色标状态信息
	private boolean parserColorScaleState(byte[]bb){
		try {
			// The 132-byte block starts at L-2474.
			int pos=bb.length-byte_uColorScaleState.length-byte_uImageState.length-byte_uCustomTempMenuState.length-byte_uQrCode.length-byte_uHWVersion.length-byte_uSWVersion.length-byte_uModelNum.length-byte_uEmissivity.length-byte_uGreatedTime.length-byte_uManual.length-byte_uHumidity.length-byte_uTemperature.length-byte_uResolution.length-bytes_uVoiceData.length-bytes_uVoiceLength.length;
			System.arraycopy(bb, pos, byte_uColorScaleState, 0, byte_uColorScaleState.length);

		}catch (Exception e){
			e.printStackTrace();
			return false;
		}

		return true;
	}

	//主Menu选择状态
	private boolean parserMenu(byte[]bb){
		try {
			// The 16-byte menu block starts at L-2490.
			int pos=bb.length-byte_uMenu.length-byte_uColorScaleState.length-byte_uImageState.length-byte_uCustomTempMenuState.length-byte_uQrCode.length-byte_uHWVersion.length-byte_uSWVersion.length-byte_uModelNum.length-byte_uEmissivity.length-byte_uGreatedTime.length-byte_uManual.length-byte_uHumidity.length-byte_uTemperature.length-byte_uResolution.length-bytes_uVoiceData.length-bytes_uVoiceLength.length;
			System.arraycopy(bb, pos, byte_uMenu, 0, byte_uMenu.length);
		}catch (Exception e){
			e.printStackTrace();
			return false;
		}

		return true;
	}


	//解析私有数据：IRRgb
	private boolean parserIRRgb(byte[]bb){
		try {
			// The 442,368-byte block starts at L-444,858.
			int pos=bb.length-byte_IRRgb.length-byte_uMenu.length-byte_uColorScaleState.length-byte_uImageState.length-byte_uCustomTempMenuState.length-byte_uQrCode.length-byte_uHWVersion.length-byte_uSWVersion.length-byte_uModelNum.length-byte_uEmissivity.length-byte_uGreatedTime.length-byte_uManual.length-byte_uHumidity.length-byte_uTemperature.length-byte_uResolution.length-bytes_uVoiceData.length-bytes_uVoiceLength.length;
			System.arraycopy(bb, pos, byte_IRRgb, 0, byte_IRRgb.length);

		}catch (Exception e){
			e.printStackTrace();
			return false;
		}

		return true;
	}

	//解析私有数据：HLDN
	private boolean parserIRYuv(byte[]bb){
		try {
			// The 221,184-byte block starts at L-666,042.
			int pos=bb.length-byte_IRYuv.length-byte_IRRgb.length-byte_uMenu.length-byte_uColorScaleState.length-byte_uImageState.length-byte_uCustomTempMenuState.length-byte_uQrCode.length-byte_uHWVersion.length-byte_uSWVersion.length-byte_uModelNum.length-byte_uEmissivity.length-byte_uGreatedTime.length-byte_uManual.length-byte_uHumidity.length-byte_uTemperature.length-byte_uResolution.length-bytes_uVoiceData.length-bytes_uVoiceLength.length;
			System.arraycopy(bb, pos, byte_IRYuv, 0, byte_IRYuv.length);

		}catch (Exception e){
			e.printStackTrace();
			return false;
		}

		return true;
	}

	//////////////解析私有数据：uReservedData
	private boolean parserReservedData(byte[]bb){
		try {
			// The 1000-byte block starts at L-667,042.
			int pos=bb.length-byte_uReservedData.length-byte_IRYuv.length-byte_IRRgb.length-byte_uMenu.length-byte_uColorScaleState.length-byte_uImageState.length-byte_uCustomTempMenuState.length-byte_uQrCode.length-byte_uHWVersion.length-byte_uSWVersion.length-byte_uModelNum.length-byte_uEmissivity.length-byte_uGreatedTime.length-byte_uManual.length-byte_uHumidity.length-byte_uTemperature.length-byte_uResolution.length-bytes_uVoiceData.length-bytes_uVoiceLength.length;
			System.arraycopy(bb, pos, byte_uReservedData, 0, byte_uReservedData.length);
		}catch (Exception e){
			e.printStackTrace();
			return false;
		}

		return true;
	}
	
	//解析私有数据：MessageData
	private boolean parserMessageData(byte[]bb){
		try {
			// The 476-byte block starts at L-667,518.
			int pos=bb.length-byte_uMessageData.length-byte_uReservedData.length-byte_IRYuv.length-byte_IRRgb.length-byte_uMenu.length-byte_uColorScaleState.length-byte_uImageState.length-byte_uCustomTempMenuState.length-byte_uQrCode.length-byte_uHWVersion.length-byte_uSWVersion.length-byte_uModelNum.length-byte_uEmissivity.length-byte_uGreatedTime.length-byte_uManual.length-byte_uHumidity.length-byte_uTemperature.length-byte_uResolution.length-bytes_uVoiceData.length-bytes_uVoiceLength.length;
			System.arraycopy(bb, pos, byte_uMessageData, 0, byte_uMessageData.length);

		}catch (Exception e){
			e.printStackTrace();
			return false;
		}

		return true;
	}
	
	//解析私有数据：TemperatureData
	private boolean parserTemperatureData(byte[]bb){
		try {
			// Zero length, so this offset is also L-667,518 and nothing is copied.
			int pos=bb.length-byte_thermography.length-byte_uMessageData.length-byte_uReservedData.length-byte_IRYuv.length-byte_IRRgb.length-byte_uMenu.length-byte_uColorScaleState.length-byte_uImageState.length-byte_uCustomTempMenuState.length-byte_uQrCode.length-byte_uHWVersion.length-byte_uSWVersion.length-byte_uModelNum.length-byte_uEmissivity.length-byte_uGreatedTime.length-byte_uManual.length-byte_uHumidity.length-byte_uTemperature.length-byte_uResolution.length-bytes_uVoiceData.length-bytes_uVoiceLength.length;
			System.arraycopy(bb, pos, byte_thermography, 0, byte_thermography.length);

		}catch (Exception e){
			e.printStackTrace();
			return false;
		}

		return true;
	}

	private boolean parserSeekData(byte[]bb){
		try {
			// The seek block starts at L-1,564,542, which is getFixeSize plus the 4 voice-length
			// bytes. A payload shorter than that gives a negative offset, the copy throws, and the
			// result is false.
			int pos=bb.length-byte_uSeekData.length-byte_thermography.length-byte_uMessageData.length-byte_uReservedData.length-byte_IRYuv.length-byte_IRRgb.length-byte_uMenu.length-byte_uColorScaleState.length-byte_uImageState.length-byte_uCustomTempMenuState.length-byte_uQrCode.length-byte_uHWVersion.length-byte_uSWVersion.length-byte_uModelNum.length-byte_uEmissivity.length-byte_uGreatedTime.length-byte_uManual.length-byte_uHumidity.length-byte_uTemperature.length-byte_uResolution.length-bytes_uVoiceData.length-bytes_uVoiceLength.length;
			System.arraycopy(bb, pos, byte_uSeekData, 0, byte_uSeekData.length);

			return true;

		}catch (Exception e){
			e.printStackTrace();
			return false;
		}
	}

	//提取可见光数据长度
	private int getVImageLength(byte[]bb){
		int dataLength=0;
		try {
			// The 4-byte word just before the seek block, at L-1,564,546.
			int pos=bb.length-byte_uVImageLength.length-(bytes_uVoiceLength.length+bytes_uVoiceData.length+getFixeSize());
			System.arraycopy(bb, pos, byte_uVImageLength, 0, byte_uVImageLength.length);
			 dataLength= ByteUtil.bytes2int(byte_uVImageLength);
			Log.d(TAG, ">>>>>>>>>getVImageLength>>>>>>>>"+dataLength+"&pos:"+pos+"&HStr:"+ByteUtil.Bytes2HexString(byte_uVImageLength));
			
		}catch (Exception e){
			e.printStackTrace();
			return 0;
		}

		return dataLength;
	}
	
	//提取可见光图像数据
	private boolean parserVImageData(byte[]bb) {

		try {

			int dataLength=byte_uVImage.length;
			// The visible image is taken at its fixed buffer size, ending right before its length
			// word: it starts at L-2,793,346.
			int pos=bb.length - dataLength-byte_uVImageLength.length-(bytes_uVoiceLength.length+bytes_uVoiceData.length+getFixeSize());
			System.arraycopy(bb, pos, byte_uVImage, 0, byte_uVImage.length);
			Log.d("xx", ">>>>>>>>>>parserVImageData:"+pos+"_"+bb.length+"_"+getFixeSize());

		}catch(Exception e){
			e.printStackTrace();
			return false;
		}

		return true;
	}
	
	//获取热图像数据长度
	private int getMImageLength(byte[]bb){
		int dataLength=0;
		try {
			// Everything in front of the visible image is the thermal image, so its length is
			// L-2,793,346. For example, L = 3,000,000 gives 206,654 bytes.
			int pos=(bb.length-byte_uVImage.length-byte_uVImageLength.length-(bytes_uVoiceLength.length+bytes_uVoiceData.length+getFixeSize()));
			dataLength=pos;
			Log.d(TAG, ">>>>>>>>>getMImageLength>>>>>>>>"+dataLength);
			
		}catch (Exception e){
			e.printStackTrace();
			return 0;
		}

		return dataLength;
	}
	
	//提取热图像数据
	private boolean parserMImageData(byte[]bb) {

		try {
			int dataLength= getMImageLength(bb);
			// A negative length throws here and the step returns false.
			byte_uMImage = new byte[dataLength];
			System.arraycopy(bb, 0, byte_uMImage, 0, byte_uMImage.length);

			// Only the first 54 bytes are logged. A thermal section shorter than 54 bytes makes
			// this copy throw, so the step returns false.
			byte[] head = new byte[54];
			System.arraycopy(byte_uMImage,0,head,0,54);
			Log.w(TAG, ">>>>>>>>>parserMImageData  >>>>>>>>"+ByteUtil.bytesToHexString(head));

		}catch(Exception e){
			e.printStackTrace();
			return false;
		}

		return true;
	}
	
	
	//解析数据
	@Override
	public boolean parserData(){
		try {
			// The trailer is checked before the length header, so a frame with a bad trailer is
			// rejected without reading its length.
			if(!parserCheckEnd(bytes_input)){
				Log.e(TAG, ">>>>>>>>>parserData parserCheckEnd Error >>>>>>>>");
				return false;
			}

			int dataLength = getLength(bytes_input);

			//计算数据大小是否可以
			int wholeSize = dataLength + headSize_reqId + headSize_dataLength + endSize;
			// The input must match the header exactly. A header value of 3,000,000 requires
			// exactly 3,000,010 bytes; any extra or missing byte rejects the frame.
			if(bytes_input.length != wholeSize){
				Log.e(TAG, ">>>>>>>>>parserData dataLength Error >>>>>>>>--"+dataLength + "&"+ bytes_input.length +"!="+wholeSize );
				return false;
			}
			
			//如果整帧数据完整，先把整帧数据保存
			byte_dataM=new byte[dataLength];
			// The payload starts right after the 8 header bytes.
			System.arraycopy(bytes_input, headSize_reqId + headSize_dataLength, byte_dataM, 0, byte_dataM.length);
			
			
			return this.parserDataM(byte_dataM);
		}catch (Exception e){
			e.printStackTrace();
			return false;
		}
	}


	@Override
	public byte[] getDataM() {
		return this.byte_dataM;
	}


	@Override
	public byte[] getMImage() {
		return byte_uMImage;
	}

	@Override
	public byte[] getImgData_VS() {
		return this.byte_uVImage;
	}
	
	@Override
	public int get_width_raw(){
		return this.width;
	}

	@Override
	public int get_height_raw(){
		return this.height;
	}

	//解析完整数据包
	@Override
	public boolean parserDataM_Out(byte[] dataM){
		//先把整帧数据保存
		this.byte_dataM=dataM;
		
		// Entry point for a payload that already has its head and trailer removed; no trailer or
		// length check is done here. The caller's array is kept as is and returned by getDataM.
		return this.parserDataM(byte_dataM);
	}
	
	/**
	 * Runs the field parsers from the end of the payload towards the front and stops at the first
	 * failure. Fields parsed before the failure keep their new data, while later ones keep what an
	 * earlier parse left.
	 */
	private boolean parserDataM(byte[] dataM){
		try {
			//解析语音数据
			if(!parserVoiceData(dataM)){
				Log.e(TAG, ">>>>>>>>>parserData parserVoiceData Error >>>>>>>>");
				return false;
			}

			//解析分辨率
			if(!parserResolution(dataM)){
				Log.e(TAG, ">>>>>>>>>parserData parserResolution Error >>>>>>>>");
				return false;
			}

			//解析环境温度
			if(!parserTemperature(dataM)){
				Log.e(TAG, ">>>>>>>>>parserData parserTemperature Error >>>>>>>>");
				return false;
			}

			//解析湿度
			if(!parserHumidity(dataM)){
				Log.e(TAG, ">>>>>>>>>parserData parserHumidity Error >>>>>>>>");
				return false;
			}

			//解析测量距离
			if(!parserManual(dataM)){
				Log.e(TAG, ">>>>>>>>>parserData parserManual Error >>>>>>>>");
				return false;
			}

			//创建日期日期
			if(!parserCreateTime(dataM)){
				Log.e(TAG, ">>>>>>>>>parserData parserCreateTime Error >>>>>>>>");
				return false;
			}

			//发射率
			if(!parserEmissivity(dataM)){
				Log.e(TAG, ">>>>>>>>>parserData parserCreateTime Error >>>>>>>>");
				return false;
			}

			//获取型号
			if(!parserModelNum(dataM)){
				Log.e(TAG, ">>>>>>>>>parserData parserModelNum Error >>>>>>>>");
				return false;
			}

			//软件版本号
			if(!parserSWVersion(dataM)){
				Log.e(TAG, ">>>>>>>>>parserData parserSWVersion Error >>>>>>>>");
				return false;
			}

			//硬件版本号
			if(!parserHWVersion(dataM)){
				Log.e(TAG, ">>>>>>>>>parserData parserHWVersion Error >>>>>>>>");
				return false;
			}

			//二维码信息
			if(!parserQrCode(dataM)){
				Log.e(TAG, ">>>>>>>>>parserData parserQrCode Error >>>>>>>>");
				return false;
			}

			//自定义区矩阵状态
			if(!parserCustomTempMenuState(dataM)){
				Log.e(TAG, ">>>>>>>>>parserData parserCustomTempMenuState Error >>>>>>>>");
				return false;
			}

			//图像状态信息
			if(!parserImageState(dataM)){
				Log.e(TAG, ">>>>>>>>>parserData parserImageState Error >>>>>>>>");
				return false;
			}

			//色标状态信息
			if(!parserColorScaleState(dataM)){
				Log.e(TAG, ">>>>>>>>>parserData parserColorScaleState Error >>>>>>>>");
				return false;
			}

			//主Menu选择状态
			if(!parserMenu(dataM)){
				Log.e(TAG, ">>>>>>>>>parserData parserMenu Error >>>>>>>>");
				return false;
			}

			//解析私有数据:IRRgb
			if(!parserIRRgb(dataM)){
				Log.e(TAG, ">>>>>>>>>parserData parserIRRgb Error >>>>>>>>");
				return false;
			}

			//解析私有数据:IRHLDNYuv格式
			if(!parserIRYuv(dataM)){
				Log.e(TAG, ">>>>>>>>>parserData parserIRYuv Error >>>>>>>>");
				return false;
			}
			
			////////解析私有数据
			if(!parserReservedData(dataM)){
				Log.e(TAG, ">>>>>>>>>parserData parserReservedData Error >>>>>>>>");
				return false;
			}

			
			//解析私有数据
			if(!parserMessageData(dataM)){
				Log.e(TAG, ">>>>>>>>>parserData parserMessageData Error >>>>>>>>");
				return false;
			}
			
			//解析温度数据
			if(!parserTemperatureData(dataM)){
				Log.e(TAG, ">>>>>>>>>parserData parserTemperatureData Error >>>>>>>>");
				return false;
			}
			//解析seek温度数据
			if(!parserSeekData(dataM)){
				Log.e(TAG, ">>>>>>>>>parserData parserSeekData Error >>>>>>>>");
				return false;
			}

			
			//提取可见光图像数据
			if(!parserVImageData(dataM)){
				Log.e(TAG, ">>>>>>>>>parserData parserVImageData Error >>>>>>>>");
				return false;
			}
			
			//提取热图像数据
			if(!parserMImageData(dataM)){
				Log.e(TAG, ">>>>>>>>>parserData parserMImageData Error >>>>>>>>");
				return false;
			}

		}catch (Exception e){
			e.printStackTrace();
			return false;
		}
		
		return true;
	}
	
	
	
	/////////////////////////////
	/////////////////////////////BmpExtInf
	
	//私有数据:uReservedData
	@Override
	public String gen_BmpExtInf_uReservedData(){
		// Each of these string getters turns its whole fixed buffer into a String through
		// ByteUtil.bytes2String and falls back to "" if that throws.
		String result="";
		try {
			result=ByteUtil.bytes2String(byte_uReservedData);
		}catch (Exception e){
			e.printStackTrace();
			return result;
		}
		
		return result;
	}
	
	
	//结构化消息数据
	@Override
	public String gen_BmpExtInf_uMessageData(){
		String result="";
		try {
			result=ByteUtil.bytes2String(byte_uMessageData);
		}catch (Exception e){
			e.printStackTrace();
			return result;
		}
		
		return result;
	}
	
	//二维码信息数据
	@Override
	public String gen_BmpExtInf_uQrCode(){
		String result="";
		try {
			result=ByteUtil.bytes2String(byte_uQrCode);
		}catch (Exception e){
			e.printStackTrace();
			return result;
		}

		return result;
	}


	//硬件版本号
	@Override
	public String gen_BmpExtInf_uHWVersion(){
		String result="";
		try {
			result=ByteUtil.bytes2String(byte_uHWVersion);
		}catch (Exception e){
			e.printStackTrace();
			return result;
		}

		return result;
	}

	//软件版本号
	@Override
	public String gen_BmpExtInf_uSWVersion(){
		String result="";
		try {
			result= ByteUtil.bytes2String(byte_uSWVersion);
		}catch (Exception e){
			e.printStackTrace();
			return result;
		}

		return result;
	}

	//测量距离
	@Override
	public String gen_BmpExtInf_uManual(){
		String result="";
		try {
			// Only the first 4 of the 10 stored bytes are decoded as a float.
			byte[] realytes=new byte[4];
			System.arraycopy(this.byte_uManual, 0, realytes, 0, 4);
			float str= ByteUtil_Float.bytesToFloat(realytes,true);
			result=str+"m";
		}catch (Exception e){
			e.printStackTrace();
			return result;
		}

		return result;
	}

	//湿度
	@Override
	public String gen_BmpExtInf_uHumidity(){
		String result="";
		try {
			byte[] realytes=new byte[4];
			System.arraycopy(this.byte_uHumidity, 0, realytes, 0, 4);
			// Like the distance, only the first 4 bytes are decoded; "%RH" is appended.
			float str= ByteUtil_Float.bytesToFloat(realytes,true);
			result=str+"%RH";
		}catch (Exception e){
			e.printStackTrace();
			return result;
		}

		return result;
	}

	//环境温度
	@Override
	public String gen_BmpExtInf_uTemperature(){
		String result="";
		try {
			byte[] realytes=new byte[4];
			System.arraycopy(this.byte_uTemperature, 0, realytes, 0, 4);
			float str= ByteUtil_Float.bytesToFloat(realytes,true);
			Log.e(TAG, ">>>>>>>>>>>>>>gen_BmpExtInf_uTemperature>>>>>>>>"+ByteUtil.bytesToHexString(byte_uTemperature)+"&:"+str);

			// The temperature value is followed by the fixed "_0_0" text.
			result=str+"_0_0";
		}catch (Exception e){
			e.printStackTrace();
			return result;
		}

		return result;
	}

	//型号
	@Override
	public String gen_BmpExtInf_uModelNum(){
		String result="";
		try {
			result= ByteUtil.bytes2String(byte_uModelNum);
		}catch (Exception e){
			e.printStackTrace();
			return result;
		}

		return result;
	}

	//分辨率
	@Override
	public String gen_BmpExtInf_uResolution(){
		String result="";
		try {
			result= ByteUtil.bytes2String(byte_uResolution);
		}catch (Exception e){
			e.printStackTrace();
			return result;
		}

		return result;
	}

	//固定数据
	@Override
	public boolean gen_BmpExtInf_dataObjList(List<DataObj> list){
		try {

			// Turns the six region records into DataObj entries added to the caller's list.
			// Records that fail to parse, or that have an empty name, add nothing.
			byte[] p2p_tm_data = byte_uCustomTempMenuState;

			byte[] p2p_tm_single = new byte[byte_Rect.length+4 * 6];//单个矩形选区的数据结构大小长度
			int count = 0;
			// Steps through whole 40-byte records: i takes the values 0, 40, …, 200 (while i <
			// 201), so the 240-byte block yields exactly 6 records.
			for (int i = 0; i < p2p_tm_data.length  - p2p_tm_single.length + 1; i += p2p_tm_single.length) {
				Log.w(TAG, ">>>>>>>>>parserCustomTempMenuState count>>>>>>>>"+count);

				System.arraycopy(p2p_tm_data, i, p2p_tm_single, 0, p2p_tm_single.length);
				DataParser_CustomTempMenuState_384h mCustomTempMenuState=new DataParser_CustomTempMenuState_384h(p2p_tm_single);
				boolean isOk = mCustomTempMenuState.parserData();
				if(isOk) {
					String name = mCustomTempMenuState.getName();
					String mSubName = mCustomTempMenuState.getDiff();
					int x = mCustomTempMenuState.getX();
					int y = mCustomTempMenuState.getY();
					int w = mCustomTempMenuState.getW();
					int h = mCustomTempMenuState.getH();
					// Unnamed records are treated as unused slots and skipped.
					if(!TextUtils.isEmpty(name)) {
						DataObj dataObj = new DataObj();
						dataObj.genUUID();
						dataObj.name = name;
						dataObj.diff = mSubName;
						dataObj.checkNameType();
						// When a sub-name is present, diff becomes "sub&name". For example,
						// sub-name "A" and name "B" give "A&B".
						if (!TextUtils.isEmpty(mSubName)) {
							dataObj.diff = mSubName+"&"+name;
						}
						//类型2为线：用两个端点作为子对象
						if(dataObj.type == 2){
							Log.w(TAG, ">>>>>>>>>gen_BmpExtInf_dataObjList line>>>>>>>>x:"+x+"&y:"+y+"&w:"+w+"&h:"+h+"&name:"+name+"&diff:"+mSubName+"&count:"+count);

							DataObj sdo1 = new DataObj();
							sdo1.type = 6;
							sdo1.isParent = false;
							sdo1.isFixedSize = true;
							sdo1.whitebg = false;
							sdo1.name = "";
							sdo1.left = x;
							sdo1.top = y;
							sdo1.right = sdo1.left;
							sdo1.bottom = sdo1.top;

							DataObj sdo2 = new DataObj();
							sdo2.type = 6;
							sdo2.isParent = false;
							sdo2.isFixedSize = true;
							sdo2.whitebg = false;
							sdo2.name = "";
							sdo2.left=x+w;
							sdo2.top=y+h;
							sdo2.right = sdo2.left;
							sdo2.bottom = sdo2.top;

							dataObj.childList.add(sdo1);
							dataObj.childList.add(sdo2);

						}else {
							// Every other type is stored as a box from (x,y) to (x+w, y+h).
							dataObj.left = x;
							dataObj.top = y;
							dataObj.right = x + w;
							dataObj.bottom = y + h;
						}

						// Only records that reached this point are appended; the method does not
						// clear the list, so repeated calls add more entries.
						list.add(dataObj);
					}
				}
				count++;
			}

		}catch (Exception e){
			e.printStackTrace();
			return false;
		}

		return true;
	}


	/**
	 * Fills two caller-owned grids from the seek block and the IRYuv block. Both grids must have
	 * height rows of width cells. Only plat_byte's row count is checked, and plat_tm is written
	 * without a check.
	 */
	@Override
	public boolean gen_BmpExtInf_plat_byte(int[][] plat_byte,float[][] plat_tm){
		try {
			int width=this.width;
			int height=this.height;

			Log.d(TAG, ">>>>>>>>>parserData gen_BmpExtInf_plat_byte  plat_byte.length:>>>>>>>>"+ width+"*"+height);
			if(plat_byte==null || plat_byte.length != height){
				Log.e(TAG, ">>>>>>>>>parserData gen_BmpExtInf_plat_byte  plat_byte.length Error!>>>>>>>>");
				return false;
			}

			byte[] byte_seekData = this.byte_uSeekData;

			byte[] byte_oneData = new byte[byte_SeekDataType.length];
			byte[] byte_tm = new byte[4];
			byte[] byte_color = new byte[4];
			byte[] byte_rgb = new byte[3];//灰度值计算要修改数值类型
			ByteArrayOutputStream byte_tm_s = new ByteArrayOutputStream();
			ByteArrayOutputStream byte_color_s = new ByteArrayOutputStream();
			//把seek图像分割成 温度值，彩色值
			for (int i = 0; i < width * height + 10; i++) {
				// First pass: splits each 8-byte seek entry into 4 temperature bytes and the next
				// 4 bytes, appending them to two separate streams for width*height + 10 = 110,602
				// entries.
				System.arraycopy(byte_seekData, i * byte_oneData.length, byte_oneData, 0, byte_oneData.length);
				System.arraycopy(byte_oneData, 0, byte_tm, 0, byte_tm.length);
				System.arraycopy(byte_oneData, 4, byte_color, 0, byte_color.length);
				byte_tm_s.write(byte_tm, 0, byte_tm.length);
				byte_color_s.write(byte_color, 0, byte_color.length);
			}
			byte[] byte_seekData_tm = byte_tm_s.toByteArray();
			byte[] byte_seekData_color = byte_color_s.toByteArray();

			// Second pass: temperatures are read back in 4-byte steps from the temperature stream.
			for (int i = 0; i < width * height + 10; i++) {
				//取温度数据
				System.arraycopy(byte_seekData_tm, i * byte_tm.length, byte_tm, 0, byte_tm.length);
				if(i<width * height) {//前width * height是彩色数据
					System.arraycopy(byte_seekData_color, i * byte_rgb.length, byte_rgb, 0, byte_rgb.length);
				}
				//坐标计算
				int y_temp = (i - 10) / width;
				int x_temp = (i - 10) % width;
				// plat_byte uses the entry index directly, while plat_tm uses the index minus 10.
				// Entry 10 therefore lands in plat_tm[0][0], entry 394 in plat_tm[1][0], and the
				// last entry, width*height + 9, in plat_tm[287][383].
				int y_byte = i / width;
				int x_byte = i % width;

				// The weights 0.299, 0.587 and 0.114 are the standard luma weights; the result is
				// scaled by 100, so full white gives about 25,500.
				int gray_value = (int) (((byte_rgb[0] & 0x00ff) * 0.299 + (byte_rgb[1] & 0x00ff) * 0.587 + (byte_rgb[2] & 0x00ff) * 0.114) * 100);
				float temper_value = ByteUtil_Float.bytesToFloat(byte_tm,true);
				// The first 10 entries write only gray values, the middle range writes both grids,
				// and the last 10 entries write only temperatures, which fills the final plat_tm
				// cells left by the 10-entry shift.
				if(i<10){
					plat_byte[y_byte][x_byte] = gray_value;
				}else if(i<width * height){
					plat_tm[y_temp][x_temp] = temper_value;
					plat_byte[y_byte][x_byte] = gray_value;
				}else {
					plat_tm[y_temp][x_temp] = temper_value;
				}
			}

			byte[] byte_yuv = new byte[2];
			// This pass writes every one of the width*height plat_byte cells with byte_IRYuv[i] &
			// 0xff, a value from 0 to 255, so these values replace the gray values written above.
			for(int i = 0;i<width * height;i++){
				System.arraycopy(byte_IRYuv, i*byte_yuv.length, byte_yuv, 0, byte_yuv.length);
				int yaxis=i/width;
				int xaxis=i%width;

				int resultInt=byte_IRYuv[i]&0xff;

				plat_byte[yaxis][xaxis] = resultInt;

			}

		}catch (Exception e){
			e.printStackTrace();
			return false;
		}

		return true;
	}


	//创建日期
	@Override
	public long gen_BmpExtInf_CreateTime(){
		long timeLong = 0;

		// The 8-byte field is read as a count of seconds, then converted to milliseconds.
		timeLong= ByteUtil.longFrom8Bytes(byte_uGreatedTime,0,true);
		timeLong = timeLong *1000;//秒转成毫秒
		// 28,800,000 ms is 8 × 3600 × 1000. A stored value of 100,000 s becomes 100,000,000 −
		// 28,800,000 = 71,200,000 ms.
		timeLong = timeLong - 28800000;//减8小时

		return timeLong;
	}

	//发射率
	@Override
	public String gen_BmpExtInf_Emissivity(){

		String str = "";
		float f = 0;
		byte[] bs = byte_uEmissivity;

		// Only the first 4 of the 10 emissivity bytes are decoded as a float.
		byte[] two_bytes = new byte[4];
		System.arraycopy(bs, 0, two_bytes, 0, two_bytes.length);


		f= ByteUtil_Float.bytesToFloat(two_bytes,true);

		Log.w(TAG, ">>>>>>>>>>>>>gen_BmpExtInf_Emissivity>>>>>>>>>>>>>>"+ f+"----"+ByteUtil.bytesToHexString(two_bytes));

		// Rounds to two decimals: 0.9549 gives Math.round(95.49) = 95, and 95 / 100 gives 0.95.
		int e = Math.round(f*100);
		f = e / (float)100;

		Log.w(TAG, ">>>>>>>>>>>>>gen_BmpExtInf_Emissivity>>>>>>>>>>>>>>"+ f+"----"+ByteUtil.bytesToHexString(two_bytes));

		str = f + "";

		return str;
	}

	@Override
	public int gen_BmpExtInf_markMode() {
		int mark_mode = 0;
		// Reads the menu word at offset 0.
		byte[] bs = byte_uMenu;

		byte[] two_bytes = new byte[4];
		System.arraycopy(bs, 0, two_bytes, 0, two_bytes.length);


		mark_mode= ByteUtil.bytes2int(two_bytes);

		Log.w(TAG, ">>>>>>>>>>>>>gen_BmpExtInf_markMode>>>>>>>>>>>>>>"+ mark_mode+"----"+ByteUtil.bytesToHexString(two_bytes));

		return mark_mode;
	}

	@Override
	public int gen_BmpExtInf_viewMode() {
		int view_mode = 0;
		// Reads the menu word at offset 4 with bytes2int_Big.
		byte[] bs = byte_uMenu;

		byte[] two_bytes = new byte[4];
		System.arraycopy(bs, 4, two_bytes, 0, two_bytes.length);


		view_mode= ByteUtil.bytes2int_Big(two_bytes);

		Log.w(TAG, ">>>>>>>>>>>>>gen_BmpExtInf_viewMode>>>>>>>>>>>>>>"+ view_mode+"----"+ByteUtil.bytesToHexString(two_bytes));

		return view_mode;
	}

	@Override
	public int gen_BmpExtInf_colorIndex(){
		int index = 0;
		// Reads the same offset-4 word as gen_BmpExtInf_viewMode, then maps it through
		// ColorMapHelper_JX003.changeToLocal.
		byte[] bs = byte_uMenu;

		byte[] two_bytes = new byte[4];
		System.arraycopy(bs, 4, two_bytes, 0, two_bytes.length);


		index= ByteUtil.bytes2int_Big(two_bytes);

		Log.w(TAG, ">>>>>>>>>>>>>gen_colorIndex>>>>>>>>>>>>>>"+ index+"----"+ByteUtil.bytesToHexString(two_bytes));
		index=ColorMapHelper_JX003.changeToLocal(index);

		return index;
	}

	//色标
	@Override
	public int gen_BmpExtInf_colorScale() {
		int min = 0;
		// Reads the last 4-byte word of the 16-byte menu block, at offset 12.
		byte[] bs = byte_uMenu;

		byte[] two_bytes = new byte[4];
		System.arraycopy(bs, 12, two_bytes, 0, two_bytes.length);


		min= ByteUtil.bytes2int(two_bytes);

		Log.w(TAG, ">>>>>>>>>>>>>gen_BmpExtInf_colorScale>>>>>>>>>>>>>>"+ min+"----"+ByteUtil.bytesToHexString(two_bytes));

		return min;
	}

	//ImageState
	@Override
	public ImageModeState gen_BmpExtInf_uImageState() {
		ImageModeState mImageModeState =null;
		try {
			String dataHexStr=ByteUtil.bytesToHexString(byte_uImageState) ;
			Log.d(TAG,">>>>>>>>>parserData gen_BmpExtInf_uImageState  >>>>>>>>:&dataHexStr:"+dataHexStr);

			byte[] bb = byte_uImageState;
			// Decodes the 40-byte image-state block with DataParser_ImageState_384h, ignoring its
			// return value. Any exception, including a null state object, gives null.
			DataParser_ImageState_384h mDataParser = new DataParser_ImageState_384h(bb);
			mDataParser.parserData();
			ImageModeState mm_raw = mDataParser.mImageState;

			// Scaled against 640×480, the same size gen_BmpExtInf_BmpInfo_VS gives the visible
			// image.
			mm_raw.calScaleRate(640, 480);

			mImageModeState = mm_raw;

		}catch (Exception e){
			e.printStackTrace();
			return null;
		}

		return mImageModeState;
	}

	//色标
	@Override
	public ColorScaleState gen_BmpExtInf_uColorScaleState() {
		ColorScaleState mColorScaleState =null;
		try {
			String dataHexStr=ByteUtil.bytesToHexString(byte_uColorScaleState) ;
			Log.d(TAG,">>>>>>>>>parserData gen_BmpExtInf_uColorScaleState  >>>>>>>>:&dataHexStr:"+dataHexStr);

			byte[] bb = byte_uColorScaleState;
			// Decodes the 132-byte colour-scale block. If the parser throws before the assignment
			// below, null is returned.
			DataParser_ColorScaleState_JX003 mDataParser = new DataParser_ColorScaleState_JX003(bb);
			mDataParser.parserData();

			mColorScaleState=mDataParser.mColorScaleState;

		}catch (Exception e){
			e.printStackTrace();
			return mColorScaleState;
		}

		return mColorScaleState;
	}

	//gen_BmpExtInf_BmpInfo_VS
	@Override
	public BmpInfo gen_BmpExtInf_BmpInfo_VS() {
		BmpInfo result=null;
		try{
			//成像原始数据
			BmpInfo bitmap_VI = new BmpInfo();
			bitmap_VI.width = 640;
			bitmap_VI.height = 480;

			Log.d("parserData", ">>>>>>>>>parserData bitmap_VI>>>>>>>>"+ bitmap_VI.width +"*"+bitmap_VI.height);
			// 640 × 480 × 3 = 921,600 bytes, read as RGB888 from the start of the larger visible
			// buffer; the remaining bytes of that buffer are not read.
			byte[] VImageRGB_jx003 = new byte[bitmap_VI.width * bitmap_VI.height * 3];
			System.arraycopy(byte_uVImage, 0, VImageRGB_jx003, 0, VImageRGB_jx003.length);
			bitmap_VI.pixes_rgb = rgb888ToPix_bmp(VImageRGB_jx003, bitmap_VI.width, bitmap_VI.height);
			result=bitmap_VI;
		}catch (Exception e){
			e.printStackTrace();
			return result;
		}

		return result;
	}

	@Override
	public int gen_BmpExtInf_tmOffset_X() {
		int offset_X = 0;
		try{
			byte[] byte_offset_X = new byte[4];
			// Bytes 12 to 15 of the reserved block; the Y offset that follows uses bytes 16 to 19.
			// Both return 0 if reading fails.
			System.arraycopy(byte_uReservedData, 12, byte_offset_X, 0, byte_offset_X.length);
			offset_X = ByteUtil.bytes2int_Big(byte_offset_X);
		}catch (Exception e){
			e.printStackTrace();
			return offset_X;
		}
		return offset_X;
	}

	@Override
	public int gen_BmpExtInf_tmOffset_Y() {
		int offset_Y = 0;
		try{
			byte[] byte_offset_Y = new byte[4];
			System.arraycopy(byte_uReservedData, 16, byte_offset_Y, 0, byte_offset_Y.length);
			offset_Y = ByteUtil.bytes2int_Big(byte_offset_Y);
		}catch (Exception e){
			e.printStackTrace();
			return offset_Y;
		}
		return offset_Y;
	}


	//////////////////////////////////////

	public static int[] rgb888ToPix_bmp(byte[] rgb888,int image_width,int image_height) {
		// Packs each 3-byte group into an opaque ARGB int: the first byte goes to red, the second
		// to green, the third to blue. For example, 0x12,0x34,0x56 becomes 0xFF123456.
		try {
			int[] result = new int[rgb888.length / 3];
			int h = 0;
			int[] temp = result;
			// Rows are visited bottom-up, but each pixel is written at the same index it was read
			// from, so the output keeps the input's row order.
			for (h = image_height - 1; h >= 0; h--) {
				int linew = image_width * 3;
				int w = 0;
				for (w = 0; w < linew; w += 3) {
					int ww = image_width;
					try {
						int vi = rgb888[h * image_width * 3 + w] & 0xff;
						int getG1 = rgb888[h * image_width * 3 + w + 1] & 0xff;
						int getB1 = rgb888[h * image_width * 3 + w + 2] & 0xff;
						temp[h * ww + w / 3] = (255 << 24) | (vi << 16) | (getG1 << 8) | getB1;
					} catch (Exception e) {
						// A pixel that fails is logged and left as 0, and the loop goes on.
						e.printStackTrace();
						Log.d("rgb888ToPix_bmp", ">>>>>>>>>rgb888ToPix_bmp error:>>>>>>>>h:" + h + "&w:" + w);
					}

				}

			}

			return result;
		}catch (Exception e){
			e.printStackTrace();
			return null;
		}
	}


	/**
	 * Decodes any image format BitmapFactory accepts and returns its pixels as ARGB ints, row by
	 * row, at the decoded size; the result is null when decoding fails.
	 */
	public static int[] rgb888ToPix_jpg(byte[] data,int image_width,int image_height) {
		try {
			//成像原始数据
			Bitmap bitmap_ = BitmapFactory.decodeByteArray(data, 0, data.length);
			if (bitmap_ != null) {
				BmpInfo bitmap_VI = new BmpInfo();
				bitmap_VI.width = bitmap_.getWidth();
				bitmap_VI.height = bitmap_.getHeight();

				Log.d("parserData", ">>>>>>>>>parserData bitmap_VI>>>>>>>>"+ bitmap_VI.width +"*"+bitmap_VI.height);
				int[] pixes_VS = new int[bitmap_VI.width * bitmap_VI.height];
				bitmap_.getPixels(pixes_VS, 0, bitmap_VI.width, 0, 0, bitmap_VI.width, bitmap_VI.height);
				bitmap_VI.pixes_rgb = pixes_VS;
				return pixes_VS;
			}
		}catch (Exception e){
			e.printStackTrace();
		}

		Log.d("parserData", ">>>>>>>>>parserData bitmap_VI>>>>>>>>"+"Null");


		return null;
	}
}
