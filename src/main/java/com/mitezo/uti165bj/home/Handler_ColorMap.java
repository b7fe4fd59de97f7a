/*
 * Sends a colour-palette change to the device and records the chosen index in the shared image
 * info that other code reads.
 */
package com.mitezo.uti165bj.home;

import android.content.Context;

import com.mitezo.uti165bj.socket.cmd.CmdType_Live;
import com.mitezo.uti165bj.socket.request.Req_SendOnly;
import com.mitezo.uti165bj.socket.v2.Request_V2;

/**
 * 色标变更
 */
public class Handler_ColorMap {
    Context mContext;
    VModelMain modelMain;

    String TAG = "Handler_ColorMap";

    public Handler_ColorMap(VModelMain modelMain) {
        this.modelMain = modelMain;
        this.mContext = modelMain.getApplication();
    }


    public void doRequest(int index_colorPlane) {
        try {
            // The index is stored before sending, so the local value changes even if the request
            // later throws; the command is the change code, a plus sign and the index.
            modelMain.mBmp_ExtInf.index_colorPlane = index_colorPlane;
            String cmd = CmdType_Live.CMD_colorChange + "+" +index_colorPlane;
            Req_SendOnly mBaseRunnable = new Req_SendOnly(null, null, cmd, null);
            Request_V2 request = new Request_V2();
            request.mBaseRunnable = mBaseRunnable;
            modelMain.mBaseSocketService.doRequest(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
