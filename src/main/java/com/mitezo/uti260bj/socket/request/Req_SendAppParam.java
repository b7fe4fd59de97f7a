/*
 * Builds fire-and-forget settings commands as "+"-separated strings and queues each as a
 * Req_SendOnly through the socket service. No reply is read and any exception is only logged.
 */
package com.mitezo.uti260bj.socket.request;

import android.util.Log;

import com.mitezo.uti260bj.socket.BaseSocketService;
import com.mitezo.uti260bj.socket.cmd.CmdType_Live;
import com.mitezo.uti260bj.socket.v2.Request_V2;

public class Req_SendAppParam {

    /**
     * Separator between a command and its arguments; the device side parses fields on it.
     */
    public static String sp_param = "+";

    /**
     * 设置测温单位
     */
    public static void doRequest_setHotUnit(BaseSocketService mSocketService, int HotUnit) {
        try {
            // The middle field selects which unit to set, 0 for temperature; with HotUnit 1 this
            // yields CMD_measUnit followed by "+0+1".
            String cmd = CmdType_Live.CMD_measUnit + sp_param + 0 + sp_param + HotUnit;
            Log.e("CMD_measUnit", ">>>>>>>>CMD_measUnit:" + cmd);
            // The streams are null here; sendMsg_Com writes to mOutputStream, so they must be
            // attached with setStream before the runnable runs.
            Req_SendOnly mReq = new Req_SendOnly(null, null, cmd, null);
            Request_V2 req = new Request_V2();
            req.mBaseRunnable = mReq;
            mSocketService.doRequest(req);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 设置测距单位
     */
    public static void doRequest_setDistanceUnit(BaseSocketService mSocketService, int DistanceUnit) {
        try {
            // Same command as the temperature setter, but with selector 1, so the third field is
            // read as the distance unit.
            String cmd = CmdType_Live.CMD_measUnit + sp_param + 1 + sp_param + DistanceUnit;
            Req_SendOnly mReq = new Req_SendOnly(null, null, cmd, null);
            Request_V2 req = new Request_V2();
            req.mBaseRunnable = mReq;
            mSocketService.doRequest(req);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void doRequest_setControlMode(BaseSocketService mSocketService, int ControlMode) {
        try {
            // Only one argument follows the command, so this gives CMD_MenuHide followed by "+"
            // and ControlMode.
            String cmd = CmdType_Live.CMD_MenuHide + sp_param + ControlMode;
            Req_SendOnly mReq = new Req_SendOnly(null, null, cmd, null);
            Request_V2 req = new Request_V2();
            req.mBaseRunnable = mReq;
            mSocketService.doRequest(req);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
