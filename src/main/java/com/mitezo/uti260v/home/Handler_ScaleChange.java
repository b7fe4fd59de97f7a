/*
 * Sends color-scale commands to the device through the socket service, without waiting for
 * replies. changeMode records the selected scale in the live Bmp_ExtInf and sends a text command
 * with the mode appended. changeValue_Max and changeValue_Min send a binary frame, built by
 * genSendBytes_scaleUpdate, that carries one limit value.
 */
package com.mitezo.uti260v.home;

import android.content.Context;

import com.mitezo.common.util.ByteUtil;
import com.mitezo.common.util.ByteUtil_Float;
import com.mitezo.uti260v.socket.cmd.CmdType_Live;
import com.mitezo.uti260v.socket.request.Req_SendOnly;
import com.mitezo.uti260v.socket.v2.Request_V2;

public class Handler_ScaleChange {
    /**
     * The flag chooses which float slot in the frame is filled and is also sent as the frame's
     * flag field.
     */
    static public int Flag_Max = 1;
    static public int Flag_Min = 2;

    String TAG = "Handler_ScaleChange";

    VModelMain modelMain;

    Context mContext;

    public Handler_ScaleChange(VModelMain modelMain) {
        this.modelMain = modelMain;
        this.mContext = modelMain.getApplication();
    }

    public void changeMode(final int mode) {
        try {
            // Set before the request is built, so the local state changes even if sending throws.
            modelMain.mBmp_ExtInf.mColorScaleState.scaleSelect = mode;
            // Example: mode 2 gives CMD_scaleChange followed by "+2".
            String cmd = CmdType_Live.CMD_scaleChange + "+" + mode;
            Req_SendOnly req = new Req_SendOnly(null, null, cmd, null);
            Request_V2 requestV2 = new Request_V2();
            requestV2.mBaseRunnable = req;

            modelMain.mBaseSocketService.doRequest(requestV2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void changeValue_Max(float f_value) {
        try {
            byte[] send_bytes = genSendBytes_scaleUpdate(Flag_Max, f_value);
            // No command string is given; the whole frame goes out through sendData.
            Req_SendOnly req = new Req_SendOnly(null, null, null, null);
            req.sendData = send_bytes;
            Request_V2 requestV2 = new Request_V2();
            requestV2.mBaseRunnable = req;
            modelMain.mBaseSocketService.doRequest(requestV2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void changeValue_Min(float f_value) {
        try {
            byte[] send_bytes = genSendBytes_scaleUpdate(Flag_Min, f_value);
            Req_SendOnly req = new Req_SendOnly(null, null, null, null);
            req.sendData = send_bytes;
            Request_V2 requestV2 = new Request_V2();
            requestV2.mBaseRunnable = req;
            modelMain.mBaseSocketService.doRequest(requestV2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Frame order: command bytes, a 4-byte big-endian total length, the flag bytes, a 4-byte max
     * slot, a 4-byte min slot, then the literal's bytes. The length counts every part, itself
     * included: with a 10-byte command and a 4-byte flag it is 10+4+4+4+4+4 = 30. On exception an
     * empty array is returned and still sent.
     */
    private byte[] genSendBytes_scaleUpdate(int flag, float temperature) {
        try {
            byte[] updateCmd = CmdType_Live.CMD_scaleUpdata.getBytes();
            byte[] updateLengthByte = new byte[4];
            byte[] bytes_max = new byte[4];
            byte[] bytes_min = new byte[4];
            byte[] bytes_com = "/n/a".getBytes();

            byte[] flagByte = ByteUtil.int2bytes(flag);

            // The unused slot stays zero; a flag matching neither constant leaves both slots zero.
            if (flag == Flag_Max) {
                byte[] float_max = ByteUtil_Float.float2byte_Test(temperature);
                System.arraycopy(float_max, 0, bytes_max, 0, 4);
            } else if (flag == Flag_Min) {
                byte[] float_min = ByteUtil_Float.float2byte_Test(temperature);
                System.arraycopy(float_min, 0, bytes_min, 0, 4);
            }

            int dataByteTotal = updateCmd.length + updateLengthByte.length + flagByte.length + bytes_max.length + bytes_min.length + bytes_com.length;
            byte[] bytes_int32_aim_length = ByteUtil.int2bytes_Big(dataByteTotal);
            System.arraycopy(bytes_int32_aim_length, 0, updateLengthByte, 0, 4);

            byte[] totalByte = ByteUtil.byteMergerAll(updateCmd, updateLengthByte, flagByte, bytes_max, bytes_min, bytes_com);
            return totalByte;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new byte[0];
    }
}
