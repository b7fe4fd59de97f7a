/*
 * Sends color-scale changes to the connected device as send-only requests queued on modelMain's
 * socket service. changeMode sends a text command carrying the scale index. changeValue_Max and
 * changeValue_Min each send a binary frame built by genSendBytes_scaleUpdate that carries one new
 * bound.
 */
package com.mitezo.uti165bj.home;

import android.content.Context;

import com.mitezo.common.util.ByteUtil;
import com.mitezo.common.util.ByteUtil_Float;
import com.mitezo.uti165bj.socket.cmd.CmdType_Live;
import com.mitezo.uti165bj.socket.request.Req_SendOnly;
import com.mitezo.uti165bj.socket.v2.Request_V2;

public class Handler_ScaleChange {
    String TAG = "Handler_ScaleChange";
    VModelMain modelMain;
    Context mContext;

    public Handler_ScaleChange(VModelMain modelMain) {
        this.modelMain = modelMain;
        this.mContext = modelMain.getApplication();
    }

    public void changeMode(int index) {
        try {
            // The index is stored in the shared ext info before sending, so it stays changed even
            // if sending fails; index 2 is sent as the command text followed by "+2".
            modelMain.mBmp_ExtInf.mColorScaleState.scaleSelect = index;
            String temp = CmdType_Live.CMD_scaleChange + "+" + index;

            Req_SendOnly req_sendOnly = new Req_SendOnly(null, null, temp, null);
            Request_V2 Request_V2 = new Request_V2();
            Request_V2.mBaseRunnable = req_sendOnly;

            this.modelMain.mBaseSocketService.doRequest(Request_V2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void changeValue_Max(float max) {
        try {
            byte[] bytesSend = genSendBytes_scaleUpdate(Flag_Max, max);

            Req_SendOnly req_sendOnly = new Req_SendOnly(null, null, null, null);
            req_sendOnly.sendData = bytesSend;
            Request_V2 Request_V2 = new Request_V2();
            Request_V2.mBaseRunnable = req_sendOnly;

            this.modelMain.mBaseSocketService.doRequest(Request_V2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void changeValue_Min(float min) {
        try {
            byte[] bytesSend = genSendBytes_scaleUpdate(Flag_Min, min);

            Req_SendOnly req_sendOnly = new Req_SendOnly(null, null, null, null);
            req_sendOnly.sendData = bytesSend;
            Request_V2 Request_V2 = new Request_V2();
            Request_V2.mBaseRunnable = req_sendOnly;

            this.modelMain.mBaseSocketService.doRequest(Request_V2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Choose which of the two 4-byte value slots genSendBytes_scaleUpdate fills; the other slot
     * stays zero, and maxVal supplies the value for either flag.
     */
    public static int Flag_Max = 1;
    public static int Flag_Min = 2;

    private byte[] genSendBytes_scaleUpdate(int flag, float maxVal) {
        try {
            byte[] bytes_cmd = CmdType_Live.CMD_scaleUpdata.getBytes();

            byte[] LEN = new byte[4];
            byte[] Lmax = new byte[4];
            byte[] Lmin = new byte[4];
            byte[] Digit = "/n/a".getBytes();
            byte[] bytes_flag = ByteUtil.int2bytes(flag);

            if (flag == Flag_Max) {
                byte[] maxValBytes = ByteUtil_Float.float2byte_Test(maxVal);
                System.arraycopy(maxValBytes, 0, Lmax, 0, 4);
            } else if (flag == Flag_Min) {
                byte[] minValBytes = ByteUtil_Float.float2byte_Test(maxVal);
                System.arraycopy(minValBytes, 0, Lmin, 0, 4);
            }


            // The length counts the whole frame, including its own 4 bytes and the 8 bytes of the
            // two value slots. With an N-byte command and a 4-byte flag it is N + 20, written
            // big-endian into LEN.
            int len = bytes_cmd.length + 4 + bytes_flag.length + 8 + Digit.length;
            byte[] len_bytes = ByteUtil.int2bytes_Big(len);
            System.arraycopy(len_bytes, 0, LEN, 0, 4);

            //合成
            byte[] bytes_send = ByteUtil.byteMergerAll(bytes_cmd, LEN, bytes_flag, Lmax, Lmin, Digit);

            return bytes_send;
        } catch (Exception e) {
            e.printStackTrace();
            // On failure an empty array is returned, and the caller still sends it as the request
            // data.
            return new byte[0];
        }
    }
}
