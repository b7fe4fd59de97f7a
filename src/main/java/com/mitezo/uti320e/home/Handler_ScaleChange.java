/*
 * Sends colour-scale changes to the device through the socket service as send-only requests.
 * changeMode stores the selected mode in the model's ext info and sends it as a text command.
 * changeValue_Max and changeValue_Min send a binary packet, built by genSendBytes_scaleUpdate,
 * that carries the new limit.
 */
package com.mitezo.uti320e.home;

import android.content.Context;

import com.mitezo.common.util.ByteUtil;
import com.mitezo.common.util.ByteUtil_Float;
import com.mitezo.uti320e.socket.cmd.CmdType_Live;
import com.mitezo.uti320e.socket.request.Req_SendOnly;
import com.mitezo.uti320e.socket.v2.Request_V2;

public class Handler_ScaleChange {
	/**
	 * These mode codes choose which float slot in the packet carries the value; the other slot
	 * stays zero.
	 */
	public static int Flag_Max = 1;
	public static int Flag_Min = 2;
	
	String TAG = "Handler_ScaleChange";
	VModelMain modelMain;
	Context mContext;

	public Handler_ScaleChange(VModelMain modelMain) {
		this.modelMain = modelMain;
		mContext = modelMain.getApplication();
	}

	public void changeMode(int mode) {
		try {
			// The mode is stored locally before the request is built, so the local state changes
			// even if sending fails.
			modelMain.mBmp_ExtInf.mColorScaleState.scaleSelect = mode;
			String sendStr = CmdType_Live.CMD_scaleChange + "+" + mode;
			Req_SendOnly runnable = new Req_SendOnly(null, null, sendStr, null);
			Request_V2 request = new Request_V2();
			request.mBaseRunnable = runnable;
			modelMain.mBaseSocketService.doRequest(request);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void changeValue_Max(float value) {
		try {
			byte[] sendData = genSendBytes_scaleUpdate(Flag_Max, value);
			// Built with no command string; the binary packet is assigned to sendData instead.
			Req_SendOnly runnable = new Req_SendOnly(null, null, null, null);
			runnable.sendData = sendData;
			Request_V2 request = new Request_V2();
			request.mBaseRunnable = runnable;
			modelMain.mBaseSocketService.doRequest(request);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void changeValue_Min(float value) {
		try {
			byte[] sendData = genSendBytes_scaleUpdate(Flag_Min, value);
			Req_SendOnly runnable = new Req_SendOnly(null, null, null, null);
			runnable.sendData = sendData;
			Request_V2 request = new Request_V2();
			request.mBaseRunnable = runnable;
			modelMain.mBaseSocketService.doRequest(request);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The packet is laid out as: command tag, 4-byte big-endian length, mode bytes, max float, min
	 * float, then the end marker.
	 */
	private byte[] genSendBytes_scaleUpdate(int mode, float value) {
		try {
			byte[] tagBytes = CmdType_Live.CMD_scaleUpdata.getBytes();
			byte[] lenBytes_Content = new byte[4];
			byte[] valueBytes_Max = new byte[4];
			byte[] valueBytes_Min = new byte[4];
			byte[] byte_shocket_end = "/n/a".getBytes();

			byte[] byte_mode = ByteUtil.int2bytes(mode);

			if (mode == Flag_Max) {
				System.arraycopy(ByteUtil_Float.float2byte_Test(value), 0, valueBytes_Max, 0, 4);
			} else if (mode == Flag_Min) {
				System.arraycopy(ByteUtil_Float.float2byte_Test(value), 0, valueBytes_Min, 0, 4);
			}

			// The 8 covers both float slots. If int2bytes gives 4 bytes, the length is the tag
			// length plus 20, which includes the 4-byte "/n/a" marker.
			int lenContent = tagBytes.length + 4/* 长度字节 */+ byte_mode.length + 8 + byte_shocket_end.length;
			byte[] lenBytes_content_int = ByteUtil.int2bytes_Big(lenContent);
			System.arraycopy(lenBytes_content_int, 0, lenBytes_Content, 0, 4);

			byte[] resultData = ByteUtil.byteMergerAll(tagBytes, lenBytes_Content, byte_mode, valueBytes_Max, valueBytes_Min, byte_shocket_end);
			return resultData;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Any exception yields an empty array, which the callers still hand to the socket service.
		return new byte[0];
	}

}
