/*
 * Builds measurement-unit setting commands and queues them as send-only requests on the socket
 * service. Each method joins CmdType_Live.CMD_measUnit, a selector and the setting with "+". For
 * example, unitSetting 2 in doRequest_setHotUnit gives CMD_measUnit + "+0+2", while
 * doRequest_setDistanceUnit uses selector "1".
 */
package com.mitezo.uti260t.socket.request;

import android.util.Log;

import com.mitezo.uti260t.socket.BaseSocketService;
import com.mitezo.uti260t.socket.cmd.CmdType_Live;
import com.mitezo.uti260t.socket.v2.Request_V2;

/**
 * 发送当前手机的参数..
 */

public class Req_SendAppParam {
    /**
     * Separator placed between the command, selector and setting fields.
     */
    public static String sp_param = "+";

    public static void doRequest_setHotUnit(BaseSocketService socketService,  int unitSetting) {
        try {
            String cmd = CmdType_Live.CMD_measUnit + sp_param + "0"+ sp_param + unitSetting;
            Log.e("CMD_measUnit", ">>>>>>>>CMD_measUnit:" + cmd);
            final Req_SendOnly mReq_SendOnly
                    = new Req_SendOnly(null, null, cmd, null);
            Request_V2 mRequest = new Request_V2();
            mRequest.mBaseRunnable = mReq_SendOnly;
            socketService.doRequest(mRequest);

        } catch (Exception e) {
            // Failures are only logged; the caller gets no result.
            e.printStackTrace();
        }
    }

    public static void doRequest_setDistanceUnit(BaseSocketService socketService, int unitSetting) {
        try {
            String cmd = CmdType_Live.CMD_measUnit + sp_param + "1"+ sp_param + unitSetting;
            final Req_SendOnly mReq_SendOnly
                    = new Req_SendOnly(null, null, cmd, null);
            Request_V2 mRequest = new Request_V2();
            mRequest.mBaseRunnable = mReq_SendOnly;
            socketService.doRequest(mRequest);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
