/*
 * Builds unit-setting commands and queues them on the socket service as send-only requests. Each
 * call wraps a Req_SendOnly in a Request_V2 with no listener, so no reply is read and no result is
 * reported.
 */
package com.mitezo.uti165bj.socket.request;

import android.util.Log;

import com.mitezo.uti165bj.socket.BaseSocketService;
import com.mitezo.uti165bj.socket.cmd.CmdType_Live;
import com.mitezo.uti165bj.socket.v2.Request_V2;

public class Req_SendAppParam {
    public static String sp_param = "+";

    public static void doRequest_setHotUnit(BaseSocketService service, int param) {
        try {

            // Fields are joined by sp_param; for example, param 2 gives CMD_measUnit followed by
            // "+0+2". The second field is 1 in doRequest_setDistanceUnit.
            String cmd = CmdType_Live.CMD_measUnit + sp_param + "0" + sp_param + param;
            Log.e("CMD_measUnit", ">>>>>>>>CMD_measUnit:" + cmd);
            // The streams are left null and must be supplied through setStream before the runnable
            // runs.
            Req_SendOnly reqSendOnly = new Req_SendOnly(null, null, cmd, null);
            Request_V2 request_v2 = new Request_V2();
            request_v2.mBaseRunnable = reqSendOnly;
            service.doRequest(request_v2);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void doRequest_setDistanceUnit(BaseSocketService service, int param) {
        try {

            String cmd = CmdType_Live.CMD_measUnit + sp_param + "1" + sp_param + param;
            Req_SendOnly reqSendOnly = new Req_SendOnly(null, null, cmd, null);
            Request_V2 request_v2 = new Request_V2();
            request_v2.mBaseRunnable = reqSendOnly;
            service.doRequest(request_v2);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
