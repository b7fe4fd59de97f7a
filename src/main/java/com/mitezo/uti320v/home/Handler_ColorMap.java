/*
 * Changes the color palette: doRequest stores the index in the shared mBmp_ExtInf state, then
 * sends CMD_colorChange plus "+" and the index through the view model's socket service, e.g. index
 * 3 gives CMD_colorChange+3.
 */
package com.mitezo.uti320v.home;

import android.content.Context;

import com.mitezo.uti320v.socket.cmd.CmdType_Live;
import com.mitezo.uti320v.socket.request.Req_SendOnly;
import com.mitezo.uti320v.socket.v2.Request_V2;

public class Handler_ColorMap {
    String TAG = "Handler_ColorMap";
    VModelMain modelMain;
    Context mContext;

    public Handler_ColorMap(VModelMain viewModel) {
        this.modelMain = viewModel;
        this.mContext = viewModel.getApplication();
    }

    public void doRequest(int index_colorPlane) {
        try {
            // The index is stored before sending, so the local state changes even if the send
            // throws.
            this.modelMain.mBmp_ExtInf.index_colorPlane = index_colorPlane;

            String cmd = CmdType_Live.CMD_colorChange + "+" + index_colorPlane;

            Req_SendOnly sendReq = new Req_SendOnly(null, null, cmd, null);

            Request_V2 request = new Request_V2();
            request.mBaseRunnable = sendReq;

            modelMain.mBaseSocketService.doRequest(request);

        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}
