/*
 * Sends colour-scale changes to the device through the model's socket service. changeMode stores
 * the scale mode in the model and sends a text command. changeValue_Max and changeValue_Min send a
 * binary frame built by genSendBytes_scaleUpdate that carries a single limit value. Each request
 * is wrapped in a send-only Req_SendOnly inside a Request_V2 and queued, and failures are only
 * printed.
 */
package com.mitezo.uti384h.home;

import android.content.Context;

import com.mitezo.common.util.ByteUtil;
import com.mitezo.common.util.ByteUtil_Float;
import com.mitezo.uti384h.socket.cmd.CmdType_Live;
import com.mitezo.uti384h.socket.request.Req_SendOnly;
import com.mitezo.uti384h.socket.v2.Request_V2;

/**
 * 温宽-温度变更处理
 *
 */
public class Handler_ScaleChange {
    String TAG = "Handler_ScaleChange";
    /**
     * Written into the frame so that the receiver knows which of the two value slots holds the new
     * limit.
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
     * 模式切换
     *
     * @param mode
     */
    public void changeMode(int mode) {
        try {

            //本地修改
            modelMain.mBmp_ExtInf.mColorScaleState.scaleSelect = mode;
            //发送模式切换指令
            String str_CMD_scaleChange = CmdType_Live.CMD_scaleChange;
            // For example, mode 2 produces CMD_scaleChange followed by "+2".
            str_CMD_scaleChange = str_CMD_scaleChange + "+" + mode;
            //构建请求
            Req_SendOnly mReq_Live_CMD = new Req_SendOnly(null, null, str_CMD_scaleChange, null);
            //----------------------------------------------------------------------
            Request_V2 req = new Request_V2();
            req.mBaseRunnable = mReq_Live_CMD;
            modelMain.mBaseSocketService.doRequest(req);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 温宽-最大值 变更
     *
     * @param max
     */
    public void changeValue_Max(float max) {
        try {
            //温宽变更
            byte[] sendData_scaleUpdate = genSendBytes_scaleUpdate(Flag_Max, max);
            //构建请求
            Req_SendOnly mReq_Live_GetData = new Req_SendOnly(null, null, null, null);
            // The command argument is null here; the prebuilt binary frame is passed through
            // sendData instead.
            mReq_Live_GetData.sendData = sendData_scaleUpdate;
            //----------------------------------------------------------------------
            Request_V2 req = new Request_V2();
            req.mBaseRunnable = mReq_Live_GetData;
            modelMain.mBaseSocketService.doRequest(req);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 温宽-最小值 变更
     *
     * @param min
     */
    public void changeValue_Min(float min) {
        try {
            //温宽变更
            byte[] sendData_scaleUpdate = genSendBytes_scaleUpdate(Flag_Min, min);
            //构建请求
            Req_SendOnly mReq_Live_GetData = new Req_SendOnly(null, null, null, null);
            mReq_Live_GetData.sendData = sendData_scaleUpdate;
            //----------------------------------------------------------------------
            Request_V2 req = new Request_V2();
            req.mBaseRunnable = mReq_Live_GetData;
            modelMain.mBaseSocketService.doRequest(req);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 指令+长度+标志字节+温宽字节+尾部字节
     *
     * @param flag        1表示最大值字节，2表示最小值字节
     * @param value
     */
    private byte[] genSendBytes_scaleUpdate(int flag, float value) {
        // Frame layout: command bytes, a 4-byte length, the flag bytes, a 4-byte max slot and a
        // 4-byte min slot, then the tail. Only the slot that matches the flag is filled; the other
        // slot stays all zero bytes.
        try {
            byte[] cmdBytes = CmdType_Live.CMD_scaleUpdata.getBytes();//指令字节
            byte[] byte_Max = new byte[4];//最大值字节
            byte[] byte_Min = new byte[4];//最小值字节
            byte[] tail_bytes = "/n/a".getBytes();//尾部字节

            byte[] flagBytes = ByteUtil.int2bytes(flag);//标志字节

            //按标志填充对应的温宽字节
            if (flag == Flag_Max) {
                //最大值字节-4个字节
                byte[] exp = ByteUtil_Float.float2byte_Test(value);
                System.arraycopy(exp, 0, byte_Max, 0, 4);
            } else if (flag == Flag_Min) {
                //最小值字节-4个字节
                byte[] exp = ByteUtil_Float.float2byte_Test(value);
                System.arraycopy(exp, 0, byte_Min, 0, 4);
            }
            //------------------------------------------------------------------
            byte[] len = new byte[4];
            // The length covers the whole frame, including its own 4 bytes; for a command of c
            // bytes and flag bytes of f bytes it is c + 4 + f + 4 + 4 + 4, because the 4-character
            // tail encodes to 4 bytes.
            int len_ = cmdBytes.length +
                    4 +//长度字段
                    flagBytes.length +
                    byte_Max.length +
                    byte_Min.length +
                    tail_bytes.length;
            // Uses ByteUtil.int2bytes_Big for the length, while the flag uses ByteUtil.int2bytes;
            // only the first 4 bytes are copied into the field.
            byte[] lenBytes = ByteUtil.int2bytes_Big(len_);
            System.arraycopy(lenBytes, 0, len, 0, 4);

            return ByteUtil.byteMergerAll(
                    cmdBytes, //指令字节
                    len,
                    flagBytes,
                    byte_Max, //最大值字节--4个字节
                    byte_Min, //最小值字节--4个字节
                    tail_bytes//尾部字节
            );
        } catch (Exception mException) {
            mException.printStackTrace();
        }
        // On an exception the callers still receive this empty array and send it as sendData.
        return new byte[0];
    }
}
