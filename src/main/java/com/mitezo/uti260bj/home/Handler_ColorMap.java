/*
 * Changes the remote colour palette: doRequest records the chosen index in the shared mBmp_ExtInf
 * and sends one send-only text command through the model's socket service.
 */
package com.mitezo.uti260bj.home;

import android.content.Context;

import com.mitezo.uti260bj.socket.cmd.CmdType_Live;
import com.mitezo.uti260bj.socket.request.Req_SendOnly;
import com.mitezo.uti260bj.socket.v2.Request_V2;

public class Handler_ColorMap {
    String TAG = "Handler_ColorMap";

    VModelMain modelMain;
    Context mContext;

    public Handler_ColorMap(VModelMain modelMain) {
        this.modelMain = modelMain;
        this.mContext = modelMain.getApplication();
    }

    public void doRequest(int index_colorPlane) {
        try{

            // The index is stored locally first, so local state reflects the choice even if
            // building or sending the request then throws.
            modelMain.mBmp_ExtInf.index_colorPlane = index_colorPlane;

            // The command is the CMD_colorChange prefix and the index joined by "+", so index 3 is
            // sent as CMD_colorChange + "+3".
            String sendStr_tempParam = CmdType_Live.CMD_colorChange + "+" + index_colorPlane;
            Req_SendOnly runnable = new Req_SendOnly(null,null,sendStr_tempParam,null);
            Request_V2 request = new Request_V2();
            request.mBaseRunnable = runnable;
            modelMain.mBaseSocketService.doRequest(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
