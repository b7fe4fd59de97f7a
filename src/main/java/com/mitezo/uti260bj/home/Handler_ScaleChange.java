/*
 * Sends colour-scale settings to the device through the socket service as send-only requests.
 * changeMode records the chosen mode in the live Bmp_ExtInf and sends a text command.
 * changeValue_Max and changeValue_Min send a binary frame, built by genSendBytes_scaleUpdate, that
 * carries one bound of the scale.
 */
package com.mitezo.uti260bj.home;

import android.content.Context;

import com.mitezo.common.util.ByteUtil;
import com.mitezo.common.util.ByteUtil_Float;
import com.mitezo.uti260bj.socket.cmd.CmdType_Live;
import com.mitezo.uti260bj.socket.request.Req_SendOnly;
import com.mitezo.uti260bj.socket.v2.Request_V2;

/**
 * 设置发送指令
 */
public class Handler_ScaleChange {
	String TAG = "Handler_ScaleChange";

	/**
	 * The flag value goes into the frame and picks which float slot carries the value.
	 */
	public static int Flag_Max = 1;
	public static int Flag_Min = 2;
	VModelMain modelMain;
	Context mContext;

	public Handler_ScaleChange(VModelMain modelMain) {
		this.modelMain = modelMain;
		mContext = modelMain.getApplication();
	}

	/**
	 * The local state is updated before sending, so it changes even if queuing fails; the command
	 * is CMD_scaleChange, a plus sign, then the mode number.
	 */
	public void changeMode(int scaleMode){
		try {
			modelMain.mBmp_ExtInf.mColorScaleState.scaleSelect = scaleMode;
			String command_ScaleChange = CmdType_Live.CMD_scaleChange+"+"+scaleMode;
			Req_SendOnly mReq_SendOnly = new Req_SendOnly(null, null, command_ScaleChange, null);
			Request_V2 mRequest_V2 = new Request_V2();
			mRequest_V2.mBaseRunnable = mReq_SendOnly;
			modelMain.mBaseSocketService.doRequest(mRequest_V2);

		}catch (Exception e){
			e.printStackTrace();
		}
	}


	/**
	 * Sends the upper bound; the lower-bound slot of the frame stays zero.
	 */
	public void changeValue_Max(float value){
		try {
			byte[] m_SendBytes = genSendBytes_scaleUpdate(Flag_Max,value);
			Req_SendOnly mReq_SendOnly = new Req_SendOnly(null, null, null, null);
			mReq_SendOnly.sendData = m_SendBytes;
			Request_V2 mRequest_V2 = new Request_V2();
			mRequest_V2.mBaseRunnable = mReq_SendOnly;
			modelMain.mBaseSocketService.doRequest(mRequest_V2);

		}catch (Exception e){
			e.printStackTrace();
		}
	}

	public void changeValue_Min(float value){
		try {
			byte[] m_SendBytes = genSendBytes_scaleUpdate(Flag_Min,value);
			Req_SendOnly mReq_SendOnly = new Req_SendOnly(null, null, null, null);
			mReq_SendOnly.sendData = m_SendBytes;
			Request_V2 mRequest_V2 = new Request_V2();
			mRequest_V2.mBaseRunnable = mReq_SendOnly;
			modelMain.mBaseSocketService.doRequest(mRequest_V2);

		}catch (Exception e){
			e.printStackTrace();
		}
	}




	/**
	 * Frame layout is command bytes, a 4-byte length, the flag, max, min, then the tail. The
	 * length counts everything including its own 4 bytes: for an N-byte command and a 4-byte flag
	 * it is N+4+4+4+4+4 = N+20. On an exception the empty array is returned and the caller queues
	 * it as is.
	 */
	private byte[] genSendBytes_scaleUpdate(int flag, float value) {
		byte[] m_SendCMD = new byte[0];
		try {
			byte[] CMD_ScaleUpdate = CmdType_Live.CMD_scaleUpdata.getBytes();
			byte[] length = new byte[4];
			byte[] max = new byte[4];
			byte[] min = new byte[4];
			byte[] tail = "/n/a".getBytes();
			byte[] bytes_flag = ByteUtil.int2bytes(flag);
			// A flag other than Flag_Max or Flag_Min leaves both float slots zero.
			if (flag == Flag_Max) {
				System.arraycopy(ByteUtil_Float.float2byte_Test(value), 0, max,
						0, 4);
			} else if (flag == Flag_Min) {
				System.arraycopy(ByteUtil_Float.float2byte_Test(value), 0, min,
						0, 4);
			}

			int length_value = CMD_ScaleUpdate.length + 4
					+ bytes_flag.length + max.length + min.length + tail.length;
			System.arraycopy(ByteUtil.int2bytes_Big(length_value), 0, length, 0, 4);

			m_SendCMD = ByteUtil.byteMergerAll(CMD_ScaleUpdate, length,
					bytes_flag, max, min, tail);
			return m_SendCMD;
		} catch (Exception e) {
			e.printStackTrace();
			return m_SendCMD;
		}
	}
}
