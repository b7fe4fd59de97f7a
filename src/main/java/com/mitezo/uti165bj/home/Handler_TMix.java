/*
 * Sends the calibration command to the connected device, at most once per five seconds, after
 * showing a short toast.
 */
package com.mitezo.uti165bj.home;

import android.content.Context;

import com.mitezo.common.util.ToastUtil;
import com.mitezo.uti165bj.socket.cmd.CmdType_Live;
import com.mitezo.uti165bj.socket.request.Req_SendOnly;
import com.mitezo.uti165bj.socket.v2.Request_V2;

public class Handler_TMix {
    String TAG = "Handler_TMix";
    VModelMain modelMain;
    Context mContext;

    public Handler_TMix(VModelMain modelMain) {
        this.modelMain = modelMain;
        this.mContext = modelMain.getApplication();
    }

    /**
     * Static, so every instance shares the five-second limit. It is updated only after the request
     * is queued, so a call that throws can be retried at once.
     */
    private static long lastTime_Cal;

    public void doCal() {
        try {
            if ((System.currentTimeMillis() - lastTime_Cal) < 5000) return;

            ToastUtil.showShortMsg(mContext, "CAL...");

            String temp = CmdType_Live.CMD_TMixCal;

            Req_SendOnly req_sendOnly = new Req_SendOnly(null, null, temp, null);
            Request_V2 Request_V2 = new Request_V2();
            Request_V2.mBaseRunnable = req_sendOnly;

            this.modelMain.mBaseSocketService.doRequest(Request_V2);
            lastTime_Cal = System.currentTimeMillis();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
