/*
 * Sends colour-scale settings to the device over the socket service. changeMode stores the chosen
 * scale mode in the model's colour-scale state and sends it as a text command. The two value
 * setters build a binary frame with genSendBytes_scaleUpdate and send it as raw data. All three
 * use a send-only request and print any exception without reporting it.
 */
package com.mitezo.uti260t.home;

import android.content.Context;

import com.mitezo.common.util.ByteUtil;
import com.mitezo.common.util.ByteUtil_Float;
import com.mitezo.uti260t.socket.cmd.CmdType_Live;
import com.mitezo.uti260t.socket.request.Req_SendOnly;
import com.mitezo.uti260t.socket.v2.Request_V2;

/**
 * 色标条变化
 *
 */
public class Handler_ScaleChange {
    VModelMain modelMain;

    Context mContext;

    String TAG = "Handler_ScaleChange";

    public Handler_ScaleChange(VModelMain model) {
        modelMain = model;
        mContext = modelMain.getApplication();
    }

    //数据大小为4 byte
    public static int Flag_Max = 1, Flag_Min = 2;

    /**
     * 执行模式转换
     */
    public void changeMode(int colorBarMode) {
        try {
            // The local state is updated before sending, so it changes even if the send fails.
            modelMain.mBmp_ExtInf.mColorScaleState.scaleSelect = colorBarMode;
            // Text command: the scale-change command, then "+", then the mode number.
            String cmd = CmdType_Live.CMD_scaleChange + "+" + colorBarMode;
            Request_V2 mRequest;
            Req_SendOnly req_Feedback = new Req_SendOnly(null, null, cmd, null);
            mRequest = new Request_V2();
            mRequest.mBaseRunnable = req_Feedback;

            modelMain.mBaseSocketService.doRequest(mRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置最大值
     */
    public void changeValue_Max(float _f) {
        try {
            byte[] bytes = genSendBytes_scaleUpdate(Flag_Max, _f);

            Request_V2 mRequest;
            Req_SendOnly req_Feedback = new Req_SendOnly(null, null, null, null);
            // The raw frame goes in sendData, and the command string passed to the constructor is
            // left null.
            req_Feedback.sendData = bytes;

            mRequest = new Request_V2();

            mRequest.mBaseRunnable = req_Feedback;
            modelMain.mBaseSocketService.doRequest(mRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置最小值
     */
    public void changeValue_Min(float _f) {
        try {
            byte[] bytes = genSendBytes_scaleUpdate(Flag_Min, _f);

            Request_V2 mRequest;
            Req_SendOnly req_Feedback = new Req_SendOnly(null, null, null, null);
            req_Feedback.sendData = bytes;

            mRequest = new Request_V2();

            mRequest.mBaseRunnable = req_Feedback;
            modelMain.mBaseSocketService.doRequest(mRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 生成发送的协议字符串数组
     *
     * @param flag     4 bytes
     */
    private byte[] genSendBytes_scaleUpdate(int flag, float mValue_f) {
        // Frame layout: command bytes, a 4-byte big-endian total length, flag, max, min, then the
        // spare bytes. Only the field chosen by the flag gets the value, and the other stays four
        // zero bytes; any other flag leaves both zero.
        try {
            // 命令
            byte[] _byte_cmd = CmdType_Live.CMD_scaleUpdata.getBytes();
            // length
            byte[] length = new byte[4];
            // max
            byte[] max = new byte[4];
            // min
            byte[] min = new byte[4];
            // spare
            String _s = "/n/a";
            byte[] spare = _s.getBytes();
            // flag
            byte[] flag_bytes = ByteUtil.int2bytes(flag);

            if (flag == Flag_Max) {
                System.arraycopy(ByteUtil_Float.float2byte_Test(mValue_f), 0, max, 0, 4);
            } else if (flag == Flag_Min) {
                System.arraycopy(ByteUtil_Float.float2byte_Test(mValue_f), 0, min, 0, 4);
            }
            // 发送数据的长度
            int _length = _byte_cmd.length + length.length + flag_bytes.length + max.length + min.length + spare.length;
            System.arraycopy(ByteUtil.int2bytes_Big(_length), 0, length, 0, 4);
            byte[] _byte = ByteUtil.byteMergerAll(_byte_cmd, length, flag_bytes, max, min, spare);

            return _byte;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On any exception an empty array is returned, and it is still sent.
        return new byte[]{};
    }

}
