/*
 * Changes the color palette: the chosen index is stored in the shared image info and then sent to
 * the device as a text command.
 */
package com.mitezo.uti260t.home;

import android.content.Context;

import com.mitezo.uti260t.socket.cmd.CmdType_Live;
import com.mitezo.uti260t.socket.request.Req_SendOnly;
import com.mitezo.uti260t.socket.v2.Request_V2;

public class Handler_ColorMap {
    VModelMain modelMain;
    Context mContext;
    String TAG = "Handler_ColorMap";

    public Handler_ColorMap(VModelMain modelMain) {
        this.modelMain = modelMain;
        mContext = modelMain.getApplication();
    }

    /**
     * The index is saved locally before sending, so local state keeps the new value even if the
     * request throws. The command text is the color-change code, a plus sign and the index.
     */
    public void doRequest(int color) {
        try {
            modelMain.mBmp_ExtInf.index_colorPlane = color;
            String cmdContent = CmdType_Live.CMD_colorChange + "+" + color;
            Req_SendOnly requestRunnable = new Req_SendOnly(null, null, cmdContent, null);
            Request_V2 request = new Request_V2();
            request.mBaseRunnable =requestRunnable;
            modelMain.mBaseSocketService.doRequest(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
