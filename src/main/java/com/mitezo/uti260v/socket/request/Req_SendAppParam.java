/*
 * Static helpers that queue unit settings without waiting for a reply: each builds a '+'-separated
 * text command, wraps it in a Req_SendOnly inside a Request_V2 and passes it to the service's
 * doRequest. No listener is attached, so the caller gets no result, and any exception is only
 * printed.
 */
package com.mitezo.uti260v.socket.request;

import android.util.Log;

import com.mitezo.uti260v.socket.BaseSocketService;
import com.mitezo.uti260v.socket.cmd.CmdType_Live;
import com.mitezo.uti260v.socket.v2.BaseRunnable;
import com.mitezo.uti260v.socket.v2.Request_V2;

public class Req_SendAppParam {

    public static String sp_param="+";

    public static void doRequest_setHotUnit(BaseSocketService baseSocketService, int unit) {
        try {
            // Layout is measurement-unit command, selector, unit; with unit 2 the text ends in
            // "+0+2", while the distance variant below uses selector 1.
            String cmd= CmdType_Live.CMD_measUnit+ sp_param+0+sp_param+unit;
            Log.e("CMD_measUnit",">>>>>>>>CMD_measUnit:"+cmd);
            BaseRunnable runnable = new Req_SendOnly(null, null, cmd, null);

            Request_V2 req=new Request_V2();
            req.mBaseRunnable=runnable;
            baseSocketService.doRequest(req);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void doRequest_setDistanceUnit(BaseSocketService baseSocketService, int unit) {
        try {
            String cmd= CmdType_Live.CMD_measUnit+ sp_param+1+sp_param+unit;
            BaseRunnable runnable = new Req_SendOnly(null, null, cmd, null);

            Request_V2 req=new Request_V2();
            req.mBaseRunnable=runnable;
            baseSocketService.doRequest(req);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
