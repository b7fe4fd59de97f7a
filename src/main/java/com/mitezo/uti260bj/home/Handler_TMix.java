/*
 * Asks the device to run its calibration command, at most once per five seconds, with a short
 * on-screen notice.
 */
package com.mitezo.uti260bj.home;

import android.content.Context;

import com.mitezo.common.util.ToastUtil;
import com.mitezo.uti260bj.socket.cmd.CmdType_Live;
import com.mitezo.uti260bj.socket.request.Req_SendOnly;
import com.mitezo.uti260bj.socket.v2.Request_V2;

/**
 * 拟合度<p>
 */
public class Handler_TMix {
    String TAG = "Handler_TMix";

    VModelMain modelMain;
    Context mContext;

    public Handler_TMix(VModelMain modelMain){
        this.modelMain = modelMain;
        mContext = modelMain.getApplication();
    }

    /**
     * Static, so the five-second window is shared by every instance; it is set only after the
     * request was queued without an exception, so a failed attempt can be retried at once.
     */
    private static long lastTime_Cal;
    public void doCal(){
        try {
            if(System.currentTimeMillis()-lastTime_Cal<5000){
                return;
            }
            ToastUtil.showShortMsg(mContext,"Calibration...");
            String command_Cal = CmdType_Live.CMD_TMixCal;
            Req_SendOnly mReq_SendOnly = new Req_SendOnly(null, null, command_Cal, null);
            Request_V2 mRequest_V2 = new Request_V2();
            mRequest_V2.mBaseRunnable = mReq_SendOnly;
            modelMain.mBaseSocketService.doRequest(mRequest_V2);
            lastTime_Cal = System.currentTimeMillis();
        }catch (Exception e){
            e.printStackTrace();
        }
    }


}
