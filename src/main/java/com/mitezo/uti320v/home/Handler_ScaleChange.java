/*
 * Sends colour-scale changes to the device through the socket service without waiting for a reply.
 * A mode change goes out as a text command and is also recorded in the shared Bmp_ExtInf state. A
 * new maximum or minimum goes out as a binary packet built by genSendBytes_scaleUpdate.
 */
package com.mitezo.uti320v.home;

import android.content.Context;

import com.mitezo.common.util.ByteUtil;
import com.mitezo.common.util.ByteUtil_Float;
import com.mitezo.uti320v.socket.cmd.CmdType_Live;
import com.mitezo.uti320v.socket.request.Req_SendOnly;
import com.mitezo.uti320v.socket.v2.Request_V2;

public class Handler_ScaleChange {

	String TAG = "Handler_ScaleChange";

	VModelMain modelMain;

	Context mContext;

	public Handler_ScaleChange(VModelMain modelMain) {
		this.modelMain = modelMain;
		this.mContext = modelMain.getApplication();
	}

	/**
	 * 切换色标模式时的指令
	 * 
	 * @param mode
	 */
	public void changeMode(int mode) {
		try {
			// The local state is changed before sending, so it keeps the new mode even if the send
			// throws.
			modelMain.mBmp_ExtInf.mColorScaleState.scaleSelect = mode;
			// Sent as text: the command string, a plus sign, then the mode number.
			String cmd = CmdType_Live.CMD_scaleChange + "+" + mode;
			Req_SendOnly mSend = new Req_SendOnly(null, null, cmd, null);
			Request_V2 mRequest_V2 = new Request_V2();
			mRequest_V2.mBaseRunnable = mSend;
			modelMain.mBaseSocketService.doRequest(mRequest_V2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Written into the packet's mode field; they choose which value slot carries the setting.
	 */
	public static int Flag_Max = 1;
	public static int Flag_Min = 2;
	public void changeValue_Max(float maxSetting) {
		try {
			byte[] cmd = genSendBytes_scaleUpdate(Flag_Max, maxSetting);
			// The packet is supplied as raw bytes through sendData rather than as a text command.
			Req_SendOnly mSend = new Req_SendOnly(null, null, null, null);
			mSend.sendData = cmd;
			Request_V2 mRequest_V2 = new Request_V2();
			mRequest_V2.mBaseRunnable = mSend;
			modelMain.mBaseSocketService.doRequest(mRequest_V2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void changeValue_Min(float minSetting) {
		try {
			byte[] cmd = genSendBytes_scaleUpdate(Flag_Min, minSetting);
			Req_SendOnly mSend = new Req_SendOnly(null, null, null, null);
			mSend.sendData = cmd;
			Request_V2 mRequest_V2 = new Request_V2();
			mRequest_V2.mBaseRunnable = mSend;
			modelMain.mBaseSocketService.doRequest(mRequest_V2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * @param maxMinType Flag_Max表示修改最大，Flag_Min表示修改最小。
	 * @param setValue 修改的值，跟上面一个字节组合为设置最大最小的命令。
	 * @return 要发送的指令字节
	 */
	private byte[] genSendBytes_scaleUpdate(int maxMinType, float setValue) {
		try {
			byte[] cmd = CmdType_Live.CMD_scaleUpdata.getBytes();
			byte[] cmdLen = new byte[] { 0, 0, 0, 0 };
			byte[] maxLen = new byte[] { 0, 0, 0, 0 };
			byte[] minLen = new byte[] { 0, 0, 0, 0 };
			byte[] other = "/n/a".getBytes();

			byte[] mode = ByteUtil.int2bytes(maxMinType);
			if (maxMinType == Flag_Max) {
				System.arraycopy(ByteUtil_Float.float2byte_Test(setValue), 0, maxLen, 0, 4);
			} else if (maxMinType == Flag_Min) {
				System.arraycopy(ByteUtil_Float.float2byte_Test(setValue), 0, minLen, 0, 4);
			}

			int cmdContentLen = cmd.length + cmdLen.length + mode.length + maxLen.length + minLen.length
					+ other.length;
			System.arraycopy(ByteUtil.int2bytes_Big(cmdContentLen), 0, cmdLen, 0, 4);
			return ByteUtil.byteMergerAll(cmd, cmdLen, mode, maxLen, minLen, other);
		} catch (Exception e) {
			e.printStackTrace();
			// The empty array is still sent by the caller.
			return new byte[] {};
		}
	}
}
