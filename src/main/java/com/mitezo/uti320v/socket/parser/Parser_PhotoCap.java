/*
 * Parses one capture packet from a byte array, then turns its pixel blocks into per-pixel values.
 * parserData walks the input with the shared cursor srcPos. It reads an 11-byte request id and a
 * 4-byte total length, then five blocks (screenshot, temperature, VIS, Y16, TM), each a 4-byte
 * length followed by that many bytes, and stops with false at the first failed step. Each block
 * length is checked against the bytes left before its buffer is allocated. After a successful
 * parse, gen_BmpExtInf_plat_byte reads the Y16 and temperature buffers using w_raw and h_raw, and
 * the two offset getters read ints from the TM buffer.
 */
package com.mitezo.uti320v.socket.parser;

import android.util.Log;

import com.mitezo.common.util.ByteUtil;
import com.mitezo.common.util.ByteUtil_Float;

/**
 * 原始图 解析
 */
public class Parser_PhotoCap implements Runnable {
	private static String TAG="Parser_PhotoCap";
	public int w_display=640;					//输出图像的宽
	public int h_display=480;					//输出图像的高
	public int w_raw=320;						//原始图像的宽
	public int h_raw=240;						//原始图像的高

	/**
	 * Field widths in bytes, in wire order; the end tag size is used only in the minimum package
	 * size and is never read from the input.
	 */
	public static int byteSize_reqId		=11;			//响应
	public static int byteSize_dataLength_All			=4;			//数据长度
	public static int byteSize_dataLength_Screenshot	=4;		//Screenshot 数据长度
	public static int byteSize_dataLength_Temperature	=4;		//Temperature 数据长度
	public static int byteSize_dataLength_VIS			=4;				//VIS 数据长度
	public static int byteSize_dataLength_Y16			=4;					//Y16 数据长度
	public static int byteSize_dataLength_TM			=4;
	public static int byteSize_endTag		=2;					//数据结束标识


	public byte[] buffer_reqId=new byte[byteSize_reqId];	//请求ID
	public byte[] buffer_dataLength=new byte[byteSize_dataLength_All];	//数据长度
	public byte[] buffer_dataLength_Screenshot=new byte[byteSize_dataLength_Screenshot];	//Screenshot 数据长度
	public byte[] buffer_dataLength_temperature=new byte[byteSize_dataLength_Temperature];	//温度数据长度（每个温度用4个byte描述）
	public byte[] buffer_dataLength_VIS=new byte[byteSize_dataLength_VIS];	//VIS 数据长度
	public byte[] buffer_dataLength_Y16=new byte[byteSize_dataLength_Y16];	//Y16 数据长度
	public byte[] buffer_dataLength_tmData=new byte[byteSize_dataLength_TM];
	/**
	 * The packet being parsed; parserData replaces it, and every block copy and range check reads
	 * it at the shared cursor srcPos.
	 */
	private byte[] bytes_input;	//原始数据数据

	public int maxTemp;
	public int minTemp;
	public int centTemp;
	public int[] temp_result;	//原始温度

	/**
	 * Each block buffer is allocated by its length step with exactly the declared size; fields are
	 * not cleared, so a buffer from an earlier parse stays when a later parse fails before
	 * reaching that block.
	 */
	public byte[] buffer_temperature;
	public byte[] buffer_Screenshot;
	public byte[] buffer_VIS;
	public byte[] buffer_Y16;
	public byte[] buffer_TM;//移动偏移值

	/**
	 * Set only by run() from parserData's result; calling parserData directly leaves it unchanged.
	 */
	public boolean success;



	/**
	 * Of these, only rw and rh affect output: gen_BmpExtInf_plat_byte loops over rh rows of rw
	 * pixels, so they must match the Y16 and temperature blocks; argument order is display width,
	 * display height, raw width, raw height.
	 */
	public void setSize(int pw,int ph,int rw,int rh){
		this.h_display=ph;
		this.w_display=pw;
		this.w_raw=rw;
		this.h_raw=rh;
	}

	/**
	 * 构造
	 */
	public Parser_PhotoCap(byte[] data){
		// Only stores the packet; nothing is parsed until run() or parserData is called.
		this.bytes_input=data;
	}





	public void run(){
		try {
			success= parserData(this.bytes_input);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}



	/**
	 * parserData
	 */
	int srcPos=0;
	/**
	 * Set by parserDataLength_All when the declared total length reaches getPkgSize_Min;
	 * parserData returns false otherwise.
	 */
	public boolean hasTempData;
	public boolean parserData(byte[] data)
	{
		try {
			this.bytes_input=data;
			// Resetting the cursor and flag lets one instance parse several packets in turn; each
			// step below copies from srcPos and advances it, so the call order is the wire order
			// and must not change.
			srcPos=0;
			hasTempData=false;
			//get reqId
			if(!parserReqId()){
				Log.e(TAG, ">>>>>>>>> parserReqId Error >>>>>>>>");
				return false;
			}

			//get dataLength
			if(!parserDataLength_All()){
				Log.e(TAG, ">>>>>>>>> parserDataLength Error >>>>>>>>");
				return false;
			}else {
				// A total length below the minimum (11 + 4 + 2 = 17 with the current sizes) ends
				// the parse with false even though the copy itself succeeded.
				if(!hasTempData){
					return false;
				}
			}

			//parserData
			//ScreenShot
			if(!parserDataLength_ScreenShot()){
				return false;
			}
			if(!parserData_ScreenShot()){
				return false;
			}

			//Temperature
			if(!parserDataLength_Temperature()){
				return false;
			}
			if(!parserData_Temperature()){
				return false;
			}

			//VIS
			if(!parserDataLength_VIS()){
				return false;
			}
			if(!parserData_VIS()){
				return false;
			}

			//Y16
			if(!parserDataLength_Y16()){
				return false;
			}
			if(!parserData_Y16()){
				return false;
			}

			//TM
			if(!parserDataLength_TM()){
				return false;
			}
			if(!parserData_TM()){
				return false;
			}
			// All five blocks fit in the input; bytes after the TM block, such as the end tag, are
			// neither read nor checked.
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}




	/**
	 * parserReqId
	 */
	private boolean parserReqId(){
		try {
			//get
			System.arraycopy(bytes_input, srcPos, buffer_reqId,0, buffer_reqId.length);
			srcPos+=buffer_reqId.length;
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 数据总长度
	 */
	private boolean parserDataLength_All()
	{
		try {
			//get
			System.arraycopy(bytes_input, srcPos, buffer_dataLength,0,buffer_dataLength.length);
			srcPos+=buffer_dataLength.length;
			// The decoded total is only compared with the minimum, never with the real input
			// length.
			int size= ByteUtil.bytes2int(buffer_dataLength);
			int size_min=getPkgSize_Min();
			if(size>=size_min){
				hasTempData=true;
			}

			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 区块1-1获取ScreenShot数据长度
	 */
	private boolean parserDataLength_ScreenShot(){
		try {
			//get
			System.arraycopy(bytes_input, srcPos, buffer_dataLength_Screenshot,0,buffer_dataLength_Screenshot.length);
			srcPos+=buffer_dataLength_Screenshot.length;
			//转换成长度
			int size= ByteUtil.bytes2int(buffer_dataLength_Screenshot);
			if(!isBlockSizeInRange(size)){
				return false;
			}
			buffer_Screenshot=new byte[size];

			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	/**
	 * 区块1-2获取ScreenShot数据
	 */
	private boolean parserData_ScreenShot(){
		try {
			//get
			System.arraycopy(bytes_input, srcPos, buffer_Screenshot,0,buffer_Screenshot.length);
			srcPos+=buffer_Screenshot.length;
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}





	/**
	 * 区块2-1: Temperature 数据长度
	 */
	private boolean parserDataLength_Temperature(){
		try {
			//get
			System.arraycopy(bytes_input, srcPos, buffer_dataLength_temperature,0,buffer_dataLength_temperature.length);
			srcPos+=buffer_dataLength_temperature.length;
			//转换成长度
			int size= ByteUtil.bytes2int(buffer_dataLength_temperature);
			if(!isBlockSizeInRange(size)){
				return false;
			}
			buffer_temperature=new byte[size];
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}


	/**
	 * 区块2-2： Temperature 数据
	 */
	private boolean parserData_Temperature(){
		try {
			//get
			System.arraycopy(bytes_input, srcPos, buffer_temperature,0,buffer_temperature.length);
			srcPos+=buffer_temperature.length;
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}



	/**
	 * 区块3-1： VIS 数据长度
	 */
	private boolean parserDataLength_VIS(){
		try {
			//get
			System.arraycopy(bytes_input, srcPos, buffer_dataLength_VIS,0,buffer_dataLength_VIS.length);
			srcPos+=buffer_dataLength_VIS.length;
			//转换成长度
			int size= ByteUtil.bytes2int(buffer_dataLength_VIS);
			if(!isBlockSizeInRange(size)){
				return false;
			}
			buffer_VIS=new byte[size];
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}


	/**
	 * 区块3-2： VIS 数据
	 */
	private boolean parserData_VIS(){
		try {
			//get
			System.arraycopy(bytes_input, srcPos, buffer_VIS,0,buffer_VIS.length);
			srcPos+=buffer_VIS.length;
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 区块4-1： Y16 数据长度
	 */
	private boolean parserDataLength_Y16(){
		try {
			//get
			System.arraycopy(bytes_input, srcPos, buffer_dataLength_Y16,0,buffer_dataLength_Y16.length);
			srcPos+=buffer_dataLength_Y16.length;
			//转换成长度
			int size= ByteUtil.bytes2int(buffer_dataLength_Y16);
			if(!isBlockSizeInRange(size)){
				return false;
			}
			buffer_Y16=new byte[size];
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}


	/**
	 * 区块4-2： Y16 数据
	 */
	private boolean parserData_Y16(){
		try {
			//get
			System.arraycopy(bytes_input, srcPos, buffer_Y16,0,buffer_Y16.length);
			srcPos+=buffer_Y16.length;
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Tm data 数据长度
	 */
	private boolean parserDataLength_TM(){
		try {
			//get
			System.arraycopy(bytes_input, srcPos, buffer_dataLength_tmData,0,buffer_dataLength_tmData.length);
			srcPos+=buffer_dataLength_tmData.length;
			//转换成长度
			int size= ByteUtil.bytes2int(buffer_dataLength_tmData);
			if(!isBlockSizeInRange(size)){
				return false;
			}
			buffer_TM=new byte[size];

			Log.d(TAG, ">>>>>>>>>parserDataLength_TM>>>>>>>>&pos:"+srcPos+"&Str:"+ByteUtil.bytes2int(buffer_dataLength_tmData)+"&HStr:"+ByteUtil.bytesToHexString(buffer_dataLength_tmData));
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}


	/**
	 * 区块5-2： TM 数据
	 */
	private boolean parserData_TM(){
		try {
			//get
			System.arraycopy(bytes_input, srcPos, buffer_TM,0,buffer_TM.length);
			srcPos+=buffer_TM.length;
			Log.d(TAG, ">>>>>>>>>parserDataLength_TM>>>>>>>>&pos:"+srcPos+"&Str:"+ByteUtil.bytes2int(buffer_TM)+"&HStr:"+ByteUtil.bytesToHexString(buffer_TM));
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}





	/**
	 * 区块长度不得超过剩余的原始数据
	 */
	private boolean isBlockSizeInRange(int size){
		// Example: a 100-byte input with srcPos at 19 accepts sizes 0 to 81; 82 or a negative
		// decoded length is rejected, so new byte[size] never sees a negative size.
		return size>=0 && size<=bytes_input.length-srcPos;
	}

	/**
	 * 最小包长度：reqId + dataLength + endTag
	 */
	private int getPkgSize_Min() {
		try {
			// 11 + 4 + 2 = 17 with the current sizes.
			return byteSize_reqId+ byteSize_dataLength_All+byteSize_endTag;
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}


	/**
	 * gen_BmpExtInf_plat_byte
	 * 按行填充 Y16 灰度值与温度值
	 */
	public boolean gen_BmpExtInf_plat_byte(final int[][] gray,final float[][] temp){
		try {
			// Row-major: pixel (i, j) uses Y16 bytes at 2 * (i * w_raw + j) and temperature bytes
			// at 4 * (i * w_raw + j); for 320x240, pixel (1, 0) reads Y16 offset 640 and
			// temperature offset 1280.
			int is = h_raw;
			int w = w_raw;
			int h = h_raw;
			int index=0;
			int[][] pixel=gray;

			// Only the gray array's row count is checked; a short Y16 or temperature block, or a
			// too small temp array, throws inside the loop, returns false and leaves the arrays
			// partly filled.
			if(pixel!=null&& pixel.length==is){

				byte[] img = buffer_Y16;
				byte[] tem = buffer_temperature;

				byte[] i_v = new byte[2];
				byte[] t_v = new byte[4];
				for (int i = 0; i < h; i++)
					for (int j = 0; j < w; j++) {

						//YData
						System.arraycopy(img, index*2, i_v,0,2);
						//TemData
						System.arraycopy(tem, index*4, t_v,0,4);
						//generate
						int v_i=ByteUtil.byte2ToUnsignedShort(i_v);
						// Each 2-byte group goes through ByteUtil.byte2ToUnsignedShort and each
						// 4-byte group through ByteUtil_Float.bytesToFloat with its flag set to
						// true.
						float v_t=ByteUtil_Float.bytesToFloat(t_v,true);
						temp[i][j]=(float) v_t;
						pixel[i][j]=v_i;

						index++;
					}
				return true;
			}

			Log.e(TAG, ">>>>>>>>>parserData gen_BmpExtInf_plat_byte  plat_byte.length Error!>>>>>>>>");
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	/**
	 * TM 数据中的 X 偏移
	 */
	public int gen_BmpExtInf_tmOffset_X(){
		try {
			int tmOffset_X;
			byte[] tmOffset_X_byte = new byte[4];
			// X is the int in bytes 0 to 3 of the TM block; a null or shorter block makes the copy
			// throw and the method return 0, the same as a real zero offset.
			System.arraycopy(buffer_TM, 0, tmOffset_X_byte,0, tmOffset_X_byte.length);
			tmOffset_X= ByteUtil.bytes2int(tmOffset_X_byte);
			return tmOffset_X;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
	/**
	 * TM 数据中的 Y 偏移
	 */
	public int gen_BmpExtInf_tmOffset_Y(){
		try {
			int tmOffset_Y;
			byte[] tmOffset_Y_byte = new byte[4];
			// Y is the int in bytes 4 to 7, so the TM block needs at least 8 bytes for both
			// offsets.
			System.arraycopy(buffer_TM, 4, tmOffset_Y_byte,0, tmOffset_Y_byte.length);
			tmOffset_Y= ByteUtil.bytes2int(tmOffset_Y_byte);
			return tmOffset_Y;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}




}
