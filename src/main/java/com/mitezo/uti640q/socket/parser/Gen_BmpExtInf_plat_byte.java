/*
 * Fills caller-allocated gray and temperature grids row by row from two raw arrays: one unsigned
 * byte per pixel from plat_byte, and one 4-byte float per pixel from temperatureArray_byte after a
 * 40-byte header. Pixel (i, j) has index k = i*rawWidth + j; e.g. with rawWidth 320, pixel (1, 0)
 * reads gray byte 320 and temperature bytes 1320 to 1323.
 */
package com.mitezo.uti640q.socket.parser;

import android.util.Log;

import com.mitezo.common.util.ByteUtil;
import com.mitezo.common.util.ByteUtil_Float;

public class Gen_BmpExtInf_plat_byte {
	

	private static String TAG = Gen_BmpExtInf_plat_byte.class.getSimpleName();

	//处理数据解析错误数据异常，对数组进行越界检测
	public boolean gen_BmpExtInf_plat_byte(byte[] plat_byte,byte[] temperatureArray_byte,  int rawWidth,int rawHeight,  int[][] gray, float[][] temperature){
		try {
			// Only the row count of gray is checked; short rows or short arrays throw inside the
			// loop and return false, with earlier cells already written.
			if (gray==null || gray.length!=rawHeight) {
				Log.e(TAG, ">>>>>>>>>parserData gen_BmpExtInf_plat_byte  plat_byte.length Error!>>>>>>>>");
				return false;
			}


			int i_gray,k = 0;
			float i_tem;

			int temLen = 4;
			byte[] btemp=new byte[1];
			byte[] btemp2=new byte[temLen];
			for (int i = 0; i < rawHeight; i++) {
				for (int j = 0; j < rawWidth; j++) {
					System.arraycopy(plat_byte, k, btemp, 0, 1);
					// 温度数据前有40字节的偏移
					System.arraycopy(temperatureArray_byte, 40+k*4, btemp2, 0, temLen);

					// Masking maps the signed byte to 0..255.
					i_gray = btemp[0]&0xff;
					i_tem = ByteUtil_Float.bytesToFloat(btemp2,false);
					temperature[i][j] = i_tem;
					gray[i][j] = i_gray;
					// Logs only the first two and last two pixels; e.g. 12 pixels log indexes 0,
					// 1, 10 and 11.
					if (k<2 || k>(rawHeight*rawWidth-3)) {
						Log.e(TAG, ">>>>>>>>>parserData gen_BmpExtInf_plat_byte  checkValue>>>>>>>>"+"index:"+k+"&valueTemp"+i_tem+"&valueGray"+i_gray+"--"+ByteUtil.bytesToHexString(btemp2)+"--"+ByteUtil.bytesToHexString(btemp));
					}
					k += 1;
				}
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	
	
}
