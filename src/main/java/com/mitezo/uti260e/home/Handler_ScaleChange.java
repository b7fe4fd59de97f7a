/*
 * Sends color scale changes to the device as one-way socket requests. changeMode records the
 * chosen scale mode in the shared Bmp_ExtInf and sends it as a text command. changeValue_Max and
 * changeValue_Min send a binary frame built by genSendBytes_scaleUpdate carrying either a new
 * upper or lower limit.
 */
package com.mitezo.uti260e.home;

import android.content.Context;

import com.mitezo.common.util.ByteUtil;
import com.mitezo.common.util.ByteUtil_Float;
import com.mitezo.uti260e.socket.cmd.CmdType_Live;
import com.mitezo.uti260e.socket.request.Req_SendOnly;
import com.mitezo.uti260e.socket.v2.Request_V2;

public
class Handler_ScaleChange {
	String TAG = Handler_ScaleChange.class.getSimpleName();

	VModelMain modelMain;
	Context mContext;

	/**
	 * Flag values written into the frame to say which of the two float slots holds the new value.
	 */
	public static int Flag_Max = 1;
	public static int Flag_Min = 2;




	public Handler_ScaleChange(VModelMain modelMain) {
		this.modelMain = modelMain;

		mContext = modelMain.getApplication();
	}

	public void changeMode(int scale_select) {
		try {
			// Local state is updated before sending, so it changes even if the request later
			// fails.
			modelMain.mBmp_ExtInf.mColorScaleState.scaleSelect = scale_select;
			String sendCmd = CmdType_Live.CMD_scaleChange + "+" + scale_select;
			Req_SendOnly mRunnable = new Req_SendOnly(null, null, sendCmd, null);
			Request_V2 mRequest = new Request_V2();
			mRequest.mBaseRunnable = mRunnable;
			modelMain.mBaseSocketService.doRequest(mRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void changeValue_Max(float max) {
		try {
			byte[] bytes_send = genSendBytes_scaleUpdate(Flag_Max, max);
			Req_SendOnly mRunnable = new Req_SendOnly(null, null, null, null);
			mRunnable.sendData = bytes_send;
			Request_V2 mRequest = new Request_V2();
			mRequest.mBaseRunnable = mRunnable;
			modelMain.mBaseSocketService.doRequest(mRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void changeValue_Min(float min) {
		try {
			byte[] bytes_send = genSendBytes_scaleUpdate(Flag_Min, min);
			Req_SendOnly mRunnable = new Req_SendOnly(null, null, null, null);
			mRunnable.sendData = bytes_send;
			Request_V2 mRequest = new Request_V2();
			mRequest.mBaseRunnable = mRunnable;
			modelMain.mBaseSocketService.doRequest(mRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}



	/**
	 * Frame layout: command bytes, 4-byte big-endian total length, flag bytes, 4-byte max slot,
	 * 4-byte min slot, then the suffix bytes. Only the slot chosen by the flag is filled and the
	 * other stays zero; a flag other than 1 or 2 leaves both zero.
	 */
	private byte[] genSendBytes_scaleUpdate(int flag, float value) {
		byte[] bytes_send = new byte[]{};
		try {
			byte[] header_cmd = CmdType_Live.CMD_scaleUpdata.getBytes();
			byte[] header_len = new byte[4];

			byte[] float_max = new byte[4];
			byte[] float_min = new byte[4];
			byte[] suffix = "/n/a".getBytes();

			byte[] int_flag = ByteUtil.int2bytes(flag);
			if (flag == Flag_Max) {
				byte[] float_value = ByteUtil_Float.float2byte_Test(value);
				System.arraycopy(float_value, 0, float_max, 0, 4);
			} else if (flag == Flag_Min) {
				byte[] float_value = ByteUtil_Float.float2byte_Test(value);
				System.arraycopy(float_value, 0, float_min, 0, 4);
			}
			{
				// The length counts the whole frame including the command and its own 4 bytes;
				// with a 4-byte flag it is the command length plus 20, as the suffix is 4 bytes.
				int dataLen = header_cmd.length + 4 + int_flag.length + float_max.length + float_min.length + suffix.length;
				byte[] header_lenBytes = ByteUtil.int2bytes_Big(dataLen);
				System.arraycopy(header_lenBytes, 0, header_len, 0, 4);
			}
			bytes_send = ByteUtil.byteMergerAll(
					header_cmd,
					header_len,
					int_flag,
					float_max,
					float_min,
					suffix
			);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// An empty array is returned if building the frame throws.
		return bytes_send;
	}
}
