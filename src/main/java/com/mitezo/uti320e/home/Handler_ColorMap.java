/*
 * Switches the colour palette. doRequest stores the new palette index in the shared mBmp_ExtInf
 * and sends it to the device as a send-only socket command.
 */
package com.mitezo.uti320e.home;

import android.content.Context;

import com.mitezo.uti320e.socket.cmd.CmdType_Live;
import com.mitezo.uti320e.socket.request.Req_SendOnly;
import com.mitezo.uti320e.socket.v2.Request_V2;

public class Handler_ColorMap {
    String TAG = "Handler_ColorMap";
    Context mContext;
    VModelMain modelMain;

    public Handler_ColorMap(VModelMain m) {
        this.modelMain = m;
        this.mContext = modelMain.getApplication();
    }

    /*调色板切换*/
    public void doRequest(int index_colorPlane) {
        try {
            // The local index is updated before sending, so it changes even if the request then
            // fails.
            modelMain.mBmp_ExtInf.index_colorPlane = index_colorPlane;
            // The command is the palette command followed by "+" and the index; index 3 gives
            // CMD_colorChange + "+3".
            String cmd = CmdType_Live.CMD_colorChange + "+" + index_colorPlane;
            Req_SendOnly mBaseRunnable = new Req_SendOnly(null, null, cmd, null);
            Request_V2 request = new Request_V2();
            request.mBaseRunnable = mBaseRunnable;
            // A Req_SendOnly with null callbacks is queued, so no reply is handled here.
            modelMain.mBaseSocketService.doRequest(request);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
