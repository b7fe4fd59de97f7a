/*
 * Builds unit-setting commands as CMD_measUnit, a unit key and the type joined by "+", wraps each
 * in a send-only request, and queues it on the socket service. Streams and listener are passed as
 * null; because sendMsg_Com writes to mOutputStream, the streams have to be supplied through
 * setStream before the request runs.
 */
package com.mitezo.uti320v.socket.request;

import android.util.Log;

import com.mitezo.uti320v.socket.BaseSocketService;
import com.mitezo.uti320v.socket.cmd.CmdType_Live;
import com.mitezo.uti320v.socket.v2.Request_V2;

public class Req_SendAppParam {
    public static String sp_param = "+";

    /**
     * 设置温度单位
     *
     * @param socketService
     * @param type          单位类型
     */
    public static void doRequest_setHotUnit(BaseSocketService socketService, int type) {
        try {
            String hot_key_0 = "0";
            // Key "0" selects temperature. For example, type 1 gives CMD_measUnit + "+0+1".
            String cmdNew = CmdType_Live.CMD_measUnit + sp_param + hot_key_0 + sp_param + type;
            Log.e("CMD_measUnit", ">>>>>>>>CMD_measUnit:" + cmdNew);
            // With no listener there is no completion callback, so a failure shows only as a
            // printed stack trace.
            Req_SendOnly mRequest_V2 = new Req_SendOnly(null,
                    null, cmdNew, null);
            Request_V2 req = new Request_V2();
            req.mBaseRunnable = mRequest_V2;
            socketService.doRequest(req);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置距离单位
     *
     * @param mContext
     * @param type     单位类型
     */
    public static void doRequest_setDistanceUnit(BaseSocketService mContext, int type) {
        try {
            // Key "1" selects distance. For example, type 2 gives CMD_measUnit + "+1+2".
            String distance_key_7 = "1";
            String cmdNew = CmdType_Live.CMD_measUnit + sp_param + distance_key_7 + sp_param + type;
            Req_SendOnly mRequest_V2 = new Req_SendOnly(null,
                    null, cmdNew, null);
            Request_V2 req = new Request_V2();
            req.mBaseRunnable = mRequest_V2;
            mContext.doRequest(req);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
