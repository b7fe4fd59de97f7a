/*
 * Switches the color palette. The chosen index is recorded in the main model's mBmp_ExtInf, then
 * sent to the device as a text command through the model's socket service.
 */
package com.mitezo.uti640q.home;

import android.content.Context;

import com.mitezo.uti640q.socket.cmd.CmdType_Live;
import com.mitezo.uti640q.socket.request.Req_SendOnly;
import com.mitezo.uti640q.socket.v2.Request_V2;

import java.nio.charset.StandardCharsets;

public class Handler_ColorMap {
    String TAG = "Handler_ColorMap";
    VModelMain modelMain;
    Context mContext;

    public Handler_ColorMap(VModelMain modelMain) {
        this.modelMain = modelMain;
        mContext = modelMain.getApplication();
    }


    /**
     * 彩平变色
     */
    public void doRequest(int index_colorPlane) {
        try {
            // The index is stored before the command is built, so local state keeps the choice
            // even if sending throws.
            modelMain.mBmp_ExtInf.index_colorPlane = index_colorPlane;

            String cmd_temp = CmdType_Live.CMD_colorChange;
            String cmd = cmd_temp + "+" + index_colorPlane;

            Req_SendOnly reqTemp = new Req_SendOnly(null, null, cmd.getBytes(StandardCharsets.UTF_8), null);
            Request_V2 r = new Request_V2();
            r.mBaseRunnable = reqTemp;

            modelMain.mBaseSocketService.doRequest(r);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
